/*
 * Plain holder for eight string values filled one by one through setters; fields start null,
 * nothing is validated, and the getters return the last value set, unchanged.
 */
package com.elbevia.icity.phone.data.bean;

/**
 * A sub-category of a channel (parseDocCategories). The comments name the JSON key each field is
 * read from.
 */
public class ArticleInfo {
	/**
	 * Values stay strings even where the key beside a field looks numeric, such as an id or a
	 * total, so any comparison of them is textual.
	 */
	private String title;	// id
	private String subtitle;	// parent_id
	private String summary;	// title
	private String content;	// category_style
	private String author;	// type
	private String source;	// isshow
	private String date;	// image_url
	private String link;	// doc_total

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
