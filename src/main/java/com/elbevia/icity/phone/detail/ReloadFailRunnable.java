/*
 * Runnable that LoadUserInfoFailTask posts to hide its failure message after the 500 ms delay.
 */
package com.elbevia.icity.phone.detail;

class ReloadFailRunnable implements Runnable {

    final LoadUserInfoFailTask task;

    ReloadFailRunnable(final LoadUserInfoFailTask t) {
        task = t;
    }

    @Override
    public void run() {
        task.owner.activity.hideMessage();
    }
}
