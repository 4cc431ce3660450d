/*
 * Sets the register page's gender to female on click, turning the female icon blue and the male
 * icon grey. A click while female is already chosen changes nothing, so isMale and the icon
 * colours stay in step.
 */
package com.elbevia.icity.phone.account;

import android.view.View;
import android.widget.ImageView;

import com.elbevia.icity.phone.core.AppTheme;

class FemaleClickListener implements View.OnClickListener {
    final RegisterPage page;
    private final ImageView femaleIcon;
    private final ImageView maleIcon;

    FemaleClickListener(RegisterPage page, ImageView femaleIcon, ImageView maleIcon) {
        this.page = page;
        this.femaleIcon = femaleIcon;
        this.maleIcon = maleIcon;
    }

    public void onClick(View paramView) {
        if (this.page.isMale) {
            this.page.isMale = false;
            this.femaleIcon.setBackgroundColor(AppTheme.COLOR_BLUE);
            this.maleIcon.setBackgroundColor(RegisterPage.lineColor);
        }
    }
}
