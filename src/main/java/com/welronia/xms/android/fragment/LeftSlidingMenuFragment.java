/*
 * Inflates the menu layout and makes this fragment the click listener of its tool box entry;
 * onClick then opens ToolBoxActivity and passes along the flag given at construction.
 */
package com.welronia.xms.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.clients.ToolBoxActivity;

/**
 * Content of the main screen's left sliding menu. isShowRank decides whether the tool box it
 * opens shows the performance ranking.
 */
public class LeftSlidingMenuFragment extends Fragment implements View.OnClickListener {

	private boolean isShowRank;

	/**
	 * Android calls this no-argument constructor when it recreates the fragment; isShowRank is
	 * then false, because the flag lives only in a field.
	 */
	public LeftSlidingMenuFragment() {
	}

	public LeftSlidingMenuFragment(boolean isShowRank) {
		this.isShowRank = isShowRank;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.left_sliding_menu_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.findViewById(R.id.left_menu_toolbox_text).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_menu_toolbox_text:
			ToolBoxActivity.startAction(getActivity(), isShowRank);
			break;
		default:
			break;
		}
	}
}
