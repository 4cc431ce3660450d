package com.elbevia.icity.phone.core.weather;

/**
 * Registered with WeatherService.addListener; told when new weather rows have been stored.
 */
public interface ChannelEventHost {

	/**
	 * Called on the UI thread after a fetch has refreshed weather_table.
	 */
	public void onWeatherChanged();
}
