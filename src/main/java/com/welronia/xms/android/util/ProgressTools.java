/*
 * Shows an indeterminate, cancelable progress dialog with a message and returns it, so the caller
 * can dismiss it later.
 */
package com.welronia.xms.android.util;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressTools {
	
   public static ProgressDialog showProgressDialog(Context c ,String msg) {
    	ProgressDialog mProgress=new ProgressDialog(c);
    	mProgress.setMessage(msg);
    	
    	mProgress.setIndeterminate(true);
    	mProgress.setCancelable(true);
    	mProgress.show();
    	return mProgress;
    }
   /**
    * Resolves the string resource and then delegates to the text overload.
    */
   public static ProgressDialog showProgressDialog(Context c,int res) {
	   String msg = c.getResources().getString(res);
	   return showProgressDialog(c, msg);
   }
  

}
