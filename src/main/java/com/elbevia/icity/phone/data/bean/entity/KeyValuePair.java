/*
 * Two strings, key and value, set and read with no checks; both are null until their setters run.
 */
package com.elbevia.icity.phone.data.bean.entity;

/**
 * One picture of a shop album group: its path and caption.
 */
public class KeyValuePair {
	private String key;	// url
	private String value;	// des

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
