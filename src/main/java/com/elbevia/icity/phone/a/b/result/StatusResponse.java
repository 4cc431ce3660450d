/*
 * Standalone message holder; unlike the other results it does not extend BaseResponse.
 */
package com.elbevia.icity.phone.a.b.result;

public class StatusResponse {
	public String message;
}
