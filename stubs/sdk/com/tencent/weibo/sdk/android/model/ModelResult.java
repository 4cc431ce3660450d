// Stand-in for the Tencent Weibo SDK's com.tencent.weibo.sdk.android.model.ModelResult: an API
// answer, the reply JSON (getObj) or an error message.
package com.tencent.weibo.sdk.android.model;

public class ModelResult {
	private final Object obj;
	private final String errorMessage;

	public ModelResult(Object obj, String errorMessage) {
		this.obj = obj;
		this.errorMessage = errorMessage;
	}

	public Object getObj() {
		return obj;
	}

	public String getError_message() {
		return errorMessage;
	}
}
