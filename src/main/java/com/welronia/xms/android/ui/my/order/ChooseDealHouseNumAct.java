/*
 * Lets the user pick a building, then a unit, then a room number within the batch passed in the
 * intent, and returns the choice to the caller. Tapping a row starts a background task that loads
 * that level from the API manager, stores the list in a field and opens a ChooseOrderHouseDialog
 * tagged with type 1, 2 or 3. The dialog calls back onItemChoosed with the tapped position, which
 * is looked up in the same list field. Each level needs the text chosen at the level above, and
 * the OK button sends the joined text and the room key back with result code 1011.
 */
package com.welronia.xms.android.ui.my.order;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.order.BatchDto;
import com.welronia.xms.android.dto.order.BuildingDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.TaskBean;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.MyAlertDialog;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.util.ToastTools;

import java.util.ArrayList;
import java.util.List;

public class ChooseDealHouseNumAct extends BasicLoadedAct implements
		View.OnClickListener, ChooseOrderHouseDialog.ChooseSelectListener {
	private Intent mIntent;
	/**
	 * Batch id from the "mBatch" intent extra; while it is null, tapping the building row does
	 * nothing and shows no message.
	 */
	private String mBatch;
	private MyAlertDialog mAlertDialog;
	private ChooseOrderHouseDialog mHouseDialog;
	/**
	 * Screen size, measured once in initUI and passed to every dialog as its height and width.
	 */
	public DisplayMetrics dm;

	private RelativeLayout mChooseBuildLayout;
	private RelativeLayout mChooseUnitLayout;
	private RelativeLayout mChooseNumdLayout;
	private TextView mBuild;
	private TextView mUnit;
	private TextView mNum;
	private Button mOkBtn;
	/**
	 * Lists the dialogs index into by position; the number list and the room key list below are
	 * filled in the same loop, so index i of one matches index i of the other.
	 */
	private List<String> mBcontentList;
	private List<String> mUcontentList;
	private List<String> mNcontentList;
	private List<String> mRoomKeyList;
	private ChooseHouseBuild mCHtask;
	private ChooseHouseUnit mCHUtask;
	private ChooseHouseNumber mCHNtask;
	/**
	 * Written by whichever task's doInBackground caught a MessagingException, and shown by
	 * onPostExecute when the result is null.
	 */
	private String mErrorMess;
	/**
	 * Key of the chosen room; set only when a number is picked and sent back with the result.
	 */
	private String roomKey;

	@Override
	protected void onCreate() {
		setContentView(R.layout.order_choose_deal_house_num_act);
		mIntent = getIntent();
		if (mIntent != null) {
			mBatch = mIntent.getStringExtra("mBatch");
		}
		initUI();

	}

	public void initUI() {
		mAlertDialog = new MyAlertDialog(this);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mBcontentList = new ArrayList<String>();
		mUcontentList = new ArrayList<String>();
		mNcontentList = new ArrayList<String>();
		mRoomKeyList = new ArrayList<String>();

		mChooseBuildLayout = (RelativeLayout) findViewById(R.id.order_choose_house_building_layout);
		mChooseUnitLayout = (RelativeLayout) findViewById(R.id.order_choose_house_nuit_layout);
		mChooseNumdLayout = (RelativeLayout) findViewById(R.id.order_choose_house_num_layout);
		mBuild = (TextView) findViewById(R.id.order_choose_house_building_content);
		mUnit = (TextView) findViewById(R.id.order_choose_house_nuit_content);
		mNum = (TextView) findViewById(R.id.order_choose_house_num_content);
		mOkBtn = (Button) findViewById(R.id.order_choose_house_ok_btn);
		mOkBtn.setOnClickListener(this);

		mChooseBuildLayout.setOnClickListener(this);
		mChooseUnitLayout.setOnClickListener(this);
		mChooseNumdLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_choose_house_building_layout:
			// The list is cleared here, but onPostExecute replaces the field with the list
			// returned by the API anyway.
			if (mBcontentList.size() > 0) {
				mBcontentList.clear();
			}
			if (mBatch != null) {
				mCHtask = (ChooseHouseBuild) new ChooseHouseBuild()
						.execute(new String[] { mBatch });
			}
			break;
		case R.id.order_choose_house_nuit_layout:
			// A unit can only be loaded once a building is shown, because the unit query takes the
			// batch and the building text.
			if (mBuild.getText().toString() != null
					&& !mBuild.getText().toString().equals("")) {
				mCHUtask = (ChooseHouseUnit) new ChooseHouseUnit()
						.execute(new String[] { mBatch,
								mBuild.getText().toString() });
			} else {
				Toast.makeText(this,
						getString(R.string.my_improve_order_choose_build_notnull),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.order_choose_house_num_layout:
			// The number task appends to both lists instead of replacing them, so both are cleared
			// first to stop a second load from adding duplicates and shifting the positions the
			// dialog reports.
			if (mNcontentList.size() > 0) {
				mNcontentList.clear();
			}
			if(mRoomKeyList.size() > 0){
				mRoomKeyList.clear();
			}
			if (mUnit.getText().toString() != null
					&& !mUnit.getText().toString().equals("")) {
				mCHNtask = (ChooseHouseNumber) new ChooseHouseNumber()
						.execute(new String[] { mBatch,
								mBuild.getText().toString(),
								mUnit.getText().toString() });
			} else {
				Toast.makeText(this,
						getString(R.string.my_improve_order_choose_unit_notnull),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.order_choose_house_ok_btn:
			// The checks are nested, so only the first empty field, in the order building, unit,
			// number, is reported.
			if (mBuild.getText().toString() != null
					&& !mBuild.getText().toString().equals("")) {
				if (mUnit.getText().toString() != null
						&& !mUnit.getText().toString().equals("")) {
					if (mNum.getText().toString() != null
							&& !mNum.getText().toString().equals("")) {
						Intent intent = new Intent();
						// The parts are joined with no separator, so building "3", unit "2" and
						// number "101" give "32101".
						intent.putExtra("number", new StringBuilder().append(
								mBuild.getText().toString()).append(
								mUnit.getText().toString()).append(
								mNum.getText().toString()).toString());
						intent.putExtra("roomKey", roomKey);
						setResult(1011, intent);
						finish();
					} else {
						Toast.makeText(
								this,
								getString(R.string.my_improve_order_choose_number_notnull),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this,
							getString(R.string.my_improve_order_choose_unit_notnull),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this,
						getString(R.string.my_improve_order_choose_build_notnull),
						Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.title_img_left:
			finish();
			break;
		}
	}

	/**
	 * Cancelling the tasks keeps their onPostExecute from running on a destroyed activity, and the
	 * loading dialog is closed so it does not outlive the window.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mCHtask != null) {
			mCHtask.cancel(true);
			mCHtask = null;
		}
		if (mCHUtask != null) {
			mCHUtask.cancel(true);
			mCHUtask = null;
		}
		if (mCHNtask != null) {
			mCHNtask.cancel(true);
			mCHNtask = null;
		}
		if (mAlertDialog != null) {
			mAlertDialog.closeDialogLoading();
			mAlertDialog = null;
		}
	};

	/**
	 * Loads building names for the batch in params[0] and opens the dialog with type 1.
	 */
	private class ChooseHouseBuild extends
			AsyncTask<String, Void, BuildingDto> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Opened on the UI thread before the request; every branch of onPostExecute closes it
			// at the end.
			mAlertDialog.showDialogLoading().show();
		}

		@Override
		protected BuildingDto doInBackground(String... params) {
			BuildingDto mBuildingDto = null;
			try {
				mBuildingDto = getAppContext().getApiManager()
						.GetBuildingListInfo(params[0]);
			} catch (MessagingException e) {
				mErrorMess = e.getMessage();
				e.printStackTrace();
			}

			return mBuildingDto;
		}

		@Override
		protected void onPostExecute(BuildingDto result) {
			// Three outcomes: a null result shows the error message, an empty or missing list
			// shows the no-data toast, and anything else opens the dialog.
			if (result != null) {
				if (result.getInfo() != null && result.getInfo().size() > 0) {
					mBcontentList = result.getInfo();

					mHouseDialog = new ChooseOrderHouseDialog(
							ChooseDealHouseNumAct.this, R.style.ConfirmDialog,
							dm.heightPixels, dm.widthPixels, mBcontentList,
							ChooseDealHouseNumAct.this, 1);
					mHouseDialog.show();
					mHouseDialog.setCanceledOnTouchOutside(true);
				} else {
					Toast.makeText(ChooseDealHouseNumAct.this,
							getString(R.string.common_toast_no_data),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				ToastTools.show(ChooseDealHouseNumAct.this, mErrorMess);
			}
			mAlertDialog.closeDialogLoading();
			super.onPostExecute(result);
		}
	}

	/**
	 * Loads the rooms for batch, building and unit; each TaskBean gives a display value and a key.
	 */
	private class ChooseHouseNumber extends AsyncTask<String, Void, BatchDto> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mAlertDialog.showDialogLoading().show();
		}

		@Override
		protected BatchDto doInBackground(String... params) {
			BatchDto mBatchDto = null;
			try {
				mBatchDto = getAppContext().getApiManager().GetNumberListInfo(
						params[0], params[1], params[2]);
			} catch (MessagingException e) {
				mErrorMess = e.getMessage();
				e.printStackTrace();
			}

			return mBatchDto;
		}

		@Override
		protected void onPostExecute(BatchDto result) {
			if (result != null) {
				if (result.getInfo() != null && result.getInfo().size() > 0) {
					// Values go to the dialog and keys go to mRoomKeyList in the same order, so a
					// position picked in the dialog finds its key.
					for (TaskBean tb : result.getInfo()) {
						mNcontentList.add(tb.getValue());
						mRoomKeyList.add(tb.getKey());
					}
					mHouseDialog = new ChooseOrderHouseDialog(
							ChooseDealHouseNumAct.this, R.style.ConfirmDialog,
							dm.heightPixels, dm.widthPixels, mNcontentList,
							ChooseDealHouseNumAct.this, 3);
					mHouseDialog.show();
					mHouseDialog.setCanceledOnTouchOutside(true);
				} else {
					Toast.makeText(ChooseDealHouseNumAct.this,
							getString(R.string.common_toast_no_data),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				ToastTools.show(ChooseDealHouseNumAct.this, mErrorMess);
			}
			mAlertDialog.closeDialogLoading();
			super.onPostExecute(result);
		}
	}

	/**
	 * Loads the units for the batch and building in params and opens the dialog with type 2.
	 */
	private class ChooseHouseUnit extends
			AsyncTask<String, Void, BuildingDto> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mAlertDialog.showDialogLoading().show();
		}

		@Override
		protected BuildingDto doInBackground(String... params) {
			BuildingDto mBuildingDto = null;
			try {
				mBuildingDto = getAppContext().getApiManager()
						.GetUnitListInfo(params[0], params[1]);
			} catch (MessagingException e) {
				mErrorMess = e.getMessage();
				e.printStackTrace();
			}

			return mBuildingDto;
		}

		@Override
		protected void onPostExecute(BuildingDto result) {
			if (result != null) {
				if (result.getInfo() != null && result.getInfo().size() > 0) {
					mUcontentList = result.getInfo();

					mHouseDialog = new ChooseOrderHouseDialog(
							ChooseDealHouseNumAct.this, R.style.ConfirmDialog,
							dm.heightPixels, dm.widthPixels, mUcontentList,
							ChooseDealHouseNumAct.this, 2);
					mHouseDialog.show();
					mHouseDialog.setCanceledOnTouchOutside(true);
				} else {
					Toast.makeText(ChooseDealHouseNumAct.this,
							getString(R.string.common_toast_no_data),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				ToastTools.show(ChooseDealHouseNumAct.this, mErrorMess);
			}
			mAlertDialog.closeDialogLoading();
			super.onPostExecute(result);
		}
	}

	/**
	 * num is the position tapped in the dialog and type is the value the dialog was built with,
	 * which selects the list to read from.
	 */
	@Override
	public void onItemChoosed(int num, int type) {
		if (type == 1) {
			mBuild.setText(mBcontentList.get(num));
			// Choosing a building clears the unit and number, so a unit or number from another
			// building cannot be confirmed.
			if(mUnit != null){
				mUnit.setText("");
			}
			if(mNum != null){
				mNum.setText("");
			}
			
		}
		if (type == 2) {
			mUnit.setText(mUcontentList.get(num));
			// A new unit clears the number for the same reason.
			if(mNum != null){
				mNum.setText("");
			}
		}
		if (type == 3) {
			mNum.setText(mNcontentList.get(num));
			roomKey = mRoomKeyList.get(num);
		}

	}

}
