/*
 * Wraps an inflated input panel that starts hidden: the send button and the keyboard's send action
 * both run send(), and the cancel button runs close(). One listener serves both paths and may be
 * null, in which case sending does nothing and closing only hides the panel. The layout and view
 * ids are looked up by name at runtime through ReUtils, so renaming those resources breaks
 * inflation here.
 */
package com.welronia.xms.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.recorder.util.ReUtils;

/**
 * Comment input of the live screen: hidden until open(), then an edit field with send and close.
 * Sent text goes to the OnSenListener; close() hides it again and tells the listener.
 */
public class InputLayout extends LinearLayout {

    private EditText editText;
    private OnSenListener onSendListener;

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InputLayout(Context context) {
        this(context, null);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(ReUtils.getLayoutId(context, "dialog_recording_input"), this);
        editText = (EditText) findViewById(ReUtils.getId(context, "recording_input_edit"));
        findViewById(ReUtils.getId(context, "recording_input_send")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        findViewById(ReUtils.getId(context, "recording_input_cancel")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // The keyboard's send key works like the send button.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    send();
                    return true;
                }
                // Returning false leaves other editor actions to their default handling.
                return false;
            }
        });
        setVisibility(View.GONE);
    }

    public void setOnSendListener(OnSenListener listener) {
        this.onSendListener = listener;
    }

    /**
     * Blank text is not sent. The input stays open until the chat result closes it.
     */
    private void send() {
        // Trimming also drops leading and trailing spaces from the text the listener receives.
        String content = editText.getText().toString().trim();
        if (content.length() > 0 && onSendListener != null) {
            onSendListener.onSend(content);
        }
    }

    public void open() {
        setVisibility(View.VISIBLE);
        // Focus comes first so the keyboard opens for this field.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void close() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        // Clearing the text on close makes the next open() start empty.
        editText.setText("");
        setVisibility(View.GONE);
        // onClose fires on every close() call, whether it comes from the cancel button or from
        // outside, even if the panel was already hidden.
        if (onSendListener != null) {
            onSendListener.onClose();
        }
    }

    public interface OnSenListener {
        void onSend(String content);

        void onClose();
    }
}
