/*
 * Public text fields for one points store order, kept as received; status, createTime and the
 * product fields are compared or parsed by readers.
 */
package com.elbevia.icity.phone.a.b.model;

/**
 * An order of the points store (parseOrderList).
 */
public class Order {
	public String id;			// order_id
	public String status;		// status ("11" = done)
	public String createTime;	// cteate_time
	public String userName;		// user_name
	public String nick;			// nick
	public String productId;	// product_id
	public String productName;	// product_name
	public String productImage;	// product_image
}
