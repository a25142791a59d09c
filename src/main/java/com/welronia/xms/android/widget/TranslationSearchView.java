package com.welronia.xms.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.basic.BaseListAdapter;

import java.util.List;

/**
 * Search box over a list screen. While open (the normal state) it is a "搜索" bar; a tap on it
 * closes it into the search panel: an input with "取消", and under it the result list given to
 * setView, over the whole screen below it. The search key asks the SearchDataLoadListener to load
 * the input; the caller hands the rows to showData. "取消" or open() comes back.
 */
public class TranslationSearchView extends LinearLayout {

	private TextView mEntryView;
	private View mSearchBar;
	private EditText mInputView;
	private TextView mEmptyView;
	private FrameLayout mResultLayout;
	private BaseListAdapter<?> mAdapter;
	private boolean mOpen = true;
	private OpenListener mOpenListener;
	private SearchDataLoadListener mSearchDataLoadListener;

	public TranslationSearchView(Context context) {
		super(context);
		init(context);
	}

	public TranslationSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		inflate(context, R.layout.widget_translation_search, this);
		mEntryView = (TextView) findViewById(R.id.translation_search_entry);
		mSearchBar = findViewById(R.id.translation_search_bar);
		mInputView = (EditText) findViewById(R.id.translation_search_input);
		mEmptyView = (TextView) findViewById(R.id.translation_search_empty);
		mResultLayout = (FrameLayout) findViewById(R.id.translation_search_result);
		mEntryView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				close();
			}
		});
		findViewById(R.id.translation_search_cancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				open();
			}
		});
		mInputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The Enter key reports down and up; only one search is made.
				if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
					search();
				}
				return true;
			}
		});
	}

	/**
	 * The result list (view) and its adapter, shown in the search panel.
	 */
	public void setView(View view, BaseListAdapter<?> adapter) {
		mAdapter = adapter;
		mResultLayout.removeAllViews();
		mResultLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setOpenListener(OpenListener listener) {
		mOpenListener = listener;
	}

	public void setSearchDataLoadListener(SearchDataLoadListener listener) {
		mSearchDataLoadListener = listener;
	}

	/**
	 * True in the normal state, false while the search panel shows.
	 */
	public boolean isOpen() {
		return mOpen;
	}

	/**
	 * Leaves the search panel: the input and the results are cleared.
	 */
	public void open() {
		mOpen = true;
		mEntryView.setVisibility(View.VISIBLE);
		mSearchBar.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.GONE);
		mResultLayout.setVisibility(View.GONE);
		mInputView.setText("");
		if (mAdapter != null) {
			mAdapter.setList(null);
		}
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(mInputView.getWindowToken(), 0);
		if (mOpenListener != null) {
			mOpenListener.onOpenChanged(true);
		}
	}

	private void close() {
		mOpen = false;
		mEntryView.setVisibility(View.GONE);
		mSearchBar.setVisibility(View.VISIBLE);
		mResultLayout.setVisibility(View.VISIBLE);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		mInputView.requestFocus();
		if (mOpenListener != null) {
			mOpenListener.onOpenChanged(false);
		}
	}

	private void setHeight(int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.height = height;
		setLayoutParams(lp);
	}

	private void search() {
		String condition = mInputView.getText().toString().trim();
		if (condition.length() == 0 || mSearchDataLoadListener == null) {
			return;
		}
		mEmptyView.setVisibility(View.GONE);
		mSearchDataLoadListener.onPreDataLoad();
		mSearchDataLoadListener.onLoad(condition);
	}

	/**
	 * Called with the rows of a search once they are loaded; an empty result shows a notice.
	 */
	public void showData(List<?> list) {
		mEmptyView.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
		if (mSearchDataLoadListener != null) {
			mSearchDataLoadListener.onDataLoaded();
		}
	}

	public interface OpenListener {
		void onOpenChanged(boolean isOpen);
	}

	public interface SearchDataLoadListener {
		void onPreDataLoad();

		void onDataLoaded();

		void onLoad(String condition);
	}
}
