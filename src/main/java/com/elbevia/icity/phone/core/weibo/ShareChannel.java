/*
 * Names the two publishing channels, SINA_WEIBO and TENCENT_WEIBO, that listener callbacks report
 * results for.
 */
package com.elbevia.icity.phone.core.weibo;

/**
 * 微博发表渠道类型
 *
 */
public enum ShareChannel {
	SINA_WEIBO,
	TENCENT_WEIBO
}
