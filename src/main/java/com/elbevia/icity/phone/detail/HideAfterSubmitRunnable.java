/*
 * Posted by SubmitCommentTask after a successful submit; hides the keyboard and the panel's input
 * bar.
 */
package com.elbevia.icity.phone.detail;

import android.view.View;

class HideAfterSubmitRunnable implements Runnable {
    SubmitCommentTask task;

    HideAfterSubmitRunnable(SubmitCommentTask since) {
        this.task = since;
    }

    @Override
    public void run() {
        // 隐藏输入框
        task.panel.hideKeyboard();
        task.panel.inputBar.setVisibility(View.GONE);
    }
}
