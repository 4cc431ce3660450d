/*
 * Lists cached daily weather records as rows of three columns: date, weather icon with brief text,
 * and wind with temperature. The records are read once from CacheTable when the adapter is made,
 * so later cache changes show only in a new adapter. Rows are built anew on each getView using
 * WeatherView's width and text colour. The date texts come from WeatherService helpers.
 */
package com.elbevia.icity.phone.detail;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevia.icity.phone.core.weather.CacheTable;
import com.elbevia.icity.phone.core.weather.WeatherInfo;
import com.elbevia.icity.phone.core.weather.WeatherService;
import com.lovenc.phone.R;

import java.util.List;

public class WeatherAdapter extends BaseAdapter {

    final WeatherView owner;
    /**
     * Raw list from CacheTable.loadWeathers; each element is read as a WeatherInfo, and null
     * counts as no rows.
     */
    private List items;

    public WeatherAdapter(final WeatherView weatherView) {
        owner = weatherView;
        // Reads weatherView.activity, which is why the adapter is made inside WeatherView.onReady
        // after super.onReady.
        this.items = CacheTable.loadWeathers(weatherView.activity);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null element yields an empty horizontal row rather than skipping the position.
        WeatherInfo dayWeather = (WeatherInfo) items.get(position);
        //建立整个横条
        int pading = owner.activity.dpToPx(20);
        // Width shared by the three columns after a padding on each side of the row.
        int dateWidth = owner.activity.getScreenWidth() - pading * 2;
        int headerRowHeight = owner.activity.dpToPx(100);
        LinearLayout view = new LinearLayout(parent.getContext());
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setSelected(false);

        if (dayWeather != null) {
            LinearLayout headerColumn = new LinearLayout(parent.getContext());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(owner.width, headerRowHeight);
            headerColumn.setLayoutParams(params);
            view.addView(headerColumn);
            headerColumn.setBackgroundResource(R.drawable.list_item_h200_selector);

            //建立左侧日期显示
            int weatherColumnWidth = dateWidth * 15 / 40;
            int tempColumnWidth = dateWidth * 15 / 40;
            int dataColmuWidth = dateWidth * 10 / 40;

            LinearLayout dateColumn = new LinearLayout(parent.getContext());
            // Only the date column carries the left padding. Its day label is bottom-aligned and
            // the date detail below it is top-aligned, so the two meet at the middle.
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(dataColmuWidth, headerRowHeight);
            params2.gravity = Gravity.LEFT;
            params2.leftMargin = pading;
            dateColumn.setLayoutParams(params2);
            dateColumn.setOrientation(LinearLayout.VERTICAL);
            headerColumn.addView(dateColumn);
            TextView dateTextView = new TextView(parent.getContext());
            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(params2.width, headerRowHeight / 2);
            dateTextView.setGravity(Gravity.BOTTOM);
            dateTextView.setLayoutParams(params3);
            dateTextView.setTextSize(15);
            dateTextView.setTextColor(owner.textColor);
            dateColumn.addView(dateTextView);
            TextView dateDetailTextView = new TextView(parent.getContext());
            LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(params2.width, headerRowHeight / 2);
            dateDetailTextView.setGravity(Gravity.TOP);
            dateDetailTextView.setLayoutParams(params4);
            dateDetailTextView.setTextSize(15);
            dateDetailTextView.setTextColor(owner.textColor);
            dateColumn.addView(dateDetailTextView);
            //建立气温的显示
            LinearLayout tempColumn = new LinearLayout(parent.getContext());
            tempColumn.setLayoutParams(new LinearLayout.LayoutParams(tempColumnWidth, headerRowHeight));
            tempColumn.setOrientation(LinearLayout.VERTICAL);
            TextView tempDescTextView = new TextView(parent.getContext());
            LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams(tempColumnWidth, headerRowHeight / 2);
            tempDescTextView.setGravity(Gravity.CENTER);
            tempDescTextView.setLayoutParams(params7);
            tempDescTextView.setTextSize(14);
            tempDescTextView.setTextColor(owner.textColor);
            tempColumn.addView(tempDescTextView);
            TextView tempValueTextView = new TextView(parent.getContext());
            LinearLayout.LayoutParams params8 = new LinearLayout.LayoutParams(tempColumnWidth, headerRowHeight / 2);
            tempValueTextView.setGravity(Gravity.CENTER);
            tempValueTextView.setLayoutParams(params8);
            tempValueTextView.setTextSize(14);
            tempValueTextView.setTextColor(owner.textColor);
            tempColumn.addView(tempValueTextView);
            //建立天气的显示
            LinearLayout weatherColumn = new LinearLayout(parent.getContext());
            weatherColumn.setLayoutParams(new LinearLayout.LayoutParams(weatherColumnWidth, headerRowHeight));
            weatherColumn.setOrientation(LinearLayout.VERTICAL);
            // Adding order sets left-to-right position: date, weather, then temperature.
            headerColumn.addView(weatherColumn);
            headerColumn.addView(tempColumn);
            //天气图标
            LinearLayout weatherRow = new LinearLayout(parent.getContext());
            weatherRow.setLayoutParams(new LinearLayout.LayoutParams(weatherColumnWidth, headerRowHeight / 2));
            weatherColumn.addView(weatherRow);

            ImageView imageView = new ImageView(parent.getContext());
            // The icon is a square half the row high, centred in the weather column. If
            // dpToPx(100) gives 150, it is 75 px and its left margin is (157 - 75) / 2 = 41 px.
            LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(headerRowHeight / 2, headerRowHeight / 2);

            weatherRow.addView(imageView);
            imageView.setBackgroundDrawable(WeatherService.loadIcon(owner.activity, dayWeather.getPicture1()));
            params6.leftMargin = (weatherColumnWidth - params6.width) / 2;
            imageView.setLayoutParams(params6);

            TextView textView = new TextView(parent.getContext());
            LinearLayout.LayoutParams params9 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, headerRowHeight / 2);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(params9);
            textView.setTextSize(14);
            textView.setTextColor(owner.textColor);
            weatherColumn.addView(textView);

            //具体的值
            if (WeatherService.isToday(dayWeather.getDate())) {
                dateTextView.setText("今日");
            } else {
                String weekDays = WeatherService.getWeekDay(dayWeather.getDate());
                dateTextView.setText(weekDays);
            }

            // The temperature column's upper text shows the wind and its lower text the
            // temperature.
            tempDescTextView.setText(dayWeather.getWind());
            tempValueTextView.setText(dayWeather.getTemperature());
            textView.setText(dayWeather.getBrief());
            dateDetailTextView.setText(WeatherService.formatDate(dayWeather.getDate()));

        }
        return view;
    }
}
