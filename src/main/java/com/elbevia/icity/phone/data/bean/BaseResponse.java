/*
 * Shared base for reply types; callers such as CommentLoadMoreTask check status for null and
 * status.id for "0" before using the rest.
 */
package com.elbevia.icity.phone.data.bean;

import com.elbevia.icity.phone.a.b.model.TripleField;

/**
 * Base of every server result. The parser fills status from the reply's "result" object:
 * id is "error" (the code, "0" on success), name is "title" and url is "message" (the text to
 * show). status is null when "result" is missing or not an object.
 */
public class BaseResponse {
	public TripleField status;
}
