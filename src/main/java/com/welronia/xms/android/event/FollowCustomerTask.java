/*
 * Runs a follow-or-unfollow API call for a customer off the main thread and broadcasts the outcome
 * as a FollowCustomerEvent on the default EventBus. The activity's progress dialog is shown in
 * onPreExecute and dismissed in onPostExecute. doInBackground keeps its arguments in fields so
 * that onPostExecute can copy them into the event. execute must receive at least two strings:
 * customer id first, then the VIP flag as text.
 */
package com.welronia.xms.android.event;

import android.os.AsyncTask;

import com.welronia.xms.android.XmsAppication;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.Result;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;

import de.greenrobot.event.EventBus;

public class FollowCustomerTask extends AsyncTask<String, Void, Result> {

    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask runs those two steps in that
     * order.
     */
    private String customerId, isVip;
    private BasicLoadedAct mContext;
    private XmsAppication mAppContext;

    public FollowCustomerTask(BasicLoadedAct what) {
        mContext = what;
    }

    /**
     * Casts the activity's application context on first use and caches it for later calls.
     */
    public XmsAppication getAppContext() {
        if (mAppContext == null) {
            mAppContext = (XmsAppication) mContext.getApplicationContext();
        }

        return mAppContext;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mContext.showDialog();
    }

    @Override
    protected Result doInBackground(String... params) {
        Result r = null;
        try {
            // With fewer than two parameters these indexes throw ArrayIndexOutOfBoundsException,
            // which the catch below does not handle.
            customerId = params[0];
            isVip = params[1];
            r = getAppContext().getApiManager().FollowOrUnfollow(params[0], params[1]);
        } catch (MessagingException e) {
            e.printStackTrace();
        }
        return r;
    }

    @Override
    protected void onPostExecute(Result result) {
        FollowCustomerEvent followCustomerEvent = new FollowCustomerEvent();
        followCustomerEvent.setCustomerId(customerId);
        // Success means only that a Result object came back; its contents are not inspected.
        if (result != null) {
            followCustomerEvent.setFollowSuccess(true);
        } else {
            followCustomerEvent.setFollowSuccess(false);
        }

        // parseBoolean gives true only for "true" in any letter case; "1", other text or null all
        // give false.
        followCustomerEvent.setVip(Boolean.parseBoolean(isVip));
        EventBus.getDefault().post(followCustomerEvent);
        mContext.dismissDialog();
        super.onPostExecute(result);
    }
}
