/*
 * A dialog where the user enters a whole amount, sees its value at a rate, and passes the amount
 * to a listener if it does not exceed an available total. onCreate reads the rate and the total
 * from the bean it was given, then wires up the text watcher and the buttons. The watcher keeps
 * inputNum and the preview text current on each edit. The OK handler compares inputNum with
 * totalMoney to decide between a toast and handing the value over.
 */
package com.welronia.xms.android.ui.customer;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.CoinRecordInfoBean;
import com.welronia.xms.android.util.LogUtil;

public class CustomerBaseDialog extends Dialog {
	private static String TAG = CustomerBaseDialog.class.getSimpleName() ;
	private boolean showAttach = false;

	private LinearLayout llAttachLayout;

	private TextView tvAttachTitView;

	private TextView tvContentView;

	private EditText tvInputEditText;

	private String leftText;

	private String rightText;

	private String mContent;

	private OnDKListener mConfirmListener;

	private Button cancelButton;
	private Button okButton;

	private Context context;

	private CoinRecordInfoBean mCoinRecordInfoBean;

	public static final int TYPE_DK_HOUSEMONEY = 1;

	public static boolean tag = true;

	private Object object;

	private int type;

	private float heightRate = 0.0f;

	/**
	 * Receives the accepted amount; inputNum is an int, so the value arrives boxed as an Integer.
	 */
	public interface OnDKListener {
		abstract void onResult(Object value);
	}

	/**
	 * infoObj may be null; then points and totalMoney keep their default 0, so any positive amount
	 * is refused on OK.
	 */
	public CustomerBaseDialog(Context context, CoinRecordInfoBean infoObj, int theme, OnDKListener pConfirmListener) {
		super(context, theme);
		this.context = context;
		this.mCoinRecordInfoBean = infoObj;
		this.mConfirmListener = pConfirmListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.customer_detial_dk_dialog_layout, null);
		setContentView(view);
		// Must come after setContentView; the window then spans the full width and wraps its
		// content height.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		llAttachLayout = (LinearLayout) view.findViewById(R.id.customer_dialog_attach_layut);
		tvAttachTitView = (TextView) view.findViewById(R.id.customer_dialog_attach_title);
		tvContentView = (TextView) view.findViewById(R.id.customer_dialog_attach_content);

		tvInputEditText = (EditText) view.findViewById(R.id.customer_dialog_edit);
		tvInputEditText.addTextChangedListener(new TextChangeWatcher(context));
		
		
		if(mCoinRecordInfoBean != null){
			LogUtil.e(TAG, "__________: "+mCoinRecordInfoBean.getProportion() + "____: "+mCoinRecordInfoBean.getPurchaseCurrency());
		}
		
		// Each parse falls back to 0 on failure: a proportion of "0.5" gives 0.5, but a total of
		// "12.5" fails Integer.parseInt and leaves totalMoney at 0.
		if(mCoinRecordInfoBean != null){
			try{
				points  = Float.parseFloat(mCoinRecordInfoBean.getProportion()) ;
			} catch(Exception e){
				e.printStackTrace() ;
				points = 0.0f ;
				LogUtil.e(TAG, "获取兑换率出错") ;
			}
			try{
				totalMoney  = Integer.parseInt(mCoinRecordInfoBean.getPurchaseCurrency()) ;
			} catch(Exception e){
				e.printStackTrace() ;
				totalMoney = 0 ;
				LogUtil.e(TAG, "获取可使用的购房币出错") ;
			}
			
			LogUtil.e(TAG, "__________: "+points + "____: "+totalMoney);
		}

		cancelButton = (Button) findViewById(R.id.customer_dialog_cancel_btn);
		cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

		okButton = (Button) view.findViewById(R.id.customer_dialog_ok_btn);
		okButton.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				// Equal is allowed: with totalMoney 100, an input of 100 is passed on and 101 only
				// shows the toast. An unparsable input counts as 0 and passes whenever totalMoney
				// is not negative.
				if(inputNum > totalMoney){
					Toast.makeText(context, "输入的购房币超额", Toast.LENGTH_SHORT).show() ;
				} else{
					if (mConfirmListener != null) {
						mConfirmListener.onResult(inputNum);
					}
					dismiss();
				}
			}
		});
	}

	/**
	 * inputNum is written by TextChangeWatcher and read by the OK handler; points and totalMoney
	 * are set once in onCreate.
	 */
	private int inputNum;
	private float points;
	private TextView contentTxt;
	private int totalMoney;

	class TextChangeWatcher implements TextWatcher {
		private Context context;

		public TextChangeWatcher(Context context) {
			this.context = context;
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String text = s.toString().trim();
			if (text == null || "".equalsIgnoreCase(text)) {
				// Emptying the field clears the preview and resets inputNum to 0.
				inputNum = 0 ;
				tvContentView.setText("");
			} else {
				try{
					// Non-digit text or a value past the int range lands in the catch; inputNum
					// becomes 0 and the preview then shows a zero amount.
					inputNum = Integer.parseInt(text) ;
				} catch(Exception e){
					inputNum = 0 ;
					LogUtil.e(TAG, "获取购房比出错!") ;
				}
				if (tvContentView != null) {
					// Float times int gives a float, so points 0.5 and input 30 show "15.0" before
					// the unit.
					tvContentView.setText(points * inputNum+"元");
				}
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// todo nothing
		}

		public void afterTextChanged(Editable editable) {
			// todo nothing
		}
	}
}
