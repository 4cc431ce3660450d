/*
 * Builds a page for reordering channels: a gray hint strip under the top bar and a drag-sort grid
 * below it, filled from the content manager's normal channels. saveChannels, which
 * TopBarButtonListener calls on release, stores the grid's order in the content map, writes that
 * order with the first focus channel in front to the cache, and sends PF_MAINLEFT_REFRESH_CHANNELS
 * to the callback.
 */
package com.elbevia.icity.phone.detail;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elbevia.icity.phone.core.AppTheme;
import com.elbevia.icity.phone.core.CachePaths;
import com.elbevia.icity.phone.core.ContentManager;
import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;
import com.elbevia.icity.phone.channel.DragSortGridView;

import java.util.ArrayList;
import java.util.List;

public class ChannelOrderPage extends BaseContentView {

    private DragSortGridView channelList;

    /**
     * width and height must be set before onReady, which sizes every child from them; the top bar
     * is brought to the front after the content is added so the later-added hint and grid do not
     * draw over it.
     */
    public ChannelOrderPage(Context context, int width, final int height) {
        super(context, BarStyle.TOPBAR_WHITE_BOTTOM_CONFIRM);
        this.width = width;
        this.height = height;
        onReady();
        addLeftText("编辑频道排列顺序");
        bringChildToFront(topBar);
    }

    protected void onReady() {
        super.onReady();
        TextView hintView = new TextView(getContext());
        LayoutParams hintLP = new FrameLayout.LayoutParams(width, activity.dpToHeightPx(30));
        hintLP.gravity = Gravity.TOP;
        hintLP.topMargin = getBarHeight();
        hintView.setTextSize(14);
        hintView.setLayoutParams(hintLP);
        hintView.setGravity(Gravity.CENTER);
        hintView.setTextColor(Color.argb(255, 150, 150, 150));
        hintView.setLines(1);
        addView(hintView);
        hintView.setText("提示：请长按频道图标至透明，拖拽排序");
        hintView.setBackgroundColor(AppTheme.COLOR_GRAY_LIGHT);

        // The grid fills the page below the bar and the hint; for example, 800 - 100 - 60 leaves
        // 640 px, and the top margin below places it right under the hint.
        channelList = new DragSortGridView(activity, width, height - getBarHeight() - hintLP.height);
        channelList.setVerticalFadingEdgeEnabled(false);

        LayoutParams listLP = new FrameLayout.LayoutParams(width, height - getBarHeight() - hintLP.height);
        listLP.gravity = Gravity.TOP;
        listLP.topMargin = getBarHeight() + hintLP.height;
        channelList.setLayoutParams(listLP);

        addView(channelList);

        reloadChannels();
    }

    public void reloadChannels(){
        List orders = ContentManager.getInstance().getNormalChannels();
        channelList.setItems(orders);
    }

    @Override
    protected void saveChannels() {
        List focus = ContentManager.getInstance().getFocusChannels();
        List normal = channelList.getItems();

        // The content map gets a copy taken before the focus channel is inserted, so its normal
        // list holds only the grid's order; the add below then changes normal, the list getItems
        // returned.
        ContentManager.getInstance().getContentMap().put("map.key.channel.normal", new ArrayList(normal));
        // Only the first focus channel is used, and it goes to index 0 of the cached list; with no
        // focus channels the cache holds just the grid's order.
        if(focus != null && focus.size() > 0){
            normal.add(0, focus.get(0));
        }
        CachePaths.saveChannelList(activity,normal);
        if(callback!=null){
            PageEvent e = new PageEvent();
            e.type = PageEventType.PF_MAINLEFT_REFRESH_CHANNELS;
            callback.onPageEvent(e);
        }
    }
}
