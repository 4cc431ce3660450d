/*
 * Sets the register page's gender to male on click, turning the male icon blue and the female icon
 * grey; repeat clicks while male is chosen do nothing.
 */
package com.elbevia.icity.phone.account;

import android.view.View;
import android.widget.ImageView;

import com.elbevia.icity.phone.core.AppTheme;

class MaleClickListener implements View.OnClickListener {
    final RegisterPage page;
    private final ImageView femaleIcon;
    private final ImageView maleIcon;

    /**
     * The male icon comes before the female icon here, the reverse of FemaleClickListener, and
     * RegisterPage passes them in this order.
     */
    MaleClickListener(RegisterPage page, ImageView maleIcon, ImageView femaleIcon) {
        this.page = page;
        this.maleIcon = maleIcon;
        this.femaleIcon = femaleIcon;
    }

    public void onClick(View paramView) {
        if (!this.page.isMale) {
            this.page.isMale = true;
            this.maleIcon.setBackgroundColor(AppTheme.COLOR_BLUE);
            this.femaleIcon.setBackgroundColor(RegisterPage.lineColor);
        }
    }
}
