/*
 * Keeps two filter types: currentType, which the list marks and the tips label names, and
 * savedType, which save records and cancel restores. init builds the views and the adapter, so it
 * must run before any selectFilter or click. A thumbnail tap previews its type through
 * selectFilter; cancel, save and a tap on the visible panel's preview each publish a Bundle with
 * flag 2000 on filterSubject, which callers reach through getFilterSubject.
 */
package com.welronia.xms.live.filter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.recorder.controller.VideoRecordDevice;
import com.letv.recorder.ui.logic.UiObservable;
import com.letv.recorder.util.ReUtils;
import com.welronia.xms.live.R;
import com.welronia.xms.live.view.SurfaceFrameLayout;

/**
 * The filter panel of the recorder: a row of filter thumbnails with cancel and save. It asks the
 * RecorderView to hide the panel by publishing flag 2000 on its subject, after cancel, save or a
 * tap on the camera preview.
 */
public class FilterLayoutUtils {

    /**
     * The three arrays are parallel: index i gives the type, thumbnail and name of one list item,
     * so they must keep the same length and order; getItemCount takes the length of this one.
     */
    private static final int[] FILTER_TYPES = {MagicFilterType.NONE, MagicFilterType.BEAUTYSKIN,
            MagicFilterType.WARM, MagicFilterType.CALM, MagicFilterType.ROMANCE};
    private static final int[] FILTER_THUMBS = {R.drawable.filter_thumb_original,
            R.drawable.filter_thumb_beautyskin, R.drawable.filter_thumb_warm,
            R.drawable.filter_thumb_calm, R.drawable.filter_thumb_romance};
    private static final int[] FILTER_NAMES = {R.string.filter_none, R.string.filter_beauty_skin,
            R.string.filter_warm, R.string.filter_calm, R.string.filter_romance};

    private Context context;
    private VideoRecordDevice videoRecordDevice;
    private UiObservable filterSubject = new UiObservable();
    private RelativeLayout filterLayout;
    private TextView tvTips;
    private FilterAdapter mAdapter;
    /** 正在预览的滤镜 */
    private int currentType = MagicFilterType.NONE;
    /** 保存过的滤镜, restored by cancel */
    private int savedType = MagicFilterType.NONE;

    public FilterLayoutUtils(Context context, VideoRecordDevice videoRecordDevice) {
        this.context = context;
        this.videoRecordDevice = videoRecordDevice;
    }

    public void init(RelativeLayout filterLayout, SurfaceFrameLayout surfaceLayout) {
        this.filterLayout = filterLayout;
        View view = LayoutInflater.from(context).inflate(
                ReUtils.getLayoutId(context, "fragment_image_edit_filter"), filterLayout, false);
        filterLayout.addView(view);
        tvTips = (TextView) view.findViewById(ReUtils.getId(context, "btn_filter_tips"));
        view.findViewById(ReUtils.getId(context, "btn_filter_cancle")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reverts to the last saved type before hiding, so an unsaved pick is dropped.
                selectFilter(savedType);
                hideFilter();
            }
        });
        view.findViewById(ReUtils.getId(context, "btn_filter_save")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Makes the previewed type the one a later cancel returns to.
                savedType = currentType;
                hideFilter();
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(ReUtils.getId(context, "filter_listView"));
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(mAdapter = new FilterAdapter());

        // A tap on the preview while the panel shows closes it, keeping the previewed filter.
        surfaceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the panel is hidden, a tap on the preview does nothing here.
                if (FilterLayoutUtils.this.filterLayout.getVisibility() == View.VISIBLE) {
                    hideFilter();
                }
            }
        });
        // Sets the tips label to the current type's name; it needs tvTips and mAdapter, which are
        // only set above.
        selectFilter(currentType);
    }

    public UiObservable getFilterSubject() {
        return filterSubject;
    }

    private void selectFilter(int type) {
        currentType = type;
        // A type missing from FILTER_TYPES still becomes currentType, but the label keeps its old
        // text and no item is marked.
        for (int i = 0; i < FILTER_TYPES.length; i++) {
            if (FILTER_TYPES[i] == type) {
                tvTips.setText(FILTER_NAMES[i]);
            }
        }
        // Rebinds every item so the old one loses its selected overlay and the new one gains it.
        mAdapter.notifyDataSetChanged();
    }

    private void hideFilter() {
        Bundle bundle = new Bundle();
        bundle.putInt("flag", 2000);
        filterSubject.notifyObserverPlus(bundle);
    }

    class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {

        @Override
        public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FilterHolder(LayoutInflater.from(parent.getContext()).inflate(
                    ReUtils.getLayoutId(parent.getContext(), "filter_item_layout"), parent, false));
        }

        @Override
        public void onBindViewHolder(FilterHolder holder, final int position) {
            holder.thumbImage.setImageResource(FILTER_THUMBS[position]);
            // Only the item whose type equals currentType shows the selected overlay.
            holder.selectedLayout.setVisibility(FILTER_TYPES[position] == currentType ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured when bound; the list is fixed, so it keeps pointing
                    // at the same filter.
                    selectFilter(FILTER_TYPES[position]);
                }
            });
        }

        @Override
        public int getItemCount() {
            return FILTER_TYPES.length;
        }

        class FilterHolder extends RecyclerView.ViewHolder {
            ImageView thumbImage;
            View selectedLayout;

            public FilterHolder(View itemView) {
                super(itemView);
                thumbImage = (ImageView) itemView.findViewById(ReUtils.getId(itemView.getContext(), "filter_thumb_image"));
                selectedLayout = itemView.findViewById(ReUtils.getId(itemView.getContext(), "filter_thumb_selected"));
            }
        }
    }
}
