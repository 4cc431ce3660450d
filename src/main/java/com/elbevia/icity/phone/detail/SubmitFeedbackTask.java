/*
 * Posts a title, content and image path list through ContentManager.postExpose on a background
 * thread. Back on the UI thread, it shows a success or failure message on the owner's page
 * activity and hides it after one second.
 */
package com.elbevia.icity.phone.detail;

import android.os.AsyncTask;

import com.elbevia.icity.phone.core.ContentManager;

import java.util.ArrayList;

class SubmitFeedbackTask extends AsyncTask
{
    final SubmitTouchListener owner;
    private final String title;
    private final String content;
    private final ArrayList imagePaths;

    SubmitFeedbackTask(SubmitTouchListener owner, String title, String content, ArrayList imagePaths)
    {
        this.owner = owner;
        this.title = title;
        this.content = content;
        this.imagePaths = imagePaths;
    }

    protected Integer submitInBackground(Void avoid[])
    {
        // The result is 0 when the post succeeds and 1 otherwise; onSubmitResult treats any
        // non-zero value as failure.
        boolean flag = ContentManager.getInstance().postExpose(title, content, imagePaths);
        if (flag)
			return 0;
        return 1;
    }

    protected void onSubmitResult(Integer integer)
    {
        if (integer == 0)
        {
            owner.page.activity.showMessage("提交成功", false);
            // Both branches schedule the message to hide after 1000 ms, so neither result needs
            // the user to dismiss it.
            owner.page.activity.hideMessageLater(1000L);
        } else
        {
            owner.page.activity.showMessage("提交失败，请检查网络状态", false);
            owner.page.activity.hideMessageLater(1000L);
        }
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        // The cast holds because the task is started with a Void array, the same way
        // LoadHotListTask is.
        return submitInBackground((Void[])aobj);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        onSubmitResult((Integer)obj);
    }
}
