/*
 * Selects the tab whose index was fixed at construction when its label is clicked; clicking the
 * already selected tab does nothing.
 */
package com.elbevia.icity.phone.account;

import android.view.View;

    class TabClickListener
        implements android.view.View.OnClickListener
    {

        final OrderListPage outer;
        private final int tabIndex;

        TabClickListener(OrderListPage orderlistpage, int tabIndex)
        {
            outer = orderlistpage;
            this.tabIndex = tabIndex;
        }

        @Override
        public void onClick(View view)
        {
            outer.selectTab(tabIndex);
        }
    }
