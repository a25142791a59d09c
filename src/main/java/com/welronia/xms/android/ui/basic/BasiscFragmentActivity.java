package com.welronia.xms.android.ui.basic;

import android.support.v4.app.FragmentActivity;

/**
 * 本Activity并不是继承至BasicLoadedAct，而是继承至FragmentActivity
 * 只做FragmentActivity基础使用
 * 
 */
public class BasiscFragmentActivity extends FragmentActivity {

}
