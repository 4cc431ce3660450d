/*
 * Two public strings beside the inherited status; both stay null unless the parser sets them.
 */
package com.elbevia.icity.phone.data.bean.response;

import com.elbevia.icity.phone.data.bean.BaseResponse;

/**
 * The comment count of an article (parseDocCount): message is "doc_id", code is "num".
 */
public class MessageResponse extends BaseResponse {
	public String message;
	public String code;
}
