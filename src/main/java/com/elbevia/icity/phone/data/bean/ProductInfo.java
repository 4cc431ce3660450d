/*
 * Plain holder for thirteen string values of one list entry, filled through setters by a parser.
 * HotListThumbnailDownloadCallback reads getId to match a row to its item and getSize to build the
 * thumbnail download address, so both must be set before a thumbnail is fetched.
 */
package com.elbevia.icity.phone.data.bean;

/**
 * A news list item (parseNewsItems): list, hot, search and pushed-message entries.
 * The comments name the JSON key each field is read from.
 */
public class ProductInfo {
	/**
	 * Must be non-null wherever the thumbnail callback runs, because it calls getId().equals(...)
	 * and a null id would throw there.
	 */
	private String id;	// id
	private String title;	// title
	private String price;	// description
	/**
	 * Type codes are kept as text, so a test against a value like "40" must use equals, not a
	 * numeric comparison.
	 */
	private String stock;	// type ("40" news, else shop)
	private String unit;	// content_style ("40"/"41"/"50"/"70")
	private String brand;	// publish_date
	private String weight;	// source
	private String size;	// image_url
	private String origin;	// version
	private String remark;	// extern_url
	private String category;	// category_id
	private String sort;	// category_name
	private String color;	// comment_total

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public void setColor(String color) {
		this.color = color;
	}
}
