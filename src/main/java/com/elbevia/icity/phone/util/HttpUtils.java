/*
 * Fetches a URL's body as text with a plain GET, allowing 20 seconds each to connect and to read,
 * and turns every failure into null.
 */
package com.elbevia.icity.phone.util;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET helper.
 */
public class HttpUtils {
	private static final int TIMEOUT_MILLIS = 20000;

	// GETs the url and returns the body as UTF-8 text; null when the request fails.
	public static String fetchString(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			// Any status other than 200 returns null without reading the body.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return CommonUtils.readStream(connection.getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The connection is released on every path, including the early null returns.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
