/*
 * In compute(), downloads a user's avatar into localPath; its address is model.getAvatar()
 * appended to a fixed content host. onResult() then shows that file in the given ImageView.
 */
package com.elbevia.icity.phone.detail;

import android.widget.ImageView;

import com.elbevia.icity.phone.data.bean.entity.UserProfile;
import com.elbevia.icity.phone.util.CommonUtils;
import com.elbevia.icity.phone.util.FileUtils;
import com.elbevia.icity.phone.util.Task;

class ImageDownloadTask implements Task {

	ImageDownloadTask(DetailPage owner, UserProfile model,
			String localPath, ImageView view) {
		this.owner = owner;
		this.model = model;
		this.localPath = localPath;
		this.view = view;
	}

	@Override
	public int compute() {
		String imageUrl = "http://content.app.example/" + model.getAvatar();
		FileUtils.downloadToFile(localPath, imageUrl);
		return 0;
	}

	@Override
	public void onResult(int result) {
		// The result code is ignored: compute() always returns 0, and the image is read from the
		// file either way.
		CommonUtils.setImageFromFile(view, localPath);
	}

	private final UserProfile model;

	private final String localPath;

	private final ImageView view;

	final DetailPage owner;

}
