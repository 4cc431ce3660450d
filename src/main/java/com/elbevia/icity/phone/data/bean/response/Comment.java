/*
 * Public string fields filled by the comment parsers; CommentAvatarDownloadCallback reads id to
 * match a row and reads head to build the avatar address.
 */
package com.elbevia.icity.phone.data.bean.response;

/**
 * One comment of an article (parseCommentList, parseCommentResult).
 */
public class Comment {
	public String id;			// comment_id
	public String content;		// content
	public String userName;		// user_name
	public String nick;			// nick
	public String sex;			// sex
	public String head;			// head (avatar path)
	public String createTime;	// create_time
	public String location;		// location
}
