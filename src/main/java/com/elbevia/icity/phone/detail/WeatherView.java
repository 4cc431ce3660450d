/*
 * Weather screen: a single-choice list of WeatherAdapter rows below a blue top bar, with a click
 * listener attached and the touch helper forwarded to the list.
 */
package com.elbevia.icity.phone.detail;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.elbevia.icity.phone.core.AppTheme;
import com.elbevia.icity.phone.core.TouchListener;
import com.elbevia.icity.phone.ui.widget.touch.InterceptListView;

/**
 * 天气界面
 *
 */
public class WeatherView extends BaseContentView {

    private InterceptListView listView;

    /**
     * Dark grey text colour that WeatherAdapter applies to every text in its rows.
     */
    int textColor = Color.argb(255, 20, 20, 20);

    public WeatherView(Context context, int width, int height) {
        super(context, BarStyle.TOPBAR_BLUE_RIGHT_BACK);
        // Set before onReady, which sizes the list and its rows from width and height.
        this.width = width;
        this.height = height;
        onReady();
        // Keeps the top bar above the list that onReady added.
        bringChildToFront(topBar);
        addTitle("天气");
    }


    @Override
    protected void onReady() {
        super.onReady();
        listView = new InterceptListView(activity);
        listView.setCacheColorHint(0x00000000);
        listView.setDividerHeight(0);
        listView.setChoiceMode(android.widget.ListView.CHOICE_MODE_SINGLE);
        listView.setBackgroundColor(AppTheme.COLOR_WHITE_BG);
        listView.setDividerHeight(0);
        // The adapter reads the cached weather at once, so the list has its rows as soon as the
        // adapter is set.
        listView.setAdapter(new WeatherAdapter(this));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height - getBarHeight());
        params.gravity = Gravity.TOP;
        params.topMargin = getBarHeight();
        listView.setLayoutParams(params);
        addView(listView);
        listView.setOnItemClickListener(new WeatherItemClickListener(this));
    }

    @Override
    public void setHelper(TouchListener touchListener) {
        super.setHelper(touchListener);
        // Needs listView, which the constructor's onReady creates first.
        listView.setTouchListener(touchListener);
    }
}
