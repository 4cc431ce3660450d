package com.elbevia.icity.phone.account;

import android.view.View;
import android.widget.ImageView;

import com.elbevia.icity.phone.core.AppTheme;

/**
 * Click listener that sets the selection flag and recolors the two option images <br/>
 * 性别选择点击监听器
 *
 * @see View.OnClickListener
 */
class SexSelectListener implements View.OnClickListener {

    final ProfileEditPage owner;

    private final ImageView imageMan;
    private final ImageView imageWoman;

    SexSelectListener(ProfileEditPage owner, ImageView imageMan, ImageView imageWoman) {
        this.owner = owner;
        this.imageMan = imageMan;
        this.imageWoman = imageWoman;
    }

    @Override
    public void onClick(View v) {
        // Acts only when the flag is clear, so a repeat click on an already selected option
        // changes nothing. The flag set here makes the save listener send sex "0".
        if (!owner.ready) {
            owner.ready = true;
            imageMan.setBackgroundColor(AppTheme.COLOR_BLUE);
            imageWoman.setBackgroundColor(ProfileEditPage.GRAY_BORDER);
        }
    }
}
