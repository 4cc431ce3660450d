/*
 * Fetches a user's avatar into a local file and then shows it: compute downloads a fixed host
 * prefix plus userInfo.head to localPath, and onResult loads that same file into the owning
 * UserPanelView's avatarView and runs an alpha animation on it from 0 to 1.
 */
package com.elbevia.icity.phone.detail;

import com.elbevia.icity.phone.a.b.model.UserInfo;
import com.elbevia.icity.phone.ui.ViewAnimations;
import com.elbevia.icity.phone.util.CommonUtils;
import com.elbevia.icity.phone.util.FileUtils;
import com.elbevia.icity.phone.util.Task;

class AvatarDownloadCallback implements Task {
    final UserPanelView parent;
    private final UserInfo userInfo;
    private final String localPath;

    AvatarDownloadCallback(UserPanelView userPanelView, UserInfo userInfo, String localPath) {
        this.parent = userPanelView;
        this.userInfo = userInfo;
        this.localPath = localPath;
    }

    @Override
    public int compute() {
        StringBuilder builder = new StringBuilder();
        builder.append("http://mobilecontent.example/");
        // head is appended as-is, with no separator or encoding added.
        builder.append(this.userInfo.head);
        FileUtils.downloadToFile(this.localPath, builder.toString());
        return 0;
    }

    @Override
    public void onResult(int result) {
        // The result code is not read, and compute always returns 0 anyway.
        CommonUtils.setImageFromFile(this.parent.avatarView, this.localPath);
        this.parent.avatarView.startAnimation(ViewAnimations.createAlphaAnimation(0.0f, 1.0f, this.parent.avatarView, new UserPanelAvatarFadeEndListener(this)));
    }
}
