/*
 * Runs registration off the UI thread and reports the outcome. doInBackground hands off to
 * register, which stores the server reply in page.result. onPostExecute hands off to showResult,
 * which reads page.result rather than the returned Integer.
 */
package com.elbevia.icity.phone.account;

import android.os.AsyncTask;

import com.elbevia.icity.phone.core.ContentManager;

class RegisterTask extends AsyncTask<Void, Void, Integer> {
    final SubmitTouchListener owner;
    private final String userName;
    private final String password;
    private final String nickname;
    private final String gender;

    RegisterTask(SubmitTouchListener owner, String userName, String password, String nickname, String gender) {
        this.owner = owner;
        this.userName = userName;
        this.password = password;
        this.nickname = nickname;
        this.gender = gender;
    }

    protected Integer register(Void... nothing) {
        this.owner.page.result = ContentManager.getInstance().register(this.userName, this.password, this.nickname, "", this.gender, "", "", "", "什么都没留下");
        // The return value is always 0; the outcome is carried only by page.result.
        return 0;
    }

    protected void showResult(Integer result) {
        // Success means a non-null result whose status id is "0". A status with any other id shows
        // its url text as the message. A null result or status shows a network message.
        if ((this.owner.page.result != null) && (this.owner.page.result.status != null) && (this.owner.page.result.status.id.equals("0"))) {
            this.owner.page.activity.showMessage("注册成功", false);
            // The typed password is set on the returned user before the success event passes the
            // result on, 1000 ms later.
            this.owner.page.result.user.password = this.password;
            this.owner.page.postDelayed(new RegisterSuccessRunnable(this), 1000L);
        } else if ((this.owner.page.result != null) && (this.owner.page.result.status != null)) {
            this.owner.page.activity.showMessage(this.owner.page.result.status.url, false);
        } else {
            this.owner.page.activity.showMessage("-_- 网络不是很给力", false);
        }
        this.owner.page.activity.hideMessageLater(1000L);
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return register(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        showResult(result);
    }
}
