/*
 * Raw ArrayList that CommentLoadMoreTask appends with addAll, so it must be non-null whenever the
 * status id is "0".
 */
package com.elbevia.icity.phone.data.bean.response;

import com.elbevia.icity.phone.data.bean.BaseResponse;

import java.util.ArrayList;

/**
 * A page of an article's comments (parseCommentList): list holds Comment items.
 */
public class ListResponse extends BaseResponse {
	public ArrayList list;
}
