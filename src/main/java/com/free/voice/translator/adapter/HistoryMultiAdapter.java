/*
 * Keeps the full history in allEntities and shows only a filtered subset in the adapter's own data
 * list, which applyFilter rebuilds whenever the list or the filter text changes. The match is a
 * substring test on the trimmed, lower-cased filter in the default locale, and an empty filter
 * keeps every entity. The row type picks one of two layouts. convert binds the shared views, loads
 * a picture only where the layout has one, and registers the child click listeners. editMode is
 * read only at bind time, so rows reflect a change when they are rebound.
 */
package com.free.voice.translator.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.free.voice.translator.R;
import com.free.voice.translator.adapter.entity.HistoryEntity;
import com.free.voice.translator.data.record.TranslationRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The history rows: a text record, or a cropped or full camera record with its picture. It shows
 * the records whose source or translation contains the filter text. In edit mode each row shows
 * its check box and a tap on the row toggles it.
 */
public class HistoryMultiAdapter extends BaseQuickAdapter<HistoryEntity, BaseViewHolder> {
    private List<HistoryEntity> allEntities;
    private String filterText = "";
    private boolean editMode;

    public HistoryMultiAdapter(Context context, List<HistoryEntity> entities) {
        // Starts from its own empty list, so applyFilter can clear and refill the shown data
        // without touching the caller's list.
        super(new ArrayList<>());
        this.allEntities = entities;
        applyFilter();
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        // Every type other than ITEM_HISTORY gets the image layout.
        return viewType == HistoryEntity.ITEM_HISTORY ? R.layout.item_history : R.layout.item_history_image;
    }

    /**
     * Refilters with the current filter text. Unlike filter, it makes no notify call.
     */
    public void setData(List<HistoryEntity> entities) {
        this.allEntities = entities;
        applyFilter();
    }

    public void filter(String text) {
        // Null becomes an empty filter. For example, "  Hola " becomes "hola", which matches a
        // source text "¡Hola amigo!".
        filterText = text == null ? "" : text.trim().toLowerCase(Locale.getDefault());
        applyFilter();
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    private void applyFilter() {
        mData.clear();
        for (HistoryEntity entity : allEntities) {
            TranslationRecord record = entity.getTranslationRecord();
            // With a filter, an entity whose record is null is dropped. With no filter, every
            // entity is kept whether or not it has a record.
            if (TextUtils.isEmpty(filterText) || (record != null && (contains(record.getFromText()) || contains(record.getToText())))) {
                mData.add(entity);
            }
        }
    }

    private boolean contains(String text) {
        // filterText is already lower-cased, so lower-casing only the record text makes the match
        // case-insensitive.
        return text != null && text.toLowerCase(Locale.getDefault()).contains(filterText);
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryEntity item) {
        TranslationRecord record = item.getTranslationRecord();
        if (record == null) {
            return;
        }
        ((TextView) helper.getView(R.id.tv_from_text)).setText(record.getFromText());
        ((TextView) helper.getView(R.id.tv_to_text)).setText(record.getToText());
        helper.getView(R.id.iv_favorite).setSelected(record.isFavorite());
        ImageView check = helper.getView(R.id.iv_check);
        check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        check.setSelected(record.isSelect());
        ImageView image = helper.getView(R.id.iv_image);
        // Only the image layout has iv_image, so for text rows this view is null and no picture is
        // loaded.
        if (image != null) {
            // Glide scales the picture down to the row's size off the main thread.
            Glide.with(image).load(record.getImagePath()).into(image);
        }
        helper.addOnClickListener(R.id.iv_check);
        helper.addOnClickListener(R.id.iv_favorite);
        // The row container is reported as a child click only in edit mode, so outside edit mode a
        // tap on the row never reaches the child-click listener.
        if (editMode) {
            helper.addOnClickListener(R.id.item_container);
        }
    }
}
