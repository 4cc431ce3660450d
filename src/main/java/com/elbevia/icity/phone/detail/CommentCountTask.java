/*
 * Fetches the comment count for the page's article off the UI thread and writes it into
 * commentCountView when the server reports success.
 */
package com.elbevia.icity.phone.detail;

import android.os.AsyncTask;

import com.elbevia.icity.phone.data.bean.response.MessageResponse;
import com.elbevia.icity.phone.core.ContentManager;

/**
 * Description:	获取评论数量
 */
class CommentCountTask extends AsyncTask<Void, Integer, MessageResponse>{
	// 外部类引用
	final NewsDetailView page;
	
	// 构造函数
	CommentCountTask(NewsDetailView page) {
		this.page = page;
	}

	@Override
	protected MessageResponse doInBackground(Void... params) {
		return ContentManager.getInstance().getCommentCount(page.articleId);
	}

	@Override
	protected void onPostExecute(MessageResponse result) {
		if (result == null || result.status == null)
			return;
		
		// Status id "0" marks success; the count arrives in result.code, and any other status
		// leaves the view unchanged.
		if (result.status.id.equals("0")) {
			page.commentCountView.setText("" + result.code);
		}
	}
	
}
