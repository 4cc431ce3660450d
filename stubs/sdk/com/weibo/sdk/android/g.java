// Stand-in for the Sina Weibo SDK's com.weibo.sdk.android.g (obfuscated WeiboAuthListener): the
// outcome of authorisation: a() cancelled, a(Bundle) signed in (access_token, expires_in, uid),
// a(k) page error, a(l) API error.
package com.weibo.sdk.android;

import android.os.Bundle;

public interface g {
	void a();

	void a(Bundle values);

	void a(k error);

	void a(l error);
}
