package com.welronia.xms.android.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.db.DBContent;

/**
 * 常用回复 rows from DBContent.MessageReply: one row per saved message.
 */
public class MessageReplyAdapter extends CursorAdapter {

    /**
     * The two-argument constructor requeries on content changes, so rows saved or deleted in
     * MessageReplyListActivity show without another query there.
     */
    public MessageReplyAdapter(Context context, Cursor c) {
        super(context, c);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return View.inflate(context, R.layout.normal_reply_item_layout, null);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView tvContent = (TextView) view.findViewById(R.id.normal_reply_item_text);
        tvContent.setText(cursor.getString(DBContent.MessageReply.MESSAGE_COLUMNS));
    }
}
