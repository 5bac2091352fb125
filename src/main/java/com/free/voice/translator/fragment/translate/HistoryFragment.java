/*
 * Lists saved translation records, newest first, from a live ObjectBox query, and can be limited
 * to favorites by the "key_type" argument read in onCreate. Each query result is wrapped into the
 * shared entities list, which the adapter also holds, so selection flags set here and in the row
 * listeners are what the adapter shows. The host context must implement OnHistoryFragmentListener:
 * onAttach enforces it and onDetach clears it. The query subscription is created in onCreateView
 * and cancelled in onDestroyView through cancelSignal, so each view instance gets its own
 * subscription.
 */
package com.free.voice.translator.fragment.translate;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.free.base.BaseFragment;
import com.free.base.view.SpaceItemDecoration;
import com.free.voice.translator.R;
import com.free.voice.translator.adapter.HistoryMultiAdapter;
import com.free.voice.translator.adapter.entity.HistoryEntity;
import com.free.voice.translator.app.App;
import com.free.voice.translator.data.record.TranslationRecord;
import com.free.voice.translator.data.record.TranslationRecord_;
import com.free.voice.translator.prefs.AppPrefs;
import com.free.voice.translator.ui.activity.CameraCropResultActivity;
import com.free.voice.translator.ui.activity.CameraFullResultActivity;

import com.orhanobut.logger.Logger;

import io.objectbox.android.AndroidScheduler;
import io.objectbox.query.QueryBuilder;
import io.objectbox.reactive.DataObserver;
import io.objectbox.reactive.DataSubscriptionList;
import io.objectbox.reactive.SubscriptionBuilder;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends BaseFragment {

    /**
     * Collects the query subscription made in onCreateView so onDestroyView can cancel it in one
     * call.
     */
    private DataSubscriptionList cancelSignal = new DataSubscriptionList();

    /**
     * Read from "key_type" in onCreate. A value of 1 shows only favorites and the favorites empty
     * tip; any other value shows all records.
     */
    public int type = 0;
    private RecyclerView recyclerView;

    private HistoryMultiAdapter adapter;

    /**
     * Shared by this fragment and the adapter; it is cleared and refilled on every query result,
     * so loops here always see the current records.
     */
    private List<HistoryEntity> entities = new ArrayList<>();


    /**
     * Set in onAttach and nulled in onDetach; dispatchRecordClick turns into a no-op while it is
     * null.
     */
    private OnHistoryFragmentListener listener;

    public interface OnHistoryFragmentListener {
        public void onRecordClick(TranslationRecord record);
    }

    public static HistoryFragment newInstance(int type) {
        HistoryFragment fragment = new HistoryFragment();
        Bundle args = new Bundle();
        args.putInt("key_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Forwards a type-0 row click to the host, ignoring the click when there is no record or no
     * host attached.
     */
    private void dispatchRecordClick(TranslationRecord record) {
        if (record == null || listener == null) {
            return;
        }
        listener.onRecordClick(record);
    }

    /**
     * Resets the select flag on each loaded record without refreshing the adapter, skipping
     * entities that hold no record.
     */
    public void clearSelection() {
        for (HistoryEntity historyEntity : entities) {
            TranslationRecord translationRecord = historyEntity.getTranslationRecord();
            if (translationRecord != null) {
                translationRecord.setSelect(false);
            }
        }
    }

    /**
     * Deletes the checked records through AppPrefs. With nothing selected nothing is deleted, and
     * entities without a record are skipped.
     */
    public void deleteSelectedRecords() {
        ArrayList<TranslationRecord> list = new ArrayList<>();
        for (HistoryEntity historyEntity : entities) {
            TranslationRecord translationRecord = historyEntity.getTranslationRecord();
            if (translationRecord == null) continue;
            if (translationRecord.isSelect()) {
                list.add(translationRecord);
            }
        }
        AppPrefs.deleteTranslationRecords(list);
    }

    /**
     * Passes the search text to the adapter; calls made before onCreateView has built the adapter
     * are dropped.
     */
    public void filterRecords(String text) {
        if (adapter != null) {
            adapter.filter(text);
        }
    }

    /**
     * Sets every record's select flag to the same value, then redraws all rows so the check marks
     * match.
     */
    public void selectAll(boolean select) {
        for (HistoryEntity historyEntity : entities) {
            TranslationRecord translationRecord = historyEntity.getTranslationRecord();
            if (translationRecord != null) {
                translationRecord.setSelect(select);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Switches the adapter's edit mode and redraws; leaving edit mode also drops every selection
     * so a later delete starts empty.
     */
    public void setEditMode(boolean showEdit) {
        Logger.d("showEdit = " + showEdit + " historyAdapter = " + adapter + " isAdded = " + isAdded());
        if (adapter != null) {
            adapter.setEditMode(showEdit);
            adapter.notifyDataSetChanged();
        }
        if (!showEdit) {
            clearSelection();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casting the context here means a host without the interface fails at attach time instead
        // of at the first row click.
        if (context instanceof OnHistoryFragmentListener) {
            listener = (OnHistoryFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnHistoryFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments type stays 0, so the fragment shows all records.
        if (getArguments() != null) {
            type = getArguments().getInt("key_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_history, container, false);

        recyclerView = rootView.findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Row spacing of 8 dp, converted to pixels for the current screen density.
        SpaceItemDecoration decoration = new SpaceItemDecoration(ConvertUtils.dp2px(8), 0);
        recyclerView.addItemDecoration(decoration);

        // The adapter receives the same list object that onData refills, so both sides read the
        // same entities.
        adapter = new HistoryMultiAdapter(inflater.getContext(), entities);

        adapter.bindToRecyclerView(recyclerView);
        // Only type 1 gets the favorites empty tip; any other type gets the general one.
        if (this.type == 1) {
            adapter.setEmptyView(R.layout.empty_favorite_tip);
        } else {
            adapter.setEmptyView(R.layout.empty_tip);
        }

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                HistoryEntity historyEntity = (HistoryEntity) adapter.getItem(position);
                if (historyEntity == null) return;
                TranslationRecord translationRecord = historyEntity.getTranslationRecord();
                // Tapping the check icon or the row body flips the record's selection, and all
                // rows are redrawn to show it.
                if (id == R.id.iv_check || id == R.id.item_container) {
                    if (translationRecord != null) {
                        translationRecord.setSelect(!translationRecord.isSelect());
                    }
                    adapter.notifyDataSetChanged();
                } else if (id == R.id.iv_favorite) {
                    if (translationRecord != null) {
                        translationRecord.setFavorite(!translationRecord.isFavorite());
                        AppPrefs.saveTranslationRecord(translationRecord);
                    }
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's shown (filtered) rows. The item type picks the
                // target: 0 goes to the host, 1 opens the crop result, 2 opens the full result, and
                // any other type is ignored.
                HistoryEntity entity = (HistoryEntity) adapter.getItem(position);
                if (entity != null && entity.getTranslationRecord() != null) {
                    int itemType = entity.getItemType();
                    // The item type comes from the record's own type, set when onData wraps it.
                    if (itemType == 0) {
                        dispatchRecordClick(entity.getTranslationRecord());
                    } else if (itemType == 1) {
                        CameraCropResultActivity.startWithRecord(getContext(), entity.getTranslationRecord());
                    } else if (itemType == 2) {
                        CameraFullResultActivity.startWithRecord(getContext(), entity.getTranslationRecord());
                    }
                }
            }
        });

        QueryBuilder<TranslationRecord> builder = App
                .getBoxStore()
                .boxFor(TranslationRecord.class)
                .query();
        // Newest first: records created at times 100, 300 and 200 arrive as 300, 200, 100.
        builder.orderDesc(TranslationRecord_.createTime);
        // type 1 lists only the favorite records
        if (type == 1) {
            builder.equal(TranslationRecord_.favorite, true);
        }

        // Passing cancelSignal registers the subscription in that list so onDestroyView can stop
        // it.
        SubscriptionBuilder<List<TranslationRecord>> listSubscription =
                builder.build()
                        .subscribe(cancelSignal);
        // The scheduler is set before observer() because observer() is what builds and starts the
        // subscription; onData then runs on the main thread, where touching the adapter is
        // allowed.
        listSubscription.on(AndroidScheduler.mainThread());
        listSubscription.observer(new DataObserver<List<TranslationRecord>>() {
                    @Override
                    public void onData(List<TranslationRecord> data) {
                        // Each delivery is a full result, so the list is rebuilt from scratch
                        // rather than merged, which also keeps records that no longer match from
                        // staying on screen.
                        entities.clear();
                        for (TranslationRecord translationRecord : data) {
                            HistoryEntity historyEntity = new HistoryEntity(translationRecord.getType());
                            historyEntity.setTranslationRecord(translationRecord);
                            entities.add(historyEntity);
                        }
                        if (adapter != null) {
                            adapter.setData(entities);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops query deliveries so onData no longer updates an adapter whose view is gone; a new
        // subscription is made if the view is created again.
        cancelSignal.cancel();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
