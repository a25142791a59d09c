/*
 * Shows the price calculation screen for one house source in one of three payment modes, each
 * handled by its own fragment. actionStart puts the house bean, customer id, session id and house
 * source id into the intent; onCreate reads them back into public fields that the fragments can
 * reach through the activity they receive. Tapping the title bar's right item opens a popup of
 * three entries. The entry at position j selects mode j, restyles the entries, creates the
 * fragment for slot j on first use and swaps it into the container. getHintSize and
 * HintTextWatcher style input hints and toggle a unit label beside a field.
 */
package com.welronia.xms.android.activity.clients;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easyandroidanimations.library.Animation;
import com.easyandroidanimations.library.AnimationListener;
import com.easyandroidanimations.library.ExplodeAnimation;
import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.HouseSourceDetailBean;
import com.welronia.xms.android.fragment.CalculateMortgageFragmentA;
import com.welronia.xms.android.fragment.CalculateOneOffFragmentA;
import com.welronia.xms.android.ui.basic.BaseFragment;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.util.StringUtil;

/**
 * 户型算价
 */
public class CalculateActivityA extends BasicLoadedAct {

    /**
     * Two extra keys are constants; the customer and session keys are literals repeated in
     * actionStart and initData and must stay identical.
     */
    private static final String HOUSE_SOURCE_DETAIL_EXTRA = "HOUSE_SOURCE_DETAIL_EXTRA";
    private static final String HOUSE_SOURCE_ID_EXTRA = "house_source_id_extra";
    /**
     * These values equal the popup child positions: child 0 selects INSTALLMENT, 1 selects ONE_OFF
     * and 2 selects STAGES.
     */
    public static final int INSTALLMENT = 0;
    public static final int ONE_OFF = 1;
    public static final int STAGES = 2;
    public static final int ADD_SUCCESS=1;
    public static final int ADD_FAIL=2;
    public String mCustomerId;
    public String mSessionId;
    public String mHouseSourceId;
    public HouseSourceDetailBean mHouseSourceDetailBean;
    /**
     * Starts as INSTALLMENT to match the mortgage fragment that initView shows first.
     */
    public int mPayType = INSTALLMENT;
    public boolean canSavePriceCalculate = true;

    /**
     * One cached fragment per mode, indexed by mode value; each slot is filled on first selection
     * and reused afterwards.
     */
    private BaseFragment[] mFragments;
    private PopupWindow mPopupWindow;
    private TextView tv_installment;
    private TextView tv_one_off;
    private TextView tv_stages;
    private View v_installment;
    private View v_one_off;
    private View v_stages;

    /**
     * The bean is stored as a Serializable extra, because initData reads it back with
     * getSerializableExtra.
     */
    public static void actionStart(Context pContext, HouseSourceDetailBean pHouseSourceDetailBean, String customerId, String sessionId,
            String houseSourceId) {
        Intent intent = new Intent(pContext, CalculateActivityA.class);
        intent.putExtra(HOUSE_SOURCE_DETAIL_EXTRA, pHouseSourceDetailBean);
        intent.putExtra("CUSTOMER_ID_EXTRA", customerId);
        intent.putExtra("SESSION_ID_EXTRA", sessionId);
        intent.putExtra(HOUSE_SOURCE_ID_EXTRA, houseSourceId);
        pContext.startActivity(intent);
    }

    @Override
    protected void onCreate() {
        // initData must run before initView, because initView writes into the mFragments array
        // that initData creates.
        setContentView(R.layout.calculate_activity_a);
        initData();
        initView();
        setOnClickListener();
    }

    private void initData() {
        mFragments = new BaseFragment[3];
        // Each value is null when the starting intent did not carry that extra.
        mCustomerId = mIntent.getStringExtra("CUSTOMER_ID_EXTRA");
        mSessionId = mIntent.getStringExtra("SESSION_ID_EXTRA");
        mHouseSourceId = mIntent.getStringExtra(HOUSE_SOURCE_ID_EXTRA);
        mHouseSourceDetailBean = (HouseSourceDetailBean) mIntent.getSerializableExtra(HOUSE_SOURCE_DETAIL_EXTRA);
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.title);
        mTitleBar.setTitle("户型算价");

        // The right label starts on the INSTALLMENT text so it matches the first fragment.
        mTitleBar.setRightTextImg("按揭");
        final LinearLayout linearLayout = (LinearLayout) inflate(R.layout.calculate_type);
        tv_installment = (TextView) linearLayout.findViewById(R.id.tv_installment);
        tv_one_off = (TextView) linearLayout.findViewById(R.id.tv_one_off);
        tv_stages = (TextView) linearLayout.findViewById(R.id.tv_stages);

        v_installment = linearLayout.findViewById(R.id.v_installment);
        v_one_off = linearLayout.findViewById(R.id.v_one_off);
        v_stages = linearLayout.findViewById(R.id.v_stages);

        tv_installment.setTextColor(getResColor(R.color.green_2_1));
        v_installment.setVisibility(View.VISIBLE);
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            // Copied to a final local so the listener keeps this child's position; the position
            // becomes the mode and the fragment slot.
            final int j = i;
            linearLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Resets color, typeface and underline on all three entries before the chosen
                    // one is highlighted.
                    setSelectType();
                    switch (j) {
                    case 0:
                        mPayType = INSTALLMENT;
                        tv_installment.setTextColor(getResColor(R.color.green_2_1));
                        v_installment.setVisibility(View.VISIBLE);
                        tv_installment.setTypeface(Typeface.DEFAULT_BOLD);

                        mTitleBar.setRightTextImg("按揭");
                        // A non-null element of a BaseFragment array always passes the instanceof
                        // test, so a fragment is only built when the slot is still null.
                        if (mFragments[j] == null || !(mFragments[j] instanceof BaseFragment)) {
                            mFragments[j] = new CalculateMortgageFragmentA(CalculateActivityA.this, CalculateMortgageFragmentA.HOUSE_PRICE_CAL);
                        }
                        break;
                    case 1:
                        mPayType = ONE_OFF;
                        tv_one_off.setTextColor(getResColor(R.color.green_2_1));
                        v_one_off.setVisibility(View.VISIBLE);
                        tv_one_off.setTypeface(Typeface.DEFAULT_BOLD);

                        mTitleBar.setRightTextImg("一次性");
                        if (mFragments[j] == null || !(mFragments[j] instanceof BaseFragment)) {
                            // The same fragment class serves ONE_OFF and STAGES; the two differ
                            // only by the mPayType set just above, 1 or 2.
                            mFragments[j] = new CalculateOneOffFragmentA(CalculateActivityA.this, mPayType);
                        }
                        break;
                    case 2:
                        mPayType = STAGES;
                        tv_stages.setTextColor(getResColor(R.color.green_2_1));
                        v_stages.setVisibility(View.VISIBLE);
                        tv_stages.setTypeface(Typeface.DEFAULT_BOLD);
                        mTitleBar.setRightTextImg("分期");
                        if (mFragments[j] == null || !(mFragments[j] instanceof BaseFragment)) {
                            mFragments[j] = new CalculateOneOffFragmentA(CalculateActivityA.this, mPayType);
                        }
                        break;
                    }
                    // The chosen fragment replaces the current one, and then the popup closes.
                    setFragemnt(mFragments[j]);
                    mPopupWindow.dismiss();
                }
            });
        }
        // The popup is half the screen wide; for example, a screenWidth of 1080 gives 540 pixels,
        // and its height follows its content.
        mPopupWindow = new PopupWindow(linearLayout, screenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Combined with focusable and outside-touchable, a transparent background lets a touch
        // outside the popup dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        // Shows the mortgage fragment at start, so slot 0 is filled before any popup choice.
        if (mFragments[0] == null || !(mFragments[0] instanceof BaseFragment)) {
            mFragments[0] = new CalculateMortgageFragmentA(this, CalculateMortgageFragmentA.HOUSE_PRICE_CAL);
        }
        setFragemnt(mFragments[0]);
    }

    private void setOnClickListener() {
        // Title bar clicks reach onClick below, which handles the left image id and the right text
        // id.
        mTitleBar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_img_left:
            finish();
            break;
        case R.id.ll_right_text_img:
            // Offsetting by half the title width puts the popup's left edge at the title's
            // horizontal middle.
            mPopupWindow.showAsDropDown(mTitleBar, mTitleBar.getWidth() / 2, 0);
            ExplodeAnimation explodeAnimation = new ExplodeAnimation(mTitleBar.getRightTextImg());
            explodeAnimation.setListener(new AnimationListener() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Sets the right label visible again when the effect ends, so it still shows
                    // after the explosion.
                    mTitleBar.getRightTextImg().setVisibility(View.VISIBLE);
                }
            });
            explodeAnimation.animate();
            break;
        }
    }

    private void setSelectType() {
        tv_installment.setTextColor(getResColor(R.color.black_2_1));
        tv_one_off.setTextColor(getResColor(R.color.black_2_1));
        tv_stages.setTextColor(getResColor(R.color.black_2_1));

        tv_installment.setTypeface(Typeface.DEFAULT);
        tv_one_off.setTypeface(Typeface.DEFAULT);
        tv_stages.setTypeface(Typeface.DEFAULT);

        v_installment.setVisibility(View.GONE);
        v_one_off.setVisibility(View.GONE);
        v_stages.setVisibility(View.GONE);
    }

    /**
     * Replaces the container content with a fade. commit only schedules the transaction, so
     * show(0) runs before the replacement takes effect.
     */
    private void setFragemnt(BaseFragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.replace(R.id.rl_container, fragment);
        fragmentTransaction.commit();
        fragment.show(0);
    }

    public CharSequence getHintSize(CharSequence hint) {
        SpannableString spannable = new SpannableString(hint);
        // false makes the dimension an absolute pixel size rather than dip;
        // getDimensionPixelOffset has already converted it to pixels.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.edittext_hint), false);
        // The span covers the whole hint; an empty hint gives a 0 to 0 span and is returned
        // unchanged in size.
        spannable.setSpan(sizeSpan, 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return new SpannedString(spannable);
    }

    /**
     * Watches an input field and shows the given unit label only while the field has text; only
     * onTextChanged does any work.
     */
    public class HintTextWatcher implements TextWatcher {

        private TextView mTvUnit;

        public HintTextWatcher(TextView pTvUnit) {
            mTvUnit = pTvUnit;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Visibility is decided again on every change, so clearing the field hides the unit
            // and typing the first character shows it.
            if (StringUtil.isEmpty(s.toString())) {
                mTvUnit.setVisibility(View.GONE);
            } else {
                mTvUnit.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

}
