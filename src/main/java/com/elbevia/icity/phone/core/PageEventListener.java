/*
 * Callback through which an implementer receives each PageEvent delivered to it.
 */
package com.elbevia.icity.phone.core;

/**
 * 全局事件监听接口
 */
public interface PageEventListener {
	
    public void onPageEvent(PageEvent event); 
}
