/*
 * Reads the Tencent Weibo reply to an image post and passes the outcome to a ShareResultTask,
 * which notifies the manager's listener. Success needs a JSON body whose ret field is "0". A
 * non-JSON reply whose error message contains "duplicate" is reported as Duplicate; any other
 * failure is reported as Normal.
 */
package com.elbevia.icity.phone.core.weibo;

import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import org.json.JSONObject;

class AddPicCallback implements HttpCallback {

	final AddPicTask task;

	AddPicCallback(AddPicTask task) {
		this.task = task;
	}

	@Override
	public void onResult(Object obj) {
		boolean success = false;
		ShareStatus result = ShareStatus.Normal;
		if (obj instanceof ModelResult) {
			ModelResult mr = (ModelResult) obj;
			Object data = mr.getObj();
			if (data instanceof JSONObject) {
				JSONObject object = (JSONObject) data;

				// A missing ret field makes getString throw, and that counts as a failure.
				try {
					if (object.getString("ret").equals("0")) {
						success = true;
					} else {
						success = false;
					}

				} catch (Exception e) {
					success = false;
				}
			} else {
				// For example, an error message containing "duplicate content" gives success false
				// with status Duplicate.
				if (mr.getError_message() != null && mr.getError_message().indexOf("duplicate") > -1) {
					success = false;
					result = ShareStatus.Duplicate;
				}
			}
		}

		ShareResultTask shTask = new ShareResultTask(this, success, result);
		shTask.execute(new Void[0]);
	}
}
