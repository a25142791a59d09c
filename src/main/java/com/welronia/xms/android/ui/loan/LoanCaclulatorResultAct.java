/*
 * Shows the result of a loan calculation passed in through the launching Intent. onCreate binds
 * the views in initUI; then, if there is an Intent, initData picks the equal-principal or the
 * equal-interest map by the "isPinc" flag and fills the text fields. The "isCombination" flag
 * decides whether two rates or one are shown. Amounts get a 元 suffix and month counts a (月)
 * suffix. In equal-principal mode, tapping the monthly row opens LoanExhibitionItemActivity with
 * the full per-month list.
 */
package com.welronia.xms.android.ui.loan;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class LoanCaclulatorResultAct extends BasicLoadedAct implements
		View.OnClickListener {
	private TextView mTotalMoney;
	private TextView mIns;
	private TextView mMouthes;
	private TextView mAverage;
	/**
	 * Per-month amounts from the "everymoutlist" entry, set only in equal-principal mode. They are
	 * sent to the detail list as "play_list" when the monthly row is tapped.
	 */
	private ArrayList<Float> mPrincList;

	private TextView mLoanMoney;
	private TextView mBisRate;
	private TextView mGjjRate;
	private TextView mBisRateTitle;
	private TextView mGjjRateTitle;
	private LinearLayout mBisLayout;
	private LinearLayout mGjjLayout;
	private HashMap<String, Object> info;
	private ImageView mRrow;
	private Intent intent;

	/**
	 * Flags read from the Intent in initData; isPrinc also decides in onClick whether the monthly
	 * row opens the per-month list.
	 */
	private boolean isCombination = false;
	private boolean isPrinc = false;
	private RelativeLayout mAverageLayout;

	@Override
	protected void onCreate() {
		setContentView(R.layout.loan_caclulator_result_act);
		intent = getIntent();
		initUI();
		// initUI runs first so that initData can write into the bound views; without an Intent the
		// fields keep their layout defaults.
		if (intent != null) {
			initData(intent);
		}
	}

	public void initUI() {
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);

		mTotalMoney = (TextView) findViewById(R.id.loan_caclulator_result_total_money_content);
		mIns = (TextView) findViewById(R.id.loan_caclulator_result_ins_content);
		mMouthes = (TextView) findViewById(R.id.loan_caclulator_result_repaytime_content);
		mAverage = (TextView) findViewById(R.id.loan_caclulator_result_repaymouth_content);
		mLoanMoney = (TextView) findViewById(R.id.loan_caclulator_result_loanmoney_content);
		mBisRate = (TextView) findViewById(R.id.loan_caclulator_result_bisrate_content);
		mGjjRate = (TextView) findViewById(R.id.loan_caclulator_result_princrate_content);
		mBisRateTitle = (TextView) findViewById(R.id.loan_caclulator_result_bisrate_title);
		mGjjRateTitle = (TextView) findViewById(R.id.loan_caclulator_result_princrate_title);
		mBisLayout = (LinearLayout) findViewById(R.id.loan_caclulator_result_bisrate_layout);
		mGjjLayout = (LinearLayout) findViewById(R.id.loan_caclulator_result_princrate_layout);
		mAverageLayout = (RelativeLayout) findViewById(R.id.loan_caclulator_result_repaymouth_layout);
		mAverageLayout.setOnClickListener(this);
		mRrow = (ImageView) findViewById(R.id.loan_more_arrow_img);
		// The arrow starts hidden and initData shows it only in equal-principal mode, the same
		// mode in which onClick opens the per-month list.
		mRrow.setVisibility(View.GONE);
	}

	/**
	 * Rounds to two decimals in the default locale, e.g. 1234.567 becomes "1234.57".
	 */
	public String formatString(double count) {
		return String.format("%.2f", count);
	}

	/**
	 * Turns a fraction into a percentage: it rounds to length decimals, multiplies by 100 and
	 * rounds again to two, e.g. 0.049 with length 4 gives "0.0490", then 4.9, then "4.90%".
	 * Locale.US keeps '.' as the separator so that Float.parseFloat can read the text back.
	 */
	public String formatString(double count, int length) {
		String temp = String.format(Locale.US, "%." + length + "f", count);
		return formatString(Float.parseFloat(temp) * 100) + "%";
	}

	/**
	 * For rates already given as percentages: it strips every '%', parses the rest and shows two
	 * decimals, e.g. "4.9%" gives "4.90%". A non-numeric value throws NumberFormatException.
	 */
	public String formatFloattoString(String count) {
		float Numbers = Float.parseFloat(count.replaceAll("%", ""));
		return formatString(Numbers) + "%";
	}

	public void initData(Intent intent) {
		isPrinc = intent.getBooleanExtra("isPinc", false);
		if (isPrinc) {
			mTitleBar.setTitle((getString(R.string.loan_caclulator_princ_title)));
		} else {
			mTitleBar.setTitle(getString(R.string.loan_caclulator_ins_result_title));
		}
		isCombination = intent.getBooleanExtra("isCombination", false);
		if (isPrinc) {
			mRrow.setVisibility(View.VISIBLE);
			info = (HashMap<String, Object>) intent
					.getSerializableExtra("equal_principal");
			// Combined loans show the map values as stored and fill both rate rows. The map must
			// hold every key read here, since a missing one makes toString throw
			// NullPointerException.
			if (isCombination) {
				mTotalMoney.setText(new StringBuilder().append(
						info.get("paytotalmoney").toString()).append("元")
						.toString());
				mIns.setText(new StringBuilder().append(
						info.get("interest").toString()).append("元").toString());
				mMouthes.setText(new StringBuilder().append(
						info.get("totalmouth").toString()).append("(月)")
						.toString());
				// Equal-principal payments change each month, so only month 1 is shown. get(0)
				// throws if the list is empty.
				mAverage.setText(new StringBuilder().append("1月：")
						.append(formatString(((ArrayList<Double>) info
								.get("everymoutlist")).get(0))).append("元")
						.toString());
				mLoanMoney.setText(new StringBuilder().append(
						info.get("loanmoney").toString()).append("元").toString());
				mBisRate.setText(formatFloattoString(info.get("equal_bis")
						.toString()));
				mGjjRate.setText(formatFloattoString(info.get("equal_gjj")
						.toString()));

			} else {
				// A single loan has one rate, so the first rate row and the second rate's title
				// are hidden. The second rate's value shows "equal_rate" converted from a fraction
				// to a percent.
				mBisLayout.setVisibility(View.GONE);
				mGjjRateTitle.setVisibility(View.GONE);

				// In this branch amounts are parsed as doubles and rounded to two decimals, so
				// each value must be numeric text.
				mTotalMoney.setText(new StringBuilder().append(
						formatString(Double.parseDouble(info
								.get("paytotalmoney").toString()))).append("元")
						.toString());
				mIns.setText(new StringBuilder().append(
						formatString(Double.parseDouble(info.get("interest")
								.toString()))).append("元").toString());
				mMouthes.setText(new StringBuilder().append(
						info.get("totalmouth").toString()).append("(月)")
						.toString());
				mAverage.setText(new StringBuilder().append("1月：")
						.append(formatString(((ArrayList<Double>) info
								.get("everymoutlist")).get(0))).append("元")
						.toString());
				mLoanMoney.setText(new StringBuilder().append(
						formatString(Double.parseDouble(info.get("loanmoney")
								.toString()))).append("元").toString());
				mGjjRate.setText(formatString(Float.parseFloat(info
						.get("equal_rate").toString()), 4));
			}
			// Kept for onClick so the detail list can show every month, not just month 1.
			mPrincList = (ArrayList<Float>) info.get("everymoutlist");
		} else {
			info = (HashMap<String, Object>) intent
					.getSerializableExtra("equal_ins");
			if (isCombination) {
				mTotalMoney.setText(new StringBuilder().append(
						info.get("paytotalmoney").toString()).append("元")
						.toString());
				mIns.setText(new StringBuilder().append(
						info.get("interest").toString()).append("元").toString());
				mMouthes.setText(new StringBuilder().append(
						info.get("totalmouth").toString()).append("(月)")
						.toString());

				// Equal-interest mode has a single monthly amount, shown without a month label.
				// Here it is appended as is, so a missing key shows as "null".
				mAverage.setText(new StringBuilder().append(
						info.get("everymout")).append("元").toString());
				mLoanMoney.setText(new StringBuilder().append(
						info.get("loanmoney").toString()).append("元").toString());
				mBisRate.setText(formatFloattoString(info.get("equal_bis")
						.toString()));
				mGjjRate.setText(formatFloattoString(info.get("equal_gjj")
						.toString()));

			} else {
				mBisLayout.setVisibility(View.GONE);
				mGjjRateTitle.setVisibility(View.GONE);

				mTotalMoney.setText(new StringBuilder().append(
						formatString(Double.parseDouble(info.get("paytotalmoney")
								.toString()))).append("元").toString());
				mIns.setText(new StringBuilder().append(
						formatString(Double.parseDouble(info.get("interest")
								.toString()))).append("元").toString());
				mMouthes.setText(new StringBuilder().append(
						info.get("totalmouth").toString()).append("(月)")
						.toString());
				mAverage.setText(new StringBuilder().append(
						formatString(Double.parseDouble(info
								.get("everymout").toString()))).append("元")
						.toString());
				mLoanMoney.setText(new StringBuilder().append(
						formatString(Double.parseDouble(info.get("loanmoney")
								.toString()))).append("元").toString());
				mGjjRate.setText(formatString(Float.parseFloat(info
						.get("equal_rate").toString()), 4));
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_img_left:
			finish();
			break;
		// Only equal-principal mode opens the per-month list; in equal-interest mode the tap does
		// nothing.
		case R.id.loan_caclulator_result_repaymouth_layout:
			if (isPrinc) {
				Intent intent = new Intent(this,
						LoanExhibitionItemActivity.class);
				intent.putExtra("play_list", mPrincList);
				intent.setAction("loan_intent_action_payment");
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

}
