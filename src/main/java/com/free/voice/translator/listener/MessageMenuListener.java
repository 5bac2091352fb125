/*
 * One argument-free callback per menu action, so the implementer must already know which message
 * is meant.
 */
package com.free.voice.translator.listener;

/**
 * The actions of a conversation message's menu.
 */
public interface MessageMenuListener {
    void onLike();

    void onZoom();

    void onShare();

    void onCopy();

    void onDelete();
}
