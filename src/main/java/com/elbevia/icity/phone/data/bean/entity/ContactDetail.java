/*
 * Plain holder for six string values of one address, each with a getter and a setter and no
 * checks; fields are null until they are set.
 */
package com.elbevia.icity.phone.data.bean.entity;

/**
 * The address of a shop detail (parseAddress). The comments name the JSON key each field is read
 * from.
 */
public class ContactDetail {
	private String name;	// city
	private String address;	// building
	private String phone;	// district
	private String email;	// street
	/**
	 * Values are kept as raw text; a caller that needs numbers, such as coordinates, must parse
	 * them itself and handle null or non-numeric text.
	 */
	private String zip;	// longitude
	private String remark;	// latitude

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
