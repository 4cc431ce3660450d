/*
 * Plain holder for one stored row's five string columns, filled and read back through matching
 * setter and getter pairs with no checks; every field is null until it is set.
 */
package com.elbevia.icity.phone.data.bean;

/**
 * A favourite row (FavoriteDao). The comments name the column each field is read from.
 */
public class ContactRecord {
	/**
	 * Values are kept exactly as read; nothing here trims, converts or defaults them.
	 */
	private String name;	// fav_docid
	private String email;	// fav_contentstyle
	private String phone;	// fav_type
	private String address;	// fav_title
	private String remark;	// fav_version

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
