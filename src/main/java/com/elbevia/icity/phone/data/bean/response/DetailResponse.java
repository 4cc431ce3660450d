/*
 * Carries the status from BaseResponse plus one Comment in detail; callers check status before
 * they use detail.
 */
package com.elbevia.icity.phone.data.bean.response;

import com.elbevia.icity.phone.data.bean.BaseResponse;

/**
 * The result of posting a comment (parseCommentResult): the comment as stored.
 */
public class DetailResponse extends BaseResponse {
	public Comment detail;
}
