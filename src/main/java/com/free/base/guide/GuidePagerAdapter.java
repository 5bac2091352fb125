/*
 * Supplies the guide pager's three pages. Each page is inflated from its own layout, added to the
 * container when the pager asks for it and removed when the pager drops it. The inflated view
 * itself serves as the page key, so isViewFromObject compares by identity.
 */
package com.free.base.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.free.voice.translator.R;

public class GuidePagerAdapter extends PagerAdapter {
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view that instantiateItem returned, so it can be cast and removed
        // directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        LayoutInflater layoutInflater;
        // Positions 0, 1 and 2 map to view_guide_01, 02 and 03. Any other position lies outside
        // getCount and throws.
        if (position == 0) {
            layoutInflater = LayoutInflater.from(container.getContext());
            // Inflated unattached so it gets the container's layout params, then added by hand,
            // which PagerAdapter requires instantiateItem to do.
            View view = layoutInflater.inflate(R.layout.view_guide_01, container, false);
            container.addView(view);
            return view;
        } else if (position == 1) {
            layoutInflater = LayoutInflater.from(container.getContext());
            View view = layoutInflater.inflate(R.layout.view_guide_02, container, false);
            container.addView(view);
            return view;
        } else if (position == 2) {
            layoutInflater = LayoutInflater.from(container.getContext());
            View view = layoutInflater.inflate(R.layout.view_guide_03, container, false);
            container.addView(view);
            return view;
        } else {
            throw new RuntimeException("Invalid parameter position = " + position);
        }
    }
}
