/*
 * Lets the user pick a loan term from 1 to 30 years and hands the pick back to the caller.
 * startAction passes the current term bean in the Intent. onCreate builds the thirty rows in
 * initData, then initView binds them through the inner adapter, which needs the list to exist
 * first. Tapping a row returns that row's bean with CalculateActivity.YEAR_RESULT_CODE and
 * finishes.
 */
package com.welronia.xms.android.ui.customer;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.model.loan.LoanYearsBean;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoanYearChooseActivity extends BasicLoadedAct implements View.OnClickListener {
    /**
     * Key for both the incoming current term and the chosen term in the result Intent.
     */
    public static final String LOAN_YEAR_EXTRA = "LOAN_YEAR_EXTRA";
    private ListView lv_exhibition;
    private LoanYearChooseAdapter mLoanYearChooseAdapter;
    /**
     * Filled once in initData with years 1 to 30 in order, so a row's index equals its years minus
     * one.
     */
    private List<LoanYearsBean> mLoanYearsBeans;

    /**
     * Shows each term's label and marks the row whose years match the incoming term.
     */
    class LoanYearChooseAdapter extends BaseAdapter {

        class ViewHolder {
            ImageView ivChoose;
            TextView tvChooseName;
        }

        LoanYearChooseAdapter() {
        }

        public int getCount() {
            return LoanYearChooseActivity.this.mLoanYearsBeans.size();
        }

        public Object getItem(int position) {
            return LoanYearChooseActivity.this.mLoanYearsBeans.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Only new rows are inflated and given a ViewHolder; recycled rows fetch theirs from
            // the view tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LoanYearChooseActivity.this.inflate(R.layout.listview_choose_item);
                viewHolder.tvChooseName = (TextView) convertView.findViewById(R.id.tv_choose_name);
                viewHolder.ivChoose = (ImageView) convertView.findViewById(R.id.iv_choose);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tvChooseName.setText(LoanYearChooseActivity.this.mLoanYearsBeans.get(position).yearsName);
            // Both visibility branches are needed since a recycled row may carry a mark from an
            // earlier position.
            if (LoanYearChooseActivity.this.mLoanYearsBeans.get(position).isSelect()) {
                viewHolder.ivChoose.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivChoose.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Starts the picker from a fragment so the result goes to that fragment; the Activity only
     * builds the Intent, and the request code is 0.
     */
    public static void startAction(Fragment pFragment, Activity pActivity, LoanYearsBean pLoanYearsBean) {
        Intent intent = new Intent(pActivity, LoanYearChooseActivity.class);
        intent.putExtra(LOAN_YEAR_EXTRA, pLoanYearsBean);
        pFragment.startActivityForResult(intent, 0);
    }

    public static void startAction(Activity pActivity, LoanYearsBean pLoanYearsBean) {
        Intent intent = new Intent(pActivity, LoanYearChooseActivity.class);
        intent.putExtra(LOAN_YEAR_EXTRA, pLoanYearsBean);
        pActivity.startActivityForResult(intent, 0);
    }

    /**
     * initData must run before initView, whose adapter reads mLoanYearsBeans.
     */
    protected void onCreate() {
        initData();
        initView();
        setOnClickListener();
    }

    private void initView() {
        setContentView(R.layout.loan_exhibition_activity);
        this.mTitleBar = (TitleBar) findViewById(R.id.title);
        this.mTitleBar.setTitle("贷款时间");
        this.lv_exhibition = (ListView) findViewById(R.id.lv_exhibition);
        this.mLoanYearChooseAdapter = new LoanYearChooseAdapter();
        this.lv_exhibition.setAdapter(this.mLoanYearChooseAdapter);
        this.lv_exhibition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The result code is a fixed constant, so the caller tells this pick apart by it;
                // the cast to Serializable selects the putExtra overload for serializable values.
                LoanYearChooseActivity.this.setResult(CalculateActivity.YEAR_RESULT_CODE, new Intent().putExtra(LoanYearChooseActivity.LOAN_YEAR_EXTRA, (Serializable) LoanYearChooseActivity.this.mLoanYearsBeans.get(position)));
                LoanYearChooseActivity.this.finish();
            }
        });
    }

    private void initData() {
        if (this.mIntent != null) {
            // The incoming bean must be present, because its years field is read for every row to
            // choose the marked one.
            LoanYearsBean selectLoanYearsBean = (LoanYearsBean) this.mIntent.getSerializableExtra(LOAN_YEAR_EXTRA);
            this.mLoanYearsBeans = new ArrayList<>();
            for (int i = 1; i <= 30; i++) {
                LoanYearsBean loanYearsBean = new LoanYearsBean();
                loanYearsBean.years = i;
                if (selectLoanYearsBean.years == loanYearsBean.years) {
                    loanYearsBean.isSelect = true;
                }
                // The label shows the years and the monthly periods, i * 12; e.g. i = 5 gives 5年
                // (60期).
                loanYearsBean.yearsName = new StringBuilder(String.valueOf(i)).append("年 (").append(i * 12).append("期)").toString();
                this.mLoanYearsBeans.add(loanYearsBean);
            }
        }
    }

    private void setOnClickListener() {
        this.mTitleBar.setOnClickListener(this);
    }

    /**
     * Finishes with no result when the left title image is clicked; any other id does nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_img_left:
                finish();
            default:
        }
    }
}
