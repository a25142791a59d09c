/*
 * Bottom overlay for a live broadcast, inflated by resource name, that turns taps on its buttons
 * into Bundles carrying an integer "flag". It sends them through its own UiObservable to whoever
 * subscribes. It also subscribes to other sources through update, where it shows the comment list
 * or logs in to a chat room. Chat traffic goes through a ChatHelper built with this view as its
 * ChatCallback: typed text is sent through it, and its callbacks scroll the list, close the input
 * box and forward the viewer avatars as another flagged Bundle. Detaching from the window logs out
 * of chat.
 */
package com.welronia.xms.live.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.letv.recorder.ui.logic.UiObservable;
import com.letv.recorder.util.LeLog;
import com.letv.recorder.util.ReUtils;
import com.welronia.xms.live.chat.ChatCallback;
import com.welronia.xms.live.chat.ChatHelper;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class RecorderBottomMobileView extends RelativeLayout implements
        ObservableView, Observer, ChatCallback {

    private static final String TAG = RecorderBottomMobileView.class
            .getSimpleName();
    private ImageView commentBtn;
    private View vShareTypeWrapper;
    private ImageView shareBtn;
    private ImageView filterCamera;
    private ImageView chageCamera;
    private ImageView finishBtn;
    private InputLayout inputLayout;
    private ListView listView;
    private ChatHelper chatHelper;
    /**
     * Set while the 10-second camera-switch cooldown runs; a tap during that time shows a toast
     * and sends nothing.
     */
    private boolean isChageCamera = false;

    /**
     * Outgoing event channel: every button handler below publishes through it.
     */
    private UiObservable bottomSubject = new UiObservable();

    public RecorderBottomMobileView(Context context,
            AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public RecorderBottomMobileView(Context context) {
        this(context, null);
    }

    protected void initView(Context context) {

        // The application context is passed so the helper does not hold a reference to the
        // Activity context.
        chatHelper = new ChatHelper(context.getApplicationContext(), this);

        // Views are found by resource name through ReUtils, so the layout must contain every id
        // looked up below, or the listener setup that follows fails.
        LayoutInflater
                .from(context)
                .inflate(
                        ReUtils.getLayoutId(context,
                                "letv_recorder_bottom_float_mobile_layout"),
                        this);
        commentBtn = (ImageView) findViewById(ReUtils.getId(context,
                "live_comment_btn"));
        filterCamera = (ImageView) this.findViewById(ReUtils.getId(context,
                "imgV_postposition_filter"));
        shareBtn = (ImageView) this.findViewById(ReUtils.getId(context,
                "live_share_btn"));
        vShareTypeWrapper = this.findViewById(ReUtils.getId(context, "pop_layout"));
        // Both share rows hide the share panel and send flag 2002; only "type" differs, 0 here and
        // 1 for the other row.
        findViewById(ReUtils.getId(context, "friend_layout")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                vShareTypeWrapper.setVisibility(View.GONE);
                Bundle bundle = new Bundle();
                bundle.putInt("flag", 2002);
                bundle.putInt("type",0);
                getObservable().notifyObserverPlus(bundle);
            }
        });
        findViewById(ReUtils.getId(context, "weixin_layout")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                vShareTypeWrapper.setVisibility(View.GONE);
                Bundle bundle = new Bundle();
                bundle.putInt("flag", 2002);
                bundle.putInt("type",1);
                getObservable().notifyObserverPlus(bundle);
            }
        });
        findViewById(ReUtils.getId(context,"share_cancel")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                vShareTypeWrapper.setVisibility(View.GONE);
            }
        });
        chageCamera = (ImageView) this.findViewById(ReUtils.getId(context,
                "imgV_postposition_camera"));
        finishBtn = (ImageView) this.findViewById(ReUtils.getId(context,
                "live_finish_btn"));
        listView = (ListView) findViewById(ReUtils.getId(context,
                "live_comment_list"));
        inputLayout = (InputLayout) findViewById(ReUtils.getId(context,
                "live_input"));
        // Text typed in the input box goes straight to chat; closing the box is announced with
        // flag 20041.
        inputLayout.setOnSendListener(new InputLayout.OnSenListener() {

            @Override
            public void onSend(String content) {
                chatHelper.send(content);
            }

            @Override
            public void onClose() {
                Bundle bundle = new Bundle();
                bundle.putInt("flag", 20041);
                getObservable().notifyObserverPlus(bundle);
            }
        });

        commentBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                inputLayout.open();
            }
        });

        shareBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only shows the share panel; each of its three rows hides it again.
                vShareTypeWrapper.setVisibility(View.VISIBLE);
            }
        });

        finishBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Bundle bundle = new Bundle();
                bundle.putInt("flag", 2004);
                getObservable().notifyObserverPlus(bundle);
            }
        });

        chageCamera.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (isChageCamera) {
                    Toast.makeText(getContext(), "切换摄像头太频繁，请等待10秒~", Toast.LENGTH_SHORT).show();
                    return;
                }
                
                isChageCamera = true;
                // The handler exists only while the view is attached, and the Runnable clears the
                // lock after 10 × 1000 ms.
                getHandler().postDelayed(new Runnable() {
                    
                    @Override
                    public void run() {
                        isChageCamera = false;
                    }
                }, 10 * 1000);
                // 设置旋转动画
                Rotate3dAnimation rotateAnimation = new Rotate3dAnimation(0,
                        180, chageCamera.getWidth() / 2f,
                        chageCamera.getHeight() / 2f, 0, true);
                // The 500 ms animation keeps its final frame because fill-after is set; the flag
                // 2003 event goes out at once without waiting for it.
                rotateAnimation.setDuration(500L);
                rotateAnimation.setFillAfter(true);
                chageCamera.startAnimation(rotateAnimation);

                Bundle bundle = new Bundle();
                bundle.putInt("flag",
                        2003);
                getObservable().notifyObserverPlus(bundle);
            }
        });

        filterCamera.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Bundle bundle = new Bundle();
                bundle.putInt("flag", 2001);
                getObservable().notifyObserverPlus(bundle);
            }
        });
    };

    @Override
    public void update(Observable observable, Object obj) {
        // The payload must be a Bundle with an int "flag"; any other flag value is ignored.
        Bundle bundle = (Bundle) obj;
        final int flag = bundle.getInt("flag");
        // Posting moves the work onto this view's UI thread, since touching the list or starting
        // chat may be triggered from another thread.
        this.post(new Runnable() {
            @Override
            public void run() {
                switch (flag) {
                case 2009:
                    listView.setVisibility(View.VISIBLE);
                    break;
                case 2010:
                    final String userChatAccount = bundle
                    .getString("userChatAccount");
            String userPassword = bundle.getString("userChatPassword");
            String userChatRoomID = bundle.getString("userChatRoomID");
            LeLog.d(TAG, userChatAccount + " " + userChatRoomID);
            // Chat starts only when an account name is present and not empty; password and room id
            // are passed as received.
            if (userChatAccount != null && !userChatAccount.equals("")) {
                chatHelper.init(userChatAccount, userPassword, userChatRoomID);
            }
                    break;

                
                default:
                    break;
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every touch keeps taps that no child handles from reaching the views behind
        // this overlay.
        return true;
    }

    @Override
    public UiObservable getObservable() {
        return bottomSubject;
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    @Override
    public void showHint(String msg) {
    }

    /**
     * ChatCallback asks the list to scroll smoothly to the given row, as when a new message
     * arrives.
     */
    @Override
    public void updateListView(int position) {
        LeLog.d(TAG, "updateListView " + position);
        listView.smoothScrollToPosition(position);
    }

    @Override
    public void sendMsgSuccess() {
        // Success and failure both just close the input box; no message is shown to the user.
        inputLayout.close();
    }

    @Override
    public void sendMsgFailed() {
        inputLayout.close();
    }

    @Override
    public void viewerChanged(ArrayList<String> headImgs) {
        // Viewer avatar URLs from chat are passed to subscribers as flag 2011 under
        // "viewerHeadImgs".
        Bundle bundle = new Bundle();
        bundle.putInt("flag", 2011);
        bundle.putStringArrayList("viewerHeadImgs", headImgs);
        getObservable().notifyObserverPlus(bundle);
        LeLog.d(TAG, "viewerChanged:" + headImgs);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Logs out of chat and drops the helper before the view is detached.
        chatHelper.logOut();
        chatHelper = null;
        super.onDetachedFromWindow();
    }
}
