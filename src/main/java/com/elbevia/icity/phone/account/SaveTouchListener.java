/*
 * Validates and submits the profile form when the save text is released. A press dims the text,
 * and a release or cancel restores white. A release that passes owner.acquire(800) reads the nick
 * and introduction and picks the sex code from owner.ready. It then either shows an error or
 * starts SubmitProfileTask, which writes its response into owner.profileData.
 */
package com.elbevia.icity.phone.account;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elbevia.icity.phone.a.b.model.UserInfo;
import com.elbevia.icity.phone.core.ContentManager;

/**
 * The touch listener of the save button <br/>
 * 保存按钮的触摸监听器
 *
 * @see View.OnTouchListener
 */
class SaveTouchListener implements View.OnTouchListener {

    final ProfileEditPage owner;

    private final TextView saveText;

    SaveTouchListener(ProfileEditPage owner, TextView saveText) {
        this.owner = owner;
        this.saveText = saveText;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                saveText.setTextColor(Color.argb(255, 180, 180, 180));
                break;
            case MotionEvent.ACTION_UP:
                saveText.setTextColor(Color.WHITE);
                // When acquire returns false, the release only restores the text color and submits
                // nothing.
                if (!owner.acquire(800)) {
                    break;
                }
                String message = "";
                String nick = owner.nickView.getText().toString().trim();
                String intro = owner.introView.getText().toString().trim();
                // The code is "1" unless owner.ready is true, in which case it is "0"; the sex
                // click listeners toggle that flag.
                String sex = "1";
                if (owner.ready) {
                    sex = "0";
                }
                // The avatar is always sent as this fixed file, user/tmp_user_image.png under the
                // app's files directory.
                String headPath = owner.activity.getFilesDir().getPath() + "/" + "user" + "/" + "tmp_user_image.png";
                int errCode = 0;
                // The nick is checked first, so when both fields are blank only the nick message
                // (code 1) is shown; after trim, whitespace-only input counts as blank.
                if (nick != null && nick.length() >= 1) {
                    if (intro == null || intro.length() < 1) {
                        message = "简介不能为空";
                        errCode = 2;
                    }
                } else {
                    message = "昵称不能为空";
                    errCode = 1;
                }
                if (errCode == 0) {
                    owner.activity.showMessage("正在提交", true);
                    UserInfo userInfo = ContentManager.getInstance().getUserInfo();
                    if (userInfo != null) {
                        // The previous response is dropped before the task writes a new one for
                        // showResult to read.
                        owner.profileData = null;
                        new SubmitProfileTask(this, userInfo, nick, headPath, sex, intro).execute();
                    }
                } else {
                    // 输入信息非法时的处理 | Invalid input
                    owner.activity.showMessage(message, false);
                    owner.activity.hideMessageLater(1000);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                saveText.setTextColor(Color.WHITE);
                break;
        }
        return true;
    }
}
