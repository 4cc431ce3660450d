// Stand-in for the Sina Weibo SDK's com.weibo.sdk.android.Oauth2AccessToken (named a_2 here, as
// the app's obfuscated build calls it): an access token and the time it runs out.
package com.weibo.sdk.android;

public class a_2 {
	private final String accessToken;
	private long expiresTime;

	/** expiresIn in seconds from now; a value that is not a number leaves the expiry unset (0). */
	public a_2(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
		try {
			expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		} catch (NumberFormatException ex) {
			expiresTime = 0;
		}
	}

	/** setExpiresTime: when the token runs out, in epoch milliseconds (0 = never). */
	public void a(long expiresTime) {
		this.expiresTime = expiresTime;
	}

	/** isSessionValid: a token is present and has not run out. */
	public boolean a() {
		return accessToken != null && accessToken.length() > 0
				&& (expiresTime == 0 || System.currentTimeMillis() < expiresTime);
	}
}
