/*
 * Handles the submit button of TipSubmitView. On release it checks that the phone and content
 * fields are not blank, collects the paths of every entry in the explode cache directory and
 * starts SubmitFeedbackTask with them. The button shows a dark blue background while pressed and
 * blue otherwise.
 */
package com.elbevia.icity.phone.detail;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.elbevia.icity.phone.core.AppTheme;
import com.elbevia.icity.phone.core.CachePaths;

import java.io.File;
import java.util.ArrayList;

class SubmitTouchListener implements View.OnTouchListener {

    final TipSubmitView page;

    private final FrameLayout submitButton;

    SubmitTouchListener(TipSubmitView page, FrameLayout submitButton) {
        this.page = page;
        this.submitButton = submitButton;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                submitButton.setBackgroundColor(AppTheme.COLOR_DARK_BLUE);
                break;
            case MotionEvent.ACTION_UP:
                submitButton.setBackgroundColor(AppTheme.COLOR_BLUE);
                // The whole submission runs only when page.acquire(800) returns true.
                if (page.acquire(800)) {
                    String tel = page.phoneInput.getText().toString().trim();
                    if (tel == null || tel.length() < 1) {
                        page.activity.showMessage("联系方式不能为空", false);
                        page.activity.hideMessageLater(1000);
                        // break leaves the switch early, so no task starts and the touch is still
                        // consumed.
                        break;
                    }
                    String content = page.contentInput.getText().toString().trim();
                    if (content == null || content.length() < 1) {
                        page.activity.showMessage("爆料内容不能为空", false);
                        page.activity.hideMessageLater(1000);
                        break;
                    }
                    page.activity.showMessage("正在提交", true);
                    ArrayList<String> photoPaths = new ArrayList<>();
                    // Every entry of the directory is sent, with no filter on type. A missing
                    // directory, or a null from listFiles, gives an empty list.
                    File explodeDir = new File(CachePaths.getExplodeRoot(page.activity));
                    if (explodeDir.exists() && explodeDir.isDirectory()) {
                        File[] photoFiles = explodeDir.listFiles();
                        if (photoFiles != null && photoFiles.length > 0) {
                            for (int i = 0; i < photoFiles.length; i++) {
                                photoPaths.add(photoFiles[i].getAbsolutePath());
                            }
                        }
                    }
                    // The listener itself is passed to the task, together with the trimmed phone
                    // and content and the collected paths.
                    new SubmitFeedbackTask(this, tel, content, photoPaths).execute(new Void[0]);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                submitButton.setBackgroundColor(AppTheme.COLOR_BLUE);
                break;
        }
        return true;
    }
}
