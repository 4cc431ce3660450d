package com.elbevia.icity.phone.account;

import android.view.View;
import android.widget.ImageView;

import com.elbevia.icity.phone.core.AppTheme;

/**
 * Click listener that clears the selection flag and recolors the two option images <br/>
 * 性别选择点击监听器
 *
 * @see View.OnClickListener
 */
class SexDeselectListener implements View.OnClickListener {

    final ProfileEditPage owner;

    private final ImageView imageMan;
    private final ImageView imageWoman;

    SexDeselectListener(ProfileEditPage owner, ImageView imageMan, ImageView imageWoman) {
        this.owner = owner;
        this.imageMan = imageMan;
        this.imageWoman = imageWoman;
    }

    @Override
    public void onClick(View v) {
        // Acts only when the flag is set, so a repeat click does nothing. Clearing the flag makes
        // the save listener send sex "1". The same two colors as the select listener are applied.
        if (owner.ready) {
            owner.ready = false;
            imageMan.setBackgroundColor(AppTheme.COLOR_BLUE);
            imageWoman.setBackgroundColor(ProfileEditPage.GRAY_BORDER);
        }
    }
}
