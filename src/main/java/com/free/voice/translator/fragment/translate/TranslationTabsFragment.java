/*
 * Shows two HistoryFragment pages, created with indexes 0 and 1 and titled history and favorites,
 * in a ViewPager that stays in step with a segment tab bar in both directions. The title toggles a
 * search panel and puts every page into edit mode while the panel is open. Typed search text is
 * passed to every page as a filter, the select label selects or clears all records, and the delete
 * button removes the selected ones. The pages list is built once in onCreate, used by both the
 * pager adapter and these broadcast methods, and updated with restored pages in instantiateItem.
 */
package com.free.voice.translator.fragment.translate;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.free.base.BaseFragment;
import com.free.voice.translator.R;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public class TranslationTabsFragment extends BaseFragment implements View.OnClickListener {
    private SegmentTabLayout tabLayout;
    private View searchPanel;
    private EditText searchInput;
    private TextView toggleText;
    private View clearSearchButton;
    private View clearAllButton;
    private boolean searchVisible;
    private TextView editLabel;
    private boolean editMode;
    private ViewPager viewPager;
    /**
     * Built once in onCreate, so the same page instances serve every view this fragment recreates;
     * a page that the child manager restores replaces its entry. The list is cleared in onDestroy.
     */
    private ArrayList<BaseFragment> pages = new ArrayList<>();
    /**
     * Tab titles in the same order as pages, filled from string resources in onCreateView.
     */
    String tabTitles[] = new String[2];

    public TranslationTabsFragment() {
        // the instance is not kept
        new io.objectbox.reactive.DataSubscriptionList();
    }

    /**
     * Asks every history page to delete the records it has selected.
     */
    private void clearAll() {
        for (BaseFragment fragment : pages) {
            if (fragment instanceof HistoryFragment) {
                ((HistoryFragment) fragment).deleteSelectedRecords();
            }
        }
    }

    /**
     * Called on every text change with the trimmed text, including an empty string.
     */
    private void filterChildren(String filterText) {
        for (BaseFragment fragment : pages) {
            if (fragment instanceof HistoryFragment) {
                ((HistoryFragment) fragment).filterRecords(filterText);
            }
        }
    }

    /**
     * While edit mode is on, the label reads cancel and every page selects all of its records;
     * turning it off clears the selection.
     */
    private void toggleEditMode() {
        editMode = !editMode;
        editLabel.setText(editMode ? R.string.cancel : R.string.select);
        for (BaseFragment fragment : pages) {
            if (fragment instanceof HistoryFragment) {
                ((HistoryFragment) fragment).selectAll(editMode);
            }
        }
    }

    /**
     * The pages' setEditMode follows the search panel's visibility, not the editMode field.
     */
    private void toggleSearch() {
        searchVisible = !searchVisible;
        updateSearchPanel();
        for (BaseFragment fragment : pages) {
            if (fragment instanceof HistoryFragment) {
                ((HistoryFragment) fragment).setEditMode(searchVisible);
            }
        }
    }

    private void updateSearchPanel() {
        if (searchVisible) {
            toggleText.setText(R.string.title_editing);
            searchPanel.setVisibility(View.VISIBLE);
        } else {
            toggleText.setText(R.string.title_search);
            searchPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title:
                toggleSearch();
                break;
            case R.id.iv_clear_text:
                // Setting null text fires afterTextChanged with an empty string, which hides this
                // button and refilters with "".
                if (searchInput != null) {
                    searchInput.setText(null);
                }
                break;
            case R.id.label_edit:
                toggleEditMode();
                break;
            case R.id.iv_delete:
                clearAll();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.d(TranslationTabsFragment.class.getSimpleName() + "-onCreate");

        // Page 0 is the history tab and page 1 the favorites tab, matching tabTitles.
        pages.add(HistoryFragment.newInstance(0));
        pages.add(HistoryFragment.newInstance(1));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.d(TranslationTabsFragment.class.getSimpleName() + "-onCreateView");
        View view = inflater.inflate(R.layout.fragment_main_tabs, container, false);
        // Reset for each new view.
        searchVisible = false;
        toggleText = view.findViewById(R.id.tv_title);
        toggleText.setOnClickListener(this);
        searchInput = view.findViewById(R.id.tv_search);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only for non-empty trimmed text; for example, "  "
                // trims to "" and hides it.
                String text = s.toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    clearSearchButton.setVisibility(View.VISIBLE);
                } else {
                    clearSearchButton.setVisibility(View.GONE);
                }
                filterChildren(text);
            }
        });
        clearSearchButton = view.findViewById(R.id.iv_clear_text);
        clearSearchButton.setOnClickListener(this);
        editLabel = view.findViewById(R.id.label_edit);
        editLabel.setOnClickListener(this);
        clearAllButton = view.findViewById(R.id.iv_delete);
        clearAllButton.setOnClickListener(this);
        searchPanel = view.findViewById(R.id.hsv_opt_container);

        tabLayout = view.findViewById(R.id.stl_tab);
        tabTitles[0] = getString(R.string.history);
        tabTitles[1] = getString(R.string.favorites);
        tabLayout.setTabData(tabTitles);

        viewPager = view.findViewById(R.id.vp_content);
        // The child fragment manager nests the pages inside this fragment's lifecycle.
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d(TranslationTabsFragment.class.getSimpleName() + "-onDestroyView");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TranslationTabsFragment.class.getSimpleName() + "-onDestroy");
        // Pages are dropped only here, so a recreated view reuses the same instances until the
        // fragment itself is destroyed.
        pages.clear();
    }

    /**
     * Serves pages straight from the shared list; getCount follows its size, which is two after
     * onCreate.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(androidx.fragment.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a recreation the manager gives back the restored page, not the one getItem
            // returns; pages takes it, so calls reach the page that is shown.
            Object page = super.instantiateItem(container, position);
            // The cast holds because every entry the manager restores was first added from pages.
            pages.set(position, (BaseFragment) page);
            return page;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
