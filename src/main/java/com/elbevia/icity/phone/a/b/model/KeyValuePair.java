/*
 * Plain holder pairing a name string with a value string, both public.
 */
package com.elbevia.icity.phone.a.b.model;

public class KeyValuePair {
	public String name;
	public String value;
}
