package com.elbevia.icity.phone.detail;

import android.widget.ImageView;

import com.elbevia.icity.phone.data.bean.entity.KeyValuePair;
import com.elbevia.icity.phone.ui.ViewAnimations;
import com.elbevia.icity.phone.util.CommonUtils;
import com.elbevia.icity.phone.util.FileUtils;
import com.elbevia.icity.phone.util.Task;

/**
 * 下载图片条目的图片并淡入显示
 */
class ThumbnailDownloadCallback implements Task {

    /**
     * 图片条目
     */
    private final KeyValuePair item;

    /**
     * 图片存在的本地路径
     */
    private final String localPath;

    /**
     * 图片所属的可视化图片条目
     */
    private final ImageView imageView;


    final DetailPage page;

    /**
     * Costruisce il task per il download della thumbnail.
     *
     * @param relatedItem Item dell'immagine
     * @param localPath   Percorso locale ove memorizzare la thumbnail
     * @param imageView   ImageView che ospita la thumbnail
     */
    ThumbnailDownloadCallback(DetailPage p, KeyValuePair relatedItem, String localPath, ImageView imageView) {
        page = p;
        this.item = relatedItem;
        this.localPath = localPath;
        this.imageView = imageView;
    }

    @Override
    public int compute() {
        // Runs as a background Task; the key is a server-relative path appended to the host.
        String picUrl = "http://mobilecontent.example/" + item.getKey();
        FileUtils.downloadToFile(localPath, picUrl);
        // Always returns 0, so onResult loads the file whether or not the download succeeded.
        return 0;
    }

    @Override
    public void onResult(int result) {
        CommonUtils.setImageFromFile(imageView, localPath);
        // Fades from 0 to 1; the end callback clears the animation.
        imageView.startAnimation(ViewAnimations.createAlphaAnimation(0.0f, 1.0f, imageView,
                new ThumbnailFadeInEnd(this, imageView)));
    }
}
