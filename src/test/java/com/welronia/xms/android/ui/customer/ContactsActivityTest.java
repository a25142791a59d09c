/*
 * Tests adding customers from the phone's contacts. The nested Contacts provider, registered under
 * the ContactsContract authority, serves three phone rows from an in-memory SQLite table.
 * ContactsActivity, reached from ClientsSearchActivity, labels each row by whether its number is
 * already the signed-in consultant's customer, another consultant's, or nobody's. The test then
 * adds the unclaimed number and checks the customer record created for it and the row's new label.
 */
package com.welronia.xms.android.ui.customer;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.clients.ClientsSearchActivity;
import com.welronia.xms.android.activity.clients.ContactsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Adding customers from the phone's contacts, each row marked with whose customer it is. */
public class ContactsActivityTest extends CustomerTest {

    /** The phone's contacts: one of mine, one of another consultant's, one new number. */
    public static class Contacts extends ContentProvider {
        /**
         * Created in onCreate and kept for the provider's lifetime; every query reads this one
         * table.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null factory gives an in-memory database with the default cursor factory.
            db = SQLiteDatabase.create(null);
            // The columns carry ContactsContract phone column names, because query passes the
            // caller's projection and selection straight to this table.
            db.execSQL("create table phones (_id integer primary key, display_name text, data1 text,"
                    + " contact_id integer, sort_key text, photo_id integer)");
            // The three numbers differ in format (plain, dashed, and +86 with spaces); the added
            // customer is later found by 13800008888, with the prefix and separators gone.
            String[][] rows = { { "张伟", "13800000001" }, { "冯涛", "138-0000-0010" }, { "刘洋", "+86 138 0000 8888" } };
            for (int i = 0; i < rows.length; i++) {
                // Row i gets _id and contact_id i + 1 (1 to 3), sort_key 'a', 'b' or 'c', and
                // photo_id 0.
                db.execSQL("insert into phones values (?, ?, ?, ?, ?, 0)",
                        new Object[] { i + 1, rows[i][0], rows[i][1], i + 1, String.valueOf((char) ('a' + i)) });
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // SQLite has no LOCALIZED collation, so that suffix is removed from the requested
            // order; order must be non-null, as replace is called on it.
            return db.query("phones", projection, selection, args, null, null, order.replace(" COLLATE LOCALIZED", ""));
        }

        /**
         * The provider only answers queries: no type, no inserted row, and nothing deleted or
         * updated.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Returns the first laid-out row whose views show the name, or null; rows not currently laid
     * out as children are not searched.
     */
    private View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), name) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void contactsShowWhoseCustomersTheyAreAndANewOneIsAddedAsCallIn() throws Exception {
        // The provider is registered before the activity starts, so its contact query is answered
        // by this table.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        signedIn();
        ClientsSearchActivity search = start(ClientsSearchActivity.class, new Intent());
        search.findViewById(R.id.customer_action_click_layout).performClick();
        ContactsActivity contacts = open(search, ContactsActivity.class);
        ListView list = find(root(contacts), ListView.class);
        // The layout's add button reads "+ 添加" before the server's answer gives it its tap.
        waitFor(() -> row(list, "刘洋") != null && withText(row(list, "刘洋"), "+ 添加") != null
                && row(list, "刘洋").findViewById(R.id.tv_add_btn).hasOnClickListeners()
                && withText(row(list, "张伟"), "已添加") != null && withText(row(list, "冯涛"), "其他人已添加") != null);
        // 张伟's number belongs to the consultant's own customer, whose remark name 张先生 is shown in
        // the row.
        assertEquals("备注名: 张先生", text(row(list, "张伟"), R.id.tv_remarkname));
        // the add button's word reads on its green button
        assertEquals(Color.WHITE, withText(row(list, "刘洋"), "+ 添加").getCurrentTextColor());

        // The row's add button is tapped, then iv_add_phones submits the addition.
        row(list, "刘洋").findViewById(R.id.tv_add_btn).performClick();
        contacts.findViewById(R.id.iv_add_phones).performClick();
        waitFor(() -> ShadowToast.showedToast("添加客户成功"));
        JSONObject added = customerByPhone("13800008888");
        assertEquals("刘洋", added.getString("customerRemarkName"));
        // The new customer belongs to consultant 1001, with deal status "1".
        assertEquals("1001", added.getString("consultantId"));
        assertEquals("1", added.getString("customerDealStatus"));
        // After the add, the row's label changes to 已添加.
        waitFor(() -> withText(row(list, "刘洋"), "已添加") != null);
    }
}
