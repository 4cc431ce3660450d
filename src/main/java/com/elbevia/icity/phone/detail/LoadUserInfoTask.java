/*
 * Runs an empty background step, then shows the success message and has ReloadSuccessRunnable hide
 * it 500 ms later. It also rebuilds the list rows, so each row calls updateBindState again and
 * shows the new user name.
 */
package com.elbevia.icity.phone.detail;

import android.os.AsyncTask;

class LoadUserInfoTask extends AsyncTask<Void, Void, Integer> {

    final ShareAccountView owner;

    LoadUserInfoTask(final ShareAccountView v) {
        owner = v;
    }

    @Override
    protected Integer doInBackground(final Void... params) {
        return 1;
    }

    @Override
    protected void onPostExecute(Integer result) {
        owner.activity.showMessage("获取用户信息成功", true);
        owner.postDelayed(new ReloadSuccessRunnable(this), 500);
        ((ShareAccountAdapter) owner.listView.getAdapter()).notifyDataSetChanged();
    }

}
