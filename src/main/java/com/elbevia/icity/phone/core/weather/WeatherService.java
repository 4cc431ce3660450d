package com.elbevia.icity.phone.core.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class WeatherService {

	private static String wsdlUrl = "http://www.webxml.com.cn/WebServices/WeatherWebService.asmx?wsdl";
	private static String namespace = "http://WebXml.com.cn/";
	private static String methodName = "getWeatherbyCityName";
	private static String cityName = "\u5357\u5145";
	
	private Context context;
	private long cacheDuration = 10800L;
	private boolean loading = false;
	private boolean autoRefresh = true;
	private ArrayList<ChannelEventHost> listeners = new ArrayList<ChannelEventHost>();
	
	public WeatherService(Context context) {
		this.context = context;
	}
	
	/**
	 * Loads "weather/a/a_<name>" from assets, turning "gif" into "png". For example, "1.gif" loads
	 * "a_1.png". replaceAll swaps every "gif" in the name. Returns null if the asset is missing or
	 * cannot be decoded.
	 */
	public static Drawable loadIcon(Context context, String imageName) {
		try {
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
	
	/**
	 * Both sides go through the same yyyy-MM-dd format, so time of day is ignored. An unparseable
	 * day leaves compared at -1 and gives false.
	 */
	public static boolean isToday(String day) {
		boolean equaled = false;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		int compared = -1;
		try {
			Date d1 = sdf.parse(day);
			Date d2 = sdf.parse(sdf.format(new Date()));
			compared = d1.compareTo(d2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		equaled = (compared == 0);
		return equaled;
	}
	
	/**
	 * Drops leading zeros, so "03月" and "09日" become "3月9日". Returns "" if day does not parse as
	 * yyyy-MM-dd.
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
	
	public void addListener(ChannelEventHost listener) {
		// Null listeners are ignored; the same listener can be added twice.
		if(listener != null)
			listeners.add(listener);
	}
}
