/*
 * Five public string fields with no accessors, so both sides read and write them directly.
 */
package com.elbevia.icity.phone.data.bean;

/**
 * Plain carrier filled by the web clients from a link's parameters and read by the pages they
 * open.
 */
public class LabelRecord {
	public String code;
	public String name;
	public String note;
	public String type;
	public String value;
}
