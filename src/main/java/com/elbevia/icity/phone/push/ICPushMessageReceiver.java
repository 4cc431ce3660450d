/*
 * Handles intents from the Baidu push service by action. Message broadcasts are dropped when
 * is.on.newspush is "off"; otherwise any message not starting with icity_push_hide sets the
 * has.newspush.message flag, notifies ContentManager's push listeners and shows a notification
 * opening AppPhoneActivity. Receive broadcasts are forwarded to AppPhoneActivity as a
 * bccsclient.action.RESPONSE intent, and notification clicks are only logged.
 */
package com.elbevia.icity.phone.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.baidu.android.pushservice.PushServiceReceiver;
import com.elbevia.icity.phone.core.ContentManager;
import com.elbevia.icity.phone.core.activity.AppPhoneActivity;
import com.elbevia.icity.phone.util.AppConfig;

public class ICPushMessageReceiver extends PushServiceReceiver {
	
	public static final String TAG = ICPushMessageReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, ">>> Receive intent: \r\n" + intent);
		//推送的消息处理
		if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.MESSAGE")) {
			if(AppConfig.getInstance(context).getValue("is.on.newspush").equals("off"))
				return;
			
			Bundle bundle = intent.getExtras();
			String message = bundle.getString("message_string");
			
			/**
			 * 此处约定message的值如果是以"icity_push_hide"开头，则认为是透传的消息，将不显示提示
			 */
			if(!message.startsWith("icity_push_hide")) {
				AppConfig.getInstance(context).putValue("has.newspush.message", "true", true);
				ContentManager.getInstance().notifyPushListeners();
				NotificationHelper.showNotification(context, message, AppPhoneActivity.class);
			}
		}
		else if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.RECEIVE")) {
			String method = intent.getStringExtra("method");
			int errorCode = intent.getIntExtra("error_msg", 0);
			String content = "";
			if (intent.getByteArrayExtra("content") != null) {
				// Bytes are decoded with the platform default charset.
				content = new String(
						intent.getByteArrayExtra("content"));
			}

			Intent responseIntent = new Intent(
					"bccsclient.action.RESPONSE");
			responseIntent.putExtra("method", method);
			responseIntent
					.putExtra("errcode", errorCode);
			responseIntent.putExtra("content", content);
			responseIntent.setClass(context, AppPhoneActivity.class);
			// Required because the start comes from a receiver's context, not an activity.
			responseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(responseIntent);
		} else if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.notification.CLICK")) {
			Log.d(TAG, "intent=" + intent.toUri(0));
		}
	}

}
