/*
 * Holds a page event's type together with an untyped data payload.
 */
package com.elbevia.icity.phone.core;

public class PageEvent {
    public PageEventType type;
    public Object data;
}
