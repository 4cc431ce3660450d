/*
 * Public fields for one points store product, all text as received, so price, stock and limit need
 * parsing before any arithmetic; the element type of images is not checked here.
 */
package com.elbevia.icity.phone.a.b.result;

import java.util.ArrayList;

/**
 * A product of the points store (parseProductList, parseProductDetail).
 */
public class ContentData {
	public String id;			// product_id
	public String name;			// product_name
	public String price;		// product_price (points)
	public String image;		// product_image
	public String stock;		// product_stock (integer text)
	public String tradable;		// product_tradable
	public String description;	// product_description
	public String limit;		// product_limit (how many one user may take)
	public String userLimit;	// user_limit ("true" = this user has reached the limit)
	public ArrayList images;	// product_imagelist: StatusResponse, message = url
}
