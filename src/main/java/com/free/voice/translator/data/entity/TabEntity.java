/*
 * Fixes a tab's title and two icon resource ids at construction and hands them to the tab layout
 * through the CustomTabEntity getters; with final fields and no setters, changing a tab means
 * building a new entity.
 */
package com.free.voice.translator.data.entity;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * One tab of the main screen: its title and its icons when not selected and selected.
 */
public class TabEntity implements CustomTabEntity {
    private final String title;
    private final int unselectedIcon;
    private final int selectedIcon;

    /**
     * The unselected icon comes before the selected one here, the reverse of the getter order
     * below, so swapping the arguments swaps the icons.
     */
    public TabEntity(String title, int unselectedIcon, int selectedIcon) {
        this.title = title;
        this.unselectedIcon = unselectedIcon;
        this.selectedIcon = selectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unselectedIcon;
    }
}
