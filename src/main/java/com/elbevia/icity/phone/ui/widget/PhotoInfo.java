/*
 * The data for one photo: its name, its file path and the caption text the browser shows.
 */
package com.elbevia.icity.phone.ui.widget;

public class PhotoInfo 
{
	public String name;
	public String path;
	public String description;
}
