// Stand-in for the Baidu Push SDK's com.baidu.android.pushservice.PushServiceReceiver: the base of
// the app's receiver for the push service's broadcasts (actions
// com.baidu.android.pushservice.action.MESSAGE, .RECEIVE and .notification.CLICK); subclasses
// override onReceive.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;

public abstract class PushServiceReceiver extends BroadcastReceiver {
}
