/*
 * AsyncTask that asks ContentManager to download the detail for page.itemId and page.version in
 * the background. Back on the UI thread it fades out the loading view. On success it parses the
 * given file's text into page.detail, fills in a blank title, and binds the page sections. On
 * failure it shows a network hint and posts LoadFailHintDismisser to hide it.
 */
package com.elbevia.icity.phone.detail;

import android.os.AsyncTask;

import com.elbevia.icity.phone.core.ContentManager;
import com.elbevia.icity.phone.parser.ApiResponseParser;
import com.elbevia.icity.phone.util.FileUtils;

import java.io.File;

/**
 * 获取文章内容详细信息
 */
class ShopLoadTask extends AsyncTask<Void, Void, Integer> {

    private final File file;

    final DetailPage page;


    ShopLoadTask(DetailPage page, File file) {
        this.page = page;
        this.file = file;
    }

    @Override
    protected Integer doInBackground(Void[] params) {
        boolean succeeded = ContentManager.getInstance().downloadDetail(page.itemId, page.version);
        // The outcome is encoded as 0 for success and 1 for failure, and onPostExecute tests for
        // 0.
        return (succeeded ? 0 : 1);
    }

    @Override
    protected void onPostExecute(Integer result) {
        page.loadingView.fadeOut();
        if (result == 0) {
            String json = FileUtils.readFileText(file).toString();
            // A parse failure leaves detail null, and then nothing is bound.
            page.detail = ApiResponseParser.parseItemDetail(json);
            if (page.detail != null) {
                // 标题为空时使用详情标题
                if (page.titleView.getText() == null || page.titleView.getText().toString().trim().length() < 1) {
                    page.fitTitle(page.detail.getStatus());
                }
                page.bindSections();
            }
        } else {
            page.activity.showMessage("-_- \u7f51\u7edc\u4e0d\u662f\u5f88\u7ed9\u529b", false);
            page.postDelayed(new LoadFailHintDismisser(this), 1000);
        }

    }
}
