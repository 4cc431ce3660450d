/*
 * Plain holder for five string values that a parser fills through the setters; each field starts
 * null, and the getters return what was last set, with no checks or conversion.
 */
package com.elbevia.icity.phone.data.bean;

/**
 * The update info of check_version (parseUpdateInfo). The comments name the JSON key each field is
 * read from.
 */
public class AddressInfo {
	/**
	 * Each value is kept as the raw string, so any number stored here must be parsed by the
	 * caller.
	 */
	private String province;	// downUrl (the package URL)
	private String city;	// equType
	private String district;	// name
	private String zipCode;	// description
	private String phone;	// version

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
