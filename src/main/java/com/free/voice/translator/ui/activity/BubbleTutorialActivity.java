/*
 * Walks the user through a three-page bubble tutorial in a ViewPager, keeping the page indicator,
 * the next button's label and currentPage in step with the selected page. The next button advances
 * one page at a time and finishes the activity on the last page. The close button finishes it at
 * once.
 */
package com.free.voice.translator.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.free.base.BaseActivity;
import com.free.voice.translator.R;
import com.free.voice.translator.view.BubbleTutorialIndicatorView;
import com.free.voice.translator.view.BubbleTutorialView;

import com.orhanobut.logger.Logger;

public class BubbleTutorialActivity extends BaseActivity implements View.OnClickListener {

    public BubbleTutorialActivity() {
        super(R.layout.activity_bubble_tutorial);
    }

    private ViewPager viewPager;
    private TutorialPagerAdapter pagerAdapter;

    private Button nextButton;
    /**
     * Index of the shown page, from 0 to 2. Both the next button and onPageSelected set it, so
     * swiping and tapping stay in agreement.
     */
    private int currentPage;
    private BubbleTutorialIndicatorView indicatorView;

    public static void launch(Context activity) {
        Intent intent = new Intent(activity, BubbleTutorialActivity.class);
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        activity.startActivity(intent);
    }

    @Override
    protected void initViews() {
        indicatorView = findViewById(R.id.tutorial_indicator_view);
        findViewById(R.id.ibtn_close).setOnClickListener(this);
        nextButton = findViewById(R.id.btn_confirm);
        nextButton.setOnClickListener(this);

        viewPager = findViewById(R.id.view_pager);
        pagerAdapter = new TutorialPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Logger.d("onPageSelected position = " + position);
                indicatorView.setActiveIndex(position);
                currentPage = position;
                // Page 2 is the last of the adapter's three pages, so its button reads as done,
                // and the next tap finishes the activity.
                nextButton.setText(currentPage == 2 ? R.string.done_exclamation : R.string.next);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The indicator is set directly as well, because selecting the first page while it is
        // already current need not call onPageSelected.
        viewPager.setCurrentItem(0);
        indicatorView.setActiveIndex(0);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_confirm) {
            Logger.d("currentPagerIndex = " + currentPage);
            // For example, a tap on page 1 moves to page 2, and a tap on page 2 falls through to
            // finish(). Any other click, such as ibtn_close, also reaches finish().
            if (currentPage < 2) {
                currentPage++;
                viewPager.setCurrentItem(currentPage);
                return;
            }
        }
        finish();
    }

    public class TutorialPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each position builds a fresh BubbleTutorialView with its own index. Positions
            // outside 0 to 2 throw, which matches getCount of 3.
            BubbleTutorialView view = null;
            if (position == 0) {
                view = new BubbleTutorialView(container.getContext());
                view.setTutorialIndex(0);
            } else if (position == 1) {
                view = new BubbleTutorialView(container.getContext());
                view.setTutorialIndex(1);
            } else if (position == 2) {
                view = new BubbleTutorialView(container.getContext());
                view.setTutorialIndex(2);
            } else {
                throw new RuntimeException("Invalid parameter position = " + position);
            }
            // The view is added to the container and also returned as the page key. That is why
            // isViewFromObject compares by identity and destroyItem can cast the key back to a
            // View.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
