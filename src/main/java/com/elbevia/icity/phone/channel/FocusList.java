/*
 * Lays out a vertical stack of image cards, one per OrderInfo, as children of this layout placed
 * by margins. setItems first clears the old cards, then builds for each order a pressable card
 * with a white framed background and a circular image, so the stack is as tall as getTotalHeight
 * reports. Each image comes from a per-order file under the app's private files directory. When
 * that file is missing, a FocusImageLoader is queued on AsyncTaskRunner with the path and both
 * views. setListView should be called before setItems, because each card takes the list view as
 * its touch listener when it is created.
 */
package com.elbevia.icity.phone.channel;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elbevia.icity.phone.data.bean.OrderInfo;
import com.elbevia.icity.phone.ui.widget.touch.PressableFrameLayout;
import com.elbevia.icity.phone.core.AppTheme;
import com.elbevia.icity.phone.core.CachePaths;
import com.elbevia.icity.phone.ui.lib.PullToRefreshListView;
import com.elbevia.icity.phone.ui.lib.image.CircleImageView;
import com.elbevia.icity.phone.ui.widget.BaseActivityLayout;
import com.elbevia.icity.phone.util.AsyncTaskRunner;
import com.elbevia.icity.phone.util.CommonUtils;
import com.lovenc.phone.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Cards in itemViews follow the order of items, so a card's index matches its order's index; every
 * element of items is cast to OrderInfo, so other element types fail with ClassCastException.
 */
public class FocusList extends BaseActivityLayout {

	//列表
	List items;
	//listView
    PullToRefreshListView listView;
    //当前选中的item
    PressableFrameLayout selectedItem;
    //item容器
    ArrayList itemViews = new ArrayList();
    //item件数
    private int itemCount;
    
    
    //总高度
    private int totalHeight;

    public FocusList(Context context) {
        super(context);
        // onReady runs after the base constructor, so each new list gets the white background.
        onReady();
    }

    //图片的本地缓存路径
    private String getCachePath(OrderInfo item) {
        //应用私有目录
        StringBuffer cachePath = new StringBuffer(getContext().getFilesDir().getPath());
                
        // Joins the files directory, "/platform/focus", the order's name and the price value
        // passed through CachePaths.stripPathPrefix, separated by slashes.
        cachePath.append("/")
        .append("/platform/focus")
        .append("/").append(item.getName())
        .append("/").append(CachePaths.stripPathPrefix(item.getPrice()));
                return cachePath.toString();
    }

    @Override
    protected void onReady() {
        setBackgroundColor(AppTheme.COLOR_WHITE_BG);
    }

    public void setListView(PullToRefreshListView listView) {
        this.listView = listView;
    }

    public void setItems(List list) {
        this.items = list;
        // Clearing first makes repeated calls replace the cards instead of adding to them; null or
        // empty input leaves no cards and a height of zero from clearItems.
        clearItems();
        if ((this.items == null) || (this.items.size() < 1))
            this.itemCount = 0;
        else {
            this.itemCount = this.items.size();
            //高度150
            int pfHeight = this.activity.dpToPx(150);
            // For example, three orders give 3 × 150dp = 450dp of height, converted to pixels.
            totalHeight = this.itemCount * pfHeight;
            //间距
            int spacing = activity.dpToPx(5);//5间隔
            //间隔
            int sideMargin = this.activity.dpToPx(5);
            //整体item高度
            int itemHeight = pfHeight - spacing * 2;
            //整体item宽度
            int itemWidth = this.activity.getScreenWidth() - sideMargin * 2;
            // Each 150dp slot loses 5dp above and below, leaving a 140dp card; the image is inset
            // 8dp on each side, so it is 124dp tall and the card width minus 16dp wide.
            int imageLeft = this.activity.dpToPx(8);
            int imageTop = this.activity.dpToPx(8);
            int imageWidth = itemWidth - imageLeft * 2;
            int imageHeight = itemHeight - imageTop * 2;
            // j runs from 0 to itemCount - 1; the break stands in for a loop condition.
            for (int j = 0; ; ++j) {
              if (j >= this.itemCount)
                  break;
              
              OrderInfo order = (OrderInfo)this.items.get(j);
              //整体背景布局
              PressableFrameLayout itemView = new PressableFrameLayout(getContext());
              FrameLayout.LayoutParams itemParams = new FrameLayout.LayoutParams(itemWidth, itemHeight);
              itemParams.gravity = Gravity.TOP;
              // Cards start 5dp from the top and repeat every 145dp (a 5dp gap plus a 140dp card):
              // j = 0 at 5dp, j = 1 at 150dp, j = 2 at 295dp.
              itemParams.topMargin = (spacing + spacing * j + j * itemHeight);//顶部间距
              itemParams.leftMargin = sideMargin;
              itemView.setLayoutParams(itemParams);
              addView(itemView);
              // The list view held at this moment is handed to the card, so a later setListView
              // does not reach cards already built.
              itemView.setTouchListener(this.listView);
              // Every card's listener makes it the selectedItem and resolves it through its index
              // in itemViews.
              itemView.setActionListener(new FocusListCardClickListener(this, itemView));
              // The card is added before its image loads, which keeps itemViews aligned with items
              // even when loading is deferred.
              this.itemViews.add(itemView);
              ImageView bgView = new ImageView(getContext());
              FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(itemWidth, itemHeight);
              bgParams.gravity = Gravity.TOP;
              bgView.setLayoutParams(bgParams);
              //背景
              bgView.setBackgroundResource(R.drawable.box_bg_white_r2_s2);
              itemView.addView(bgView);
              CircleImageView imageView = new CircleImageView(getContext());
              FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(imageWidth, imageHeight);
              imageParams.gravity = Gravity.TOP;
              imageParams.leftMargin = imageLeft;
              imageParams.topMargin = imageTop;
              imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
              imageView.setLayoutParams(imageParams);
              itemView.addView(imageView);
              String cachePath = getCachePath(order);
              if (!cachePath.equals("")) {
                  //如果存在该图片就显示，反之从新下载
                File imgFile = new File(cachePath);
                if (!imgFile.exists()) {
                  // Missing file: the order, target path, image view and card go to a
                  // FocusImageLoader run through AsyncTaskRunner, and the loop moves on without
                  // waiting.
                  AsyncTaskRunner.getInstance().execute(new FocusImageLoader(this, order, cachePath, imageView, itemView));
                } else {
                    // An existing path that is not a regular file, such as a directory, gets no
                    // image; a regular file clears the card's own background to transparent and is
                    // shown in the circular view.
                    if (imgFile.isFile()) { 
                        itemView.setBackgroundColor(0);
                        CommonUtils.setImageFromFile(imageView, cachePath);
                      }
                    }
                }
            }       
        }
    }

    public int getTotalHeight() {
        return this.totalHeight;
    }

    /**
     * Removes every card and its index entry and zeroes the height, but leaves items and itemCount
     * unchanged.
     */
    public void clearItems() {
        removeAllViews();
        this.itemViews.clear();
        this.totalHeight = 0;
    }
    
}
