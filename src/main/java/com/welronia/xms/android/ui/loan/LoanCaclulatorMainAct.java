/*
 * Runs a mortgage-style loan calculator screen: a background task parses a rate table from the
 * bundled asset "date.json", and the user picks a loan type, a term and a rate scheme in
 * LoanExhibitionItemActivity. The three picker results come back through onActivityResult and
 * update mType, mYears and rbean. refresh() then looks up the matching business and fund rates for
 * the chosen scheme and term bucket and shows them as percentages. The calculate button validates
 * the typed amounts, turns the shown percentages and the amounts in ten-thousands into plain
 * numbers, and calls caclulatorResult. That method runs LoanCaclulatorTools and opens
 * LoanCaclulatorResultAct with the computed map.
 */
package com.welronia.xms.android.ui.loan;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.R;
import com.welronia.xms.android.model.loan.LoanDto;
import com.welronia.xms.android.model.loan.LoanInfo;
import com.welronia.xms.android.model.loan.LoanRateBean;
import com.welronia.xms.android.model.loan.LoanTypeBean;
import com.welronia.xms.android.model.loan.LoanYearsBean;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.MyAlertDialog;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.util.LoanCaclulatorTools;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.util.EncodingUtils;

public class LoanCaclulatorMainAct extends BasicLoadedAct implements
		View.OnClickListener {
	private static final String TAG = "LoanCaclulatorMainAct";
	private MyAlertDialog mAlertDialog;
	private TextView mInterest;// 等额本息
	private TextView mPrincipal;// 等额本金
	private TextView mLoanType;// 贷款类型
	private RelativeLayout mLoanTypeLayout;
	private TextView mPayMouthes;// 还款年限
	private RelativeLayout mRepayTimeLayout;// 还款年限布局
	private TextView mBisRate;// 商业贷款利率
	private TextView mGjjRate;// 公积金贷款利率
	private TextView mTextRate;//选取的范围
	private RelativeLayout mRateLayout;
	/**
	 * Repayment mode shared by the two toggle views and caclulatorResult: 0 runs the
	 * equal-principal formulas and 1 the equal-installment ones.
	 */
	private int mChoose = 0;// 还款方式
	/**
	 * Rate entries parsed from the asset JSON; stays null until the background task finishes, and
	 * is handed to the years and rate pickers under "loanData".
	 */
	public ArrayList<LoanInfo> list;
	private TextView image;
	private ScrollView scrollview;
	private Button mCaButton;
	private String mErrorMess;
	private EditText mBisTotalMoney;
	private EditText mGjjTotalMoney;
	/**
	 * Loan type code: 1024 uses only the business fields, 1025 only the fund fields, and 1026
	 * both; the calculate branch and the result extras depend on it.
	 */
	private int mType;
	private int mYears;// 贷款年限
	/**
	 * Index into the loan_rate_name string array; it is replaced by the position the rate picker
	 * returns.
	 */
	private int mRate;// 利率
	private LoanTypeBean tbean;
	private LoanYearsBean ybean;
	private LoanRateBean rbean;
	private TextView mBisRateTitle;
	private TextView mGjjRateTitle;
	private TextView mBisMoneyTitle;
	private TextView mGjjMoneyTitle;
	private LinearLayout mBisPrecentLayout;
	private LinearLayout mGjjPrecentLayout;
	private LinearLayout mBisMoneyLayout;
	private LinearLayout mGjjMoneyLayout;
	/**
	 * Amounts as typed, in units of ten thousand; they keep their last parsed value between
	 * clicks, and only the side matching mType is used.
	 */
	private int bisMoney = 0;
	private int gjjMoney = 0;

	@Override
	protected void onCreate() {
		setContentView(R.layout.loan_caclulator_main_act);
		initData();
		initUI();
		new LoanCaclulatorTask().execute();
	}

	public void initData() {
		mChoose = 0;// 默认等额本金
		mType = 1024;// 商业贷款
		mYears = 20;// 默认贷款年限为20年
		mRate = 0;// 默认贷款利率
	}

	/**
	 * Binds the views and registers this activity as the click listener for every control; it also
	 * creates the rbean that the background task later fills.
	 */
	public void initUI() {
		image = (TextView) findViewById(R.id.image_no_data);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		mAlertDialog = new MyAlertDialog(this);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		mInterest = (TextView) findViewById(R.id.loan_choose_insterest);// 等额本息
		mPrincipal = (TextView) findViewById(R.id.loan_choose_prince);// 等额本金
		mInterest.setOnClickListener(this);
		mPrincipal.setOnClickListener(this);
		mLoanType = (TextView) findViewById(R.id.loan_choose_loan_type_content);// 贷款类型
		mPayMouthes = (TextView) findViewById(R.id.loan_choose_repay_type_content);// 还款时间
		mBisRate = (TextView) findViewById(R.id.loan_caclulator_bis_perecent_content);// 商业贷款利率
		mGjjRate = (TextView) findViewById(R.id.loan_caclulator_gjj_perecent_content);// 公积金贷款利率
		mTextRate = (TextView) findViewById(R.id.loan_choose_precent_type_content);
		mBisTotalMoney = (EditText) findViewById(R.id.loan_bis_money_content);// 商业贷款总金额
		mGjjTotalMoney = (EditText) findViewById(R.id.loan_gjj_money_content);// 公积金贷款总金额
		rbean = new LoanRateBean();
		// Until refresh finds a match, the business rate shown is the first entry of the
		// loan_rate_business array.
		mBisRate.setText(getResources().getStringArray(R.array.loan_rate_business)[0]);
		mTextRate.setText(getResources().getStringArray(
				R.array.loan_rate_name)[mRate]);
		mBisPrecentLayout = (LinearLayout) findViewById(R.id.loan_caclulator_interest_precent_layout);// 商业利率
		mGjjPrecentLayout = (LinearLayout) findViewById(R.id.loan_caclulator_prince_precent_layout);// 公积金利率
		mBisMoneyLayout = (LinearLayout) findViewById(R.id.loan_bis_money_layout);// 商业贷款总金额
		mGjjMoneyLayout = (LinearLayout) findViewById(R.id.loan_gjj_money_layout);// 公积金贷款总金额
		// The starting layout matches mType 1024: fund rows are hidden, and the row titles are
		// hidden because only one rate row and one amount row are visible.
		mGjjPrecentLayout.setVisibility(View.GONE);
		mGjjMoneyLayout.setVisibility(View.GONE);
		mLoanTypeLayout = (RelativeLayout) findViewById(R.id.loan_choose_loan_type_layout);// 贷款类型
		mRepayTimeLayout = (RelativeLayout) findViewById(R.id.loan_choose_repay_type_layout);// 还款年限
		mRateLayout = (RelativeLayout) findViewById(R.id.loan_choose_precent_type_layout);//选择范围
		mLoanTypeLayout.setOnClickListener(this);
		mRepayTimeLayout.setOnClickListener(this);
		mRateLayout.setOnClickListener(this);
		mBisRateTitle = (TextView) findViewById(R.id.loan_caclulator_bis_perecent_title);// 商业贷款利率title
		mGjjRateTitle = (TextView) findViewById(R.id.loan_caclulator_gjj_perecent_title);// 公积金利率title
		mBisMoneyTitle = (TextView) findViewById(R.id.loan_bis_money_title);// 商业贷款总金额
		mGjjMoneyTitle = (TextView) findViewById(R.id.loan_gjj_money_title);// 公积金贷款总金额
		mBisRateTitle.setVisibility(View.GONE);
		mBisMoneyTitle.setVisibility(View.GONE);
		mCaButton = (Button) findViewById(R.id.loan_caclulate_result);// 计算按钮
		mCaButton.setOnClickListener(this);
	}

	/**
	 * Any code other than 1024, 1025 or 1026 leaves the view's text unchanged.
	 */
	public void initLoanTypeState(int state, TextView view) {
		switch (state) {
		case 1024:
			view.setText("商业贷款");
			break;
		case 1025:
			view.setText("公积金贷款");
			break;
		case 1026:
			view.setText("组合贷款");
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the term in years and months, e.g. 20 becomes "20年240期".
	 */
	public void initLoanYearsState(int pos, TextView view) {
		view.setText(new StringBuilder().append(pos).append("年").append(pos * 12)
				.append("期").toString());
	}

	/**
	 * Maps the chosen term onto the table's tyear buckets: 1 stays 1, 2 to 3 become 3, 4 to 5
	 * become 5, and 6 to 30 become 30. For example, 20 years looks up tyear 30. Terms outside
	 * 1..30 leave year at 0, so nothing matches and the shown rates stay as they were.
	 */
	private void refresh() {
		int year = 0;
		if (mYears == 1) {
			year = 1;
		} else if (mYears > 1 && mYears <= 3) {
			year = 3;
		} else if (mYears > 3 && mYears <= 5) {
			year = 5;
		} else if (mYears > 5 && mYears <= 30) {
			year = 30;
		}

		// Only the first entry that has the selected scheme's description and the bucket year is
		// used; the "%" appended here is stripped again when calculating.
		for (LoanInfo info : list) {
			if (info.getDescription().equals(rbean.getDescription())) {
				if (year == Integer.parseInt(info.getTyear())) {
					mBisRate.setText(new StringBuilder().append(
							info.getBusinessRates()).append("%").toString());
					mGjjRate.setText(new StringBuilder().append(
							info.getFundRates()).append("%").toString());
					break;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Built on every click but only attached to the years and rate picker intents; the type
		// picker gets just the current mType.
		Bundle mBundle=new Bundle();
		mBundle.putSerializable("loanData", list);
		switch (v.getId()) {
		case R.id.loan_choose_insterest:
			mChoose = 1;
			mInterest.setBackgroundResource(R.drawable.common_title_lelft_corners_select);
			mInterest.setTextColor(getResources().getColor(
					R.color.text_white));
			mPrincipal
					.setBackgroundResource(R.drawable.common_title_right_corners_normal);
			mPrincipal.setTextColor(getResources().getColor(
					R.color.text_heavygray));
			break;
		case R.id.loan_choose_prince:
			mChoose = 0;
			mPrincipal
					.setBackgroundResource(R.drawable.common_title_right_corners_select);
			mPrincipal.setTextColor(getResources().getColor(
					R.color.text_white));
			mInterest
					.setBackgroundResource(R.drawable.common_title_lelft_corners_normal);
			mInterest.setTextColor(getResources().getColor(
					R.color.text_heavygray));
			break;
		case R.id.loan_choose_loan_type_layout:
			Intent intent = new Intent(this, LoanExhibitionItemActivity.class);
			intent.putExtra("loan_intent_action_type",
					mType);
			intent.setAction("loan_intent_action_type");
			// All three pickers use request code 1, so onActivityResult tells them apart by result
			// code (10, 20 or 30).
			startActivityForResult(intent, 1);
			break;
		case R.id.loan_choose_repay_type_layout:
			Intent intent1 = new Intent(this, LoanExhibitionItemActivity.class);
			intent1.putExtras(mBundle);
			intent1.putExtra("loan_intent_action_years", mYears);
			intent1.setAction("loan_intent_action_years");
			startActivityForResult(intent1, 1);
			break;
		case R.id.loan_choose_precent_type_layout:
			Intent intent2 = new Intent(this, LoanExhibitionItemActivity.class);
			intent2.putExtras(mBundle);
			intent2.putExtra("loan_intent_action_rate",
					mRate);
			intent2.setAction("loan_intent_action_rate");
			startActivityForResult(intent2, 1);
			break;
		case R.id.loan_caclulate_result://结果计算
			// Each type checks only the fields it uses; an empty required field shows a toast and
			// returns before any rate is parsed or calculation started.
			if (mType == 1024) {
				if (!"".equals(mBisTotalMoney.getText().toString())) {
					bisMoney = Integer.parseInt(mBisTotalMoney.getText()
							.toString());
				} else {
					Toast.makeText(this,
							getString(R.string.loan_caclulator_result_input_mount), Toast.LENGTH_SHORT).show();
					return;
				}

			} 
			if (mType == 1025) {
				if (!"".equals(mGjjTotalMoney.getText().toString())) {
					gjjMoney = Integer.parseInt(mGjjTotalMoney.getText()
							.toString());
				}else {
					Toast.makeText(this,
							getString(R.string.loan_caclulator_result_input_mount), Toast.LENGTH_SHORT).show();
					return;
				}

			}
			if (mType == 1026) {
				if (!"".equals(mGjjTotalMoney.getText().toString())
						&& !"".equals(mBisTotalMoney.getText().toString())) {
					bisMoney = Integer.parseInt(mBisTotalMoney.getText()
							.toString());
					gjjMoney = Integer.parseInt(mGjjTotalMoney.getText()
							.toString());
				}else {
					Toast.makeText(this,
							getString(R.string.loan_caclulator_result_input_mount), Toast.LENGTH_SHORT).show();
					return;
				}

			}
			
			// The shown rates are percentages, e.g. "4.9%" becomes "4.9", then 4.9f, and is passed
			// as 0.049.
			String bisRate = mBisRate.getText().toString().replaceAll("%", "");
			String gjjRate = mGjjRate.getText().toString().replaceAll("%", "");
			float bis = Float.parseFloat(bisRate);
			float gjj = Float.parseFloat(gjjRate);

			// Amounts are entered in ten-thousands, so 50 typed becomes 500000 here.
			caclulatorResult(mType, mChoose, bis / 100, gjj / 100, mYears,
					bisMoney * 10000, gjjMoney * 10000);
			break;

		case R.id.title_img_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * For each type, isChoose 0 puts the map under "equal_principal" with isPinc true, and 1 puts
	 * it under "equal_ins" with isPinc false. isCombination is true only for 1026. An unknown
	 * loanType still opens the result screen, but with no extras.
	 */
	public void caclulatorResult(int loanType, int isChoose, float bisRate, float gjjRate, int years, int bisMoney,
			int insMoney) {
		Intent intent = new Intent(this, LoanCaclulatorResultAct.class);
		HashMap<String, Object> singleInfo;
		switch (loanType) {
		case 1024:
			if (isChoose == 0) {
				singleInfo = LoanCaclulatorTools.equalPrincipal(bisMoney,years, bisRate);
				intent.putExtra("isPinc", true);
				intent.putExtra(
						"equal_principal",
						singleInfo);
			}
			if (isChoose == 1) {
				singleInfo = LoanCaclulatorTools.equalInsterest(bisMoney,years, bisRate);
				intent.putExtra("isPinc", false);
				intent.putExtra(
						"equal_ins",
						singleInfo);
			}
			intent.putExtra(
					"isCombination",
					false);
			break;
		case 1025:
			if (isChoose == 0) {
				singleInfo = LoanCaclulatorTools.equalPrincipal(insMoney,years, gjjRate);
				intent.putExtra("isPinc", true);
				intent.putExtra(
						"equal_principal",
						singleInfo);
			}
			if (isChoose == 1) {
				singleInfo = LoanCaclulatorTools.equalInsterest(insMoney,years, gjjRate);
				intent.putExtra("isPinc", false);
				intent.putExtra(
						"equal_ins",
						singleInfo);
			}
			intent.putExtra(
					"isCombination",
					false);
			break;
		case 1026:
			if (isChoose == 0) {
				// The combination helpers take the fund amount and rate first, then the business
				// ones, then the years.
				singleInfo = LoanCaclulatorTools
						.princCombination(insMoney, bisMoney,
								gjjRate, bisRate, years);
				intent.putExtra("isPinc", true);
				intent.putExtra(
						"equal_principal",
						singleInfo);
			}
			if (isChoose == 1) {
				singleInfo = LoanCaclulatorTools
						.insCombination(insMoney, bisMoney,
								gjjRate, bisRate, years);
				intent.putExtra("isPinc", false);
				intent.putExtra(
						"equal_ins",
						singleInfo);
			}
			intent.putExtra(
					"isCombination",true);
			break;
		default:
			break;
		}
		startActivity(intent);
	}

	/**
	 * Reads a whole asset as UTF-8 text, sizing the buffer from available() and filling it with
	 * one read; if opening or reading throws, the trace is printed and "" is returned.
	 */
	public String getFromAssets(String fileName) {
		String result = "";
		InputStream in = null;
		try {
			in = getResources().getAssets().open(fileName);
			int lenght = in.available();
			byte[] buffer = new byte[lenght];
			in.read(buffer);
			result = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The pickers report which value changed through the result code: 10 is the loan type, 20
		// the term and 30 the rate scheme. Each one returns its bean under the same
		// "put_extra_loan_type" key.
		switch (resultCode) {
		case 10:
			if (data != null) {
				tbean = (LoanTypeBean) data
						.getSerializableExtra("put_extra_loan_type");
				mLoanType.setText(tbean.getTypeName());
				// Each type flag sets the full visibility state of the rate and amount rows, and
				// mType, so switching back and forth leaves no stale rows. Row titles are shown
				// only for 1026, where both business and fund rows appear.
				if (tbean.getTypeFlag() == 1024) {
					mGjjPrecentLayout.setVisibility(View.GONE);// 公积金
					mBisRateTitle.setVisibility(View.GONE);
					mBisPrecentLayout.setVisibility(View.VISIBLE);
					mBisMoneyLayout.setVisibility(View.VISIBLE);// 商业
					mGjjMoneyLayout.setVisibility(View.GONE);// 公积金
					mBisMoneyTitle.setVisibility(View.GONE);
					mType = 1024;
				}
				if (tbean.getTypeFlag() == 1025) {
					mGjjPrecentLayout.setVisibility(View.VISIBLE);
					mBisPrecentLayout.setVisibility(View.GONE);
					mGjjRateTitle.setVisibility(View.GONE);
					mBisMoneyLayout.setVisibility(View.GONE);// 商业
					mGjjMoneyLayout.setVisibility(View.VISIBLE);// 公积金
					mGjjMoneyTitle.setVisibility(View.GONE);
					mType = 1025;
				}
				if (tbean.getTypeFlag() == 1026) {
					mGjjPrecentLayout.setVisibility(View.VISIBLE);
					mGjjRateTitle.setVisibility(View.VISIBLE);
					mBisPrecentLayout.setVisibility(View.VISIBLE);
					mBisRateTitle.setVisibility(View.VISIBLE);
					mBisMoneyLayout.setVisibility(View.VISIBLE);// 商业
					mGjjMoneyLayout.setVisibility(View.VISIBLE);// 公积金
					mGjjMoneyTitle.setVisibility(View.VISIBLE);
					mBisMoneyTitle.setVisibility(View.VISIBLE);
					mType = 1026;
				}
			}
			break;
		case 20:
			if (data != null) {
				ybean = (LoanYearsBean) data
						.getSerializableExtra("put_extra_loan_type");
				mPayMouthes.setText(ybean.getYearsName());
				// A new term can move the lookup into another tyear bucket; the refresh call after
				// the switch updates the rates.
				mYears = ybean.getYears();
			}
			break;
		case 30:
			if (data != null) {
				rbean = (LoanRateBean) data
						.getSerializableExtra("put_extra_loan_type");
				// rbean's description is the key refresh matches against, so it must be replaced
				// before refresh runs.
				mRate = rbean.getPosition();
				mTextRate.setText(rbean.getDescription());
				refresh();
			}
			break;
		default:
			break;
		}
		// Runs after every result, including the default case, so the shown rates always reflect
		// the current scheme and term.
		refresh();
	}
	
	/**
	 * Loads and parses the rate table off the UI thread, then updates the screen and the default
	 * rate scheme on the UI thread.
	 */
	private class LoanCaclulatorTask extends AsyncTask<String, Void, LoanDto> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected LoanDto doInBackground(String... params) {
			String type = getFromAssets("date.json");
			// fastjson maps the JSON text onto LoanDto; the entry list is read from it in
			// onPostExecute.
			return JSON.parseObject(type, LoanDto.class);
		}

		@Override
		protected void onPostExecute(LoanDto result) {
			// A non-null result swaps the placeholder for the form. Otherwise the placeholder
			// shows the no-data drawable and the form stays hidden.
			if(result!=null&&!result.equals("")){
				list = result.getInfo();
				if (null != list&&list.size()>0) {
					// The first table entry becomes the default scheme, so refresh can match its
					// description before the user opens the rate picker.
					rbean.setDescription(list.get(0).getDescription());
					rbean.setRateBusiness(list.get(0).getBusinessRates());
					rbean.setRateFund(list.get(0).getFundRates());
					mTextRate.setText(rbean.getDescription());
					initLoanTypeState(mType, mLoanType);
					initLoanYearsState(mYears, mPayMouthes);
					
				} 
				image.setVisibility(View.GONE);
				scrollview.setVisibility(View.VISIBLE);
			}else{
				image.setText("");
				image.setBackgroundResource(R.drawable.common_no_data_tip);
				scrollview.setVisibility(View.GONE);
			}

			super.onPostExecute(result);
		}
	}

}
