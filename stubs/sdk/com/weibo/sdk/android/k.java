// Stand-in for the Sina Weibo SDK's com.weibo.sdk.android.k (obfuscated WeiboDialogError): an
// error of the sign-in page; never raised by the stand-in, which shows no page.
package com.weibo.sdk.android;

public class k extends Exception {
}
