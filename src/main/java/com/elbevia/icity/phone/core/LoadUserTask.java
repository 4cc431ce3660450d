/*
 * Fetches the user's message entries on a background thread, using the stored user name and hashed
 * password. Then, on the main thread, it files each entry into the owning MessageCenter's
 * itemsByKind map under its kind. MessageCenter.refresh starts it only when pushing is enabled and
 * a user is known.
 */
package com.elbevia.icity.phone.core;

import android.os.AsyncTask;

import com.elbevia.icity.phone.a.b.model.ChannelEntry;
import com.elbevia.icity.phone.a.b.model.CommentListResult;
import com.elbevia.icity.phone.a.b.model.UserInfo;

// 查询用户的各类消息项目，按类别保存
class LoadUserTask extends AsyncTask<Void, Void, CommentListResult> {

	final MessageCenter owner;
	private final UserInfo userAccount;

	LoadUserTask(MessageCenter owner, UserInfo userAccount) {
		this.owner = owner;
		this.userAccount = userAccount;
	}

	protected CommentListResult doInBackground(Void... params) {
		ContentManager cm = ContentManager.getInstance();
		return cm.getTaskList(userAccount.userName,
				userAccount.hashPassword);
	}

	protected void onPostExecute(CommentListResult result) {
		// Only a response whose status id is "0" is stored; each kind keeps its last entry from the
		// result.
		if (result != null && result.status != null && result.status.id.equals("0")) {
			// Entries whose kind is not one of the four known kinds are dropped; after the loop
			// only kindOne is passed on, even if other kinds were stored.
			for (int i = 0; i < result.items.size(); i++) {
				ChannelEntry entry = (ChannelEntry) result.items.get(i);
				if (entry.kind.equals(MessageCenter.kindOne))
					owner.itemsByKind.put(MessageCenter.kindOne, entry);
				else if (entry.kind.equals(MessageCenter.kindTwo))
					owner.itemsByKind.put(MessageCenter.kindTwo, entry);
				else if (entry.kind.equals(MessageCenter.kindThree))
					owner.itemsByKind.put(MessageCenter.kindThree , entry);
				else if (entry.kind.equals(MessageCenter.kindFour))
					owner.itemsByKind.put(MessageCenter.kindFour , entry);
			}
			//处理后推送
			owner.refreshItem(MessageCenter.kindOne);
		}
	}
}
