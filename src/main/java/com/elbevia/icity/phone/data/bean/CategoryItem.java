/*
 * Plain holder for one channel's string attributes, filled through setters and read by channel
 * lists such as LeftChannelView, which shows getName and matches rows by getId. Being Serializable
 * lets a list of these be written to a file and read back.
 */
package com.elbevia.icity.phone.data.bean;

import java.io.Serializable;

/**
 * A channel (parseServiceItems). Serializable: the channel order is saved to a file
 * (CachePaths.saveChannelList). The comments name the JSON key each field is read from.
 */
public class CategoryItem implements Serializable {
	/**
	 * Kept fixed so that a channel list saved earlier still deserializes after the class is
	 * recompiled; changing it makes files written before the change fail to load.
	 */
	private static final long serialVersionUID = 1L;

	private String id;	// id
	private String name;	// name
	private String groupName;	// group_name
	private String groupId;	// group_id ("4" focus, "1"/"2" list channel)
	private String categoryStyle;	// category_style
	private String description;	// description
	/**
	 * Both flags stay strings, so a check has to compare text such as "true" rather than read a
	 * boolean.
	 */
	private String ishot;	// ishot ("true" = pinned)
	private String isshow;	// isshow ("true" = shown)
	private String imageUrl;	// image_url
	private String externUrl;	// extern_url

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setCategoryStyle(String categoryStyle) {
		this.categoryStyle = categoryStyle;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIshot() {
		return ishot;
	}

	public void setIshot(String ishot) {
		this.ishot = ishot;
	}

	public String getIsshow() {
		return isshow;
	}

	public void setIsshow(String isshow) {
		this.isshow = isshow;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setExternUrl(String externUrl) {
		this.externUrl = externUrl;
	}
}
