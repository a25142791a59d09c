package com.welronia.xms.android.ui.customer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welronia.xms.android.R;
import com.welronia.xms.android.ServerTest;
import com.welronia.xms.android.ui.customer.fragment.CustomerFeatureModifyActivity;
import com.welronia.xms.android.ui.main.CoverFlowMainActivity;
import com.welronia.xms.android.ui.view.SwipeMenuListView;
import com.welronia.xms.android.widget.gallery.FancyCoverFlow;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What the customer screens' tests share: the customer's file and its pages, the main screen's cards, swipe lists, popups. */
public abstract class CustomerTest extends ServerTest {

    /** The features screen's rows: 0-3 basic (remark name, phone, sex/age, source), 4 tags, 5 intention, 6-7 demand, 8-9 attributes. */
    static final int REMARK_NAME = 0, TAGS = 4, PURPOSE = 6, ROOMS = 7;

    /** The customer's file last opened by features(). */
    protected CustomerDetailInfoMainActivity file;

    /** The file of a customer, opening on one of its pages (0 features, 1 follow, 2 buy-house). */
    static Intent fileOf(String customerId, int page) {
        return new Intent().putExtra(CustomerDetailInfoMainActivity.NEW_CUSTOMER_ID, customerId)
                .putExtra(CustomerDetailInfoMainActivity.NEW_CUSTOMER_ACTION, page);
    }

    /** The features screen, opened from the name in the file's header. */
    protected ActivityController<CustomerFeatureModifyActivity> features(String customerId) throws Exception {
        signedIn();
        file = start(CustomerDetailInfoMainActivity.class, fileOf(customerId, 0));
        waitFor(() -> !text(file, R.id.costomer_detail_2_name).isEmpty());
        file.findViewById(R.id.costomer_detail_2_name_wrapper).performClick();
        ActivityController<CustomerFeatureModifyActivity> features = Robolectric.buildActivity(
                CustomerFeatureModifyActivity.class, next(file, CustomerFeatureModifyActivity.class)).setup();
        waitForList(features.get(), R.id.detail_feature_listview, 11);
        return features;
    }

    /** The older customer file, from its Intent (signing in when no one is). */
    protected CustomerAllDataManagerTabActivity olderFile(String customerId, String name) throws Exception {
        if (app.getmUser() == null) {
            signedIn();
        }
        return start(CustomerAllDataManagerTabActivity.class, new Intent()
                .putExtra(CustomerAllDataManagerTabActivity.CUSTOMER_ID_STRING, customerId)
                .putExtra(CustomerAllDataManagerTabActivity.CUSTOMER_NAME_STRING, name));
    }

    /** The older file's maintenance tab, loaded. */
    public static void maintenanceTab(CustomerAllDataManagerTabActivity file) throws Exception {
        ((ViewPager) file.findViewById(R.id.content_viewpager)).setCurrentItem(0);
        waitFor(() -> file.findViewById(R.id.user_maintain_basic_edit_img) != null);
    }

    /** Clicks one of the main screen's cover-flow cards (0 visit, 1 call-in, 2 look-up). */
    protected static void clickCard(CoverFlowMainActivity main, int card) throws Exception {
        FancyCoverFlow flow = (FancyCoverFlow) main.findViewById(R.id.main_coverflow_coverflow);
        int position = 300 + card;
        flow.setSelection(position);
        waitFor(() -> flow.getSelectedView() != null);
        flow.performItemClick(flow.getSelectedView(), position, position);
    }

    protected JSONObject customer(String id) {
        return serverEntry("customers", "customerId", id);
    }

    protected JSONObject customerByPhone(String phone) {
        return serverEntry("customers", "customerMobile", phone);
    }

    /** Waits until a shown view has this text, and returns it. */
    protected static TextView waitForText(View root, String text) throws Exception {
        TextView[] found = new TextView[1];
        waitFor(() -> (found[0] = withText(root, text)) != null);
        return found[0];
    }

    /** Waits until the screen's swipe list holds this many rows, and shows those that fit. */
    protected static SwipeMenuListView waitForList(Activity screen, int rows) throws Exception {
        return waitForList(screen, SwipeMenuListView.class, rows);
    }

    /** Taps a button of a row's swipe menu (the menu sits beside the row's own view). */
    protected static void clickMenu(ListView list, int row, int button) {
        ViewGroup menu = (ViewGroup) ((ViewGroup) list.getChildAt(row - list.getFirstVisiblePosition())).getChildAt(1);
        menu.getChildAt(button).performClick();
    }

    /** Clicks the item that shows this text (its nearest clickable view). */
    protected static void clickText(View root, String text) {
        View view = withText(root, text, false);
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The content of the popup window shown last (menus, list filters). */
    protected static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Lets a second pass on the main thread, so that animations (a drawer opening) end. */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
