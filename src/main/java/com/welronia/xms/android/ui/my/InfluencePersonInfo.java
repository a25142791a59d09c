/*
 * Shows the details of one linked person. initData copies the intent extras into fields, and
 * initView gives a LoadingPage two callbacks that pass straight to load() and createLoadedView().
 * load() fetches the detail bean through the API manager, keyed by the VIP id and member id from
 * the extras, so initData must run before show(0) starts loading. createLoadedView() then fills
 * the layout from that bean and from the extras. Tapping the client-detail link opens the customer
 * info screen for the same member id.
 */
package com.welronia.xms.android.ui.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.EffectRelationDetailInfoBean;
import com.welronia.xms.android.dto.EffectRelationDetailDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.customer.CustomerDetailInfoMainActivity;
import com.welronia.xms.android.ui.view.LoadingPage;
import com.welronia.xms.android.util.BitmapUtil;
import com.welronia.xms.android.util.ImageLoadUtil;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;

/**
 * 客户资料信息明细
 */
public class InfluencePersonInfo extends BasicLoadedAct implements View.OnClickListener {

    private static final String TAG = "InfluencePersonInfo";
    private ImageView      mIvDeal;
    /** 客户头像 */
    private ImageView      titleImage;
    private TextView       titleName;
    private TextView       proConsultantName;
    private LinearLayout   mLlBuyinfoContainer;
    private LinearLayout   mLlInfluenceNumber;
    private LinearLayout   mLlDealNumber;
    private TextView       influenceNum;
    private TextView       dealNum;
    private View           mVSep;
    private TextView       money;
    private TextView       telephone;
    private TextView       resource;
    private TextView       regisiteDate;
    private TextView       hourseResource;
    private TextView       buyDate;
    private LinearLayout   mLlMoney;
    private TextView       mTvClientDetail;
    private int            mCurrentMemberId;
    private String         mCustomerImageUrl;
    private String         mCustomerRemarkName;
    private String         mVipId;
    private int            mInfluenceNo;
    private int            mInfluenceDealNo;
    private boolean        mIsDeal;
    private Intent         mIntent;
    /** 带来的”效果”人員信息页面的bean */
    private EffectRelationDetailInfoBean mEffectRelationDetailInfoBean;

    @Override
    protected void onCreate() {
        initData();
        initView();
    }

    /**
     * Each missing extra keeps the getter's default: 0 for the counts and member id, false for
     * mIsDeal, and null for the strings. A null intent leaves every field at its Java default.
     */
    private void initData() {
        mIntent = getIntent();
        if (mIntent != null) {
            mVipId = mIntent.getStringExtra("VIP_ID_EXTRA");
            mCurrentMemberId = mIntent.getIntExtra("CURRENT_MEMBER_ID_EXTRA",0);
            mCustomerImageUrl = mIntent.getStringExtra("CURRENT_MEMBER_PHOTO_EXTRA");
            mCustomerRemarkName = mIntent.getStringExtra("CURRENT_MEMBER_NAME_EXTRA");
            mInfluenceNo = mIntent.getIntExtra("EFFECT_NUMBER_EXTRA", 0);
            mInfluenceDealNo = mIntent.getIntExtra("EFFECT_DEAL_NUMBER_EXTRA", 0);
            mIsDeal = mIntent.getBooleanExtra("IS_DEAL_EXTRA", false);
        }
    }

    private void initView() {
        // The anonymous page gives the loading and view-building steps to this activity, so both
        // methods read and write the same fields.
        final LoadingPage _LoadingPage = new LoadingPage(this) {
            @Override
            public LoadingPage.LoadResult load(int pLoadState) {
                return InfluencePersonInfo.this.load();
            }

            @Override
            public View createLoadedView() {
                return InfluencePersonInfo.this.createLoadedView();
            }
        };
        this.setContentView(_LoadingPage);
        // load(int) never reads the state it is given, so the 0 passed here has no effect on what
        // is fetched.
        _LoadingPage.show(0);
    }

    protected  View createLoadedView() {
        View view = this.inflate(R.layout.influence_person_info);
        // This relies on load() having set mEffectRelationDetailInfoBean, and load() reports SUCCEED
        // only when it is non-null. One buy-info row is added per sellingDtos entry, and none when
        // the list is empty.
        mLlBuyinfoContainer = (LinearLayout)view.findViewById(R.id.ll_buyinfo_container);

        //开始添加购买信息的布局
        for (int i = 0; i < mEffectRelationDetailInfoBean.sellingDtos.size(); i++) {
            View _Child = inflate(R.layout.bring_new_effect_person_info_buy_container);
            // An empty building number is shown as the "unknown source" title instead, so no buy
            // row is left blank in that column.
            String pHoseSource = mEffectRelationDetailInfoBean.sellingDtos.get(i).buildingNo;
            if (StringUtil.isEmpty(pHoseSource)) {
                pHoseSource = getString(R.string.my_clients_unkown_source_title);
            }
            ((TextView)_Child.findViewById(R.id.house_resource)).setText(pHoseSource);
            ((TextView)_Child.findViewById(R.id.buy_date)).setText(mEffectRelationDetailInfoBean.sellingDtos.get(i).dealDate);
            mLlBuyinfoContainer.addView(_Child);
        }

        //是否成交了
        mIvDeal = (ImageView)view.findViewById(R.id.iv_deal);
        // The deal badge follows the intent flag, not anything in the fetched bean.
        if (mIsDeal) {
            mIvDeal.setVisibility(View.VISIBLE);
        } else {
            mIvDeal.setVisibility(View.GONE);
        }

        titleImage = (ImageView)view.findViewById(R.id.picture);
        // The drawable is the placeholder while the photo loads. Only onLoadingComplete does any
        // work: it rounds the bitmap's corners, or shows the placeholder again if the bitmap is
        // null. The failed and cancelled callbacks leave whatever is already displayed.
        ImageLoadUtil.getInstance().load(mCustomerImageUrl, titleImage,
                R.drawable.ic_common_man_photo_circle, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String pImageUri, View pView) {

                    }

                    @Override
                    public void onLoadingFailed(String pImageUri,
                                                View pView, FailReason pFailReason) {
                    }

                    @Override
                    public void onLoadingComplete(String pImageUri,
                                                  View pView, Bitmap pLoadedImage) {
                        if (pLoadedImage == null) {
                            titleImage.setImageResource(R.drawable.ic_common_man_photo_circle);
                        } else {
                            titleImage.setImageBitmap(BitmapUtil.getRoundedCornerBitmap((pLoadedImage)));
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String pImageUri, View pView) {

                    }
                });

        titleName = (TextView)view.findViewById(R.id.name);
        titleName.setText(mCustomerRemarkName);

        proConsultantName = (TextView)view.findViewById(R.id.property_consultant_name);
        proConsultantName.setText(mEffectRelationDetailInfoBean.consultantName);

        mLlInfluenceNumber = (LinearLayout)view.findViewById(R.id.ll_influence_number);
        mLlDealNumber = (LinearLayout)view.findViewById(R.id.ll_deal_number);
        influenceNum = (TextView)view.findViewById(R.id.influence_number);
        dealNum = (TextView)view.findViewById(R.id.deal_number);
        mVSep = view.findViewById(R.id.v_sep);

        // The separator and influence row appear only when the influence count is positive, and
        // the text gets the "人" suffix, so 3 becomes "3人". The deal row is shown only inside that
        // branch. For example, influence 0 with deal 2 hides the separator, and this code never
        // makes the deal row visible.
        if (mInfluenceNo > 0) {
            mVSep.setVisibility(View.VISIBLE);
            mLlInfluenceNumber.setVisibility(View.VISIBLE);
            influenceNum.setText(new StringBuilder(mInfluenceNo+"").append("人").toString());
            if (mInfluenceDealNo > 0) {
                mLlDealNumber.setVisibility(View.VISIBLE);
                dealNum.setText(new StringBuilder(mInfluenceDealNo+"").append("人").toString());
            }
        } else {
            mVSep.setVisibility(View.GONE);
        }
        mLlMoney = (LinearLayout)view.findViewById(R.id.ll_money);
        money = (TextView)view.findViewById(R.id.money);
        // The money row is made visible only for a non-empty amount, and the amount gets "元"
        // appended, so "500" becomes "500元". Otherwise the row keeps the visibility the layout
        // gives it.
        if (!StringUtil.isEmpty(mEffectRelationDetailInfoBean.money)) {
            mLlMoney.setVisibility(View.VISIBLE);
            money.setText(new StringBuilder(String.valueOf(mEffectRelationDetailInfoBean.money)).
                    append("元").toString());
        }

        telephone = (TextView)view.findViewById(R.id.telephone);
        telephone.setText(mEffectRelationDetailInfoBean.mobile);
        resource = (TextView)view.findViewById(R.id.resource);
        resource.setText(mEffectRelationDetailInfoBean.shareSource);
        regisiteDate = (TextView)view.findViewById(R.id.regisite_date);
        regisiteDate.setText(mEffectRelationDetailInfoBean.registerDate);
        mTvClientDetail = (TextView)view.findViewById(R.id.tv_client_detail);
        LogUtil.d(TAG, "mTvClientDetail:" + mTvClientDetail);
        // The link's visibility is only ever set to VISIBLE here. When the consultant id is empty
        // or belongs to another operator, the layout's own setting stands.
        if (!StringUtil.isEmpty(mEffectRelationDetailInfoBean.consultantId) && mEffectRelationDetailInfoBean.consultantId.equals(mAppContext.getmUser().getAppOperatorId())) {
            //只有当前的员工id和该页面员工id相同时才显示客户详细
            mTvClientDetail.setVisibility(view.VISIBLE);
        }
        // The listener is attached whether or not the link was made visible.
        setOnClickListener(); //开始设置点击监听事件
        return view;
    }
    
    private void setOnClickListener() {
        mTvClientDetail.setOnClickListener(this);
    }

    /**
     * Runs the API call and stores the returned info in the field that createLoadedView() reads.
     * The member id is sent as text, so 42 becomes "42". A null info or a MessagingException both
     * give ERROR, and only a non-null info gives SUCCEED.
     */
    protected LoadingPage.LoadResult load() {
        LoadingPage.LoadResult _Result = null;

        try {
            EffectRelationDetailDto effectRelationDetailDto = this.getAppContext().getApiManager()
                    .getEffectInfo(mVipId, mCurrentMemberId + "");

            mEffectRelationDetailInfoBean = effectRelationDetailDto.info;
            if (mEffectRelationDetailInfoBean == null) {
                _Result = LoadingPage.LoadResult.ERROR;
            } else {
                _Result = LoadingPage.LoadResult.SUCCEED;
            }
        } catch (MessagingException e) {
            e.printStackTrace();
            _Result = LoadingPage.LoadResult.ERROR;
        }

        return _Result;
    }

    @Override
    public void onClick(View v) {
        /**
         * 这里只有一个
         * 点击后，进入客户端该客户的信息明细
         */
        switch (v.getId()) {
            case R.id.tv_client_detail:
                // The member id and remark name from the intent extras go to the customer screen,
                // not values from the fetched bean.
                CustomerDetailInfoMainActivity.actionToCustomerInfoMainAct(getContext(), mCurrentMemberId+"", mCustomerRemarkName);
                break;
            default:
                break;
        }
    }
    
    @Override
    public boolean executeSlildingAction() {
        return false;
    }

}
