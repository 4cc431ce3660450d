/*
 * Reports a task as completed to the server off the UI thread. doInBackground calls request, which
 * sends the account's credentials and the task key through ContentManager. onPostExecute, on the
 * UI thread, passes the reply to handleResult. On success handleResult replaces MessageCenter's
 * cached item for the key, broadcasts TaskDataCHange and shows a completion tip.
 */
package com.elbevia.icity.phone.core;

import android.os.AsyncTask;

import com.elbevia.icity.phone.a.b.model.ObjectResult;
import com.elbevia.icity.phone.a.b.model.UserInfo;

class TaskSubmitTask extends AsyncTask {

	final MessageCenter owner;

	private final UserInfo account;
	private final String taskKey;

	TaskSubmitTask(MessageCenter owner, UserInfo account, String taskKey) {
		this.owner = owner;
		this.account = account;
		this.taskKey = taskKey;
	}

	protected ObjectResult request(Void... params) {
		// A null reply from updateTaskStatus is allowed, because handleResult checks for it.
		return ContentManager.getInstance().updateTaskStatus(account.userName, account.hashPassword, taskKey);
	}

	protected void handleResult(ObjectResult result) {
		// Only a response whose status id is exactly "0" counts as success; any other value, or a null
		// result, leaves state unchanged and shows nothing.
		if (result != null && result.status != null && result.status.id.equals("0")) {
			// Removing and then putting replaces the cached entry under taskKey with the detail
			// the server returned.
			owner.itemsByKind.remove(taskKey);
			owner.itemsByKind.put(taskKey, result.detail);
			ContentManager.getInstance().getNotifier().notifyDataChanged(DataChange.TaskDataCHange);
			// The tip shows the task name, a completion note and the points earned. For example, a
			// reward of 10 ends the text with "+ 10".
			owner.showTip(result.detail.name + " 已完成      " + "积分" + " + " + result.detail.reward);
		}
	}

	@Override
	protected Object doInBackground(Object... p) {
		return request((Void[]) p);
	}

	@Override
	protected void onPostExecute(Object p) {
		handleResult((ObjectResult) p);
	}

}
