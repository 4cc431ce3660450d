/*
 * Downloads the large image of a group's first item into its local cache file, then shows it in
 * the first cell's ImageView. MessageItemView.bind creates it only when that cache file is missing
 * and passes it to AsyncTaskRunner. compute fetches the file and onResult displays it, but only if
 * the row still shows the same group.
 */
package com.elbevia.icity.phone.detail;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.elbevia.icity.phone.data.bean.GroupList;
import com.elbevia.icity.phone.data.bean.ProductInfo;
import com.elbevia.icity.phone.util.CommonUtils;
import com.elbevia.icity.phone.util.FileUtils;
import com.elbevia.icity.phone.util.Task;

import java.io.File;

/**
 * 消息首项大图的异步下载器
 */
class ThumbDownloadCallback implements Task
{
    final MessageItemView row;
    private final ProductInfo news;
    private final String imagePath;
    private final ImageView imageView;
    private final GroupList newsItem;

    ThumbDownloadCallback(MessageItemView itemView, ProductInfo item, String imagePath, GroupList group, ImageView imageView)
    {
        this.row = itemView;
        this.news = item;
        this.imagePath = imagePath;
        this.newsItem = group;
        this.imageView = imageView;
    }

    @Override
    public int compute()
    {
        // 下载图片到本地文件中
        String imageUrl = "http://content.example/" + news.getSize();
        FileUtils.downloadToFile(imagePath, imageUrl);

        return 0;
    }

    @Override
    public void onResult(int result)
    {
        File f;
        // 如果是同一条消息，显示图片到界面
        if (newsItem.getGroupName().equals(row.newsItem.getGroupName())) {
            f = new File(imagePath);
            if (f == null || !f.exists()) {
                return;
            }
            Bitmap bmp = CommonUtils.decodeSampledBitmap(imagePath);
            if (bmp == null) {
                return;
            }
            imageView.setImageBitmap(bmp);
        }
    }
}
