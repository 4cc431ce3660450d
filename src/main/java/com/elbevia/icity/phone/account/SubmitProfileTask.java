/*
 * Sends the edited nick, avatar path, sex and introduction to ContentManager.updateBasicInfo on a
 * background thread. The account's name, password hash and birthday fields are kept as they are in
 * the given UserInfo. The response is stored in the page's profileData rather than returned.
 * onPostExecute then reads it on the UI thread to show a message and, on success, to update the
 * stored user.
 */
package com.elbevia.icity.phone.account;

import android.os.AsyncTask;

import com.elbevia.icity.phone.a.b.model.UserInfo;
import com.elbevia.icity.phone.core.ContentManager;

/**
 * Task for submitting the edited user profile <br/>
 * 提交用户信息的Task
 */
class SubmitProfileTask extends AsyncTask<Void, Integer, Integer> {

    final SaveTouchListener owner;

    private final UserInfo userInfo;
    private final String nickname;
    private final String avatarPath;
    private final String sex;
    private final String introduction;

    SubmitProfileTask(SaveTouchListener owner, UserInfo userInfo, String nickname, String avatarPath, String sex, String introduction) {
        this.owner = owner;
        this.userInfo = userInfo;
        this.nickname = nickname;
        this.avatarPath = avatarPath;
        this.sex = sex;
        this.introduction = introduction;
    }

    /**
     * This method always returns 0, and showResult works from profileData, not from this value.
     */
    protected Integer submitProfile(Void... args) {
        owner.owner.profileData = ContentManager.getInstance().updateBasicInfo(userInfo.userName,
                userInfo.hashPassword, nickname, avatarPath, sex, userInfo.birthdayYear, userInfo.birthdayMonth,
                userInfo.birthdayDay, introduction);
        return 0;
    }

    protected void showResult(Integer res) {
        // A status id of "0" means success. Any other status shows its url field as the message. A
        // missing response or missing status shows the network message.
        if (owner.owner.profileData != null && owner.owner.profileData.status != null &&
                owner.owner.profileData.status.id.equals("0")) {
            owner.owner.activity.showMessage("修改成功", false);
            ContentManager.getInstance().setUserInfo(owner.owner.profileData.user);
            // The success event is not sent here; UpdateSuccessRunnable sends it, posted with a
            // 1000 delay.
            owner.owner.postDelayed(new UpdateSuccessRunnable(this), 1000);
        } else if (owner.owner.profileData != null && owner.owner.profileData.status != null) {
            owner.owner.activity.showMessage(owner.owner.profileData.status.url, false);
        } else {
            owner.owner.activity.showMessage("-_- 网络不是很给力", false);
        }
        owner.owner.activity.hideMessageLater(1000);
    }

    @Override
    protected Integer doInBackground(Void... args) {
        return submitProfile(args);
    }

    @Override
    protected void onPostExecute(Integer result) {
        showResult(result);
    }
}
