/*
 * Binds each message entity's translation record into one of two layouts, chosen by the entity's
 * type. While the record is loading, a progress bar takes the translation's place and the
 * transliteration is hidden. Once loaded, the transliteration shows only when it is not empty. The
 * speaker, menu and edit views are reported as child clicks.
 */
package com.free.voice.translator.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.free.voice.translator.R;
import com.free.voice.translator.adapter.entity.MessageEntity;
import com.free.voice.translator.data.record.TranslationRecord;

import java.util.List;

/**
 * The conversation's messages: the first speaker's on the left, the second's on the right. A
 * message shows what was said and its translation, or a progress bar while it is translated.
 */
public class MessageAdapter extends BaseQuickAdapter<MessageEntity, BaseViewHolder> {

    public MessageAdapter(List<MessageEntity> messages) {
        super(messages);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        // Any type other than ITEM_TRANSLATION_LEFT gets the right-hand layout.
        return viewType == MessageEntity.ITEM_TRANSLATION_LEFT ? R.layout.item_message_left : R.layout.item_message_right;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageEntity item) {
        TranslationRecord record = item.getTranslationRecord();
        if (record == null) {
            return;
        }
        ((TextView) helper.getView(R.id.tv_from_text)).setText(record.getFromText());
        TextView toText = helper.getView(R.id.tv_to_text);
        toText.setText(record.getToText());
        // The loading flag sets both visibilities together, so exactly one of the translation text
        // and the progress bar is shown.
        toText.setVisibility(record.isLoading() ? View.GONE : View.VISIBLE);
        helper.getView(R.id.progress_loading).setVisibility(record.isLoading() ? View.VISIBLE : View.GONE);
        TextView transliteration = helper.getView(R.id.tv_transliteration);
        transliteration.setText(record.getToTransliteration());
        // For example, a loaded record with an empty transliteration hides this view, and a
        // loading record hides it whatever it holds.
        transliteration.setVisibility(!record.isLoading() && !TextUtils.isEmpty(record.getToTransliteration()) ? View.VISIBLE : View.GONE);
        helper.addOnClickListener(R.id.iv_speaker);
        helper.addOnClickListener(R.id.iv_menu);
        helper.addOnClickListener(R.id.tv_edit);
    }
}
