/*
 * Abstract fragment base whose subclasses accept new data through updateData.
 */
package com.welronia.xms.android.ui.customer.fragment;

import android.support.v4.app.Fragment;

import com.welronia.xms.android.ui.basic.BasicLoadedAct;

public abstract class CustomerBaseFragment extends Fragment {
	public CustomerBaseFragment() {
	}

	/**
	 * The BasicLoadedAct argument is ignored and nothing is stored.
	 */
	public CustomerBaseFragment(BasicLoadedAct mbase) {
	}

	public abstract void updateData(Object data);
}
