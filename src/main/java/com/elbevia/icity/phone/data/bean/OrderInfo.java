/*
 * Plain holder for ten string values of one item, set by a parser and read through getters; every
 * field starts null, and nothing is checked or converted.
 */
package com.elbevia.icity.phone.data.bean;

/**
 * A focus (banner) item (parseDocItems). The comments name the JSON key each field is read from.
 */
public class OrderInfo {
	/**
	 * All values stay strings, so numeric values such as an id or a version compare and sort as
	 * text; for example "10" sorts before "9".
	 */
	private String name;	// id
	private String code;	// doc_id
	private String type;	// parent_id
	private String level;	// content_style
	private String status;	// title
	private String count;	// description
	private String total;	// version
	private String price;	// image_url
	private String remark;	// extern_url
	private String createTime;	// type

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
