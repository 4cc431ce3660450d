/*
 * Adapts WeatherService to Task: compute turns loadWeather's boolean into 1 or 0, and onResult
 * treats only 1 as success.
 */
package com.elbevia.icity.phone.core.weather;

import com.elbevia.icity.phone.util.Task;

/**
 * Fetches and stores the weather off the UI thread, then tells WeatherService on it.
 */
class WeatherLoadTask implements Task {

	final WeatherService owner;

	WeatherLoadTask(WeatherService owner) {
		this.owner = owner;
	}

	@Override
	public int compute() {
		return owner.loadWeather() ? 1 : 0;
	}

	@Override
	public void onResult(int result) {
		owner.onWeatherLoaded(result == 1);
	}
}
