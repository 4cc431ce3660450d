// Stand-in for the Tencent Weibo SDK's com.tencent.weibo.sdk.android.model.AccountModel: the
// signed-in account (its access token) an API object acts for.
package com.tencent.weibo.sdk.android.model;

public class AccountModel {
	private final String accessToken;

	public AccountModel(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAccessToken() {
		return accessToken;
	}
}
