package com.elbevia.icity.phone.detail;

import com.elbevia.icity.phone.ui.widget.PageChangeListener;

/** Updates the page indicator when the banner pager scrolls to a new page. */
class BannerPageListener implements PageChangeListener {
    final ProductDetailView owner;

    BannerPageListener(ProductDetailView owner) {
        this.owner = owner;
    }

    @Override
    public void onPageChanged(int i) {
        // The page index from the pager is passed straight to the indicator.
        this.owner.pageIndicator.setCurrentPage(i);
    }
}
