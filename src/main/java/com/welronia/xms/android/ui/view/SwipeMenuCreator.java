/*
 * A single-method callback that receives a SwipeMenu through create.
 */
package com.welronia.xms.android.ui.view;

/**
 * 右滑创建菜单的回调 .
 * 
 */
public interface SwipeMenuCreator {

    public void create(SwipeMenu menu);

}
