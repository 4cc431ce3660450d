/*
 * Lays out panel.items two per row in ItemCell views, plus a trailing LoadMoreView row while
 * hasMore is set. For each half of a row, getView stores the item's id and index in the cell,
 * clears the old image and sets the title. It then shows the cached image file directly, or queues
 * a Left or Right ImageCallback to download it. Cells are reused through convertView, which is why
 * those callbacks recheck the stored id before drawing.
 */
package com.elbevia.icity.phone.channel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elbevia.icity.phone.data.bean.ProductInfo;
import com.elbevia.icity.phone.core.CachePaths;
import com.elbevia.icity.phone.util.AsyncTaskRunner;
import com.elbevia.icity.phone.util.CommonUtils;

import java.io.File;

class RowAdapter extends BaseAdapter {
  final PlainListPanel owner;

  RowAdapter(PlainListPanel owner) {
    this.owner = owner;
  }

  @Override
  public int getCount() {
    // A null list gives no rows, so getView is never reached with null items.
    if (owner.items == null) {
      return 0;
    }
    // Rounds up to whole rows, then adds one for load-more. For example, 5 items give 5 / 2 = 2
    // rows, plus 1 for the odd item, plus 1 if hasMore, for 4 rows in all.
    int rowCount = owner.items.size() / 2;
    if (owner.items.size() % 2 > 0) {
      rowCount++;
    }
    if (owner.hasMore) {
      rowCount++;
    }
    return rowCount;
  }

  @Override
  public Object getItem(int index) {
    return index < owner.items.size() ? owner.items.get(index) : null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewGroup viewGroup;
    // A row whose first index is past the list end is the load-more row. With 5 items, position 3
    // gives 6 >= 5. Position 2 gives 4 < 5, so it shows item 4 with the right tile hidden.
    if (position * 2 >= owner.items.size()) {
      // A fresh LoadMoreView is built each time; convertView is not reused for it.
      viewGroup = new LoadMoreView(owner.activity);
    } else {
      ItemCell cell;
      // convertView may be a LoadMoreView, so it is reused only when it is an ItemCell.
      if (convertView != null && convertView instanceof ItemCell) {
        cell = (ItemCell) convertView;
      } else {
        cell = new ItemCell(owner, owner.getContext());
      }
      viewGroup = cell;
      int leftIndex = position * 2, rightIndex = position * 2 + 1;
      if (leftIndex < owner.items.size()) {
        CommonUtils.recycleBitmap(cell.leftImage);
        ProductInfo item = (ProductInfo) owner.items.get(leftIndex);
        cell.leftContainer.setVisibility(View.VISIBLE);
        cell.leftId = item.getId();
        cell.leftIndex = leftIndex;
        CommonUtils.recycleBitmap(cell.leftImage);
        // The drawable is cleared so the previous item's image does not show. This also lets the
        // callback's empty-drawable check pass.
        cell.leftImage.setImageDrawable(null);
        cell.leftTitle.setText(item.getTitle());
        String imagePath = CachePaths.getItemImagePath(owner.activity, item);
        // An empty path means there is nowhere to load from, so the tile keeps no image.
        if (!imagePath.equals("")) {
          File imageFile = new File(imagePath);
          // A missing file is downloaded in the background. An existing regular file is shown at
          // once; anything else at that path is left alone.
          if (!imageFile.exists()) {
            AsyncTaskRunner.getInstance().execute(new LeftImageCallback(this, item, imagePath, cell));
          } else {
            if (imageFile.isFile()) {
              CommonUtils.setImageFromFile(cell.leftImage, imagePath);
            }
          }
        }
      } else {
        cell.leftContainer.setVisibility(View.GONE);
      }
      if (rightIndex < owner.items.size()) {
        CommonUtils.recycleBitmap(cell.rightImage);
        ProductInfo item = (ProductInfo) owner.items.get(rightIndex);
        cell.rightContainer.setVisibility(View.VISIBLE);
        cell.rightId = item.getId();
        cell.rightIndex = rightIndex;
        CommonUtils.recycleBitmap(cell.rightImage);
        // The drawable is cleared so the previous item's image does not show. This also lets the
        // callback's empty-drawable check pass.
        cell.rightImage.setImageDrawable(null);
        cell.rightTitle.setText(item.getTitle());
        String imagePath = CachePaths.getItemImagePath(owner.activity, item);
        if (!imagePath.equals("")) {
          File imageFile = new File(imagePath);
          if (!imageFile.exists()) {
            AsyncTaskRunner.getInstance().execute(
                new RightImageCallback(this, item, imagePath, cell));
          } else {
            if (imageFile.isFile()) {
              CommonUtils.setImageFromFile(cell.rightImage, imagePath);
            }
          }
        }
      } else {
        // The last row of an odd-length list hides its right tile.
        cell.rightContainer.setVisibility(View.GONE);
      }
    }
    return viewGroup;
  }

}
