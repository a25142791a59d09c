/*
 * Fragment created through newInstance, which stores a string argument that onCreate reads back
 * into mDayTime; onCreateView inflates customer_detial_fragment_layout, and the remaining
 * lifecycle callbacks only log. It also has a helper that cancels a given AsyncTask and a nested
 * task that loads a visit record on a worker thread while a loading view is shown. A getter caches
 * the application object for that task.
 */
package com.welronia.xms.android.ui.customer.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welronia.xms.android.R;
import com.welronia.xms.android.XmsAppication;
import com.welronia.xms.android.dto.VisitRecordDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.ui.common.PullRefreshListView;
import com.welronia.xms.android.ui.my.statistics.StaticItemFragment;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.ToastTools;

public class CustomerItemFragment extends Fragment {
    private static final String TAG = "CustomerItemFragment";

    private static final String IMAGE_DATA_EXTRA = "extra_image_data";
    private String mDayTime;
    private MyVisitRecordCount mMyVisitRecordCount;
    private LinearLayout mPullRefreshLoading;
    private PullRefreshListView mStaticList;
    private StaticItemFragment.StaticListAdapter mStaticListAdapter;
    private XmsAppication mAppContext;

    /**
     * The value is kept in the arguments Bundle under IMAGE_DATA_EXTRA, which the framework
     * restores when it re-creates the fragment, unlike a constructor parameter.
     */
    public static CustomerItemFragment newInstance(String postion) {
        final CustomerItemFragment f = new CustomerItemFragment();
        final Bundle args = new Bundle();
        args.putString(IMAGE_DATA_EXTRA, postion);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "onCreate");
        // Without arguments, mDayTime stays null.
        mDayTime = getArguments() != null ? getArguments().getString(IMAGE_DATA_EXTRA) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i(TAG, "onCreateView");
        // attachToRoot is false because the framework attaches the returned view to the container
        // itself.
        return inflater.inflate(R.layout.customer_detial_fragment_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.i(TAG, "onActivityCreated");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy");
    }

    /**
     * A null task is ignored; cancel(true) may interrupt the worker thread and keeps onPostExecute
     * from running.
     */
    public void cancelAsyncTask(AsyncTask asyncTask){
        if(null != asyncTask){
            asyncTask.cancel(true);
        }
    }

    private class MyVisitRecordCount extends AsyncTask<String, Void, VisitRecordDto> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute and onPostExecute run on the main thread, so they can touch
            // mPullRefreshLoading, which must be assigned before the task starts.
            mPullRefreshLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected VisitRecordDto doInBackground(String... params) {
            VisitRecordDto visitBean = null;
            try {
                // A MessagingException is printed, and the task then returns null.
                visitBean = getAppContext().getApiManager().getVisitRecord(params[0]);
            } catch (MessagingException e) {
                e.printStackTrace();
            }
            return visitBean;
        }

        @Override
        protected void onPostExecute(VisitRecordDto result) {
            mPullRefreshLoading.setVisibility(View.GONE);
            // A null result shows a connection-error toast; a non-null result only hides the
            // loading view.
            if (result == null) {
                mPullRefreshLoading.setVisibility(View.GONE);
                ToastTools.show(getActivity(), R.string.common_toast_connect_error_other);
            }
            super.onPostExecute(result);
        }
    }

    public XmsAppication getAppContext() {
        if (mAppContext == null) {
            // getActivity() is null while the fragment is detached, so the first call must happen
            // while it is attached; later calls return the cached object.
            mAppContext = (XmsAppication) getActivity().getApplicationContext();
        }
        return mAppContext;
    }

}
