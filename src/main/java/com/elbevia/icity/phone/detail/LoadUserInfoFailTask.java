/*
 * Shows the user-info failure message once its empty background step returns, then hides it 500 ms
 * later through ReloadFailRunnable; ShareAccountView starts it from onInfoFailed.
 */
package com.elbevia.icity.phone.detail;

import android.os.AsyncTask;

class LoadUserInfoFailTask extends AsyncTask<Void, Void, Integer> {

    final ShareAccountView owner;

    LoadUserInfoFailTask(final ShareAccountView v) {
        owner = v;
    }

    @Override
    protected Integer doInBackground(final Void... params) {
        return 1;
    }

    @Override
    protected void onPostExecute(Integer result) {
        owner.activity.showMessage("获取用户信息失败", true);
        owner.postDelayed(new ReloadFailRunnable(this), 500);
    }

}
