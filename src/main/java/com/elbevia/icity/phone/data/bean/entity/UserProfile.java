/*
 * Plain holder for seven string values of one related entry, each with a matching getter and
 * setter; fields start null and are never checked or converted.
 */
package com.elbevia.icity.phone.data.bean.entity;

/**
 * A "related" item of a shop detail. The comments name the JSON key each field is read from.
 */
public class UserProfile {
	private String id;	// id
	private String gender;	// type
	private String name;	// name
	private String avatar;	// image_url
	/**
	 * Every value, including codes and version numbers, stays a string; compare codes with equals,
	 * because "40" and "040" differ as text.
	 */
	private String birthday;	// content_style ("40"/"41"/"50"/"70")
	private String phone;	// version
	private String email;	// extern_url

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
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
}
