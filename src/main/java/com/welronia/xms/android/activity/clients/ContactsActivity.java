/*
 * Shows the device's phone contacts in a list and lets the user add one as a customer on the
 * server. A CursorLoader supplies the default list. Typing in the search box runs a background
 * query tagged with a generation number, and the main-thread handler shows only the newest result.
 * Each bound row asks the server on a worker thread whether its number is bound and to whom, and
 * the callback sets the row to "added", "added by someone else" or an enabled add button. Tapping
 * add stores the contact in shared fields and shows the add bar, whose two icons post it with type
 * "2" or "3".
 */
package com.welronia.xms.android.activity.clients;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.ClientsBelongToResultBean;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.customer.CustomerDetailInfoMainActivity;
import com.welronia.xms.android.ui.view.MySwipeRefreshListview;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;

/**
 * 通讯录
 */
public class ContactsActivity extends BasicLoadedAct implements LoaderManager.LoaderCallbacks<Cursor> {

    private final static String TAG = "ContactsActivity";

    /**
     * Starts this screen from any Context; no extras are passed.
     */
    public static void startAction(Context context) {
        Intent intent = new Intent(context, ContactsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Message codes for mHandler: the two add outcomes come from the worker threads in onClick,
     * QUERY_FINISH from the search thread.
     */
    private static final int ADD_SUCCESS = 0;
    private static final int ADD_FAIL = 1;
    private static final int QUERY_FINISH = 16;

    private MySwipeRefreshListview msrl;
    private TextView tvNoTextView;
    private EditText et_search;
    private ContactsAdapter mContactsAdapter;
    /**
     * Latest cursor from the loader; the loader manages its lifetime, so nothing here closes it.
     */
    private Cursor mCursor;
    /**
     * Search cursor currently or last handed to the adapter; this activity closes it when a newer
     * search or a loader result replaces it, or in onDestroy.
     */
    private Cursor mSearchCursor;
    /**
     * Search generation counter. Typing "a" then "ab" issues generations 1 and 2; if the cursor
     * for 1 arrives after 2 began, 1 != 2 and it is closed unshown.
     */
    private int mQueryGen;
    private Loader<Cursor> mLoader;
    
    private ImageView iv_add_phones;
    private ImageView iv_add_visit;
    private LinearLayout ll_add_btn;
    private String mName;
	private String mPhone;
	
    /**
     * Columns read from the phone-data table; CursorAdapter needs the _ID column, and bindView
     * reads DISPLAY_NAME and NUMBER.
     */
    String[] projection = { ContactsContract.CommonDataKinds.Phone._ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
            ContactsContract.CommonDataKinds.Phone.PHOTO_ID };
    
    /**
     * Created on the main thread, so worker threads route adapter and view updates through it.
     * Every message dismisses the progress dialog first, search results included.
     */
    private Handler mHandler = new Handler() {
    	public void handleMessage(android.os.Message msg) {
    		dismissDialog();
    		switch (msg.what) {
			case ADD_SUCCESS:
				Toast.makeText(ctx, "添加客户成功", Toast.LENGTH_SHORT).show();
				// Rebinding the visible rows makes each one ask the server again, so the added
				// contact can show its new state.
				mContactsAdapter.notifyDataSetChanged();
				break;
			case ADD_FAIL:
				Toast.makeText(ctx, "添加客户失败，请稍后再试", Toast.LENGTH_SHORT).show();
				break;
			case QUERY_FINISH:
				Cursor result = (Cursor) msg.obj;
				// A mismatched generation means a newer search started or the activity was
				// destroyed; this cursor goes nowhere else, so it is closed here.
				if (msg.arg1 != mQueryGen) {
					if (result != null) result.close();
					break;
				}
				Cursor old = mContactsAdapter.swapCursor(result);
				// Only a previous search cursor is closed; a loader cursor swapped out stays open
				// for the loader to manage.
				if (old != null && old == mSearchCursor) old.close();
				mSearchCursor = result;
				break;
			default:
				break;
			}
    	};
    };

    @Override
    protected void onCreate() {
        setContentView(R.layout.contact_activity);
        initData();
        initView();
        setOnClickListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any search still running will now deliver a stale generation, which the handler closes
        // instead of showing.
        mQueryGen++;
        if (mSearchCursor != null) {
            mSearchCursor.close();
            mSearchCursor = null;
        }
    }

    private void initData() {
        // Loader id 0 with no arguments; its results arrive in onLoadFinished.
        mLoader = getSupportLoaderManager().initLoader(0, null, this);
        mContactsAdapter = new ContactsAdapter(ctx);
       
    }

    private void initView() {
    	et_search = (EditText) findViewById(R.id.et_search);
        mTitleBar = (TitleBar) findViewById(R.id.title);
        // 添加通讯录好友按钮
        ll_add_btn = (LinearLayout) findViewById(R.id.ll_add_btn);
        tvNoTextView = (TextView) findViewById(R.id.no_contact_notice);
        msrl = (MySwipeRefreshListview) findViewById(R.id.msrl);
        // Pull-to-refresh is off; the list changes only through the loader, searches and
        // rebinding.
        msrl.setRefreshSwitch(false);
        msrl.setDataAdapter(null, mContactsAdapter);

        msrl.getListView().setSelector(R.color.transparent_100);
        msrl.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // TODO 需要根据用户信息判断是否是自己的客户，加入点击事件
            	Toast.makeText(ContactsActivity.this, "weizhi : " + position, Toast.LENGTH_LONG).show();
            }
        });
        iv_add_phones = (ImageView) findViewById(R.id.iv_add_phones);
        iv_add_visit = (ImageView) findViewById(R.id.iv_add_visit);
        
        et_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(final CharSequence c, int arg1, int arg2, int arg3) {
				// Incremented on the main thread before the worker starts, so gen identifies this
				// keystroke's query when the handler compares it with mQueryGen.
				final int gen = ++mQueryGen;
				new Thread(){
					public void run() {
						// The text is wrapped in % wildcards and bound to both LIKE clauses, so it
						// matches anywhere in the name or number; empty text gives "%%". No length
						// selection is applied here, unlike the loader's.
						String pattern = "%" + c.toString() + "%";
						Cursor result = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " like ?" + " or " + ContactsContract.CommonDataKinds.Phone.NUMBER + " like ?", new String[] { pattern, pattern }, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED asc");
						// The cursor goes to the main thread with its generation in arg1; the
						// handler either shows it or closes it.
						mHandler.obtainMessage(QUERY_FINISH, gen, 0, result).sendToTarget();
					};
				}.start();
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
    }

    private void setOnClickListener() {
    	// This activity handles clicks for the add bar, both add icons and the title bar, telling
    	// them apart by view id in onClick.
    	ll_add_btn.setOnClickListener(this);
    	iv_add_visit.setOnClickListener(this);
    	iv_add_phones.setOnClickListener(this);
        mTitleBar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_add_phones:
        	ll_add_btn.setVisibility(View.GONE);
        	showDialog("正在添加客户");
        	new Thread(){
        		public void run() {
        			try {
        				// Posts the mName and mPhone stored by the last add tap, with type "2". A
        				// customerIsRegister of "false" in the reply counts as success; any other
        				// value or a MessagingException counts as failure, and both paths reach
        				// the handler, which dismisses the dialog.
        				if("false".equals(mAppContext.getApiManager().postUserBasicInfo(null, mName, null, null, null, mPhone, null, "2", null).getInfo().getCustomerIsRegister())){
        					mHandler.sendEmptyMessage(ADD_SUCCESS);
        				} else {
        					mHandler.sendEmptyMessage(ADD_FAIL);
        				}
        			} catch (MessagingException e) {
        				mHandler.sendEmptyMessage(ADD_FAIL);
        				e.printStackTrace();
        			}
        		};
        	}.start();
        	
        	break;
        case R.id.iv_add_visit:
        	ll_add_btn.setVisibility(View.GONE);
        	showDialog("正在添加客户");
        	new Thread(){
        		public void run() {
        			try {
        				// Same request as the phone icon, but with type "3".
        				if("false".equals(mAppContext.getApiManager().postUserBasicInfo(null, mName, null, null, null, mPhone, null, "3", null).getInfo().getCustomerIsRegister())){
        					mHandler.sendEmptyMessage(ADD_SUCCESS);
        				} else {
        					mHandler.sendEmptyMessage(ADD_FAIL);
        				}
        			} catch (MessagingException e) {
        				mHandler.sendEmptyMessage(ADD_FAIL);
        				e.printStackTrace();
        			}
        		};
        	}.start();
        	
            break;
        // Tapping the bar itself only hides it, leaving mName and mPhone as they were.
        case R.id.ll_add_btn:
        	ll_add_btn.setVisibility(View.GONE);
        	break;
        case R.id.title_img_left:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        LogUtil.i(TAG, "onCreateLoader>>>>>:");
        // Phone numbers with at least 11 characters, sorted by the contact sort key
        return new CursorLoader(ctx, ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
               "length(data1)>=11", null,
                ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED asc");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        LogUtil.i(TAG, "data>>>>>:" + data);
        // The listview now displays the queried data.
        if (data != null) {
            mCursor = data;
            // moveToFirst only tests for rows; CursorAdapter positions the cursor itself for each
            // row.
            if(mCursor.moveToFirst()){
            	setViewState(true);
            	// The loader result replaces whatever is shown, even active search results; a
            	// replaced search cursor is closed and cleared so onDestroy won't close it twice.
            	Cursor old = mContactsAdapter.swapCursor(mCursor);
            	if (old != null && old == mSearchCursor) {
            		old.close();
            		mSearchCursor = null;
            	}
            } else {
            	setViewState(false);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The swapCursor() method assigns the new Cursor to the adapter
        mContactsAdapter.swapCursor(null);
    }

    private class ContactsAdapter extends CursorAdapter {
        public ContactsAdapter(Context context) {
            // Starts with no cursor; rows appear once swapCursor supplies one.
            super(context, null, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return View.inflate(ctx, R.layout.contact_item, null);
        }

        @Override
        public void bindView(final View view, Context context, Cursor cursor) {
            final RelativeLayout rootLayout = (RelativeLayout) view.findViewById(R.id.contact_root_layout);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            final View v_hline = view.findViewById(R.id.v_hline);
            final TextView tv_remarkname = (TextView) view.findViewById(R.id.tv_remarkname);
            TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
            final TextView tv_add_btn = (TextView) view.findViewById(R.id.tv_add_btn);
            // A fresh token marks which binding owns this recycled view, so a late server reply
            // for an earlier contact is ignored.
            final Object token = new Object();
            view.setTag(token);
            // Recycled views keep the previous contact's state, so the row is reset to a disabled
            // "+ 添加" state until the server answers.
            rootLayout.setEnabled(false);
            tv_add_btn.setEnabled(false);
            tv_add_btn.setText("+ 添加");
            tv_add_btn.setBackgroundResource(R.drawable.btn_contact_item_add);
            tv_remarkname.setVisibility(View.GONE);
            v_hline.setVisibility(View.GONE);
            
            final String name = cursor.getString(cursor.getColumnIndex(android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            tv_name.setText(name);
           // Strips +86, spaces and dashes, then keeps at most the last 11 characters: "+86
           // 138-0013-8000" becomes "13800138000", and "0086 13800138000" becomes
           // "008613800138000", then "13800138000".
           String phone = cursor.getString(cursor.getColumnIndex(android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER)).replace("+86", "").replace(" ", "").replace("-", "");
           LogUtil.i(TAG, "_________________》》》》》》》》》》》》phone: " + phone);
           if(!StringUtil.isEmpty(phone)){
        	   if(phone.length()>11){
        		   phone = phone.substring(phone.length()-11, phone.length());
        	   }
           }
           // The normalized number is both shown and sent to the server lookup below.
           tv_phone.setText(phone);
           
           /**
            * 从服务器查询是否已经绑定，是否是自己的客户，并加入事件
            */
          queryPhoneBound(phone,  new DataCallback() {
			
			@Override
			public void loadData(final ClientsBelongToResultBean belongToResult, final String phone) {
				// Drops the reply if the view has been rebound since this lookup started.
				if (view.getTag() != token) return;
				// Bound with a consultant id: the row shows "已添加" if that consultant is the
				// logged-in operator, else "其他人已添加". Registered but unbound also shows "其他人已添加";
				// anything else enables the add button.
				if("true".equals(belongToResult.getInfo().getBound())&&!StringUtil.isEmpty(belongToResult.getInfo().getConsultantId())){
					v_hline.setVisibility(View.VISIBLE);
					tv_remarkname.setVisibility(View.VISIBLE);
					tv_add_btn.setBackgroundDrawable(null);
					//绑定电话号码，是自己的客户
					if(mAppContext.getmUser().getAppOperatorId().equals(belongToResult.getInfo().getConsultantId())){
						tv_add_btn.setText("已添加");
						tv_remarkname.setText("备注名: "+belongToResult.getInfo().getCustomerName());
						
						tv_remarkname.setVisibility(View.VISIBLE);
						v_hline.setVisibility(View.VISIBLE);
						tv_add_btn.setEnabled(false);
						rootLayout.setEnabled(true);
						rootLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								//进入客户详情界面
								if(belongToResult!=null){
									// Opens the detail screen with the customer id and name taken
									// from this reply.
									CustomerDetailInfoMainActivity.actionToCustomerInfoMainAct(ContactsActivity.this, belongToResult.getInfo().getCustomerId(), belongToResult.getInfo().getCustomerName(),0);
								}
							}
						});
					} else {
						rootLayout.setEnabled(false);
						//绑定电话号码,不能加好友
						tv_add_btn.setText("其他人已添加");
						tv_add_btn.setEnabled(false);
						tv_remarkname.setVisibility(View.GONE);
						tv_add_btn.setBackgroundDrawable(null);
						v_hline.setVisibility(View.GONE);
					}
				} else if("true".equals(belongToResult.getInfo().getCustomerIsRegister())){ 
						rootLayout.setEnabled(false);
						//绑定，不能加好友
						tv_add_btn.setText("其他人已添加");
						tv_add_btn.setEnabled(false);
						tv_remarkname.setVisibility(View.GONE);
						tv_add_btn.setBackgroundDrawable(null);
						v_hline.setVisibility(View.GONE);
				} else {
					//电话号码未绑定，可以加客户
					rootLayout.setEnabled(false);;
					v_hline.setVisibility(View.GONE);
					tv_remarkname.setVisibility(View.GONE);
					tv_add_btn.setText("+ 添加");
					tv_add_btn.setEnabled(true);
					tv_add_btn.setBackgroundResource(R.drawable.btn_contact_item_add);
					// Only rows in this branch get an add click listener.
					tv_add_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The number must pass StringUtil.isPhone on at most its last 11
							// characters; a failing number shows a toast and leaves the add bar
							// and the stored fields unchanged.
							if(phone!=null){
								String temphone = phone.replace(" ", "");
								if(temphone.length()>11){
									temphone =temphone.substring(temphone.length()-11, temphone.length());
									if(!StringUtil.isPhone(temphone)){
										Toast.makeText(ContactsActivity.this, "需要正确的手机号才能添加", Toast.LENGTH_SHORT).show();
										return;
									}
								} else {
									if(!StringUtil.isPhone(temphone)){
										Toast.makeText(ContactsActivity.this, "需要正确的手机号才能添加", Toast.LENGTH_SHORT).show();
										return;
									}
								}
								
								
								// Shows the add bar and records this contact for onClick; a later
								// tap on another row overwrites mName and mPhone.
								ll_add_btn.setVisibility(View.VISIBLE);
								mName = name;
								mPhone = temphone;
							}
						}
					});
				}
			}
		});
        }
        
    }
    
    /**
     * Called on the main thread with the server's reply and the number that was queried.
     */
    public interface DataCallback {
    	public void loadData(ClientsBelongToResultBean belongToResult,final String phone);
    }
    
    /**
     *  用手机号码查询是否绑定，是否是自己的
     * @param phone
     * @param callback
     */
    public void queryPhoneBound(final String phone, final DataCallback callback){
    	// A new Handler per call, created on the calling main thread, so the callback can touch
    	// the row's views.
    	final Handler handler = new Handler(){
    		@Override
    		public void handleMessage(android.os.Message msg) {
    			// A null result never reaches the callback, and a MessagingException is only
    			// logged, so the row keeps the layout's state that bindView reset it to, with
    			// its add button disabled.
    			if(msg.obj != null){
    				ClientsBelongToResultBean bean = (ClientsBelongToResultBean) msg.obj;
    				callback.loadData(bean, phone);
    			}
    		}
    	};
    	new Thread(){
    		public void run() {
    			try {
					// One worker thread per bound row; a row bound again, after scrolling or
					// notifyDataSetChanged, queries the server again.
					ClientsBelongToResultBean bean = mAppContext.getApiManager().queryClientsBelongTo(phone);
					android.os.Message msg = android.os.Message.obtain();
					msg.obj = bean;
					handler.sendMessage(msg);
				} catch (MessagingException e) {
					e.printStackTrace();
				}
    		};
    	}.start();
    }

    /**
     * true shows the list and hides the notice, false the reverse. Only onLoadFinished calls it,
     * so a search with no matches leaves an empty list visible.
     */
    private void setViewState(boolean notice) {
        if (notice) {
            msrl.setVisibility(View.VISIBLE);
            tvNoTextView.setVisibility(View.GONE);
        } else {
            msrl.setVisibility(View.GONE);
            tvNoTextView.setVisibility(View.VISIBLE);
        }
    }
}
