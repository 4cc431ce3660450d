/*
 * Item-click listener for the weather list; it looks up the list's WeatherAdapter and returns
 * early when there is none.
 */
package com.elbevia.icity.phone.detail;

import android.view.View;
import android.widget.AdapterView;

class WeatherItemClickListener implements AdapterView.OnItemClickListener {

    final WeatherView owner;

    WeatherItemClickListener(final WeatherView weatherView) {
        owner = weatherView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WeatherAdapter adapter = (WeatherAdapter) parent.getAdapter();
        if (adapter == null)
            return;
    }

}
