/*
 * Downloads a user's avatar to localPath, copies it to targetPath, and fades it into the profile
 * page's avatar view. compute does the file work and returns 0 or 1. onResult acts only on 0.
 */
package com.elbevia.icity.phone.account;

import com.elbevia.icity.phone.a.b.model.UserInfo;
import com.elbevia.icity.phone.ui.ViewAnimations;
import com.elbevia.icity.phone.util.CommonUtils;
import com.elbevia.icity.phone.util.FileUtils;
import com.elbevia.icity.phone.util.Task;

import java.io.File;

class DownloadTask implements Task {
    final ProfileEditPage owner;
    private final UserInfo item;
    private final String localPath;
    private final String targetPath;

    DownloadTask(ProfileEditPage owner, UserInfo item, String localPath, String targetPath) {
        this.owner = owner;
        this.item = item;
        this.localPath = localPath;
        this.targetPath = targetPath;
    }

    /**
     * Returns 0 whenever the downloaded file exists, even if the copy fails, since a copy
     * exception is only printed; returns 1 when no file arrived.
     */
    public int compute() {
        int i = 0;
        FileUtils.downloadToFile(this.localPath, "http://mobilecontent.example/" + this.item.head);
        File localFile = new File(this.localPath);
        if (localFile.exists()) {
            try {
                FileUtils.copyFile(localFile, new File(this.targetPath));
            } catch (Exception localException) {
                localException.printStackTrace();
            }
            i = 0;
        } else {
            i = 1;
        }

        return i;
    }

    public void onResult(int paramInt) {
        if (paramInt == 0) {
            CommonUtils.setImageFromFile(this.owner.avatarView, this.localPath);
            // Alpha goes from 0 to 1, so the new image fades in; AnimationEndListener clears the
            // animation at the end.
            this.owner.avatarView.startAnimation(ViewAnimations.createAlphaAnimation(0.0F, 1.0F, this.owner.avatarView, new AnimationEndListener(this)));
        }
    }
}
