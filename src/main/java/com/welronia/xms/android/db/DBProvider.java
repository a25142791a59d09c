/*
 * A ContentProvider that maps URIs under XMS_AUTHORITY to SQLite tables through one static
 * UriMatcher. Each match code holds a table index in the bits above BASE_SHIFT, so a right shift
 * picks the name from TABLE_NAMES. Codes one above a collection code address a single row, whose
 * id is the second path segment and is merged into the caller's selection by whereWithId. Notify
 * routes name their table directly, and the conversation and multi_query routes run hand-written
 * SQL. Successful insert, update and delete calls notify observers of the request URI, while query
 * cursors watch DBContent.CONTENT_URI; applyBatch runs a whole batch inside one database
 * transaction.
 */
package com.welronia.xms.android.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.welronia.xms.android.XmsAppication;
import com.welronia.xms.android.util.LogUtil;

import java.util.ArrayList;

public class DBProvider extends ContentProvider
{

  private static final String TAG = "DBProvider";

  public static final String XMS_AUTHORITY = "com.welronia.xms.android.provider";

  protected static final String DATABASE_NAME = "xms.db";

  /**
   * The array position must equal the multiplier in each collection code: Contact 0, Message 1,
   * Blog 2, MessageReply 3, DraftBox 4, MultiChat 5. Codes 6, 7 and 9 have no entry, so the
   * branches that handle them never index this array.
   */
  private static final String[] TABLE_NAMES = new String[] { "Contact",
      "Message", "Blog", "MessageReply", "DraftBox", "MultiChat" };

  public static final int DATABASE_VERSION = 14;
  private static final String ID_EQUALS = "_id=?";

  // The match code shifted right by this gives the index into TABLE_NAMES
  private static final int BASE_SHIFT = 12;

  /**
   * A collection code is its table index shifted left, e.g. BLOG = 2 << 12 = 8192, and 8192 >> 12
   * = 2 selects "Blog".
   */
  private static final int CONTACT = 0;
  private static final int MESSAGE = 1 << BASE_SHIFT;
  private static final int BLOG = 2 << BASE_SHIFT;
  private static final int NOTIFY = 9 << BASE_SHIFT;
  private static final int MESSAGE_REPLY = 3 << BASE_SHIFT;
  private static final int DRAFT_BOX = 4 << BASE_SHIFT;
  private static final int MULTI_CHAT = 5 << BASE_SHIFT;
  private static final int CONVERSATION_SMS = 6 << BASE_SHIFT;
  private static final int CONVERSATION_CHAT = 7 << BASE_SHIFT;
  /**
   * 1000 is below 4096, so shifting it gives 0; query serves this code with its own SQL and never
   * uses that index.
   */
  private static final int MULTI_QUREY = 1000;
  private static final UriMatcher sURIMatcher = new UriMatcher(
      UriMatcher.NO_MATCH);

  private static final int CONTACTBASE = 0;
  /**
   * An item code adds 1 to its collection code; the 1 stays in the low 12 bits, so the shift still
   * finds the same table, e.g. MESSAGE_ID = 4097 and 4097 >> 12 = 1 selects "Message".
   */
  private static final int CONTACT_ID = CONTACT + 1;
  private static final int MESSAGE_ID = MESSAGE + 1;
  private static final int BLOG_ID = BLOG + 1;
  private static final int NOTIFY_ID = NOTIFY + 1;
  private static final int MESSAGE_REPLY_ID = MESSAGE_REPLY + 1;
  private static final int DRAFT_BOX_ID = DRAFT_BOX + 1;
  private static final int MULTI_CHAT_ID = MULTI_CHAT + 1;
  private static final int MESSAGE_BASE = MESSAGE;
  private static final int BLOG_BASE = BLOG;
  private static final int MESSAGE_REPLY_BASE = MESSAGE_REPLY;
  private static final int DRAFT_BOX_BASE = DRAFT_BOX;
  private static final int MULTI_CHAT_BASE = MULTI_CHAT;
  private static final int NOTIFY_BASE = NOTIFY;

  private DatabaseHelper mDatabaseHelper;

  /**
   * "#" matches one numeric segment, so "message/42" yields MESSAGE_ID while an unregistered path
   * yields NO_MATCH (-1), which every CRUD method and getType reject in their default branch.
   */
  static
  {
    sURIMatcher.addURI(XMS_AUTHORITY, "Contact",
        CONTACT);
    sURIMatcher.addURI(XMS_AUTHORITY, "Contact/#", CONTACT_ID);
    sURIMatcher.addURI(XMS_AUTHORITY, "message",
        MESSAGE);
    sURIMatcher.addURI(XMS_AUTHORITY, "message/#", MESSAGE_ID);
    sURIMatcher
        .addURI(XMS_AUTHORITY, "blog", BLOG);
    sURIMatcher.addURI(XMS_AUTHORITY, "blog/#", BLOG_ID);
    
    sURIMatcher.addURI(XMS_AUTHORITY, "message-reply",
        MESSAGE_REPLY);
    sURIMatcher.addURI(XMS_AUTHORITY, "message-reply/#",
        MESSAGE_REPLY_ID);
    sURIMatcher.addURI(XMS_AUTHORITY, "multi_query",
        MULTI_QUREY);
    sURIMatcher.addURI(XMS_AUTHORITY, "DraftBox", DRAFT_BOX);
    sURIMatcher.addURI(XMS_AUTHORITY, "DraftBox/#", DRAFT_BOX_ID);
    sURIMatcher.addURI(XMS_AUTHORITY, "MultiChat", MULTI_CHAT);
    sURIMatcher.addURI(XMS_AUTHORITY, "MultiChat/#",
        MULTI_CHAT_ID);
    sURIMatcher.addURI(XMS_AUTHORITY, "conversation-sms",
        CONVERSATION_SMS);
    sURIMatcher.addURI(XMS_AUTHORITY, "conversation-chat",
        CONVERSATION_CHAT);
    sURIMatcher.addURI(XMS_AUTHORITY, "Notify",
        NOTIFY);
    sURIMatcher.addURI(XMS_AUTHORITY, "Notify/#",
        NOTIFY_ID);
  }

  /**
   * Creates TABLE_NAMES[0] ("Contact") with an autoincrement _id key and text and integer columns.
   */
  static void createBusinessTable(SQLiteDatabase pDb)
  {
    String s = " (_id integer primary key autoincrement, cId text, user_name text, content text, time text, new_msg_num integer, pic_url text, member_id text, create_time text, z_id text, new_mess_id integer )";
    pDb.execSQL("create table " + TABLE_NAMES[0] + s);
  }

  static void resetBusinessTable(SQLiteDatabase db, int oldVersion,
      int newVersion)
  {
    try
    {
      // A failed drop, such as when the table does not exist yet, is swallowed so the table is
      // still created below.
      db.execSQL("drop table " + TABLE_NAMES[0]);
    }
    catch (SQLException e)
    {
    }
    createBusinessTable(db);
  }

  /**
   * Creates TABLE_NAMES[1] ("Message"); MULTI_QUREY's SQL relies on its contact_key, mess_id,
   * sendTime and content columns.
   */
  static void createMessageTable(SQLiteDatabase pDb)
  {
    String s = " (_id integer primary KEY autoincrement, type text, content text, sender text, sendTime text, read integer, attachement text ,contact_key text ,audio_path text, is_audio text, audio_read text, audio_length text, mess_id text, normal_imgurl text, register_url text, sale_title text, sale_content text, sale_imgurl text, chact_format text )";
    pDb.execSQL("create table " + TABLE_NAMES[1] + s);
  }

  static void resetMessageTable(SQLiteDatabase db, int oldVersion,
      int newVersion)
  {
    try
    {
      db.execSQL("drop table " + TABLE_NAMES[1]);
    }
    catch (SQLException e)
    {
    }
    createMessageTable(db);
  }

  /**
   * Creates TABLE_NAMES[2] ("Blog") holding token-related text columns.
   */
  static void createBlogTable(SQLiteDatabase pDb)
  {
    String s = " " +
        "(_id integer primary KEY autoincrement, bid text, name text, access_token text," +
        "refresh_token text,expires_in text,openid text,openkey text)";
    pDb.execSQL("create table " + TABLE_NAMES[2] + s);
  }

  static void resetBlogTable(SQLiteDatabase db, int oldVersion,
      int newVersion)
  {
    try
    {
      // As in the other reset methods, drop errors are ignored so recreation always follows.
      db.execSQL("drop table " + TABLE_NAMES[2]);
    }
    catch (SQLException e)
    {
    }
    createBlogTable(db);
  }

  /**
   * 
   * 需要传入selection和selectionArgs.<br />
   * selection 添加WEHERE条件<br />
   * selectArgs 当有?的时候进行替换.
   */
  @Override
  public int delete(Uri pUri, String pSelection, String[] pSelectionArgs)
  {
    int match = sURIMatcher.match(pUri);
    SQLiteDatabase sqliteDatabase = mDatabaseHelper.getWritableDatabase();
    // For NOTIFY codes this is 9, beyond TABLE_NAMES, which is why those branches pass the literal
    // "Notify".
    int table = match >> BASE_SHIFT;
    boolean messageDeletion = false;
    LogUtil.i(TAG, "Database Action Delete: " + pUri);
    int count = 0;
    try
    {
      switch (match)
      {
        case CONTACT:
        case MESSAGE:
        case BLOG:
        case MESSAGE_REPLY:
        case MULTI_CHAT:
          count = sqliteDatabase.delete(TABLE_NAMES[table], pSelection,
              pSelectionArgs);
          break;
        case NOTIFY:
          count = sqliteDatabase.delete("Notify",
              pSelection, pSelectionArgs);
          break;
        case DRAFT_BOX:
          count = sqliteDatabase.delete(TABLE_NAMES[table], pSelection,
              pSelectionArgs);
          break;
        case CONTACT_ID:
        case MESSAGE_ID:
        case BLOG_ID:
        case MESSAGE_REPLY_ID:
        case MULTI_CHAT_ID:
          // For "Contact/5" the segments are ["Contact", "5"], so index 1 is the id, already
          // checked numeric by the "#" pattern.
          String id = pUri.getPathSegments().get(1);
          // The id is written into the SQL, so pSelectionArgs bind only to the ? placeholders in
          // the caller's own selection.
          count = sqliteDatabase.delete(TABLE_NAMES[table], whereWithId(id,
              pSelection), pSelectionArgs);
          break;
        case NOTIFY_ID:
          id = pUri.getPathSegments().get(1);
          count = sqliteDatabase.delete("Notify",
              whereWithId(id, pSelection), pSelectionArgs);
          break;
        // Codes with no branch here, including the conversation and multi_query paths, are
        // rejected.
        default:
          throw new IllegalArgumentException("Unknown URI " + pUri);
      }
    }
    catch (SQLiteException e)
    {
      throw e;
    }
    finally
    {
      if (messageDeletion)
        sqliteDatabase.endTransaction();
    }
    // Observers are notified even when count is 0.
    getContext().getContentResolver().notifyChange(pUri, null);
    return count;
  }

  @Override
  public String getType(Uri pUri)
  {
    LogUtil.i(TAG, "获取Type: " + pUri);
    int match = sURIMatcher.match(pUri);
    String type = null;
    // Collection paths get a vnd.android.cursor.dir type and numeric item paths get
    // vnd.android.cursor.item.
    switch (match)
    {
      case CONTACT:
        type = "vnd.android.cursor.dir/xms-contact";
        break;
      case CONTACT_ID:
        type = "vnd.android.cursor.item/xms-contact";
        break;
      case MESSAGE:
        type = "vnd.android.cursor.dir/xms-message";
        break;
      case MESSAGE_ID:
        type = "vnd.android.cursor.item/xms-message";
        break;
      case BLOG:
        type = "vnd.android.cursor.dir/xms-blog";
        break;
      case BLOG_ID:
        type = "vnd.android.cursor.item/xms-blog";
        break;
      case MESSAGE_REPLY:
        type = "vnd.android.cursor.dir/xms-message_reply";
        break;
      case MESSAGE_REPLY_ID:
        type = "vnd.android.cursor.item/xms-message_reply";
        break;
      case DRAFT_BOX:
        type = "vnd.android.cursor.dir/xms-draft_box";
        break;
      case DRAFT_BOX_ID:
        type = "vnd.android.cursor.item/xms-draft_box";
        break;
      case CONVERSATION_SMS:
        type = "vnd.android.cursor.dir/xms-conversation-sms";
        break;
      case CONVERSATION_CHAT:
        type = "vnd.android.cursor.dir/xms-conversation-chat";
        break;
      case MULTI_CHAT:
        type = "vnd.android.cursor.dir/xms_multi_chat";
        break;
      case MULTI_CHAT_ID:
        type = "vnd.android.cursor.item/xms_multi_chat";
        break;
      case MULTI_QUREY:
        type = "vnd.android.cursor.dir/xms-multi-query";
        break;
      case NOTIFY:
        type = "vnd.android.cursor.dir/xms_notify";
        break;
      case NOTIFY_ID:
        type = "vnd.android.cursor.item/xms_notify";
        break;
      default:
        throw new IllegalArgumentException("Unknown URI " + pUri);
    }
    return type;
  }

  @Override
  public Uri insert(Uri pUri, ContentValues pValues)
  {
    int match = sURIMatcher.match(pUri);
    LogUtil.i(TAG, "得到match的值: " + match);
    SQLiteDatabase sqliteDatabase = mDatabaseHelper.getWritableDatabase();
    int table = match >> BASE_SHIFT;
    Uri result = null;
    LogUtil.i(TAG, "Database Action Insert: " + pUri);
    try
    {
      long rowId = 0;
      switch (match)
      {
        case CONTACT:
        case MESSAGE:
        case BLOG:
        case MESSAGE_REPLY:
        case DRAFT_BOX:
        case MULTI_CHAT:
        case NOTIFY:
          String nullColumnHack = "foo";
          LogUtil.i(TAG, "插入数据");
          String TABLE = "";
          // NOTIFY's shifted index (9) lies outside TABLE_NAMES, so its name is given literally.
          if (match == NOTIFY)
          {
            TABLE = "Notify";
          }
          else
            TABLE = TABLE_NAMES[table];
          // SQLiteDatabase.insert returns -1 on failure instead of throwing; null is then
          // returned and no change is notified. The nullColumnHack is used only when pValues is empty.
          rowId = sqliteDatabase.insert(TABLE, nullColumnHack,
              pValues);
          if (rowId == -1)
            return null;
          result = ContentUris.withAppendedId(pUri, rowId);
          break;
        // Only collection URIs accept inserts; item URIs land here and throw.
        default:
          throw new IllegalArgumentException("Unknown URL " + pUri);
      }
    }
    catch (SQLiteException e)
    {
      throw e;
    }
    getContext().getContentResolver().notifyChange(pUri, null);
    return result;
  }

  @Override
  public boolean onCreate()
  {
    // Only the helper is fetched here; each CRUD method asks it for the database on every call.
    mDatabaseHelper = DatabaseHelper.getInstance(getContext());
    return false;
  }

  public Cursor searchInfoQuery()
  {
    return null;
  }

  @Override
  public Cursor query(Uri pUri, String[] pProjection, String pSelection,
      String[] pSelectionArgs, String pSortOrder)
  {
    // Cursors register for this fixed URI rather than the request URI, so whether a later
    // notifyChange reaches them depends on how the notified URI relates to DBContent.CONTENT_URI.
    Uri notificationUri = DBContent.CONTENT_URI;
    int match = sURIMatcher.match(pUri);
    SQLiteDatabase sqliteDatabase = mDatabaseHelper.getWritableDatabase();
    int table = match >> BASE_SHIFT;
    Cursor c = null;
    try
    {
      switch (match)
      {
        case MESSAGE:
        case BLOG:
        case CONTACT:
        case MESSAGE_REPLY:
        case DRAFT_BOX:
        case MULTI_CHAT:
        {
          c = sqliteDatabase.query(TABLE_NAMES[table], pProjection,
              pSelection, pSelectionArgs, null, null, pSortOrder);
        }
        break;

        case MULTI_CHAT_ID:
        case MESSAGE_ID:
        case CONTACT_ID:
        case BLOG_ID:
        case MESSAGE_REPLY_ID:
        {
          String id = pUri.getPathSegments().get(1);
          c = sqliteDatabase.query(TABLE_NAMES[table], pProjection,
              whereWithId(id, pSelection), pSelectionArgs, null, null,
              pSortOrder);
          break;
        }
        case NOTIFY:
        {
          String tables = "Notify";
          c = sqliteDatabase.query(tables, pProjection,
              pSelection, pSelectionArgs, null, null, pSortOrder);
          break;
        }
        case NOTIFY_ID:
        {
          String id = pUri.getPathSegments().get(1);
          c = sqliteDatabase.query("Notify", pProjection,
              whereWithId(id, pSelection), pSelectionArgs, null, null,
              pSortOrder);
          break;
        }

        case CONVERSATION_SMS:
        {
          String sql = "";
          XmsAppication mXmsAppication = (XmsAppication) getContext().getApplicationContext();
          // For each multi_session_id this picks the row with the largest _id among multi_type 1
          // rows of the current operator, newest first; e.g. session A rows 3 and 8 plus session B
          // row 5 give rows 8 then 5.
          sql = "SELECT * FROM MultiChat WHERE _id IN "
              + "(SELECT max(_id) FROM MultiChat WHERE multi_type=1 AND multi_z_id = "
              + mXmsAppication.getmUser().getAppOperatorId()
              + " GROUP BY multi_session_id) order by _id desc";
          c = sqliteDatabase.rawQuery(sql, null);
        }
          break;
        case CONVERSATION_CHAT:
        {
          String sql = "";
          XmsAppication mXmsAppication = (XmsAppication) getContext().getApplicationContext();
          // Same grouping as the SMS branch, restricted to multi_type 2 rows.
          sql = "SELECT * FROM MultiChat WHERE _id IN "
              + "(SELECT max(_id) FROM MultiChat WHERE multi_type=2 AND multi_z_id = "
              + mXmsAppication.getmUser().getAppOperatorId()
              + " GROUP BY multi_session_id) order by _id desc";
          c = sqliteDatabase.rawQuery(sql, null);
          break;
        }
        case MULTI_QUREY:
        {
          // selection args: [0] search text, [1] z_id, [2] end time, [3] start time
          String sql = "";
          // The innermost select keeps, per contact_key, messages with at most 100 higher mess_id
          // values, i.e. the latest by mess_id. Those are filtered to the sendTime window, then
          // kept only if their _id is the largest _id among all Message rows per contact whose
          // content contains the search text. A contact therefore appears only when that latest
          // matching message also passes the window. The result is joined to Contact on cId and
          // z_id, newest sendTime first.
          sql = "select M._id _id,Contact.cId,Contact.user_name,M.content,Contact.time,Contact.new_msg_num,Contact.pic_url,Contact.member_id,M.sendTime from " +
              "(select * from (select*from (select *from Message a where 100>=(select count(*) from Message where contact_key=a.contact_key and mess_id>a.mess_id) order by a.contact_key,a.mess_id desc)" +
              " where sendTime>=? and sendTime<=?) where _id in(select max(_id) " +
              " FROM  Message where content like \'%\' || ? || \'%\' ESCAPE \'\\\' group by contact_key)) M,Contact" +
              " where M.contact_key=Contact.cId and Contact.z_id=? order by M.sendTime desc";
          LogUtil.i(TAG, "多表查询URI为: " + sql);
          // Args are reordered to the placeholder order (start, end, search text, z_id), so {"hi",
          // "42", "T2", "T1"} binds T1, T2, hi, 42; at least four elements are required.
          c = sqliteDatabase.rawQuery(sql, new String[] { pSelectionArgs[3],
              pSelectionArgs[2], pSelectionArgs[0], pSelectionArgs[1] });
          break;
        }
        default:
          throw new IllegalArgumentException("Unknown URI " + pUri);
      }
    }
    catch (SQLiteException e)
    {
      throw e;
    }

    // Temporary providers skip notification registration.
    if (c != null && !isTemporary())
    {
      c.setNotificationUri(getContext().getContentResolver(),
          notificationUri);
    }
    return c;
  }

  @Override
  public int update(Uri pUri, ContentValues pValues, String pSelection,
      String[] pSelectionArgs)
  {
    int match = sURIMatcher.match(pUri);
    SQLiteDatabase sqliteDatabase = mDatabaseHelper.getWritableDatabase();
    int table = match >> BASE_SHIFT;
    int result = 0;
    LogUtil.v(TAG, "DBProvider.update: uri=" + pUri + ", match is "
        + match);
    String id;
    try
    {
      // Update serves fewer routes than delete: DraftBox, MultiChat and their item URIs fall to
      // the default branch and throw.
      switch (match)
      {
        case MESSAGE:
        case BLOG:
        case CONTACT:
        case MESSAGE_REPLY:
          result = sqliteDatabase.update(TABLE_NAMES[table], pValues,
              pSelection, pSelectionArgs);
          break;
        case NOTIFY:
          // Notify's index is outside TABLE_NAMES, so the name is literal here as in the other
          // methods.
          result = sqliteDatabase.update("Notify",
              pValues, pSelection, pSelectionArgs);
          break;
        case CONTACT_ID:
        case MESSAGE_ID:
        case BLOG_ID:
        case MESSAGE_REPLY_ID:
        {
          // The second path segment holds the numeric id, as in delete and query.
          id = pUri.getPathSegments().get(1);
          result = sqliteDatabase.update(TABLE_NAMES[table], pValues,
              whereWithId(id, pSelection), pSelectionArgs);
          break;
        }
        case NOTIFY_ID:
        {
          id = pUri.getPathSegments().get(1);
          result = sqliteDatabase.update("Notify",
              pValues, whereWithId(id, pSelection), pSelectionArgs);
          break;
        }
        default:
          throw new IllegalArgumentException("Unknown URI " + pUri);
      }
    }
    catch (SQLiteException e)
    {
      throw e;
    }
    // Notification follows every successful update, even if no row matched.
    getContext().getContentResolver().notifyChange(pUri, null);
    return result;
  }

  @Override
  public ContentProviderResult[] applyBatch(
      ArrayList<ContentProviderOperation> operations)
      throws OperationApplicationException
  {
    // super.applyBatch dispatches each operation to this provider's insert, update or delete; if
    // any throws, setTransactionSuccessful is skipped and endTransaction rolls the transaction
    // back.
    SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
    db.beginTransaction();
    ContentProviderResult[] results;
    try
    {
      results = super.applyBatch(operations);
      db.setTransactionSuccessful();
    }
    finally
    {
      db.endTransaction();
    }
    return results;
  }

  /**
   * Builds "_id=<id>", adding " AND (selection)" when a selection is given: id "12" with "a=1 OR
   * b=2" gives "_id=12 AND (a=1 OR b=2)". The parentheses stop an OR from widening past the id
   * filter, and a null selection gives just "_id=12".
   */
  private String whereWithId(String id, String selection)
  {
    StringBuilder sb = new StringBuilder(256);
    sb.append("_id=");
    sb.append(id);
    if (selection != null)
    {
      sb.append(" AND (");
      sb.append(selection);
      sb.append(')');
    }
    return sb.toString();
  }
}
