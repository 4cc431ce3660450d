/*
 * Shows one message group as a list row: a one-line time title, then up to four stacked cells, one
 * per item. The first cell shows a full-width large image with a dark one-line title bar along its
 * bottom. Cells two to four each show a square image on the left and a title on the right. The
 * views are built once in the constructor, and MessageAdapter calls bind on every use, recycled
 * rows included, so bind and bindCell reset every size, position, text and image they touch.
 * Missing images are fetched by ThumbDownloadCallback for the first cell and by
 * CoverDownloadCallback for the others.
 */
package com.elbevia.icity.phone.detail;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevia.icity.phone.data.bean.GroupList;
import com.elbevia.icity.phone.data.bean.ProductInfo;
import com.elbevia.icity.phone.core.CachePaths;
import com.elbevia.icity.phone.ui.widget.touch.PressableFrameLayout;
import com.elbevia.icity.phone.util.AsyncTaskRunner;
import com.elbevia.icity.phone.util.CommonUtils;

import java.io.File;

/**
 * 消息子项的显示控件
 */
class MessageItemView extends FrameLayout
{
    // 时间标题
    TextView titleView;
    /**
     * Cells for items 0 to 3 of the group, stacked by topMargin inside this FrameLayout. Each
     * holds the press layer, the image and the title as children 0, 1 and 2, plus at most one
     * divider that bindCell adds.
     */
    FrameLayout firstCell;
    FrameLayout secondCell;
    FrameLayout thirdCell;
    FrameLayout fourthCell;
    /**
     * Group last passed to bind, which may be null. The download callbacks compare its group name
     * with their own before setting a bitmap, because the row may have been rebound in the
     * meantime.
     */
    GroupList newsItem;
    /**
     * buildLayout reads owner.width, so the owner's width must be set before any row is
     * constructed.
     */
    final MessageView owner;

    public MessageItemView(MessageView newsClass, Context context) {
        super(context);
        owner = newsClass;
        buildLayout();
    }

    /**
     * 生成界面布局
     */
    private void buildLayout() {
        // The title and the cells span the owner's width minus a 15dp margin on each side.
        int margin = owner.activity.dpToPx(15);
        // 生成标题
        titleView = new TextView(owner.activity);
        FrameLayout.LayoutParams titleLP = new FrameLayout.LayoutParams(owner.width - margin * 2, owner.titleHeight);
        titleLP.gravity = Gravity.TOP;
        titleLP.leftMargin = margin;
        titleView.setLayoutParams(titleLP);
        titleView.setLines(1);
        titleView.setTextColor(Color.argb(255, 150, 150, 150));
        titleView.setTextSize(13f);
        titleView.setGravity(Gravity.CENTER);

        // 将标题添加到界面中
        this.addView(titleView);

        // 生成4个单元格
        firstCell = new FrameLayout(owner.activity);
        // The MATCH_PARENT height is only a placeholder; bind sets the height and topMargin of
        // each cell it shows.
        FrameLayout.LayoutParams cellLP1 = new FrameLayout.LayoutParams(owner.width - margin * 2, LayoutParams.MATCH_PARENT);
        cellLP1.gravity = Gravity.TOP;
        cellLP1.leftMargin = margin;
        firstCell.setLayoutParams(cellLP1);

        secondCell = new FrameLayout(owner.activity);
        FrameLayout.LayoutParams cellLP2 = new FrameLayout.LayoutParams(owner.width - margin * 2, LayoutParams.MATCH_PARENT);
        cellLP2.gravity = Gravity.TOP;
        cellLP2.leftMargin = margin;
        secondCell.setLayoutParams(cellLP2);

        thirdCell = new FrameLayout(owner.activity);
        FrameLayout.LayoutParams cellLP3 = new FrameLayout.LayoutParams(owner.width - margin * 2, LayoutParams.MATCH_PARENT);
        cellLP3.gravity = Gravity.TOP;
        cellLP3.leftMargin = margin;
        thirdCell.setLayoutParams(cellLP3);

        fourthCell = new FrameLayout(owner.activity);
        FrameLayout.LayoutParams cellLP4 = new FrameLayout.LayoutParams(owner.width - margin * 2, LayoutParams.MATCH_PARENT);
        cellLP4.gravity = Gravity.TOP;
        cellLP4.leftMargin = margin;
        fourthCell.setLayoutParams(cellLP4);

        // 将4个单元格添加到界面
        this.addView(firstCell);
        this.addView(secondCell);
        this.addView(thirdCell);
        this.addView(fourthCell);

        // 为所有单元格添加内容
        buildCell(firstCell, 0);
        buildCell(secondCell, 1);
        buildCell(thirdCell, 2);
        buildCell(fourthCell, 3);
    }

    /**
     * Adds the press layer, the image and the title in that order. FrameLayout draws later
     * children on top, so the press layer lies beneath the image and title. bindCell also relies
     * on exactly these three children when it strips old dividers. Both bind methods find the
     * image and title by type, not by index.
     */
    private void buildCell(FrameLayout cellView, final int index) {
        // 生成标题和图片
        owner.activity.dpToPx(10);

        ImageView image = new ImageView(owner.activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams rowLP1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rowLP1.gravity = Gravity.TOP;
        image.setBackgroundColor(Color.argb(255, 220, 220, 220));
        image.setLayoutParams(rowLP1);

        TextView title = new TextView(owner.activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams rowLP2 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rowLP2.gravity = Gravity.TOP;
        title.setLayoutParams(rowLP2);
        // These text settings are only defaults. bind restyles the first cell's title and bindCell
        // the other titles, and a cell never changes role, so neither style leaks into the other.
        title.setTextSize(16f);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setLines(2);
        title.setTextColor(Color.BLACK);
        title.setBackgroundColor(Color.TRANSPARENT);

        // 生成按压反馈层
        PressableFrameLayout pressable = new PressableFrameLayout(this.getContext());
        FrameLayout.LayoutParams selectorLP = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        selectorLP.gravity = Gravity.TOP;
        pressable.setLayoutParams(selectorLP);

        // 将控件添加到界面
        cellView.addView(pressable);
        cellView.addView(image);
        cellView.addView(title);

        // 绑定触发器
        pressable.setTouchListener(owner.listView);
        // The index matches the cell's position in the group, and MessageItemClickListener uses it to
        // pick which item to open.
        pressable.setActionListener(new MessageItemClickListener(this, index));
    }

    /**
     * Lays out and fills one of cells two to four for the item at rowIndex. The cell's height must
     * already be set, as bind does just before calling, because the image size comes from it.
     * Example with a 70dp cell: the image is a 50dp square at 10dp from the left and top, and the
     * title starts at 20 + 50 = 70dp and is the cell width minus 80dp wide, which leaves 10dp on
     * the right.
     */
    private void bindCell(FrameLayout cellView, GroupList group, ProductInfo item, int rowIndex) {

        // 生成标题和图片
        int padding = owner.activity.dpToPx(10);
        int margin = owner.activity.dpToPx(10);

        FrameLayout.LayoutParams cellLP = (FrameLayout.LayoutParams) cellView.getLayoutParams();
        int imageSize = cellLP.height - margin * 2;
        int titleWidth = cellLP.width - padding * 3 - imageSize;

        // 移除上次绑定时添加的分隔线
        if (cellView.getChildCount() > 3) {
            cellView.removeViews(3, cellView.getChildCount() - 3);
        }

        // The loop also reaches the divider view added during this bind, and it matches none of the
        // branches below.
        for (int index = 0; index < cellView.getChildCount(); index++) {
            // 生成图标
            if (cellView.getChildAt(index) instanceof ImageView) {
                ImageView image = (ImageView) cellView.getChildAt(index);
                FrameLayout.LayoutParams rowLP = (FrameLayout.LayoutParams) image.getLayoutParams();
                rowLP.width = imageSize;
                rowLP.leftMargin = padding;
                rowLP.height = imageSize;
                rowLP.topMargin = margin;
                image.setLayoutParams(rowLP);
                // Cleared first so a recycled row does not keep the previous item's image while
                // the new one loads or when there is none.
                image.setImageBitmap(null);
                String imagePath = CachePaths.getItemImagePath(owner.activity, item);
                File f = new File(imagePath);
                // A missing file with a non-empty path starts a download that shows the image
                // later. An existing regular file is shown at once. Any other case leaves the
                // image blank on its grey background.
                if (!imagePath.equals("") && !f.exists()) {
                    CoverDownloadCallback downloader = new CoverDownloadCallback(this, item, imagePath, group, image);
                    AsyncTaskRunner.getInstance().execute(downloader);
                } else if (f.isFile()) {
                    CommonUtils.setImageFromFile(image, imagePath);
                }
            }
            // 生成标题
            else if (cellView.getChildAt(index) instanceof TextView) {
                TextView title = (TextView) cellView.getChildAt(index);
                FrameLayout.LayoutParams rowLP = (FrameLayout.LayoutParams) title.getLayoutParams();
                rowLP.width = titleWidth;
                rowLP.leftMargin = padding * 2 + imageSize;
                rowLP.height = imageSize;
                rowLP.topMargin = margin;
                title.setLayoutParams(rowLP);

                title.setTextColor(Color.BLACK);
                // owner.rowTextSize overrides the size 16 set in buildCell.
                title.setTextSize(owner.rowTextSize);
                title.setText(item.getTitle());
            }
            // 其他控件，如线条和按钮区域
            else if (cellView.getChildAt(index) instanceof PressableFrameLayout) {
                PressableFrameLayout pressable = (PressableFrameLayout) cellView.getChildAt(index);
                // 添加分隔线
                if (group.getItems().size() - 1 > rowIndex && rowIndex < 3) {
                    View lineView = new View(owner.activity);
                    // The divider is 1px tall, spans the full cell width and is pinned to the
                    // cell's bottom edge.
                    FrameLayout.LayoutParams lineLP = new FrameLayout.LayoutParams(cellLP.width, 1);
                    lineLP.gravity = Gravity.BOTTOM;
                    lineLP.leftMargin = 0;
                    lineView.setBackgroundColor(Color.argb(255, 230, 230, 230));

                    // 将图层添加到界面
                    lineView.setLayoutParams(lineLP);
                    cellView.addView(lineView);
                }
                pressable.setColorBackground(Color.argb(255, 230, 230, 230), Color.argb(255, 240, 240, 240));
            }
        }
    }

    /**
     * 单元格绑定数据
     */
    public void bind(GroupList item) {
        // 清空标题
        this.newsItem = item;
        titleView.setText("");

        // 先隐藏所有单元格
        firstCell.setVisibility(View.GONE);
        secondCell.setVisibility(View.GONE);
        thirdCell.setVisibility(View.GONE);
        fourthCell.setVisibility(View.GONE);

        // With a null group or item list the row stays blank: the title is empty, all four cells
        // are hidden and newsItem is null. Hiding every cell first is also what makes a reused row
        // that showed more items drop the extra cells.
        if (item == null || item.getItems() == null) {
            return;
        }

        // 绑定标题文字
        titleView.setText(CommonUtils.formatDateTimeShort(item.getGroupName()));

        // 绑定图标和简介
        for (int rowIndex = 0; rowIndex < item.getItems().size(); rowIndex++) {
            // Only the first four items are shown; later indices match no branch, which agrees
            // with the cap of four in MessageAdapter's height calculation.
            ProductInfo newsItem = (ProductInfo) item.getItems().get(rowIndex);

            // 第一个
            if (rowIndex == 0) {
                firstCell.setVisibility(View.VISIBLE);

                // 重新设置位置
                FrameLayout.LayoutParams rowLP = (FrameLayout.LayoutParams) firstCell.getLayoutParams();
                // The first cell sits directly under the time title and is bigImageHeight tall.
                rowLP.height = owner.bigImageHeight;
                rowLP.topMargin = owner.titleHeight;

                // 重新设置大小
                int margin = 0;
                int padding = owner.activity.dpToPx(30);

                for (int index = 0; index < firstCell.getChildCount(); index++) {
                    // 生成图标 ImageView
                    if (firstCell.getChildAt(index) instanceof ImageView) {
                        ImageView image = (ImageView) firstCell.getChildAt(index);
                        FrameLayout.LayoutParams rowLP2 = (FrameLayout.LayoutParams) image.getLayoutParams();
                        rowLP2.width = rowLP.width + margin;
                        rowLP2.leftMargin = 0;
                        rowLP2.height = rowLP.height + margin;
                        rowLP2.topMargin = 0;
                        image.setLayoutParams(rowLP2);
                        // Cleared so a recycled row shows no stale image.
                        image.setImageBitmap(null);

                        String imagePath = CachePaths.getItemImagePath(owner.activity, newsItem);
                        File f = new File(imagePath);
                        // Same decision as in bindCell, except that the large image is fetched by
                        // ThumbDownloadCallback.
                        if (!imagePath.equals("") && !f.exists()) {
                            // 图片不存在，启动后台任务下载
                            ThumbDownloadCallback downloader = new ThumbDownloadCallback(this, newsItem, imagePath, item, image);
                            AsyncTaskRunner.getInstance().execute(downloader);
                        } else if (f.isFile()) {
                            // 显示本地图片
                            CommonUtils.setImageFromFile(image, imagePath);
                        }
                    }
                    // TextView
                    else if (firstCell.getChildAt(index) instanceof TextView) {
                        TextView title = (TextView) firstCell.getChildAt(index);
                        FrameLayout.LayoutParams rowLP2 = (FrameLayout.LayoutParams) title.getLayoutParams();
                        rowLP2.width = rowLP.width + margin;
                        rowLP2.leftMargin = 0;
                        rowLP2.height = padding;
                        // This places the bar along the cell's bottom edge; with a 180dp cell it
                        // spans 150dp to 180dp.
                        rowLP2.topMargin = rowLP.height - margin - padding;
                        title.setLayoutParams(rowLP2);

                        title.setTextColor(Color.WHITE);
                        title.setGravity(Gravity.CENTER);
                        title.setLines(1);
                        title.setTextSize(owner.overlayTextSize);
                        title.setBackgroundColor(Color.argb(200, 0, 0, 0));
                        title.setText(newsItem.getTitle());
                    } else if (firstCell.getChildAt(index) instanceof PressableFrameLayout) {
                        PressableFrameLayout pl2 = (PressableFrameLayout) firstCell.getChildAt(index);
                        pl2.setColorBackground(Color.argb(255, 230, 230, 230), Color.argb(255, 240, 240, 240));
                    }
                }

            }
            // 其他 ImageView *1 & TextView * 1
            else if (1 == rowIndex) {
                secondCell.setVisibility(View.VISIBLE);
                // 重新设置位置
                FrameLayout.LayoutParams rowLP = (FrameLayout.LayoutParams) secondCell.getLayoutParams();
                rowLP.height = owner.smallImageHeight;
                // Cell tops stack below the title and the big image. With MessageView's sizes they
                // are 210dp, 280dp and 350dp for cells two to four, so the fourth cell ends at
                // 420dp, and the bottom padding brings the row to the 440dp that MessageAdapter
                // computes.
                rowLP.topMargin = owner.bigImageHeight + owner.titleHeight;
                secondCell.setLayoutParams(rowLP);

                // Height and top are set before bindCell because it sizes the image from the cell
                // height.
                bindCell(secondCell, item, newsItem, rowIndex);

            } else if (2 == rowIndex) {
                thirdCell.setVisibility(View.VISIBLE);
                // 重新设置位置
                FrameLayout.LayoutParams rowLP = (FrameLayout.LayoutParams) thirdCell.getLayoutParams();
                rowLP.height = owner.smallImageHeight;
                rowLP.topMargin = owner.bigImageHeight + owner.titleHeight + owner.smallImageHeight;
                thirdCell.setLayoutParams(rowLP);

                bindCell(thirdCell, item, newsItem, rowIndex);

            } else if (3 == rowIndex) {
                fourthCell.setVisibility(View.VISIBLE);
                // 重新设置位置
                FrameLayout.LayoutParams rowLP = (FrameLayout.LayoutParams) fourthCell.getLayoutParams();
                rowLP.height = owner.smallImageHeight;
                rowLP.topMargin = owner.bigImageHeight + owner.titleHeight + owner.smallImageHeight * 2;
                fourthCell.setLayoutParams(rowLP);

                bindCell(fourthCell, item, newsItem, rowIndex);

            }
        }
    }
}
