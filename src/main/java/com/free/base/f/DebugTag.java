/*
 * Constructor takes a tag and discards it; instances hold no state.
 */
package com.free.base.f;

public class DebugTag {
    public DebugTag(String tag) {
    }
}
