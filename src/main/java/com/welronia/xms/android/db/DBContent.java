/*
 * Maps app records to rows of a content provider under one authority, with a common base class and
 * one nested type per table. Reading goes Cursor → getContent, which builds an instance by
 * reflection, takes the row id from column 0 and hands the rest of the row to the subclass's
 * restore, which reads fixed column positions. Writing goes fields → toContentValues → save, which
 * inserts at mBaseUri and takes the new id from the returned Uri. The shared mId, -1 until a row
 * exists, decides whether save or update may run. Contact, Blog and Message can also be passed
 * through a Parcel.
 */
package com.welronia.xms.android.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import java.io.Serializable;

/**
 * Its only constructor is private, so only classes nested in this file can extend it. save, update
 * and getUri all address mBaseUri; Contact, Blog and Message set it in their constructors, and the
 * other subclasses leave it null.
 */
public abstract class DBContent {

    public static final String AUTHORITY = "com.welronia.xms.android.provider";
    /**
     * Root Uri of the provider. Each nested type declares its own CONTENT_URI, which hides this
     * one inside that type, so the nested types write DBContent.CONTENT_URI to reach the root.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    public static final String RECORD_ID = BaseColumns._ID;
    /**
     * BaseColumns._ID is "_id", so this reads "_id =?" and takes exactly one selection argument,
     * for example new String[] { "42" }.
     */
    public static final String ID_SELECTION = RECORD_ID + " =?";
    /**
     * Sentinel for a record with no row yet. isSaved compares mId against it, and save and update
     * use isSaved to allow or refuse the call.
     */
    private static final int NOT_SAVED = -1;

    public static final String FIELD_COLUMN_NAME = "field";
    public static final String ADD_COLUMN_NAME = "add";

    /**
     * With count(*) as the only projected column, the query returns one row whose first column
     * holds the number of matching rows.
     */
    private static final String[] COUNT_COLUMNS = new String[] { "count(*)" };

    /**
     * Cache filled by the first getUri call.
     */
    private Uri mUri = null;
    /**
     * Table Uri of the record, for example Contact.CONTENT_URI. save inserts here, and getUri
     * appends mId to it.
     */
    public Uri mBaseUri;
    /**
     * Holds NOT_SAVED until getContent, save, or the restore methods of Blog and Message assign
     * the row id.
     */
    public long mId = NOT_SAVED;

    /**
     * Private, so outside code cannot subclass; the nested types call it through their own public
     * no-argument constructors.
     */
    private DBContent() {
    }

    public static final String[] ID_PROJECTION = new String[] {
            RECORD_ID
    };

    /**
     * Index of _id in ID_PROJECTION. getContent reads the id from this same index, so any
     * projection passed to it must list _id first.
     */
    public static final int ID_PROJECTION_COLUMN = 0;

    public Uri getUri() {
        if (null == mUri) {
            mUri = ContentUris.withAppendedId(this.mBaseUri, mId);
        }
        return mUri;
    }

    public boolean isSaved() {
        return mId != NOT_SAVED;
    }

    /**
     * klass.newInstance() needs a public no-argument constructor, which every nested type has. The
     * cursor must already sit on a row. On a reflection failure the stack trace is printed and
     * null is returned. Otherwise the caller gets whatever the subclass's restore returns.
     */
    @SuppressWarnings("unchecked")
    public static <T extends DBContent> T getContent(Cursor cursor, Class<T> klass) {
        try {
            T content = klass.newInstance();
            // The id is set here, before restore, because the restore methods of Notify and
            // Contact never read _id themselves.
            content.mId = cursor.getLong(ID_PROJECTION_COLUMN);
            // The cast is unchecked because T comes from the caller's klass. Each filled-in
            // restore returns this, which is already of type T.
            return (T) content.restore(cursor);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fills the fields from the cursor's current row by fixed column positions and returns the
     * record. The cursor's projection order must match the positions the subclass reads.
     */
    public abstract <T extends DBContent> T restore(Cursor cursor);

    /**
     * Returns the column-to-value pairs for an insert. The filled-in versions leave out _id, which
     * comes from the provider on insert.
     */
    public abstract ContentValues toContentValues();

    /**
     * Insert-only: a record whose mId is already set throws UnsupportedOperationException. Changes
     * to an existing row go through update instead.
     */
    public Uri save(Context context) {
        if (isSaved()) {
            throw new UnsupportedOperationException();
        }
        Uri res = context.getContentResolver().insert(mBaseUri, toContentValues());
        // The returned Uri's second path segment is taken as the new id. For example,
        // .../Contact/42 has segments [Contact, 42], so mId becomes 42. This relies on the
        // provider returning table-then-id paths.
        mId = Long.parseLong(res.getPathSegments().get(1));

        return res;
    }

    /**
     * Needs a row: an unsaved record throws UnsupportedOperationException. It writes only the
     * given values, not toContentValues. The selection is null, so the id in getUri alone picks
     * the row. Returns the row count the resolver reports.
     */
    public int update(Context context, ContentValues contentValues) {
        if (!isSaved()) {
            throw new UnsupportedOperationException();
        }
        return context.getContentResolver().update(getUri(), contentValues, null, null);
    }

    /**
     * Works without an instance or the saved check. It builds baseUri/id on each call with no
     * caching, for example (Message.CONTENT_URI, 5) gives .../message/5.
     */
    public static int update(Context context, Uri baseUri, long id, ContentValues contentValues) {
        return context.getContentResolver().update(ContentUris.withAppendedId(baseUri, id),
                contentValues, null, null);
    }

    /**
     * selection and selectionArgs are passed through unchanged. Returns 0 when the cursor has no
     * first row. The finally block closes the cursor on both return paths.
     */
    public static int count(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = context.getContentResolver().query(uri, COUNT_COLUMNS, selection,
                selectionArgs, null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
            return 0;
        } finally {
            cursor.close();
        }

    }

    /**
     * Column names for drafts, together with their cursor positions. The positions chain by +1
     * from 0 up to SHOWPUBLICNO at 6; MENUNAME and MENUVALUE continue at 7 and 8.
     */
    public interface DraftBoxColumns {
        public static final String ID = "id";// 程序内部
        /**
         * Position 0 of a draft cursor. MessageReplyColumns also bases its positions on this
         * value.
         */
        public static final int Z_ID_COLUMNS = 0;
        public static final int ID_COLUMNS = Z_ID_COLUMNS + 1;

        public static final String TIME = "time";// 草稿添加的时间
        public static final int TIME_COLUMNS = ID_COLUMNS + 1;

        public static final String TITLE = "title";// 标题
        public static final int TITLE_COLUMNS = TIME_COLUMNS + 1;

        public static final String CONTENT = "content";// 内容
        public static final int CONTENT_COLUMNS = TITLE_COLUMNS + 1;

        public static final String IMAGE = "image";// 封面
        public static final int IMAGE_COLUMNS = CONTENT_COLUMNS + 1;

        public static final String SHOWPUBLICNO = "showpublicno";// 公众号显示
        public static final int SHOWPUBLICNO_COLUMNS = IMAGE_COLUMNS + 1;

        public static final String WEIGUANWANG = "weiguanwang";// 微官网
        /**
         * Fixed at 9 instead of chained, which places weiguanwang after menuvalue (8) in cursor
         * order. Inserting a position into the chain above would move menuname and menuvalue but
         * not this one.
         */
        public static final int WEIGUANWANG_COLUMNS = 9;

        public static final String MENUNAME = "menuname";// 菜单名称
        public static final int MENUNAME_COLUMNS = SHOWPUBLICNO_COLUMNS + 1;

        public static final String MENUVALUE = "menuvalue";// 菜单值
        public static final int MENUVALUE_COLUMNS = MENUNAME_COLUMNS + 1;
    }

    // 草稿
    public final static class DraftBox extends DBContent implements DraftBoxColumns {

        public static final String TABLE_NAME = "DraftBox";
        public static final Uri CONTENT_URI = Uri.parse(DBContent.CONTENT_URI + "/"
                + TABLE_NAME);

        /**
         * Leaves mBaseUri null, so save, update and getUri have no table Uri until a caller
         * assigns one.
         */
        public DraftBox() {
            super();
        }

        @Override
        public ContentValues toContentValues() {
            return null;
        }

        @Override
        public <T extends DBContent> T restore(Cursor cursor) {
            return null;
        }

    }

    /**
     * Reminder record for a customer, with a user code, customer id and name, a type, two long
     * times and a remark. Its constructor does not set mBaseUri.
     */
    public static final class Notify extends DBContent implements NotifyColumns {

        public static final String TABLE_NAME = "Notify";
        public static final Uri CONTENT_URI = Uri.parse(DBContent.CONTENT_URI + "/"
                + TABLE_NAME);

        /**
         * Positions restore reads: _id 0, user 1, customer id 2, customer name 3, type 4, notice
         * time 5, update time 6, remark 7. No projection is declared here, so any query feeding
         * restore must list _id and then the seven NotifyColumns in that order.
         */
        public static final int COLUMN_ID = 0;
        public static final int COLUMN_USER = COLUMN_ID + 1;
        public static final int COLUMN_C_ID = COLUMN_USER + 1;
        public static final int COLUMN_C_NAME = COLUMN_C_ID + 1;
        public static final int COLUMN_TYPE = COLUMN_C_NAME + 1;
        public static final int COLUMN_TIME_NOTICE = COLUMN_TYPE + 1;
        public static final int COLUMN_TIME_UPDATE = COLUMN_TIME_NOTICE + 1;
        public static final int COLUMN_REMARK = COLUMN_TIME_UPDATE + 1;

        /**
         * 用户代码
         */
        public String user;
        /**
         * 客户id
         */
        public String customerId;
        /**
         * 客户名称
         */
        public String customerName;
        /**
         * 类型
         */
        public String type;
        /**
         * 备注时间
         */
        public long noticeTime;
        /**
         * 上次联系时间
         */
        public long updateTime;
        /**
         * 备注
         */
        public String remark;

        public Notify() {
            super();
        }

        @Override
        public ContentValues toContentValues() {
            // Writes seven columns and no _id. noticeTime and updateTime go in as long values.
            ContentValues values = new ContentValues();
            values.put(NOTIFY_USER, user);
            values.put(NOTIFY_CUSTOMER_ID, customerId);
            values.put(NOTIFY_CUSTOMER_NAME, customerName);
            values.put(NOTIFY_TYPE, type);
            values.put(NOTIFY_TIME_NOTICE, noticeTime);
            values.put(NOTIFY_TIME_UPDATE, updateTime);
            values.put(NOTIFY_REMARK, remark);

            return values;
        }

        @Override
        public Notify restore(Cursor cursor) {
            user = cursor.getString(COLUMN_USER);
            customerId = cursor.getString(COLUMN_C_ID);
            customerName = cursor.getString(COLUMN_C_NAME);
            type = cursor.getString(COLUMN_TYPE);
            noticeTime = cursor.getLong(COLUMN_TIME_NOTICE);
            updateTime = cursor.getLong(COLUMN_TIME_UPDATE);
            remark = cursor.getString(COLUMN_REMARK);

            return this;
        }
    }

    public interface NotifyColumns {
        public static final String NOTIFY_USER = "notify_user";
        public static final String NOTIFY_CUSTOMER_ID = "notify_customer_id";
        public static final String NOTIFY_CUSTOMER_NAME = "notify_customer_name";
        public static final String NOTIFY_TYPE = "notify_type";
        public static final String NOTIFY_TIME_NOTICE = "notify_time_notice";
        public static final String NOTIFY_TIME_UPDATE = "notify_time_update";
        public static final String NOTIFY_REMARK = "notify_remark";
    }

    /**
     * Positions for reply templates: _id 0, reused from DraftBoxColumns.Z_ID_COLUMNS, then z_id 1
     * and message 2.
     */
    public interface MessageReplyColumns {
        public static final String Z_ID = "z_id";
        public static final String MESSAGE = "message";
        public static final int _ID_COLUMNS = DraftBoxColumns.Z_ID_COLUMNS ;
        public static final int Z_ID_COLUMNS = _ID_COLUMNS + 1;
        public static final int MESSAGE_COLUMNS = Z_ID_COLUMNS + 1;
    }

    // 快捷回复模板
    public final static class MessageReply extends DBContent implements
            MessageReplyColumns {
        public static final String TABLE_NAME = "MessageReply";
        /**
         * The path is "message-reply", not TABLE_NAME "MessageReply", so the table name and the
         * Uri path differ for this type.
         */
        public static final Uri CONTENT_URI = Uri.parse(DBContent.CONTENT_URI + "/"
                + "message-reply");

        public MessageReply() {
            super();
        }

        @Override
        public ContentValues toContentValues() {

            return null;
        }

        @Override
        public <T extends DBContent> T restore(Cursor cursor) {

            return null;
        }

    }

    /**
     * Column names for group sends. MULT_MESS_TYPE keeps its shorter constant name but maps to
     * "multi_mess_type".
     */
    public interface MultiChatColumns {
        public static final String MULTI_Z_ID = "multi_z_id";
        public static final String MULTI_SEND_TIME = "multi_send_time";
        public static final String MULTI_PEOPLELIST = "multi_peoplelist";// 会话列表
        public static final String MULTI_IDLIST = "multi_idlist";// ID列表
        public static final String MULTI_SESSION_ID = "multi_session_id";// 接收群发后台返回的session id
        public static final String MULTI_MESS_ID = "multi_mess_id";// 多条id
        public static final String MULT_MESS_TYPE = "multi_mess_type";// 多条消息类型
        public static final String MULTI_TYPE = "multi_type";// 发送消息的字段
        public static final String MULTI_TEXT = "multi_text";// 发送消息的内容
        public static final String MULTI_IMGURL = "multi_imgurl";// 发送消息的图片URL
        public static final String MULTI_TITLE = "multi_title";// channel title
        public static final String MULTI_TAG_ID = "multi_tag_id";// tag id
        public static final String MULTI_PRO_RUL = "multi_pro_rul";// product url
        public static final String MULTI_CLIENTS_TYPE = "multi_clients_type";// clients type
        public static final String MULTI_PHONELIST = "multi_phonelist";// phone list
        public static final String MULTI_PRO_CONTENT = "multi_pro_content";// product content
    }

    public final static class MultiChat extends DBContent implements MultiChatColumns {
        public static final String TABLE_NAME = "MultiChat";

        public static final Uri CONTENT_URI = Uri.parse(DBContent.CONTENT_URI + "/"
                + TABLE_NAME);
        /**
         * Two more paths under the same authority, "conversation-sms" and "conversation-chat",
         * separate from the table Uri.
         */
        public static final Uri CONVERSATION_SMS_URI = Uri.parse(DBContent.CONTENT_URI + "/"
                + "conversation-sms");
        public static final Uri CONVERSATION_CHAT_URI = Uri.parse(DBContent.CONTENT_URI + "/"
                + "conversation-chat");

        /**
         * Positions chain by +1 from 0 to 16: increase id 0, id 1, text 2, img 3, title 4, z_id 5,
         * send time 6, people list 7, id list 8, session id 9, multi type 10, mess type 11, tag id
         * 12, pro url 13, clients type 14, phone list 15, pro content 16. This order differs from
         * MultiChatColumns. Inserting one position shifts every later one.
         */
        public static final int M_INCREASE_ID = 0;
        public static final int M_ID_COLUMN = M_INCREASE_ID + 1;
        public static final int M_TEXT_COLUMN = M_ID_COLUMN + 1;
        public static final int M_IMG_COLUMN = M_TEXT_COLUMN + 1;
        public static final int M_TITLE_COLUMN = M_IMG_COLUMN + 1;
        public static final int M_Z_ID_COLUMN = M_TITLE_COLUMN + 1;
        public static final int M_SEND_TIME_COLUMN = M_Z_ID_COLUMN + 1;
        public static final int M_PEOPLE_LIST_COLUMN = M_SEND_TIME_COLUMN + 1;
        public static final int M_ID_LIST_COLUMN = M_PEOPLE_LIST_COLUMN + 1;
        public static final int M_SESSION_ID_COLUMN = M_ID_LIST_COLUMN + 1;
        public static final int M_MULTI_TYPE_COLUMN = M_SESSION_ID_COLUMN + 1;
        public static final int M_MESS_TYPE_COLUMN = M_MULTI_TYPE_COLUMN + 1;
        public static final int M_TAG_ID_COLUMN = M_MESS_TYPE_COLUMN + 1;
        public static final int M_PRO_URL_COLUMN = M_TAG_ID_COLUMN + 1;
        public static final int M_CLIENTS_TYPE_COLUMN = M_PRO_URL_COLUMN + 1;
        public static final int M_PHONE_LIST_COLUMN = M_CLIENTS_TYPE_COLUMN + 1;
        public static final int M_PRO_CONTENT_COLUMN = M_PHONE_LIST_COLUMN + 1;

        public MultiChat() {
            super();
        }

        @Override
        public ContentValues toContentValues() {

            return null;
        }

        @Override
        public <T extends DBContent> T restore(Cursor cursor) {

            return null;
        }

    }

    /**
     * CONTENT and TIME hold the same strings as the matching names in MessageColumns and
     * DraftBoxColumns, so which interface a class implements decides which constant it sees.
     */
    public interface ContactColumns {
        public static final String CID = "cId";
        public static final String USER_NAME = "user_name";
        public static final String CONTENT = "content";
        public static final String TIME = "time";
        public static final String NEW_MSG_NUM = "new_msg_num";
        public static final String PIC_URL = "pic_url";
        public static final String MEMBER_ID = "member_id";
        public static final String CREATE_TIME = "create_time";
        public static final String Z_ID = "z_id";
        public static final String TEMP_SEND_MESS = "temp_send_mess";
        public static final String NEW_MESS_ID = "new_mess_id";
    }

    /**
     * Conversation-list entry. It can be restored from a cursor, saved and updated through the
     * provider, written to a Parcel, and it is marked Serializable.
     */
    public final static class Contact extends DBContent implements ContactColumns, Parcelable,
            Serializable {
        public static final String TABLE_NAME = "Contact";

        public static final Uri CONTENT_URI = Uri.parse(DBContent.CONTENT_URI + "/"
                + TABLE_NAME);
        /**
         * Path "multi_query" under the same authority, separate from the table Uri.
         */
        public static final Uri CONTENT_MULTIQUERY_URI = Uri.parse(DBContent.CONTENT_URI + "/"
                + "multi_query");

        /**
         * Positions 0 to 8 of this projection are _id, cId, user_name, content, time, new_msg_num,
         * pic_url, member_id and create_time. _id comes first because getContent() reads the id
         * from column 0.
         */
        public static final String[] CONTENT_PROJECTION = new String[] {
                RECORD_ID, CID, USER_NAME, CONTENT, TIME, NEW_MSG_NUM, PIC_URL, MEMBER_ID,
                CREATE_TIME
        };

        /**
         * Projects only _id, for queries that need just row ids.
         */
        public static final String[] ID_TYPE_PROJECTION = new String[] {
                RECORD_ID
        };

        /**
         * Positions 1 to 8 match CONTENT_PROJECTION; position 0 is _id, which getContent reads.
         */
        public static final int CONTENT_MCID_COLUMN = 1;
        public static final int CONTENT_USERNAME_COLUMN = 2;
        public static final int CONTENT_CONTENT_COLUMN = 3;
        public static final int CONTENT_TIME_COLUMN = 4;
        public static final int CONTENT_NEWMSGNUM_COLUMN = 5;
        public static final int CONTENT_PICURL_COLUMN = 6;
        public static final int CONTENT_MEMBER_ID_COLUMN = 7;
        public static final int CONTENT_CREATE_TIME_COLUMN = 8;
        /**
         * Positions 10 and 11 lie outside CONTENT_PROJECTION (0 to 8). They apply only to cursors
         * from a projection with at least 12 columns.
         */
        public static final int CONTENT_NEW_MESS_ID_COLUMN = 10;
        public static final int CONTENT_TEMP_MESS = 11;
        
        public String cId;// 客户ID
        public String userName;// 用户昵称
        public String content;// 内容
        public String time;// 时间戳
        public String memberId;
        public String createTime;
        public String picUrl;// 图标路径
        /**
         * Stored and read as an int, unlike the string-typed fields above.
         */
        public int newMsgNum;// 新消息

        /**
         * Sets mBaseUri, so a new or unparcelled Contact can be saved at the Contact table.
         */
        public Contact() {
            super();
            mBaseUri = CONTENT_URI;
        }

        /**
         * Queries .../Contact/<conversationId> with CONTENT_PROJECTION and returns null when no
         * row matches. The finally block closes the cursor even when the try block returns.
         */
        public static Contact restoreConversationWithId(Context context, long conversationId) {
            Uri u = ContentUris.withAppendedId(CONTENT_URI, conversationId);
            Cursor c = context.getContentResolver().query(u, CONTENT_PROJECTION, null, null, null);
            try {
                if (c.moveToFirst()) {
                    return getContent(c, Contact.class);
                }
            } finally {
                c.close();
            }
            return null;
        }

        /**
         * Pure delegation: the same insert-only rule and id parsing as DBContent.save.
         */
        @Override
        public Uri save(Context context) {
            return super.save(context);
        }

        /**
         * Pure delegation: it still throws for an unsaved record.
         */
        @Override
        public int update(Context context, ContentValues contentValues) {
            return super.update(context, contentValues);
        }

        @Override
        public Contact restore(Cursor cursor) {
            // Sets mBaseUri again so that a restored record can call update and getUri.
            mBaseUri = CONTENT_URI;
            cId = cursor.getString(CONTENT_MCID_COLUMN);
            userName = cursor.getString(CONTENT_USERNAME_COLUMN);
            content = cursor.getString(CONTENT_CONTENT_COLUMN);
            time = cursor.getString(CONTENT_TIME_COLUMN);
            newMsgNum = cursor.getInt(CONTENT_NEWMSGNUM_COLUMN);
            picUrl = cursor.getString(CONTENT_PICURL_COLUMN);
            memberId = cursor.getString(CONTENT_MEMBER_ID_COLUMN);
            createTime = cursor.getString(CONTENT_CREATE_TIME_COLUMN);

            return this;
        }

        @Override
        public ContentValues toContentValues() {
            // Writes eight columns and no _id. Z_ID, TEMP_SEND_MESS and NEW_MESS_ID are not
            // written.
            ContentValues values = new ContentValues();
            values.put(CID, cId);
            values.put(USER_NAME, userName);
            values.put(CONTENT, content);
            values.put(TIME, time);
            values.put(NEW_MSG_NUM, newMsgNum);
            values.put(PIC_URL, picUrl);
            values.put(MEMBER_ID, memberId);
            values.put(CREATE_TIME, createTime);

            return values;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in Contact(Parcel). mId is not written.
            dest.writeString(cId);
            dest.writeString(userName);
            dest.writeString(content);
            dest.writeString(time);
            dest.writeInt(newMsgNum);
            dest.writeString(picUrl);
            dest.writeString(memberId);
            dest.writeString(createTime);
        }

        /**
         * Lets the platform rebuild Contacts, and arrays of them, from a Parcel.
         */
        public static final Creator<Contact> CREATOR = new Creator<Contact>() {

            @Override
            public Contact createFromParcel(Parcel source) {
                return new Contact(source);
            }

            @Override
            public Contact[] newArray(int size) {
                return new Contact[size];
            }
        };

        /**
         * this() runs first and sets mBaseUri. Because mId is not in the Parcel, the copy has mId
         * -1, so isSaved is false, save inserts a new row, and update throws.
         */
        public Contact(Parcel in) {
            this();
            cId = in.readString();
            userName = in.readString();
            content = in.readString();
            time = in.readString();
            newMsgNum = in.readInt();
            picUrl = in.readString();
            memberId = in.readString();
            createTime = in.readString();
        }
    }

    // 博客
    public final static class Blog extends DBContent implements BlogColumns, Parcelable {

        public static final String TABLE_NAME = "Blog";

        /**
         * The path is lowercase "blog" and does not equal TABLE_NAME "Blog".
         */
        public static final Uri CONTENT_URI = Uri.parse(DBContent.CONTENT_URI + "/"
                + "blog");

        /**
         * Eight columns at positions 0 to 7, in the same order as the CONTENT_*_COLUMN constants
         * below and the literal indices in restore.
         */
        public static final String[] CONTENT_PROJECTION = new String[] {
                RECORD_ID,
                BLOG_ID,
                BLOG_NAME,
                BLOG_ACCESS_TOKEN,
                BLOG_REFRESH_ACCESS_TOKEN,
                BLOG_EXPIRES_IN,
                BLOG_OPENID,
                BLOG_OPENKEY
        };

        public static final int CONTENT_ID_COLUMN = 0;
        public static final int CONTENT_BID_COLUMN = 1;
        public static final int CONTENT_NAME_COLUMN = 2;
        public static final int CONTENT_ACCESS_TOKEN_COLUMN = 3;
        public static final int CONTENT_REFRESH_ACCESS_TOKEN_COLUMN = 4;
        public static final int CONTENT_EXPIRES_IN_COLUMN = 5;
        public static final int CONTENT_OPENID_COLUMN = 6;
        public static final int CONTENT_OPENKEY_COLUMN = 7;

        public String bid;
        public String id;
        public String name;
        public String access_token;
        public String refresh_access_token;
        public String expires_in;
        public String openid;
        public String openkey;

        public Blog() {
            super();
            mBaseUri = CONTENT_URI;
        }

        /**
         * Same pattern as Contact.restoreConversationWithId: it queries .../blog/<blogId>, returns
         * null on an empty cursor, and closes the cursor in finally.
         */
        public static Blog restoreBlogWithId(Context context, long blogId) {
            Uri u = ContentUris.withAppendedId(CONTENT_URI, blogId);
            Cursor c = context.getContentResolver().query(u, CONTENT_PROJECTION, null, null, null);
            try {
                if (c.moveToFirst()) {
                    return getContent(c, Blog.class);
                }
            } finally {
                c.close();
            }
            return null;
        }

        @Override
        public Blog restore(Cursor cursor) {
            // Unlike Contact, it reads mId itself from position 0, the same value getContent
            // already stored. The literal indices 1 to 7 equal the CONTENT_*_COLUMN constants.
            mBaseUri = CONTENT_URI;
            mId = cursor.getLong(0);
            bid = cursor.getString(1);
            name = cursor.getString(2);
            access_token = cursor.getString(3);
            refresh_access_token = cursor.getString(4);
            expires_in = cursor.getString(5);
            openid = cursor.getString(6);
            openkey = cursor.getString(7);

            return this;
        }

        /**
         * Writes seven columns and no _id.
         */
        public ContentValues toContentValues() {
            ContentValues values = new ContentValues();
            values.put(BLOG_ID, bid);
            values.put(BLOG_NAME, name);
            values.put(BLOG_ACCESS_TOKEN, access_token);
            values.put(BLOG_REFRESH_ACCESS_TOKEN, refresh_access_token);
            values.put(BLOG_EXPIRES_IN, expires_in);
            values.put(BLOG_OPENID, openid);
            values.put(BLOG_OPENKEY, openkey);
            return values;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // mId goes first, so an unparcelled Blog keeps its row id and isSaved stays true. The
            // read order in Blog(Parcel) must match this order.
            dest.writeLong(mId);
            dest.writeString(bid);
            dest.writeString(name);
            dest.writeString(access_token);
            dest.writeString(refresh_access_token);
            dest.writeString(expires_in);
            dest.writeString(openid);
            dest.writeString(openkey);
        }

        public static final Creator<Blog> CREATOR = new Creator<Blog>() {

            @Override
            public Blog createFromParcel(Parcel source) {
                return new Blog(source);
            }

            @Override
            public Blog[] newArray(int size) {
                return new Blog[size];
            }
        };

        public Blog(Parcel in) {
            this();
            // matches the mId written first in writeToParcel
            mId = in.readLong();
            bid = in.readString();
            name = in.readString();
            access_token = in.readString();
            refresh_access_token = in.readString();
            expires_in = in.readString();
            openid = in.readString();
            openkey = in.readString();
        }

    }

    /**
     * ID is RECORD_ID, that is "_id". BLOG_REFRESH_ACCESS_TOKEN maps to the column
     * "refresh_token".
     */
    public interface BlogColumns {
        public static final String ID = RECORD_ID;// _id
        public static final String BLOG_ID = "bid";// 博客ID
        public static final String BLOG_NAME = "name";// 博客名称
        public static final String BLOG_ACCESS_TOKEN = "access_token";// 博客access_token
        public static final String BLOG_REFRESH_ACCESS_TOKEN = "refresh_token";// 博客refresh_token
        public static final String BLOG_EXPIRES_IN = "expires_in";// 博客expires_in
        public static final String BLOG_OPENID = "openid";
        public static final String BLOG_OPENKEY = "openkey";
    }

    public final static class Message extends DBContent implements MessageColumns, Parcelable {
        public static final String TABLE_NAME = "Message";

        /**
         * The path is lowercase "message" and does not equal TABLE_NAME "Message".
         */
        public static final Uri CONTENT_URI = Uri.parse(DBContent.CONTENT_URI + "/"
                + "message");

        /**
         * Eight columns at positions 0 to 7. The trailing comma after CONTACKT_KEY adds no
         * element.
         */
        public static final String[] CONTENT_PROJECTION = new String[] {
                RECORD_ID,
                TYPE,
                CONTENT,
                SENDER,
                SENDTIEM,
                READ,
                ATTACHEMENT,
                CONTACKT_KEY,
        };

        public static final int CONTENT_ID_COLUMN = 0;
        public static final int CONTENT_TYPE_COLUMN = 1;
        public static final int CONTENT_CONTENT_COLUMN = 2;
        public static final int CONTENT_SENDER_COLUMN = 3;
        public static final int CONTENT_SENDTIEM_COLUMN = 4;
        public static final int CONTENT_READ_COLUMN = 5;
        public static final int CONTENT_ATTACHEMENT_COLUMN = 6;
        public static final int CONTENT_CONTACT_COLUMN = 7;
        /**
         * Positions 8, 9, 10 and 12 lie beyond CONTENT_PROJECTION. They apply only to cursors from
         * a wider projection.
         */
        public static final int CONTENT_IS_AUDIO_COLUMN = 8;
        public static final int CONTENT_AUDIO_READ_COLUMN = 9;
        public static final int CONTENT_AUDIO_LENGTH_COLUMN = 10;
        public static final int CONTENT_MESS_ID_COLUMN = 12;

        public String mType;
        public String mContent;
        public String mSender;
        public String mSendTime;
        public int mRead;

        public String mAttachement;
        public String mContactKey;

        public Message() {
            super();
            mBaseUri = CONTENT_URI;
        }

        public static Message restoreMessageWithId(Context context, long messageId) {
            Uri u = ContentUris.withAppendedId(CONTENT_URI, messageId);
            Cursor c = context.getContentResolver().query(u, CONTENT_PROJECTION, null, null, null);
            try {
                if (c.moveToFirst()) {
                    return getContent(c, Message.class);
                }
            } finally {
                c.close();
            }
            return null;
        }

        @Override
        public Message restore(Cursor cursor) {
            mBaseUri = CONTENT_URI;
            mId = cursor.getLong(0);
            mType = cursor.getString(1);
            mContent = cursor.getString(2);
            mSender = cursor.getString(3);
            mSendTime = cursor.getString(4);
            // read is stored as an int status, read with getInt.
            mRead = cursor.getInt(5);
            mAttachement = cursor.getString(6);
            mContactKey = cursor.getString(7);
            return this;
        }

        /**
         * Writes seven columns and no _id. The audio and sale columns of MessageColumns are not
         * written.
         */
        public ContentValues toContentValues() {
            ContentValues values = new ContentValues();
            values.put(TYPE, mType);
            values.put(CONTENT, mContent);
            values.put(SENDER, mSender);
            values.put(SENDTIEM, mSendTime);
            values.put(READ, mRead);
            values.put(ATTACHEMENT, mAttachement);
            values.put(CONTACKT_KEY, mContactKey);
            return values;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // mId is not written, unlike in Blog. The read order in Message(Parcel) must match
            // this order.
            dest.writeString(mType);
            dest.writeString(mContent);
            dest.writeString(mSender);
            dest.writeString(mSendTime);
            dest.writeInt(mRead);
            dest.writeString(mAttachement);
            dest.writeString(mContactKey);
        }

        public static final Creator<Message> CREATOR = new Creator<Message>() {

            @Override
            public Message createFromParcel(Parcel source) {
                return new Message(source);
            }

            @Override
            public Message[] newArray(int size) {
                return new Message[size];
            }
        };

        /**
         * this() sets mBaseUri. mId stays -1, so the copy counts as unsaved and update throws.
         */
        public Message(Parcel in) {
            this();
            mType = in.readString();
            mContent = in.readString();
            mSender = in.readString();
            mSendTime = in.readString();
            mRead = in.readInt();
            mAttachement = in.readString();
            mContactKey = in.readString();
        }
    }

    // message
    public interface MessageColumns {
        /**
         * MID is the column name "mId", separate from the row's _id and from the mId field.
         */
        public static final String MID = "mId";// 消息ID
        public static final String TYPE = "type";// 类型
        public static final String CONTENT = "content";// 内容
        public static final String SENDER = "sender";// 发件方
        public static final String READ = "read";// 消息的状态
        public static final String SENDTIEM = "sendTime";// 发送日期
        public static final String NORMAL_IMGURL = "normal_imgurl";// 添加的默认图片直接添加到消息中
        public static final String ATTACHEMENT = "attachement";// 附件
        public static final String REGISTER_URL = "register_url";// 跳转URL
        public static final String SALE_TITLE = "sale_title";// 特卖标题
        public static final String SALE_IMGURL = "sale_imgurl";// 特卖小图URL
        public static final String SALE_CONTENT = "sale_content";// 特卖描述
        public static final String ON_SALE_ID = "on_sale_id";// 特卖商品ONSALE——ID
        public static final String ON_SALE_PROURL = "on_sale_prourl";// 特卖细节改变形式
        public static final String MESS_ID = "mess_id";// 后台服务MESS_ID
        public static final String CHACT_FORMAT = "chact_format";// 聊聊的内容的格式
        public static final String CONTACKT_KEY = "contact_key";// 关联Contact的_ID

        /**
         * Audio columns that Message's restore, toContentValues and Parcel code do not use.
         */
        public static final String AUDIO_PATH = "audio_path";
        public static final String AUDIO_SIZE = "audio_size";
        public static final String IS_AUDIO = "is_audio";
        public static final String AUDIO_READ = "audio_read";
        public static final String AUDIO_LENGTH = "audio_length";
    }
}
