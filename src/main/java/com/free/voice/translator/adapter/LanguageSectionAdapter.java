/*
 * Keeps the full section list and shows a filtered subset in the adapter's own data, rebuilt by
 * applyFilter on construction, on setSections and on filter. Without a filter, every header and
 * language is shown in the given order. With one, headers are dropped and each language is tested
 * against its name, native name and code. convert binds either a header row or a language row, and
 * marks the language whose code equals selectedCode.
 */
package com.free.voice.translator.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.free.voice.translator.R;
import com.free.voice.translator.adapter.section.LanguageSection;
import com.free.voice.translator.data.bean.LanguageBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The language picker's rows: section headers and languages. With a filter text only the languages
 * whose name, native name or code contains it are shown, without headers. The row of the selected
 * code is marked.
 */
public class LanguageSectionAdapter extends BaseQuickAdapter<LanguageSection, BaseViewHolder> {
    /**
     * Header rows use item_language_header; every other row uses item_language.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_LANGUAGE = 0;

    private List<LanguageSection> sections;
    private String filterText = "";
    private String selectedCode;

    public LanguageSectionAdapter(List<LanguageSection> sections) {
        super(new ArrayList<>());
        this.sections = sections;
        applyFilter();
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).isHeader ? TYPE_HEADER : TYPE_LANGUAGE;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return viewType == TYPE_HEADER ? R.layout.item_language_header : R.layout.item_language;
    }

    public void setSections(List<LanguageSection> sections) {
        // Refilters with the current filter text; only filter notifies the adapter.
        this.sections = sections;
        applyFilter();
    }

    public void setSelectedCode(String selectedCode) {
        // Read only when a row binds, so a new selection shows once rows are rebound. A null code
        // marks only a language whose code is also null.
        this.selectedCode = selectedCode;
    }

    public void filter(String text) {
        // For example, " FR" becomes "fr", which matches the code "fr" and also any name
        // containing those letters, such as "Afrikaans".
        filterText = text == null ? "" : text.trim().toLowerCase(Locale.getDefault());
        applyFilter();
        notifyDataSetChanged();
    }

    private void applyFilter() {
        mData.clear();
        for (LanguageSection section : sections) {
            if (TextUtils.isEmpty(filterText)) {
                mData.add(section);
            } else if (!section.isHeader && matches(section.t)) {
                mData.add(section);
            }
        }
    }

    private boolean matches(LanguageBean bean) {
        // Stops at the first of the three fields that contains the filter; null fields are
        // skipped.
        for (String text : new String[]{bean.getName(), bean.getNativeName(), bean.getCode()}) {
            if (text != null && text.toLowerCase(Locale.getDefault()).contains(filterText)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void convert(BaseViewHolder helper, LanguageSection item) {
        if (item.isHeader) {
            ((TextView) helper.getView(R.id.tv_header)).setText(item.header);
            return;
        }
        LanguageBean bean = item.t;
        ((ImageView) helper.getView(R.id.iv_flag)).setImageBitmap(bean.getFlagBitmap());
        ((TextView) helper.getView(R.id.tv_name)).setText(bean.getName());
        ((TextView) helper.getView(R.id.tv_native_name)).setText(bean.getNativeName());
        // The mark is the row view's selected state, recomputed on every bind, so a reused row
        // loses an old mark.
        helper.itemView.setSelected(TextUtils.equals(bean.getCode(), selectedCode));
        helper.addOnClickListener(R.id.iv_read_content);
        helper.addOnClickListener(R.id.ib_record);
        helper.addOnClickListener(R.id.iv_copy);
    }
}
