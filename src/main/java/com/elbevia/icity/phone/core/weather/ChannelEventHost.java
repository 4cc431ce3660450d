package com.elbevia.icity.phone.core.weather;

/**
 * Declares no methods; WeatherService keeps registered instances in a list.
 */
public interface ChannelEventHost {
}
