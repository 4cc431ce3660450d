// Stand-in for the Sina Weibo SDK's com.weibo.sdk.android.net.g (obfuscated RequestListener): the
// answer of an API call, a(String) the reply JSON or a(l) an error.
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.l;

public interface g {
	void a(String response);

	void a(l error);
}
