/*
 * Creates and migrates the app's local SQLite database, xms.db, at schema version 17 through one
 * shared helper obtained from getInstance. On a fresh install SQLiteOpenHelper calls onCreate,
 * which builds all seven tables at their current shape through the private create methods. On an
 * install with a lower stored version it calls onUpgrade, which replays one step per old version
 * until each table reaches the shape onCreate would build. The column list in each create method
 * and in the last upgrade step touching that table must stay identical and in the same order, or
 * fresh and upgraded installs would end up with different schemas.
 */
package com.welronia.xms.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welronia.xms.android.util.LogUtil;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "DatabaseHelper";

    private static final String DATABASE_NAME = "xms.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version as oldVersion.
     * The new step then belongs in a case equal to the previous version, and onCreate must be
     * changed to build the same result.
     */
    public static final int DATABASE_VERSION = 17;

    /**
     * Starts null and is set by the first getInstance call, which later calls return.
     */
    public static DatabaseHelper mDatabaseHelper;

    private Context mContext;

    /**
     * Synchronized so two threads making the first call cannot each construct a helper. Later
     * calls ignore pContext and return the helper built with the first caller's context.
     */
    public synchronized static DatabaseHelper getInstance(Context pContext) {
        if (mDatabaseHelper == null) {
            mDatabaseHelper = new DatabaseHelper(pContext);
        }
        return mDatabaseHelper;
    }

    /**
     * Private, so instances come only from getInstance; the null cursor factory makes SQLite use
     * its default cursors.
     */
    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Runs only when xms.db does not exist yet. No statement uses IF NOT EXISTS, so running
        // these on a database that already has the tables would throw. The tables have no foreign
        // keys between them, so the order of these calls does not matter.
        createBusinessTable(db);
        createMessageTable(db);
        createBlogTable(db);
        createMessageReplyTable(db);
        createDraftBoxTable(db);
        createMultiChatTable(db);
        createNotifyTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Logs the stored and target versions before any step runs.
        LogUtil.i(TAG, "数据库当前版本是:" + oldVersion + " 最新版本为:" + newVersion);

        // Case i holds the changes from version i to i+1, and each step assumes all earlier ones
        // already ran. For example, upgrading from 13 to 17 runs cases 13, 14, 15 and 16, then
        // i=17 reaches default. Versions below 10 have no case and change nothing.
        for (int i = oldVersion; i <= newVersion; i++) {
            switch (i) {
                case 10:
                    // Version 10 to 11 appends z_id as Contact's tenth column, which later Contact
                    // copies count on. It then deletes every Contact and Message row, so stored
                    // contacts and messages do not survive this step.
                    String colsql = "ALTER TABLE Contact ADD COLUMN z_id TEXT";
                    db.execSQL(colsql);
                    String conclu = " DELETE FROM Contact";
                    String messClu = " DELETE FROM Message";
                    db.execSQL(conclu);
                    db.execSQL(messClu);
                    break;
                case 11:
                    // Version 11 to 12 rebuilds Message in one transaction: it renames the old
                    // table aside, creates the new one under the original name, copies the rows
                    // and drops the old table.
                    db.beginTransaction();
                    String contactSql12 = "ALTER TABLE Message RENAME TO temp_message ";
                    db.execSQL(contactSql12);
                    String createmessge12 = " (_id integer primary KEY autoincrement, type text, content text, sender text, sendTime text, read integer, attachement text ,contact_key text ,audio_path text, is_audio text, audio_read text, audio_length text )";
                    db.execSQL("CREATE TABLE Message" + createmessge12);
                    // The copy is positional: SELECT * yields the old 8 columns (_id through
                    // contact_key), and the four literals fill audio_path, is_audio, audio_read
                    // and audio_length, giving the 12 columns the new table declares. A count
                    // mismatch makes the INSERT fail. _id values carry over unchanged.
                    String copysql12 = "INSERT INTO Message SELECT *,' ','0','0','0' from temp_message";
                    db.execSQL(copysql12);
                    String delsql12 = "DROP TABLE temp_message";
                    db.execSQL(delsql12);
                    // Marks the transaction successful so endTransaction commits it; without this
                    // call endTransaction rolls back every statement since beginTransaction.
                    db.setTransactionSuccessful();
                    db.endTransaction();
                    break;
                case 12:
                    db.beginTransaction();
                    String contactSql13 = "ALTER TABLE Message RENAME TO tempaddid_message ";
                    db.execSQL(contactSql13);
                    String createmessge13 = " (_id integer primary KEY autoincrement, type text, content text, sender text, sendTime text, read integer, attachement text ,contact_key text ,audio_path text, is_audio text, audio_read text, audio_length text, mess_id text )";
                    db.execSQL("CREATE TABLE Message" + createmessge13);
                    // Version 12 to 13: the 12 old Message columns plus '0' for mess_id make the
                    // 13 declared.
                    String copysql13 = "INSERT INTO Message SELECT *,'0' from tempaddid_message";
                    db.execSQL(copysql13);
                    String delsql13 = "DROP TABLE tempaddid_message";
                    db.execSQL(delsql13);
                    String conttacrSql13 = "ALTER TABLE Contact RENAME TO temp_contact ";
                    db.execSQL(conttacrSql13);
                    String createmessge1313 = " (_id integer primary key autoincrement, cId text, user_name text, content text, time text, new_msg_num integer, pic_url text, member_id text, create_time text, z_id text, new_mess_id integer )";
                    db.execSQL("CREATE TABLE Contact" + createmessge1313);
                    // The Contact rebuild runs in the same transaction: the 10 columns through
                    // z_id (the last one added by the version-10 step) plus '0' for new_mess_id
                    // make 11.
                    String copysql131 = "INSERT INTO Contact SELECT *,'0' from temp_contact";
                    db.execSQL(copysql131);
                    String delsql131 = "DROP TABLE temp_contact";
                    db.execSQL(delsql131);
                    db.setTransactionSuccessful();
                    db.endTransaction();
                    break;
                case 13:
                    LogUtil.i(TAG, "当前版本为13，需更新到14");
                    db.beginTransaction();
                    String contactSql14 = "ALTER TABLE Message RENAME TO temp_attach_message ";
                    db.execSQL(contactSql14);
                    String createmessge14 = " (_id integer primary KEY autoincrement, type text, content text, sender text, sendTime text, read integer, attachement text ,contact_key text ,audio_path text, is_audio text, audio_read text, audio_length text, mess_id text, normal_imgurl text, register_url text, sale_title text, sale_content text, sale_imgurl text, chact_format text, on_sale_id text, on_sale_prourl text )";
                    db.execSQL("CREATE TABLE Message" + createmessge14);
                    // The 13 copied columns plus eight literals make the 21 declared. The literals
                    // are blank strings except '0' for chact_format and on_sale_id.
                    String copysql14 = "INSERT INTO Message SELECT *,' ',' ',' ',' ',' ','0','0',' ' from temp_attach_message";
                    db.execSQL(copysql14);
                    String delsql14 = "DROP TABLE temp_attach_message";
                    db.execSQL(delsql14);
                    String creatmessaerv14 = " (_id integer primary KEY autoincrement, z_id text, message text )";
                    // Same MessageReply columns that createMessageReplyTable uses.
                    db.execSQL("CREATE TABLE MessageReply" + creatmessaerv14);
                    db.setTransactionSuccessful();
                    db.endTransaction();
                    break;
                case 14:
                    LogUtil.i(TAG, "当前版本为14，需更新到15");
                    db.beginTransaction();
                    String contactSql15 = "ALTER TABLE Contact RENAME TO temp14_contact ";
                    db.execSQL(contactSql15);
                    String createmessge15 = " (_id integer primary key autoincrement, cId text, user_name text, content text, time text, new_msg_num integer, pic_url text, member_id text, create_time text, z_id text, new_mess_id integer, temp_send_mess text )";
                    db.execSQL("CREATE TABLE Contact" + createmessge15);
                    // The 11 old Contact columns plus a blank temp_send_mess make the 12 that
                    // createBusinessTable declares.
                    String copysql15 = "INSERT INTO Contact SELECT *,' ' from temp14_contact";
                    db.execSQL(copysql15);
                    String delsql15 = "DROP TABLE temp14_contact";
                    db.execSQL(delsql15);
                    String draftBoxcreatmessge15 = " (_id integer primary KEY autoincrement, id text, time text, title text, content text, image text, showpublicno text, menuname text, menuvalue text, weiguanwang text )";
                    // Same DraftBox columns as createDraftBoxTable.
                    db.execSQL("CREATE TABLE DraftBox" + draftBoxcreatmessge15);
                    db.setTransactionSuccessful();
                    db.endTransaction();
                    break;
                case 15:
                    LogUtil.i(TAG, "当前版本为15，需更新到16");
                    db.beginTransaction();
                    String multichartcreatmessge16 = " (_id integer primary KEY autoincrement, multi_mess_id text, multi_text text, multi_imgurl text, multi_title text, multi_z_id text, multi_send_time text, multi_peoplelist text, multi_idlist text, multi_session_id text, multi_type integer, multi_mess_type text, multi_tag_id text, multi_pro_rul text, multi_clients_type integer, multi_phonelist text, multi_pro_content text  )";
                    // Same MultiChat columns as createMultiChatTable.
                    db.execSQL("CREATE TABLE MultiChat" + multichartcreatmessge16);
                    db.setTransactionSuccessful();
                    db.endTransaction();
                    break;
                case 16:
                    LogUtil.i(TAG, "当前版本为16，需更新到17");
                    db.beginTransaction();
                    String notifycreatmessge17 = " (_id integer primary KEY autoincrement, notify_user text, notify_customer_id text, notify_customer_name text, notify_type text, notify_time_notice integer, notify_time_update integer, notify_remark text  )";
                    // Last step: after it, every table onUpgrade touches matches what onCreate
                    // builds for version 17.
                    db.execSQL("CREATE TABLE Notify" + notifycreatmessge17);
                    db.setTransactionSuccessful();
                    db.endTransaction();
                    break;
                // Versions with no case, including newVersion itself, which the loop also visits,
                // change nothing.
                default:
                    break;
            }
        }

    }

    /**
     * 创建商机表
     *
     * @param db
     * @return void
     */
    private void createBusinessTable(SQLiteDatabase db) {
        // Must match, column for column and in order, the Contact table the version-14 upgrade
        // step produces.
        String createString = " (_id integer primary key autoincrement, cId text, user_name text, content text, time text, new_msg_num integer, pic_url text, member_id text, create_time text, z_id text, new_mess_id integer, temp_send_mess text )";
        // The leading spaces in " Contact" and createString keep the SQL tokens apart.
        db.execSQL("create table" + " Contact" + createString);
    }

    /**
     * 创建消息记录表
     *
     * @param db
     * @return void
     */
    private void createMessageTable(SQLiteDatabase db) {
        // Must match the 21-column Message table built by the version-13 upgrade step.
        String createmessge = " (_id integer primary KEY autoincrement, type text, content text, sender text, sendTime text, read integer, attachement text ,contact_key text ,audio_path text, is_audio text, audio_read text, audio_length text, mess_id text, normal_imgurl text, register_url text, sale_title text, sale_content text, sale_imgurl text, chact_format text, on_sale_id text, on_sale_prourl text )";
        db.execSQL("create table" + " Message" + createmessge);
    }

    /**
     * 创建微博记录表
     *
     * @param db
     * @return void
     */
    private void createBlogTable(SQLiteDatabase db) {
        // No upgrade step creates or alters Blog, so this is the only place its columns are
        // defined.
        String blogString = " (_id integer primary KEY autoincrement, bid text, name text, access_token text,refresh_token text,expires_in text,openid text,openkey text)";
        db.execSQL("create table" + " Blog" + blogString);
    }

    /**
     * 创建消息回复表
     *
     * @param db
     * @return void
     */
    private void createMessageReplyTable(SQLiteDatabase db) {
        // Must match the MessageReply table created in the version-13 step.
        String messageRecordString = " (_id integer primary KEY autoincrement, z_id text, message text )";
        db.execSQL("create table" + " MessageReply" + messageRecordString);
    }

    /**
     * 创建草稿箱记录表
     *
     * @param db
     * @return void
     */
    private void createDraftBoxTable(SQLiteDatabase db) {
        // Must match the DraftBox table created in the version-14 step.
        String draftBoxString = " (_id integer primary KEY autoincrement, id text, time text, title text, content text, image text, showpublicno text, menuname text, menuvalue text, weiguanwang text )";
        db.execSQL("create table" + " DraftBox" + draftBoxString);
    }

    /**
     * 创建广播T群记录表
     *
     * @param db
     * @return void
     */
    private void createMultiChatTable(SQLiteDatabase db) {
        // Must match the MultiChat table created in the version-15 step.
        String multiChatString = " (_id integer primary KEY autoincrement, multi_mess_id text, multi_text text, multi_imgurl text, multi_title text, multi_z_id text, multi_send_time text, multi_peoplelist text, multi_idlist text, multi_session_id text, multi_type integer, multi_mess_type text, multi_tag_id text, multi_pro_rul text, multi_clients_type integer, multi_phonelist text, multi_pro_content text  )";
        db.execSQL("create table" + " MultiChat" + multiChatString);
    }

    /**
     * 创建提醒记录表
     *
     * @param db
     * @return void
     */
    private void createNotifyTable(SQLiteDatabase db) {
        // Must match the Notify table created in the version-16 step.
        String notifyString = " (_id integer primary KEY autoincrement, notify_user text, notify_customer_id text, notify_customer_name text, notify_type text, notify_time_notice integer, notify_time_update integer, notify_remark text  )";
        db.execSQL("CREATE TABLE Notify" + notifyString);
    }

}
