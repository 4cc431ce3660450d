/*
 * Deletes cached data on a background thread from two folders under the app's files directory,
 * then, if asked, reports success and schedules ClearCacheFinishRunnable. In the platform folder
 * it keeps entries whose names end in properties and those named resource, channellist.file and
 * search.history.file. In the user folder it keeps only the entry named after the current user.
 */
package com.elbevia.icity.phone.detail;

import android.os.AsyncTask;

import com.elbevia.icity.phone.core.activity.AndroidActivity;
import com.elbevia.icity.phone.util.FileUtils;

import java.io.File;

class ClearCacheTask extends AsyncTask<Void, Void, Integer> {
	final CacheManagerView owner;
	private final AndroidActivity activity;
	private final boolean showResult;
	private final String userName;

	ClearCacheTask(CacheManagerView owner, AndroidActivity parent,
			String userName, boolean showResult) {
		this.owner = owner;
		activity = parent;
		this.userName = userName;
		this.showResult = showResult;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		// 清空platform文件夹
		String platformPath=activity.getFilesDir().getAbsolutePath()
				+ "/platform";
		File platFile = new File(platformPath);
		File[] platFiles = platFile.listFiles();
		for (int i = 0; i < platFiles.length; ++i){
			if(!(platFiles[i].getName().endsWith("properties"))&&
					!(platFiles[i].getName().equals("resource"))&&
					!(platFiles[i].getName().equals("channellist.file"))&&
					!(platFiles[i].getName().equals("search.history.file"))){
				FileUtils.deleteRecursively(platFiles[i].getAbsolutePath());
			}
		}
		// 清空user文件夹
		String userPath=activity.getFilesDir().getAbsolutePath()
				+ "/user";
		File userFile = new File(userPath);
		File[] userFiles = userFile.listFiles();
		for (int i = 0; i < userFiles.length; ++i){
			// A null userName deletes every user entry; otherwise only the entry whose name equals
			// userName survives.
			if(userName==null||(userName!=null&&!(userFiles[i].getName().equals(userName)))){
				FileUtils.deleteRecursively(userFiles[i].getAbsolutePath());
			}
		}
		return 0;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (showResult) {
			activity.setProgressMessage("清空数据成功");
			// The success message stays visible for 1000 ms before the runnable closes it.
			activity.handler.postDelayed(new ClearCacheFinishRunnable(this,
					activity), 1000L);
		}
	}
}
