/*
 * Runs one download per start on its own thread, then returns to the main thread to launch the
 * installer and stop. onStartCommand reads the URL, picks the target file through getApkFolder and
 * downloads it with FileUtils.downloadToFile. The install intent fires only when the download
 * succeeds; stopSelf(startId) follows in every case.
 */
package com.elbevia.icity.phone.util;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;

/**
 * Downloads the new app package named by the "downloadurl" extra and hands it to the system
 * installer.
 */
public class AppUpgradeService extends Service {
	private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String url = intent == null ? null : intent.getStringExtra("downloadurl");
		if (url == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		final File apkFile = new File(getApkFolder(), "upgrade.apk");
		// Posting back to the main looper keeps startActivity and stopSelf on the main thread,
		// while the download itself stays off it.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean downloaded = FileUtils.downloadToFile(apkFile.getAbsolutePath(), url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (downloaded) {
							// The installer reads the package itself, so it must be world-readable.
							apkFile.setReadable(true, false);
							Intent install = new Intent(Intent.ACTION_VIEW);
							install.setDataAndType(Uri.fromFile(apkFile), APK_MIME_TYPE);
							// Needed when an activity is started from a service context, which has
							// no task of its own.
							install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(install);
						}
						// stopSelf with this startId stops the service only if no later start has
						// arrived, so a newer download keeps it running.
						stopSelf(startId);
					}
				});
			}
		}, "AppUpgradeService").start();
		return START_NOT_STICKY;
	}

	private File getApkFolder() {
		// getExternalFilesDir returns null when external storage is not available; internal files
		// are used in that case.
		File folder = getExternalFilesDir(null);
		if (folder == null) {
			folder = getFilesDir();
		}
		return new File(folder, "upgrade");
	}
}
