/*
 * Posts the typed comment for the page's article in the background, then reports the outcome: on
 * success it shows a message, preloads the page and schedules the panel to close and the success
 * event to fire.
 */
package com.elbevia.icity.phone.detail;

import android.os.AsyncTask;

import com.elbevia.icity.phone.data.bean.response.DetailResponse;
import com.elbevia.icity.phone.a.b.model.UserInfo;
import com.elbevia.icity.phone.core.ContentManager;

/**
 * Description:	提交评论
 */
class CommentSubmitTask extends AsyncTask<Void, Integer, DetailResponse>{
	// 外部类引用
	final NewsDetailView page;
	private final UserInfo user;
	private final String content;
	
	// 构造函数
	CommentSubmitTask(NewsDetailView page, UserInfo user, String content) {
		this.page = page;
		this.user = user;
		this.content = content;
	}

	@Override
	protected DetailResponse doInBackground(Void... params) {
		String userId = "", password = "";
		
		// A null user sends empty userName and hashPassword strings instead of failing.
		if (user != null) {
			userId = user.userName;
			password = user.hashPassword;
		}
		
		return ContentManager.getInstance().postComment(userId, password, page.articleId, content);
	}

	@Override
	protected void onPostExecute(DetailResponse result) {
		if (result != null && result.status != null && result.status.id.equals("0")) {
			page.activity.showMessage("评论成功", false);
			page.preloadPage();
			// Both delays count from now, so the hide runnable at 1000 ms runs before the success
			// runnable at 1500 ms.
			page.postDelayed(new CommentSuccessRunnable(this), 1500);
			page.postDelayed(new CommentHideRunnable(this), 1000);
		} else if (result != null && result.status != null) {
			// Failure text is taken from status.url.
			page.activity.showMessage(result.status.url, false);
		} else {
			page.activity.showMessage("-_- 网络不是很给力", false);
		}
		
		// acquire(1000) is called on every outcome, not only on success.
		page.acquire(1000);
	}
}
