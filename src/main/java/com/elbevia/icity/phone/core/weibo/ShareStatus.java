/*
 * Failure reason sent with onPublishResult: Duplicate when the reply mentions a duplicate, Normal
 * for any other failure.
 */
package com.elbevia.icity.phone.core.weibo;

public enum ShareStatus {

	Normal, Duplicate

}
