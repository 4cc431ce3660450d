/*
 * Response bean adding an untyped ArrayList named entries.
 */
package com.elbevia.icity.phone.a.b.result;

import com.elbevia.icity.phone.data.bean.BaseResponse;

import java.util.ArrayList;

public class ListResponse extends BaseResponse {
	public ArrayList entries;
}
