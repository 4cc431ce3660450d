/*
 * Task whose compute step downloads the detail's large image to the given local path and whose
 * onResult step loads that file into both the thumbnail and cover views, then fades each view in
 * from transparent. Each fade has its own end callback, and each callback clears the animation of
 * its own view.
 */
package com.elbevia.icity.phone.detail;

import com.elbevia.icity.phone.ui.ViewAnimations;
import com.elbevia.icity.phone.util.CommonUtils;
import com.elbevia.icity.phone.util.FileUtils;
import com.elbevia.icity.phone.util.Task;

/**
 * 下载可视化的图片条目大图
 */
class DetailDownloadCallback implements Task {

    /**
     * 大图存在的本地路径
     */
    private final String path;

    final DetailPage page;


    DetailDownloadCallback(DetailPage page, String path) {
        this.page = page;
        this.path = path;
    }

    @Override
    public int compute() {
        // The remote address is built from page.detail's title, so page.detail must already be set
        // when compute runs.
        String imageUrl = "http://mobilecontent.example/" + page.detail.getTitle();
        FileUtils.downloadToFile(path, imageUrl);
        return 0;
    }

    @Override
    public void onResult(int result) {
        CommonUtils.setImageFromFile(page.thumbImage, path);
        CommonUtils.setImageFromFile(page.coverImage, path);
        //首先启动小图的动画
        page.thumbImage.startAnimation(ViewAnimations.createAlphaAnimation(0, 1, page.thumbImage, new DetailTextFadeEnd(
                DetailDownloadCallback.this)));
        //然后启动大图的动画
        page.coverImage.startAnimation(ViewAnimations.createAlphaAnimation(0, 1, page.coverImage, new DetailImageFadeEnd(
                DetailDownloadCallback.this)));
    }

}
