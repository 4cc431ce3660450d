/*
 * Keeps the user panel's page indicator in step with its grid: each page change sets the indicator
 * to the new page index.
 */
package com.elbevia.icity.phone.detail;

import com.elbevia.icity.phone.ui.widget.PageChangeListener;

class PageSelectListener implements PageChangeListener {
    final UserPanelView parent;

    PageSelectListener(UserPanelView userPanelView) {
        this.parent = userPanelView;
    }

    @Override
    public void onPageChanged(int index) {
        this.parent.pageIndicator.setCurrentPage(index);
    }
}
