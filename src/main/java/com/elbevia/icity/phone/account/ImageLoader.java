/*
 * Downloads a user's avatar into a cache file and then shows it with a fade-in. compute fetches
 * the file named by cacheKey from a path built from the user's head field. onResult loads that
 * same file into the owner's avatarView and fades it from alpha 0 to 1, with
 * UserInfoAvatarFadeEndListener handling the animation's end.
 */
package com.elbevia.icity.phone.account;

import android.view.View;

import com.elbevia.icity.phone.a.b.model.UserInfo;
import com.elbevia.icity.phone.ui.ViewAnimations;
import com.elbevia.icity.phone.util.CommonUtils;
import com.elbevia.icity.phone.util.FileUtils;
import com.elbevia.icity.phone.util.Task;

class ImageLoader implements Task
{
	final UserInfoView owner;
	private final UserInfo item;
	private final String cacheKey;

	ImageLoader(UserInfoView userInfoView, UserInfo userInfo, String cacheKey)
	{
		owner = userInfoView;
		item = userInfo;
		this.cacheKey = cacheKey;
	}

	@Override
	public int compute()
	{
		String url = "http://mobilecontent.example/" + item.head;
		FileUtils.downloadToFile(cacheKey, url);
		return 0;
	}

	@Override
	public void onResult(int result)
	{
		// onResult ignores its argument and always reads the cached file.
		CommonUtils.setImageFromFile(owner.avatarView, cacheKey);

		final View view = owner.avatarView;
		view.startAnimation(ViewAnimations.createAlphaAnimation(0.0F, 1.0F, owner.avatarView, new UserInfoAvatarFadeEndListener(this)));
	}
}
