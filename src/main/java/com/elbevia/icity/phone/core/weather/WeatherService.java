/*
 * Fetches a three-day forecast for one city from a SOAP web service, caches it through CacheTable
 * and tells ChannelEventHost listeners when the cache changes. refreshWeather skips the fetch
 * while the loading flag is set or while the AppConfig timestamp weather.update.time is newer than
 * cacheDuration, and otherwise hands a WeatherLoadTask to AsyncTaskRunner. Only onWeatherLoaded
 * clears that flag, so it must follow each fetch or later refreshes are skipped. Static helpers
 * turn stored dates and icon names into labels and drawables.
 */
package com.elbevia.icity.phone.core.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.elbevia.icity.phone.util.AppConfig;
import com.elbevia.icity.phone.util.AsyncTaskRunner;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WeatherService {

	private static String wsdlUrl = "http://www.webxml.com.cn/WebServices/WeatherWebService.asmx?wsdl";
	private static String namespace = "http://WebXml.com.cn/";
	private static String methodName = "getWeatherbyCityName";
	private static String cityName = "\u5357\u5145";
	
	private Context context;
	/**
	 * Seconds; 10800 is three hours, multiplied by 1000 before comparing with millisecond times.
	 */
	private long cacheDuration = 10800L;
	private boolean loading = false;
	private boolean autoRefresh = true;
	private ArrayList<ChannelEventHost> listeners = new ArrayList<ChannelEventHost>();
	
	public WeatherService(Context context) {
		this.context = context;
	}
	
	public static Drawable loadIcon(Context context, String imageName) {
		try {
			// Example: "x.gif" becomes "a_x.png", read from assets at weather/a/a_x.png;
			// replaceAll swaps every "gif" in the name, not just the suffix. Returns null when the
			// asset is missing or cannot be decoded.
			String fname = "a_" + imageName;
			if(fname.endsWith("gif")) {
				fname = fname.replaceAll("gif", "png");
			}
			Bitmap bitmap = BitmapFactory.decodeStream(context.getAssets().open("weather/a/" + fname));
			if(bitmap != null) {
				Drawable drawable = new BitmapDrawable(bitmap);
				
				return drawable;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static boolean isToday(String day) {
		boolean equaled = false;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		int compared = -1;
		try {
			Date d1 = sdf.parse(day);
			// Today is formatted and reparsed so both dates sit at midnight; a day that does not
			// parse leaves compared at -1, giving false.
			Date d2 = sdf.parse(sdf.format(new Date()));
			compared = d1.compareTo(d2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		equaled = (compared == 0);
		return equaled;
	}
	
	/**
	 * Strips one leading zero from each part, so month "03月" and day "05日" give "3月5日"; returns ""
	 * when day does not parse.
	 */
	public static String formatDate(String day) {
		String date = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			Date d1 = sdf.parse(day);
			String month = new SimpleDateFormat("MM月", Locale.CHINA).format(d1).trim();
			if(month.startsWith("0")) {
				month = month.substring(1);
			}
			String day1 = new SimpleDateFormat("dd日", Locale.CHINA).format(d1).trim();
			if(day1.startsWith("0")) {
				day1 = day1.substring(1);
			}
			date = month + day1;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return date;
	}
	
	/**
	 * The weekday label of a yyyy-MM-dd day, for example "星期二". Returns "" if day does not
	 * parse.
	 */
	public static String getWeekDay(String day) {
		String week = "";
		try {
			Date d1 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(day);
			week = new SimpleDateFormat("EEEE", Locale.CHINA).format(d1);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return week;
	}
	
	public void addListener(ChannelEventHost listener) {
		if(listener != null)
			listeners.add(listener);
	}
	
	/**
	 * Fetches the weather in the background when the cached rows are older than cacheDuration
	 * seconds (or were never fetched); the listeners are told on the UI thread once new rows are
	 * stored. A call while a fetch runs does nothing.
	 */
	public void refreshWeather() {
		String updated = AppConfig.getInstance(context).getValue("weather.update.time");
		// A null timestamp means no fetch has stored rows yet, so the fetch goes ahead.
		if(loading || (updated != null
				&& System.currentTimeMillis() - Long.parseLong(updated) < cacheDuration * 1000L)) {
			return;
		}
		// Set before the task is queued, so a second call made meanwhile returns at the loading
		// check.
		loading = true;
		AsyncTaskRunner.getInstance().execute(new WeatherLoadTask(this));
	}
	
	/**
	 * Calls getWeatherbyCityName for cityName and stores its three days in weather_table. The
	 * reply is an ArrayOfString: today is items 5-11 (temperature, "M月d日 brief", wind, two
	 * icons, current conditions, advice), tomorrow 12-16 and the day after 17-21, each without
	 * the last two. Days are dated from today. Returns false on any failure, rows unchanged.
	 */
	boolean loadWeather() {
		SoapObject request = new SoapObject(namespace, methodName);
		request.addProperty("theCityName", cityName);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// The service is an ASP.NET .asmx endpoint; ksoap2's dotNet flag encodes the request the
		// way such endpoints read it.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE transport = new HttpTransportSE(wsdlUrl, 10000);
		try {
			transport.call(namespace + methodName, envelope);
			SoapObject result = (SoapObject) envelope.getResponse();
			ArrayList<String[]> rows = new ArrayList<String[]>();
			Calendar day = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			for(int start : new int[] { 5, 12, 17 }) {
				String date = sdf.format(day.getTime());
				// Text after the first space is the brief; with no space indexOf gives -1, so the
				// whole text is kept.
				String text = result.getProperty(start + 1).toString();
				// Values follow the createTable column order: date, weekday, temperature, brief,
				// wind, two icons, detail, advice.
				rows.add(new String[] { date, getWeekDay(date), result.getProperty(start).toString(),
						text.substring(text.indexOf(' ') + 1), result.getProperty(start + 2).toString(),
						result.getProperty(start + 3).toString(), result.getProperty(start + 4).toString(),
						start == 5 ? result.getProperty(10).toString() : null,
						start == 5 ? result.getProperty(11).toString() : null });
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
			CacheTable.saveWeathers(context, rows);
			// Stored only after the rows are saved, so a failed save keeps the old time and the
			// next refresh retries.
			AppConfig.getInstance(context).putValue("weather.update.time",
					String.valueOf(System.currentTimeMillis()), true);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	void onWeatherLoaded(boolean loaded) {
		loading = false;
		if(loaded) {
			for(ChannelEventHost listener : listeners) {
				listener.onWeatherChanged();
			}
		}
	}
}
