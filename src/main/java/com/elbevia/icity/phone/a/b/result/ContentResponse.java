/*
 * Response bean carrying one ContentData object in content.
 */
package com.elbevia.icity.phone.a.b.result;

import com.elbevia.icity.phone.data.bean.BaseResponse;

public class ContentResponse extends BaseResponse {
	public ContentData content;

}
