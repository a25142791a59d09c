/*
 * Wraps a fragment's content in a LoadingPage whose load and createLoadedView hooks call back into
 * this fragment's abstract methods, so each subclass supplies only its data loading and its
 * finished view. The constructors that take an activity build the page at once. The no-argument
 * constructor leaves it null, and onCreateView builds it from the host activity when that host is
 * a BasicLoadedAct. The same page instance is returned every time the fragment's view is created,
 * and show forwards a load state to it.
 */
package com.welronia.xms.android.ui.basic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welronia.xms.android.ui.view.LoadingPage;
import com.welronia.xms.android.util.ViewUtils;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "BaseFragment";

    protected BasicLoadedAct mActivity;
    /**
     * One LoadingPage per fragment, kept across onCreateView calls instead of being rebuilt.
     */
    public LoadingPage mContentView;

    /**
     * Leaves mActivity and mContentView null until onCreateView builds them from the host activity.
     */
    public BaseFragment() {
        super();
    }

    public BaseFragment(BasicLoadedAct activity) {
        super();
        mActivity = activity;
        mContentView = newContentView();
    }

    /**
     * The anonymous subclass forwards both LoadingPage hooks to this fragment, so a subclass never
     * touches LoadingPage directly.
     */
    private LoadingPage newContentView() {
        return new LoadingPage(mActivity) {
            @Override
            public LoadResult load(int ploadState) {
                return BaseFragment.this.load(ploadState);
            }

            @Override
            public View createLoadedView() {
                return BaseFragment.this.createLoadedView();
            }
        };
    }

    /**
     * Same delegation as newContentView, but it also hands a background resource to the
     * LoadingPage constructor.
     */
    public BaseFragment(BasicLoadedAct activity, int resBackground) {
        super();
        mActivity = activity;
        mContentView = new LoadingPage(mActivity, resBackground) {
            @Override
            public LoadResult load(int ploadState) {
                return BaseFragment.this.load(ploadState);
            }

            @Override
            public View createLoadedView() {
                return BaseFragment.this.createLoadedView();
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page is built lazily only when no constructor built it and the host is a
        // BasicLoadedAct; otherwise mContentView stays null, and returning null leaves the
        // fragment without a view.
        if (mContentView == null && getActivity() instanceof BasicLoadedAct) {
            mActivity = (BasicLoadedAct) getActivity();
            mContentView = newContentView();
        }
        // A View can have only one parent, so the reused page is detached from its previous
        // container first; otherwise adding it again when the view is recreated throws
        // IllegalStateException.
        ViewUtils.removeSelfFromParent(mContentView);
        return mContentView;
    }

    protected abstract LoadingPage.LoadResult load(int ploadState);

    protected abstract View createLoadedView();

    /**
     * Does nothing until a page exists, for example before onCreateView on a no-argument instance.
     */
    public void show(int ploadState) {
        if (mContentView != null) {
            mContentView.show(ploadState);
        }
    }

    /**
     * Tab切换时 更新数据
     * 
     * @param object
     */
    public void updateData(Object object) {
    }

    /**
     * Returns false, meaning not handled, unless a subclass overrides it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
