/*
 * Declares SlidingMainActivity, a plain class with no fields or methods.
 */
package com.welronia.xms.android.ui.main;

public class SlidingMainActivity {
    
}
