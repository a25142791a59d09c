/*
 * Keeps the number typed into an EditText at or below 100. The text before each edit is saved, an
 * edit that gives a value above 100 is flagged, and after the edit the saved text is put back.
 */
package com.welronia.xms.android.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.welronia.xms.android.util.StringUtil;

public class PrivilegeTextWatcher implements TextWatcher{
	private EditText mEditText;
	private String input=null;
	private boolean illegal=false;
	
	public PrivilegeTextWatcher(EditText pEditText){
		mEditText=pEditText;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		input=s.toString();
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Empty text and a lone "." are skipped because neither parses as a number; exactly 100 is
		// not flagged.
		if(!StringUtil.isEmpty(s.toString()) && !".".equals(s.toString())){
			if(Double.parseDouble(s.toString())>100){
				illegal=true;
			}
		}
	}
	@Override
	public void afterTextChanged(Editable s) {
		// Detaching first stops the setText below from calling this watcher again. For example,
		// typing 9 after "99" gives "999", which is reverted to "99".
		mEditText.removeTextChangedListener(this);
		if(illegal){
			mEditText.setText(input);
			illegal=false;
		}
		mEditText.addTextChangedListener(this);
	}
	
}
