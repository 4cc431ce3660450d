/*
 * Response bean carrying a single ChannelEntry in detail next to the BaseResponse fields.
 */
package com.elbevia.icity.phone.a.b.model;

import com.elbevia.icity.phone.data.bean.BaseResponse;

public class ObjectResult extends BaseResponse {
	public ChannelEntry detail;

}
