/*
 * Response bean adding an untyped items list to the BaseResponse fields.
 */
package com.elbevia.icity.phone.a.b.model;

import com.elbevia.icity.phone.data.bean.BaseResponse;

import java.util.ArrayList;

public class CommentListResult extends BaseResponse {
	 public ArrayList items;

}
