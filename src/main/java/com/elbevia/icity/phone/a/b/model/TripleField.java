/*
 * Plain holder grouping an id, a name and a url string.
 */
package com.elbevia.icity.phone.a.b.model;

public class TripleField {
	public String id;
	public String name;
	public String url;
}
