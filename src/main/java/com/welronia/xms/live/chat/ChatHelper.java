/*
 * Runs one chat room through the chat SDK. The constructor sets up the SDK client. init binds an
 * adapter to the callback's ListView, registers room and message listeners, then logs in. A
 * successful login leads to joining the room, and joins, member changes and incoming messages then
 * add rows and refresh the viewer count. Most SDK callbacks post numbered messages to handler, so
 * list changes and callback calls run on its thread. logOut clears pending messages, leaves the
 * room, removes the listeners, logs out and sets chatCallback to null, so anything processed later
 * is dropped.
 */
package com.welronia.xms.live.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chat.EMTextMessageBody;
import com.letv.recorder.util.LeLog;
import com.welronia.xms.live.R;

import java.util.ArrayList;
import java.util.List;

public class ChatHelper {
    public static final String TAG = ChatHelper.class.getSimpleName();

    private ChatCallback chatCallback;
    private MyListAdapter mListAdapter;

    private String mMyUsername;
    private EMMessageListener msgListener;
    private EMChatRoomChangeListener emChatRoomChangeListener;

    private static final int CHAT_ROOM=1;

    /**
     * The adapter holds this same list, so rows added through the adapter land here. It is changed
     * only from handler.
     */
    List<ChatMessage> mMessage = new ArrayList<ChatMessage>();

    /**
     * init overwrites this. The value is used for joining, sending, fetching members and leaving
     * the room.
     */
    private String mRoomid = "243557204861387184";


    /**
     * EMClient is a process-wide singleton. Each ChatHelper built runs init on that one instance
     * again with these options.
     */
    public ChatHelper(Context context, ChatCallback callback) {
        this.chatCallback = callback;
        EMOptions options = new EMOptions();
        // 默认添加好友时，是不需要验证的，改成需要验证
        options.setAcceptInvitationAlways(false);
        // 退群时删除消息
        options.setDeleteMessagesAsExitGroup(true);
        EMClient.getInstance().init(context, options);
        // 开启SDK调试日志
        EMClient.getInstance().setDebugMode(true);
    }

    /**
     * Created without a Looper, so it runs on the thread that constructs ChatHelper. SDK callbacks
     * post here so adapter changes happen on that thread. Codes: 1 sent (obj EMMessage), 2 send
     * failed, 3 joined and 4 exited (obj participant), 5 logged in, 6 login failed, 7 room joined,
     * 8 joining the room failed, 11 received batch.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LeLog.d(TAG,"handleMessage " + msg.what);
            // After logOut, chatCallback is null. Messages that SDK callbacks post after
            // removeCallbacksAndMessages are dropped here instead of touching the UI.
            if (chatCallback==null){
                return;
            }
            switch (msg.what) {
                // Adds the sender's own sent message to the list. Type 2 marks it as our own, and
                // the name is a fixed label instead of the account. Reading the body as text works
                // because send only creates text messages.
                case 1:
                    //send msg
                    EMMessage emMessage = (EMMessage) msg.obj;
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setType(2);
                    chatMessage.setName("我");
                    chatMessage.setWords(((EMTextMessageBody) emMessage.getBody()).getMessage());
                    // mListAdapter is created in init, so this case and cases 3, 4 and 11 need
                    // init to have run first.
                    mListAdapter.add(chatMessage);
                    chatCallback.sendMsgSuccess();
                    chatCallback.showHint("发送成功");
                    chatCallback.updateListView(mListAdapter.getCount());
                    break;
                case 2:
                    chatCallback.sendMsgFailed();
                    break;
                // A member joined. Type 1 marks a room notice, which getView draws in the notice
                // color. replace changes every "visitor_" in the name, for example "visitor_42"
                // becomes the visitor label followed by 42.
                case 3:
                    // member joined
                    ChatMessage enterMsg = new ChatMessage();
                    enterMsg.setType(1);
                    enterMsg.setName("直播消息");
                    String userNmae=msg.obj.toString();
                    if (userNmae.contains("visitor_")){
                        userNmae=userNmae.replace("visitor_","游客");
                    }
                    enterMsg.setWords(userNmae + "加入了房间");
                    mListAdapter.add(enterMsg);
                    chatCallback.updateListView(mListAdapter.getCount());
                    // The member count changed, so the room is fetched again to notify the new
                    // viewer list.
                    getViewersAccountAndNotify();
                    break;
                case 4:
                    ChatMessage leaveMsg = new ChatMessage();
                    leaveMsg.setType(1);
                    leaveMsg.setName("直播消息");
                    String leaveName=msg.obj.toString();
                    if (leaveName.contains("visitor_")){
                        leaveName=leaveName.replace("visitor_","游客");
                    }
                    leaveMsg.setWords(leaveName + "离开了房间");
                    mListAdapter.add(leaveMsg);
                    chatCallback.updateListView(mListAdapter.getCount());
                    getViewersAccountAndNotify();
                    break;
                case 5:
                    // Joining waits for login, because the SDK needs a logged-in client. mRoomid
                    // is the value set by init.
                    addChatRoom(mRoomid);
                    break;
                case 6:
                    chatCallback.showHint("登录聊天服务器失败");
                    break;
                case 7:
                    getViewersAccountAndNotify();
                    break;
                case 8:
                    chatCallback.showHint("加入聊天室失败");
                    break;
                case 11:
                    // Appends a batch built by onMessageReceived, keeping its order. The count
                    // passed on is read from the ListView's adapter, which init set to
                    // mListAdapter.
                    mListAdapter.addData((List<ChatMessage>)msg.obj);
                    chatCallback.updateListView(chatCallback.getListView().getAdapter().getCount());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Order matters here. The adapter is set before any listener can post to handler, and both
     * listeners are registered before login so that events after joining are not missed. Calling
     * init again adds a second pair of listeners, and logOut removes only the last pair.
     */
    public void init(String userName,String pwd,String roomId){
        LeLog.d(TAG,"init");
        mListAdapter = new MyListAdapter(mMessage);
        // Divider height 0 makes the rows touch with no gap between them.
        chatCallback.getListView().setDividerHeight(0);
        chatCallback.getListView().setAdapter(mListAdapter);
        this.mMyUsername=userName;
        this.mRoomid=roomId;
        addRoomListener();
        addMessageListener();
        login(userName,pwd);
    }

    private void addMessageListener(){
        LeLog.d(TAG,"addMessageListener");
        // 注册消息监听
        msgListener = new EMMessageListener() {

            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                // Runs on an SDK thread. It only converts the messages here and passes the list to
                // handler as what 11, so the adapter is changed on handler's thread.
                LeLog.d(TAG,"addMessageListener onMessageReceived " + messages.size());
                List<ChatMessage> addData=new ArrayList<ChatMessage>();
                for (EMMessage message : messages){
                    ChatMessage modify = new ChatMessage();
                    // Only messages whose sender equals the login name get type 2. Other messages
                    // keep the type a new ChatMessage starts with.
                    if (message.getFrom().equals(mMyUsername)){
                        modify.setType(2);
                    }
                    modify.setName(message.getFrom());
                    // Every received message must have a text body to be read this way.
                    modify.setWords(((EMTextMessageBody) message.getBody()).getMessage());
                    addData.add(modify);
                }
                Message message=Message.obtain();
                message.obj=addData;
                message.what=11;
                handler.sendMessage(message);
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
            }

            @Override
            public void onMessageReadAckReceived(List<EMMessage> messages){
            }

            @Override
            public void onMessageDeliveryAckReceived(List<EMMessage> message) {
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
            }
        };
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
    }

    private void addRoomListener(){
        LeLog.d(TAG,"addRoomListener");
        emChatRoomChangeListener = new EMChatRoomChangeListener() {
            @Override
            public void onChatRoomDestroyed(String roomId, String roomName) {
                if (roomId.equals(mRoomid)) {
                }
            }

            @Override
            public void onMemberJoined(String roomId, String participant) {
                // Only the participant name is passed on. The room id is logged but not checked.
                Message message=new Message();
                message.what=3;
                message.obj=participant;
                handler.sendMessage(message);
                LeLog.d(TAG,"onMemberJoined：" + roomId + " " + participant);
            }

            @Override
            public void onMemberExited(String roomId, String roomName, String participant) {
                Message message=new Message();
                message.what=4;
                message.obj=participant;
                handler.sendMessage(message);
                LeLog.d(TAG,"onMemberExited：" + roomId + " " + participant);
            }

            @Override
            public void onMemberKicked(String roomId, String roomName, String participant) {
                if (roomId.equals(mRoomid)) {
                }
            }
        };
        EMClient.getInstance().chatroomManager().addChatRoomChangeListener(emChatRoomChangeListener);
    }

    /**
     * The join result comes back on an SDK callback and is passed to handler as 7 on success or 8
     * on failure.
     */
    private void addChatRoom(String mChatRoomId) {
        LeLog.d(TAG,"addChatRoom");
        EMClient.getInstance().chatroomManager()
                .joinChatRoom(mChatRoomId, new EMValueCallBack<EMChatRoom>() {

                    @Override
                    public void onSuccess(EMChatRoom value) {
                        handler.sendEmptyMessage(7);
                        LeLog.d(TAG,"addChatRoom onSuccess");
                    }

                    @Override
                    public void onError(int error, String errorMsg) {
                        handler.sendEmptyMessage(8);
                        LeLog.d(TAG,"addChatRoom onError");
                    }
                });
    }

    /**
     * Fetches the room from the server. The list holds one empty string per member, for example
     * five members give five "" entries, so only its size carries information.
     */
    private void getViewersAccountAndNotify(){
        EMClient.getInstance().chatroomManager().asyncFetchChatRoomFromServer(mRoomid, new EMValueCallBack<EMChatRoom>() {
            @Override
            public void onSuccess(EMChatRoom room) {
                ArrayList<String> accounts=new ArrayList<>();
                for (int i=0;i<room.getMemberCount();i++) {
                    accounts.add("");
                }
                LeLog.d(TAG,"getViewersAccountAndNotify: " + accounts.size() + " " + room.getMemberCount());
                // This runs on the SDK callback thread, not through handler. The null check covers
                // a logOut that ran while the fetch was in progress.
                if (chatCallback!=null){
                    chatCallback.viewerChanged(accounts);
                }
            }

            // On error nothing is reported, so the caller keeps its previous viewer count.
            @Override
            public void onError(int error, String errorMsg) {

            }
        });
    }


    /**
     * The text is addressed to mRoomid. The status callback posts 1 with the message on success or
     * 2 on failure, and handler then adds the row and tells the callback.
     */
    public void send(String msg){
        LeLog.d(TAG,"send");
        // Declared final so the success callback can pass this same message, and its text, to
        // handler.
        final EMMessage message = EMMessage.createTxtSendMessage(msg, mRoomid);
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                LeLog.d(TAG,"send onSuccess");
                Message message1 = new Message();
                message1.obj = message;
                message1.what = 1;
                ChatHelper.this.handler.sendMessage(message1);
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String error) {
                LeLog.d(TAG,"send onError");
                ChatHelper.this.handler.sendEmptyMessage(2);
            }
        });
        // The chat type must be set before sendMessage, otherwise the message is not treated as a
        // room message.
        message.setChatType(EMMessage.ChatType.ChatRoom);
        EMClient.getInstance().chatManager().sendMessage(message);
        EMClient.getInstance().chatManager().setMessageListened(message);
    }

    /**
     * On success, groups and conversations are loaded first and then 5 is posted, which starts the
     * room join. On failure 6 is posted, which shows a hint.
     */
    private void login(String userName,String pwd) {
        LeLog.d(TAG,"login");
        EMClient.getInstance().login(userName, pwd, new EMCallBack() {

            @Override
            public void onSuccess() {
                LeLog.d(TAG,"login onSuccess");
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                Log.d("main", "登录聊天服务器成功！");
                handler.sendEmptyMessage(5);
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                LeLog.d(TAG,"login onError");
                Log.d("main", "登录聊天服务器失败！");
                handler.sendEmptyMessage(6);
            }
        });

    }

    /**
     * Pending handler messages are removed first so nothing queued reaches the UI. The SDK logout
     * finishes later, but chatCallback is set to null at once, so later callbacks find no
     * receiver.
     */
    public void logOut(){
        handler.removeCallbacksAndMessages(null);
        EMClient.getInstance().chatroomManager().leaveChatRoom(mRoomid);
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
        EMClient.getInstance().chatroomManager().removeChatRoomChangeListener(emChatRoomChangeListener);
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                LeLog.d(TAG,"logOut onSuccess");
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                LeLog.d(TAG,"logOut onError");
            }
        });

        chatCallback = null;
    }




    /**
     * Wraps the list it is given without copying it. Each change calls notifyDataSetChanged, which
     * must run on the thread that owns the ListView, and this is why updates go through handler.
     */
    class MyListAdapter extends BaseAdapter {


        private List<ChatMessage> mData;

        public MyListAdapter(List<ChatMessage> c) {
            mData = c;
        }

        public void add(ChatMessage chatMessage) {
            mData.add(chatMessage);
            notifyDataSetChanged();
        }

        /**
         * Replaces the list reference, after which the adapter no longer shares mMessage.
         */
        public void setNewData(List<ChatMessage> data){
            this.mData=data;
            notifyDataSetChanged();
        }

        public void addData(List<ChatMessage> data){
            mData.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, so ids are not stable after rows are inserted.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled row reuses the TextView stored in its tag, so it is looked up only once
            // for each inflated view.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = View.inflate(parent.getContext(), R.layout.item_chat, null);
                holder.textView = (TextView) convertView.findViewById(R.id.text);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ChatMessage entity = mData.get(position);
            String color = "#ffffff";
            // Type 1 room notices use a different word color. All other types show white words,
            // and the name color is the same for every row.
            if (entity.getType() == 1) {
                color = "#ffa100";
            }
            // Name and words are HTML-escaped before they are put into the markup, so "a<b"
            // becomes "a&lt;b" and is shown literally instead of being read as a tag.
            // String.valueOf turns a null field into the text "null".
            String text = "<font color=\"#28b4a9\">" + TextUtils.htmlEncode(String.valueOf(entity.getName())) + " : " + "</font>" + "<font color=\"" + color + "\">" + TextUtils.htmlEncode(String.valueOf(entity.getWords())) + "</font>";
            holder.textView.setText(Html.fromHtml(text));

            return convertView;
        }
        private class ViewHolder {
            TextView textView;
        }
    }

}
