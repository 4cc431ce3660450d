/*
 * Reads the Tencent Weibo reply to a text-only post and passes the outcome to a ShareTask. A JSON
 * reply with ret "0" counts as success. A non-JSON reply whose error message contains "duplicate"
 * gives Duplicate; anything else is a failure with status Normal.
 */
package com.elbevia.icity.phone.core.weibo;

import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import org.json.JSONObject;

class AddWeiboCallback implements HttpCallback {

	final AddWeiboTask task;

	AddWeiboCallback(AddWeiboTask task) {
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

				// A JSON body without a string ret makes getString throw, and that is treated as a
				// failure.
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
				if (mr.getError_message() != null && mr.getError_message().indexOf("duplicate") > -1) {
					success = false;
					result = ShareStatus.Duplicate;
				}
			}
		}

		ShareTask shTask = new ShareTask(this, success, result);
		shTask.execute(new Void[0]);
	}
}
