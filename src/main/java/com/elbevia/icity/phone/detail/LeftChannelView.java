/*
 * Builds the panel's views once in onReady, fills the channel rows in refresh, and keeps today's
 * weather current through WeatherService, which reaches this view through onWeatherChanged.
 * Construction order matters: onReady must create channelLayout before refresh runs, and every
 * refresh reads the weather cache again. Selection exists only as row background color;
 * highlightChannel and highlightFocus clear every row, then mark one. Each channel row stores its
 * CategoryItem as the view tag, and every clickable entry gets a LeftMenuClickListener carrying
 * its event type.
 */
package com.elbevia.icity.phone.detail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elbevia.icity.phone.core.ContentManager;
import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;
import com.elbevia.icity.phone.core.weather.CacheTable;
import com.elbevia.icity.phone.core.weather.ChannelEventHost;
import com.elbevia.icity.phone.core.weather.WeatherInfo;
import com.elbevia.icity.phone.core.weather.WeatherService;
import com.elbevia.icity.phone.data.bean.CategoryItem;
import com.elbevia.icity.phone.ui.widget.BaseActivityLayout;
import com.lovenc.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Left side panel: today's weather on top, the "今日焦点" entry, then the focus and normal
 * channels from ContentManager with an edit button. Each entry raises its PF_MAINLEFT_* event
 * to the callback (SlideLayout).
 */
public class LeftChannelView extends BaseActivityLayout implements ChannelEventHost {
    /**
     * Fully opaque ARGB colors: light text for entries, grey for secondary text, and a dark grey
     * background for the selected row.
     */
    private final int textColorLight = Color.argb(255, 230, 230, 230);
    private final int subTextColor = Color.argb(255, 150, 150, 150);
    private final int selectedBgColor = Color.argb(255, 40, 40, 40);
    /**
     * Panel size in pixels, given by the caller; every child layout is sized from these values, so
     * they are assigned before onReady runs in the constructor.
     */
    private final int viewWidth;
    private final int viewHeight;
    /**
     * Set in onReady and used by createRow for padding and row height.
     */
    private int sideMargin;
    private int rowHeight;
    private LinearLayout channelLayout;
    private TextView focusRow;
    private ImageView weatherIcon;
    private TextView weatherText;
    private TextView temperatureText;
    /**
     * Kept for the panel's lifetime; the constructor registers this view as its listener.
     */
    private WeatherService weatherService;
    // channel rows; each row's tag is its CategoryItem
    private ArrayList channelRows = new ArrayList();

    /**
     * Order matters here. Sizes are stored first, then onReady builds the views that refresh
     * fills, and only after that is the weather service created, so cached weather is shown before
     * any fetch result arrives.
     */
    public LeftChannelView(Context context, int viewWidth, int viewHeight) {
        super(context);
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        onReady();
        refresh();
        // Today's weather is shown from the cache and fetched again once the cache is stale.
        weatherService = new WeatherService(activity);
        weatherService.addListener(this);
        weatherService.refreshWeather();
    }

    /**
     * Lays out children absolutely inside a FrameLayout using top and side margins: the weather
     * block, a divider, the header row with the edit button, then a ScrollView that fills the
     * rest. Sizes are converted from dp by the activity, so the layout scales with the screen.
     */
    @Override
    protected void onReady() {
        this.sideMargin = activity.dpToWidthPx(15);
        this.rowHeight = activity.dpToHeightPx(44);
        // The divider lands at weatherTop + weatherHeight + 10dp in converted pixels, which is
        // about 100dp from the top; the header sits 1px below it, and the list starts one 44dp row
        // lower.
        int weatherTop = activity.dpToHeightPx(30);
        int weatherHeight = activity.dpToHeightPx(60);

        FrameLayout contentFrame = new FrameLayout(getContext());
        contentFrame.setLayoutParams(new LayoutParams(viewWidth, viewHeight));
        contentFrame.setBackgroundResource(R.drawable.left_bg);
        addView(contentFrame);

        // weather block: icon, temperature and brief; a tap opens the weather page
        FrameLayout weatherLayout = new FrameLayout(getContext());
        LayoutParams weatherParams = new LayoutParams(viewWidth, weatherHeight);
        weatherParams.gravity = Gravity.TOP;
        weatherParams.topMargin = weatherTop;
        weatherLayout.setLayoutParams(weatherParams);
        contentFrame.addView(weatherLayout);
        weatherLayout.setOnClickListener(new LeftMenuClickListener(this, PageEventType.PF_MAINLEFT_WEATHERBUTTON));

        weatherIcon = new ImageView(getContext());
        LayoutParams iconParams = new LayoutParams(weatherHeight, weatherHeight);
        iconParams.gravity = Gravity.TOP;
        iconParams.leftMargin = sideMargin;
        weatherIcon.setLayoutParams(iconParams);
        weatherLayout.addView(weatherIcon);

        // Text starts after the icon: a left margin, the square icon weatherHeight wide, then
        // another margin. With 15dp margins and a 60dp icon that is about 90dp, and the text width
        // is what remains after a right margin is taken off.
        int textLeft = sideMargin * 2 + weatherHeight;
        temperatureText = new TextView(getContext());
        LayoutParams tempParams = new LayoutParams(viewWidth - textLeft - sideMargin, weatherHeight / 2);
        tempParams.gravity = Gravity.TOP;
        tempParams.leftMargin = textLeft;
        temperatureText.setLayoutParams(tempParams);
        temperatureText.setGravity(Gravity.BOTTOM);
        temperatureText.setTextColor(textColorLight);
        temperatureText.setTextSize(18);
        temperatureText.setLines(1);
        weatherLayout.addView(temperatureText);

        weatherText = new TextView(getContext());
        LayoutParams briefParams = new LayoutParams(viewWidth - textLeft - sideMargin, weatherHeight / 2);
        briefParams.gravity = Gravity.TOP;
        // The brief fills the lower half directly under the temperature, which is bottom-aligned
        // in the upper half, so the two lines meet in the middle.
        briefParams.topMargin = weatherHeight / 2;
        briefParams.leftMargin = textLeft;
        weatherText.setLayoutParams(briefParams);
        weatherText.setGravity(Gravity.TOP);
        weatherText.setTextColor(subTextColor);
        weatherText.setTextSize(14);
        weatherText.setLines(1);
        weatherLayout.addView(weatherText);

        ImageView divider = new ImageView(getContext());
        LayoutParams dividerParams = new LayoutParams(viewWidth - sideMargin * 2, 1);
        dividerParams.gravity = Gravity.TOP;
        dividerParams.topMargin = weatherTop + weatherHeight + activity.dpToHeightPx(10);
        dividerParams.leftMargin = sideMargin;
        divider.setBackgroundColor(Color.argb(255, 100, 100, 100));
        divider.setLayoutParams(dividerParams);
        contentFrame.addView(divider);

        // channel header with the edit button at its right
        int headerTop = dividerParams.topMargin + 1;
        // The header starts one pixel below the divider's top, which matches the divider's 1px
        // height, so it follows the line directly.
        TextView headerText = new TextView(getContext());
        LayoutParams headerParams = new LayoutParams(viewWidth / 2, rowHeight);
        headerParams.gravity = Gravity.TOP;
        headerParams.topMargin = headerTop;
        headerParams.leftMargin = sideMargin;
        headerText.setLayoutParams(headerParams);
        headerText.setGravity(Gravity.CENTER_VERTICAL);
        headerText.setTextColor(subTextColor);
        headerText.setTextSize(14);
        headerText.setText("频道");
        contentFrame.addView(headerText);

        TextView editButton = new TextView(getContext());
        LayoutParams editParams = new LayoutParams(activity.dpToWidthPx(60), rowHeight);
        editParams.gravity = Gravity.TOP | Gravity.RIGHT;
        editParams.topMargin = headerTop;
        editParams.rightMargin = sideMargin;
        editButton.setLayoutParams(editParams);
        editButton.setGravity(Gravity.CENTER);
        editButton.setTextColor(textColorLight);
        editButton.setTextSize(14);
        editButton.setText("编辑");
        editButton.setOnClickListener(new LeftMenuClickListener(this, PageEventType.PF_MAINLEFT_CHANNELSEDITBUTTON));
        contentFrame.addView(editButton);

        // the entries scroll below the header
        int listTop = headerTop + rowHeight;
        // Its height is viewHeight minus its top offset, so it reaches the bottom of the panel,
        // and only the entries scroll while the weather block and header stay fixed.
        ScrollView scrollView = new ScrollView(getContext());
        LayoutParams scrollParams = new LayoutParams(viewWidth, viewHeight - listTop);
        scrollParams.gravity = Gravity.TOP;
        scrollParams.topMargin = listTop;
        scrollView.setLayoutParams(scrollParams);
        scrollView.setVerticalScrollBarEnabled(false);
        contentFrame.addView(scrollView);

        LinearLayout listLayout = new LinearLayout(getContext());
        listLayout.setOrientation(LinearLayout.VERTICAL);
        // Wrap-content height lets the list grow taller than the ScrollView so that it can scroll.
        listLayout.setLayoutParams(new FrameLayout.LayoutParams(viewWidth, LayoutParams.WRAP_CONTENT));
        scrollView.addView(listLayout);

        focusRow = createRow("今日焦点");
        focusRow.setOnClickListener(new LeftMenuClickListener(this, PageEventType.PF_MAINLEFT_FOCUSTODAY));
        listLayout.addView(focusRow);

        // A separate container for channel rows, so refresh can clear and rebuild them without
        // touching the fixed focus row above.
        channelLayout = new LinearLayout(getContext());
        channelLayout.setOrientation(LinearLayout.VERTICAL);
        channelLayout.setLayoutParams(new LinearLayout.LayoutParams(viewWidth, LayoutParams.WRAP_CONTENT));
        listLayout.addView(channelLayout);
    }

    /**
     * Builds one full-width row, rowHeight tall, with single-line text; it relies on sideMargin
     * and rowHeight having been set by onReady.
     */
    private TextView createRow(String text) {
        TextView row = new TextView(getContext());
        row.setLayoutParams(new LinearLayout.LayoutParams(viewWidth, rowHeight));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(sideMargin, 0, sideMargin, 0);
        row.setTextColor(textColorLight);
        row.setTextSize(16);
        row.setLines(1);
        row.setText(text);
        return row;
    }

    /**
     * Rebuilds the channel rows from ContentManager's focus and normal lists (in that order) and
     * redraws today's weather. The lists are null until buildChannelLists has run.
     */
    public void refresh() {
        // Both the views and channelRows are cleared, so the list used for highlighting always
        // matches the rows on screen.
        channelLayout.removeAllViews();
        channelRows.clear();
        List channels = new ArrayList();
        List focus = ContentManager.getInstance().getFocusChannels();
        List normal = ContentManager.getInstance().getNormalChannels();
        if (focus != null) {
            channels.addAll(focus);
        }
        if (normal != null) {
            channels.addAll(normal);
        }
        for (int i = 0; i < channels.size(); i++) {
            // The cast assumes both lists hold CategoryItem; any other element type throws
            // ClassCastException here.
            CategoryItem item = (CategoryItem) channels.get(i);
            TextView row = createRow(item.getName());
            // highlightChannel reads this tag back to compare channel ids.
            row.setTag(item);
            row.setOnClickListener(new LeftMenuClickListener(this, PageEventType.PF_MAINLEFT_CHANNEL));
            channelLayout.addView(row);
            channelRows.add(row);
        }
        // Weather is redrawn on every refresh, reading the cache table each time.
        showWeather();
    }

    /**
     * Called once the channel list has been refreshed and sorted: rebuilds the rows and opens the
     * first channel (the head of the focus list) as the default.
     */
    public void updateChannels() {
        refresh();
        List focus = ContentManager.getInstance().getFocusChannels();
        // With no focus channels or no callback set, the rows are still rebuilt, but nothing is
        // highlighted or opened.
        if (focus != null && focus.size() > 0 && callback != null) {
            CategoryItem item = (CategoryItem) focus.get(0);
            // The row is marked before the event is sent, so the selection is already in place
            // when the callback handles it.
            highlightChannel(item.getId());
            PageEvent event = new PageEvent();
            event.type = PageEventType.PF_MAINLEFT_DRFAULT_CHANNEL;
            event.data = item;
            callback.onPageEvent(event);
        }
    }

    /**
     * Marks the row of the channel whose id is areaCode; every other entry is shown unselected.
     */
    public void highlightChannel(String areaCode) {
        // The focus row is always cleared first, so selecting a channel takes the highlight away
        // from "今日焦点".
        setRowSelected(focusRow, false);
        for (int i = 0; i < channelRows.size(); i++) {
            TextView row = (TextView) channelRows.get(i);
            CategoryItem item = (CategoryItem) row.getTag();
            // A null areaCode matches no row, and highlightFocus uses that to clear them all; an
            // item with a null id never matches.
            setRowSelected(row, areaCode != null && areaCode.equals(item.getId()));
        }
    }

    /**
     * Clears every channel row by passing a null id, then marks the focus row, leaving exactly one
     * entry selected.
     */
    final void highlightFocus() {
        highlightChannel(null);
        setRowSelected(focusRow, true);
    }

    private void setRowSelected(TextView row, boolean selected) {
        if (selected) {
            row.setBackgroundColor(selectedBgColor);
        } else {
            row.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Shows today's cached row; with no row for today the block stays empty.
     */
    private void showWeather() {
        // loadWeathers must return a list, possibly empty, because size() is called on it without
        // a null check.
        List days = CacheTable.loadWeathers(activity);
        for (int i = 0; i < days.size(); i++) {
            WeatherInfo info = (WeatherInfo) days.get(i);
            // The method returns after the first match, so a second row for today is ignored; when
            // nothing matches, the icon and texts shown before are left as they were, not cleared.
            if (WeatherService.isToday(info.getDate())) {
                Drawable icon = WeatherService.loadIcon(activity, info.getPicture1());
                weatherIcon.setBackgroundDrawable(icon);
                temperatureText.setText(info.getTemperature());
                weatherText.setText(info.getBrief());
                return;
            }
        }
    }

    /**
     * Listener hook registered with WeatherService in the constructor; it redraws only the weather
     * block from the cache and leaves the channel rows untouched.
     */
    @Override
    public void onWeatherChanged() {
        showWeather();
    }
}
