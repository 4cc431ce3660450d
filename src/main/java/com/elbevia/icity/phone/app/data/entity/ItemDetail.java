/*
 * Plain holder of a parsed shop detail: each setter stores its argument as is, and each getter
 * returns the stored value, which is null until set. Several fields, such as name, code, type,
 * level and details, have setters but no getter, so nothing outside this class can read them back.
 */
package com.elbevia.icity.phone.app.data.entity;

import com.elbevia.icity.phone.data.bean.entity.ContactDetail;
import com.elbevia.icity.phone.data.bean.entity.GroupInfo;
import com.elbevia.icity.phone.data.bean.entity.UserProfile;

import java.util.ArrayList;

/**
 * A shop detail (parseItemDetail), held by the shop page. The comments name the JSON key each field
 * is read from.
 */
public class ItemDetail {
	private String name;	// id
	private String code;	// type
	private String type;	// content_style
	private String status;	// name (the title)
	private String level;	// description
	private String title;	// image_head (the cover)
	private String url;	// telephone
	private String imageUrl;	// email
	private String createTime;	// other_contact_info
	private String description;	// qq
	private String updateTime;	// keyword
	/**
	 * total holds the des_basic text unsplit; readers must split it on '|' and ':' themselves.
	 */
	private String total;	// des_basic ("k:v|k:v")
	private String remark;	// des_detail
	private String extra;	// version
	/**
	 * The lists are kept by reference, not copied, so later changes to a passed list show through
	 * getItems and getRecords.
	 */
	private ArrayList<GroupInfo> items;	// images
	private ArrayList<GroupInfo> details;	// videos
	private ContactDetail header;	// address
	private ArrayList<UserProfile> records;	// related

	public void setName(String name) {
		this.name = name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * The getter names do not match the keys: getStatus returns the name value and getTitle
	 * returns the image_head value.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public ArrayList<GroupInfo> getItems() {
		return items;
	}

	public void setItems(ArrayList<GroupInfo> items) {
		this.items = items;
	}

	public void setDetails(ArrayList<GroupInfo> details) {
		this.details = details;
	}

	public ContactDetail getHeader() {
		return header;
	}

	public void setHeader(ContactDetail header) {
		// header is a single ContactDetail, not a list, so a detail carries one address.
		this.header = header;
	}

	public ArrayList<UserProfile> getRecords() {
		return records;
	}

	public void setRecords(ArrayList<UserProfile> records) {
		this.records = records;
	}
}
