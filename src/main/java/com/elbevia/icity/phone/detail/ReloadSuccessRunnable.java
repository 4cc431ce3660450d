/*
 * Runnable that LoadUserInfoTask posts to hide its success message after the 500 ms delay.
 */
package com.elbevia.icity.phone.detail;

class ReloadSuccessRunnable implements Runnable {

    final LoadUserInfoTask task;

    ReloadSuccessRunnable(final LoadUserInfoTask t) {
        task = t;
    }

    @Override
    public void run() {
        task.owner.activity.hideMessage();
    }
}
