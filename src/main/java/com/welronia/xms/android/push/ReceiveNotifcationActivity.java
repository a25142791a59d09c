/*
 * An activity that does nothing beyond the base Activity creation and sets no layout of its own.
 */
package com.welronia.xms.android.push;

import android.app.Activity;
import android.os.Bundle;

public class ReceiveNotifcationActivity extends Activity {
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

}
