/*
 * Plain holder for one cached day of weather, filled field by field from the matching CacheTable
 * columns in loadWeathers; every field is a string and stays null until set.
 */
package com.elbevia.icity.phone.core.weather;

public class WeatherInfo {
		
	/**
	 * Day in yyyy-MM-dd form as written by WeatherService, which is also the cache table's primary
	 * key.
	 */
	private String date;							//日期
	private String week;							//星期
	private String brief;							//简明概况
	private String temperature;						//气温
	private String wind;							//风向
	private String picture1;						//天气图标
	/**
	 * Second icon name, read from the weather_picture_2 column.
	 */
	private String picture2;
	private String detail;							//天气详情
	private String advice;							//指数与建议
	
	public WeatherInfo() {
		
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getDate() {
		return date;
	}

	public void setAdvice(String advice) {
		this.advice = advice;
	}

	public String getBrief() {
		return brief;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getWind() {
		return wind;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getPicture1() {
		return picture1;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}

	public void setPicture1(String picture1) {
		this.picture1 = picture1;
	}

	public void setPicture2(String picture2) {
		this.picture2 = picture2;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
	
	
	
}
