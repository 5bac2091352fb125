// Stand-in for FlycoTabLayout's tab listener (see CustomTabEntity).
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
