/*
 * Builds the recording screen from a preview surface, replaceable top and bottom float views, a
 * filter layer and a loading indicator, and relays state between them. startSubject broadcasts
 * Bundles carrying an int "flag" to whichever top and bottom views are attached. mObserver listens
 * to the filter controls and to attached views that expose their own observable. It toggles the
 * filter layer itself for some flags and re-broadcasts others through startSubject, so views must
 * be attached before updateRecorderView for them to receive a state.
 */
package com.welronia.xms.live.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.letv.recorder.controller.Publisher;
import com.letv.recorder.ui.logic.UiObservable;
import com.letv.recorder.util.LeLog;
import com.letv.recorder.util.ReUtils;
import com.welronia.xms.live.Util;
import com.welronia.xms.live.filter.FilterLayoutUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * 负责管理录制视频的View
 */
public class RecorderView extends RelativeLayout {
    private static final String TAG = RecorderView.class.getSimpleName();

    private FrameLayout surfaceContainer;
    private FrameLayout topContainer;
    private FrameLayout bottomContainer;
    private FrameLayout surfaceView;
    private RelativeLayout mFilterLayout;// 滤镜浮层

    private Context context;
    private View loadingView;
    //是否打开滤镜
    private boolean isShowFilter = false;
    /**
     * Every attached top or bottom view is registered here and receives the flags sent by
     * updateRecorderView and mObserver.
     */
    private UiObservable startSubject = new UiObservable();

    public RecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public RecorderView(Context context) {
        this(context, null);
    }

    private void initView() {
        LayoutInflater.from(context).inflate(ReUtils.getLayoutId(context, "letv_recorder_main_layout"), this);
        topContainer = (FrameLayout) findViewById(ReUtils.getId(context, "letv_recorder_top_container"));
        bottomContainer = (FrameLayout) findViewById(ReUtils.getId(context, "letv_recorder_bottom_container"));
        surfaceContainer = (FrameLayout) findViewById(ReUtils.getId(context, "letv_recorder_surface_container"));
        mFilterLayout = (RelativeLayout) findViewById(ReUtils.getId(context, "layout_filter"));
        loadingView = findViewById(ReUtils.getId(context, "loading"));


        // 滤镜监听初始化
        FilterLayoutUtils mFilterLayoutUtils = new FilterLayoutUtils(context, Publisher.getInstance().getVideoRecordDevice());
        // The video device comes from the Publisher singleton at construction, and
        // surfaceContainer is cast to SurfaceFrameLayout, so the layout must declare that type.
        // mObserver is already set here because field initializers run before the constructor body
        // calls initView.
        mFilterLayoutUtils.init(mFilterLayout, (SurfaceFrameLayout) surfaceContainer);
        mFilterLayoutUtils.getFilterSubject().addObserver(mObserver);
    }

    public void attachSurfaceView(final FrameLayout surfaceView) {
        // Only one surface is held: the previous one is removed before the new one fills the
        // container.
        if (this.surfaceView != null) {
            surfaceContainer.removeView(this.surfaceView);
        }
        this.surfaceView = surfaceView;
        surfaceContainer.addView(surfaceView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Unregisters each child that is an Observer so views about to be removed stop receiving
     * broadcasts.
     */
    private void deleteChildObservers(FrameLayout container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof Observer) {
                this.getStartSubject().deleteObserver((Observer) child);
            }
        }
    }

    public void attachTopFloatView(View topView){
        deleteChildObservers(topContainer);
        topContainer.removeAllViews();
        // Removing topView first keeps a re-attached view from being registered twice; topView
        // must implement Observer or the casts throw.
        this.getStartSubject().deleteObserver((Observer)topView);
        this.topContainer.addView(topView);
        this.getStartSubject().addObserver((Observer)topView);
        // The view's own observable feeds mObserver, so flags it sends are handled or re-broadcast
        // below.
        if (topView instanceof ObservableView) {
            ((ObservableView)topView).getObservable().addObserver(mObserver);
        }
    }

    public void attachBomttomView(View bottomView){
        // Same steps as attachTopFloatView, for the bottom slot.
        deleteChildObservers(bottomContainer);
        bottomContainer.removeAllViews();
        this.getStartSubject().deleteObserver((Observer)bottomView);
        this.bottomContainer.addView(bottomView);
        this.getStartSubject().addObserver((Observer)bottomView);
        if (bottomView instanceof ObservableView) {
            ((ObservableView)bottomView).getObservable().addObserver(mObserver);
        }
    }

    // 推流状态
    public void updateRecorderView(int state) {
        Bundle data = new Bundle();
        // Uses the "flag" key that the attached views' update methods read.
        data.putInt("flag", state);
        LeLog.d(TAG, "updateRecorderView: " + state);
        this.getStartSubject().notifyObserverPlus(data);
    }

    private Observer mObserver = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            Bundle bundle = ((Bundle) data);
            int flag = bundle.getInt("flag");
            // Flags 2000 and 2001 are handled here, the listed forwarding flags are re-sent
            // unchanged, and any other flag is ignored.
            switch (flag) {
                case 2000:
                    Util.hideFilter(mFilterLayout);
                    isShowFilter = false;
                    break;
                case 2001:
                    // Skips showFilter while the layer is already shown; only flag 2000 clears
                    // isShowFilter.
                    if(!isShowFilter){
                        Util.showFilter(mFilterLayout);
                        isShowFilter = true;
                    }

                    break;
                case 2011:
                    LeLog.d(TAG, "RecorderView: RecorderHelper.STATE_VIEWER_UPDATE");
                    // falls through: forwarded to the attached views
                case 2002:
                case 2003:
                case 2004:
                case 20041:
                    // The same Bundle goes to every attached view, including the sender when it is
                    // registered both ways, as RecorderTopMobileView is for 2011.
                    RecorderView.this.getStartSubject().notifyObserverPlus(bundle);
                    break;
            }
        }
    };

    public UiObservable getStartSubject() {
        return startSubject;
    }

    public void showLoading() {
        // Both methods only switch visibility of the view found by the "loading" id.
        loadingView.setVisibility(View.VISIBLE);
    }

    public void dismissLoading() {
        loadingView.setVisibility(View.GONE);
    }

}
