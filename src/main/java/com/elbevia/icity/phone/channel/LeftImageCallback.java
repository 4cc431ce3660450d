/*
 * Loads the left tile's image for one row. compute downloads the item's image to the cache path
 * through the shared task runner. onResult then shows the image with a fade-in. Cells are reused
 * while the download runs, so the image is applied only if the cell still holds the same item id
 * and has no image yet.
 */
package com.elbevia.icity.phone.channel;

import android.graphics.Bitmap;

import com.elbevia.icity.phone.data.bean.ProductInfo;
import com.elbevia.icity.phone.ui.ViewAnimations;
import com.elbevia.icity.phone.util.CommonUtils;
import com.elbevia.icity.phone.util.FileUtils;

import java.io.File;

class LeftImageCallback implements com.elbevia.icity.phone.util.Task {
  final RowAdapter adapter;
  private final ProductInfo item;
  private final String path;
  private final ItemCell cell;

  LeftImageCallback(RowAdapter adapter, ProductInfo item, String imagePath, ItemCell cell) {
    this.adapter = adapter;
    this.item = item;
    this.path = imagePath;
    this.cell = cell;
  }

  @Override
  public int compute() {
    StringBuilder builder = new StringBuilder();
    builder.append("http://media.example/").append(item.getSize());
    // The download source is a fixed base plus the item's size value. Its outcome is not checked;
    // onResult instead checks whether the file exists.
    FileUtils.downloadToFile(path, builder.toString());
    return 0;
  }

  @Override
  public void onResult(int result) {
    // getView may have rebound this cell to another item since the task was queued.
    if (item.getId().equals(cell.leftId)) {
      // Skips the update if an image was set meanwhile, such as from a cache hit after rebinding.
      if (cell.leftImage.getDrawable() == null) {
        String path = this.path;
        File file = new File(path);
        if (file != null && file.exists()) {
          Bitmap bitmap = CommonUtils.decodeSampledBitmap(path);
          if (bitmap != null) {
            cell.leftImage.setImageBitmap(bitmap);
            // The image fades from transparent to opaque; the listener clears the animation at the
            // end.
            cell.leftImage.startAnimation(ViewAnimations.createAlphaAnimation(0.0F, 1.0F, cell.leftImage,
                new LeftAnimationListener(this, cell)));
          }
        }
      }
    }
  }

}
