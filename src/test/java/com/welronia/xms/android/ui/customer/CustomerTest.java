package com.welronia.xms.android.ui.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import org.robolectric.shadows.ShadowToast;

/** What the customer screens' tests share: the main screen, the next screen, rows and texts. */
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
        Intent intent = next(file);
        assertEquals(CustomerFeatureModifyActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<CustomerFeatureModifyActivity> features = Robolectric.buildActivity(
                CustomerFeatureModifyActivity.class, intent).setup();
        ListView list = (ListView) features.get().findViewById(R.id.detail_feature_listview);
        waitFor(() -> list.getAdapter().getCount() == 11);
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
    protected static void maintenanceTab(CustomerAllDataManagerTabActivity file) throws Exception {
        ((ViewPager) file.findViewById(R.id.content_viewpager)).setCurrentItem(0);
        waitFor(() -> file.findViewById(R.id.user_maintain_basic_edit_img) != null);
    }

    /** Waits until the screen's list (by id) holds rows besides its header and footer views, laid out, and returns it. */
    protected static ListView rows(Activity screen, int id) throws Exception {
        ListView list = (ListView) screen.findViewById(id);
        waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()
                && !list.isLayoutRequested() && list.getChildCount() > list.getHeaderViewsCount());
        return list;
    }

    /** The main screen of the signed-in consultant. */
    protected CoverFlowMainActivity main() throws Exception {
        signedIn();
        return Robolectric.buildActivity(CoverFlowMainActivity.class).setup().get();
    }

    /** Clicks one of the main screen's cover-flow cards (0 visit, 1 call-in, 2 look-up). */
    protected static void clickCard(CoverFlowMainActivity main, int card) throws Exception {
        FancyCoverFlow flow = (FancyCoverFlow) main.findViewById(R.id.main_coverflow_coverflow);
        int position = 300 + card;
        flow.setSelection(position);
        waitFor(() -> flow.getSelectedView() != null);
        flow.performItemClick(flow.getSelectedView(), position, position);
    }

    /** The intent the screen starts next (waiting for a background call that starts it). */
    protected static Intent next(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the screen that the click started, as the system would. */
    protected static <T extends Activity> T open(Activity from, Class<T> screen) throws Exception {
        Intent intent = next(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A screen that nothing in the app opens, from its intent. */
    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
    }

    protected JSONObject customer(String id) {
        for (Object o : server.data().getJSONArray("customers")) {
            if (id.equals(((JSONObject) o).getString("customerId"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    protected JSONObject customerByPhone(String phone) {
        for (Object o : server.data().getJSONArray("customers")) {
            if (phone.equals(((JSONObject) o).getString("customerMobile"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    protected static String text(Activity activity, int id) {
        return text(root(activity), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first view under root that shows exactly this text (null when none). */
    protected static TextView withText(View root, String text) {
        return withText(root, text, true);
    }

    /** shown: only views that are shown (a closed drawer's are not, though a tap opens it). */
    protected static TextView withText(View root, String text, boolean shown) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())
                && (root.isShown() || !shown)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text, shown);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until a shown view has this text, and returns it. */
    protected static TextView waitForText(View root, String text) throws Exception {
        TextView[] found = new TextView[1];
        waitFor(() -> (found[0] = withText(root, text)) != null);
        return found[0];
    }

    protected static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The first view of this type under root. */
    protected static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root) && root.isShown()) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the screen's swipe list holds this many rows, and shows those that fit. */
    protected static SwipeMenuListView waitForList(Activity screen, int rows) throws Exception {
        SwipeMenuListView[] list = new SwipeMenuListView[1];
        waitFor(() -> (list[0] = find(root(screen), SwipeMenuListView.class)) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getCount() == rows
                && !list[0].isLayoutRequested() && (rows == 0 || list[0].getChildCount() > 0));
        return list[0];
    }

    /** The position of the row that shows this text. */
    protected static int rowOf(AbsListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                return list.getFirstVisiblePosition() + i;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Taps a list row (the position counts header rows). */
    protected static void clickRow(AbsListView list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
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

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
