/*
 * Shows a system notification for each push message and saves the message in files/notifications
 * as <id>.notification. The id comes from those saved files: one more than the largest numeric
 * name found, so numbering continues across restarts. showNotification picks the id first, posts
 * the notification, then saves the file, and that file is what moves the next id forward.
 */
package com.elbevia.icity.phone.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.elbevia.icity.phone.util.FileUtils;
import com.lovenc.phone.R;

import java.io.File;
import java.io.IOException;

public class NotificationHelper {

	/**
	 * Example: files 3.notification, 7.notification and notes.txt give 8; an empty or newly
	 * created folder gives 1.
	 */
	private static int nextNotificationId(Context context) {
		int startIndex = 0;
		String filesPath = context.getFilesDir().getPath();
		String notificationPath = filesPath + "/" + "notifications";
		File destFile = new File(notificationPath);
		// Created here because nextNotificationId runs before saveNotification, which writes into
		// this folder.
		if(!destFile.exists() || !destFile.isDirectory()) {
			destFile.mkdirs();
		} else {
			File[] files = destFile.listFiles();
			if(files != null && files.length > 0) {
				for(int i = 0; i < files.length; i++) {
					File file = files[i];
					String name = file.getName();
					int subIndex = parseNotificationId(context, name);
					if(subIndex > startIndex) {
						startIndex = subIndex;
					}
				}
			}
		}
		
		return ++startIndex;
	}
	
	/**
	 * Names not ending in .notification, or whose prefix is not an integer, give -1 and so never
	 * raise the maximum.
	 */
	private static int parseNotificationId(Context context, String fileName) {
		int index = -1;
		
		if(fileName.endsWith(".notification")) {
			int end = fileName.indexOf(".notification");
			String id = fileName.substring(0, end);
			try {
				index = Integer.parseInt(id);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return index;
	}
	
	private static void saveNotification(Context context, int id, String message) {
		String filesPath = context.getFilesDir().getPath();
		String fileName = filesPath + "/" + "notifications" + "/" 
				+ id + ".notification";
		
		try {
			FileUtils.writeString(fileName, message, false);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings("deprecation")
	public static void showNotification(Context context, String message, Class dest) {
		Notification notification = new Notification();
		
		int id = nextNotificationId(context);
		
		Intent intent = new Intent(context, dest);
		// The id travels in the extra to the activity that opens on click.
		intent.putExtra("ic.notification.id", id); //notification id = id
		intent.setAction("ic.action.notification.click");
		// Each notification uses its own id as the request code, so each keeps its own
		// PendingIntent and id extra.
		PendingIntent pendingIntent = PendingIntent.getActivity(
				context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		//FLAG_AUTO_CANCEL  点击后自动清除通知
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.icon = R.drawable.icon_s;
		notification.tickerText = "\u638c\u4e0a\u5357\u5145:" + message;
		notification.contentIntent = pendingIntent;
		// Only the default sound is requested, not default vibration or lights.
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.setLatestEventInfo(context, "\u638c\u4e0a\u5357\u5145", message, pendingIntent);
		
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting with an id already shown would replace that notification.
		manager.notify(id, notification);
		
		saveNotification(context, id, message);
	}
	
}
