package com.welronia.xms.android.ui.customer;

import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welronia.xms.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@Config(qualifiers = "h1600dp")
/** What the follow-up and deal screens' tests share: the file's pages, pickers, results, records. */
public abstract class FollowTest extends CustomerTest {

    /** The screens' clock (Android's own time classes) at the real time, as the stand-in's. */
    @Before
    public void device() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /** The customer's file on one of its pages (0 features, 1 follow, 2 buy-house), loaded, as the lists open it. */
    protected CustomerDetailInfoMainActivity file(String customerId, int page) throws Exception {
        if (app.getmUser() == null) {
            signedIn();
        }
        CustomerDetailInfoMainActivity file = start(CustomerDetailInfoMainActivity.class, fileOf(customerId, page)
                .putExtra(CustomerDetailInfoMainActivity.NEW_CUSTOMER_NAME, customer(customerId).getString("customerRemarkName")));
        waitFor(() -> !text(file, R.id.costomer_detail_2_name).isEmpty());
        return file;
    }

    /** The file on its buy-house page once the deal's records have come (its identification's date shows). */
    protected CustomerDetailInfoMainActivity buyHouse(String customerId) throws Exception {
        CustomerDetailInfoMainActivity file = file(customerId, 2);
        waitForText(group(root(file), "认筹记录"), day(of("chips", customerId).get(0).getString("chipsPassTime")));
        return file;
    }

    /** A date as the record screens write it. */
    protected static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    protected static String day(String millis) {
        return day(Long.parseLong(millis));
    }

    /** The header row of a group of the file's expandable pages, found by its title. */
    protected static View group(View root, String title) throws Exception {
        View[] row = new View[1];
        waitFor(() -> (row[0] = withText(root, title, false)) != null);
        View view = row[0];
        while (!(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The dialog of this kind shown last (progress dialogs come and go beside it). */
    protected static <T extends Dialog> T latest(Class<T> kind) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (kind.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return kind.cast(shown.get(i));
            }
        }
        throw new AssertionError("no " + kind.getSimpleName() + " shown");
    }

    /** Picks a date that many days from today in the date picker shown last. */
    protected static void pickDate(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        DatePickerDialog dialog = latest(DatePickerDialog.class);
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a time of day in the time picker shown last. */
    protected static void pickTime(int hour, int minute) {
        TimePickerDialog dialog = latest(TimePickerDialog.class);
        dialog.updateTime(hour, minute);
        dialog.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The date and time dialog (DateTimeChooseDialog) shown last. */
    protected static Dialog dateTimeDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.picker_date_time_ok) != null) {
                return shown.get(i);
            }
        }
        throw new AssertionError("no date and time dialog shown");
    }

    /** Sets the date of the date and time dialog shown last and confirms it. */
    protected static void chooseDateTime(int days) {
        Dialog dialog = dateTimeDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        find(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(day.get(Calendar.YEAR),
                day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.findViewById(R.id.picker_date_time_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The server's entries of a collection that belong to a customer. */
    protected List<JSONObject> of(String collection, String customerId) {
        List<JSONObject> found = new ArrayList<>();
        JSONArray all = server.data().getJSONArray(collection);
        for (Object o : all) {
            if (customerId.equals(((JSONObject) o).getString("customerId"))) {
                found.add((JSONObject) o);
            }
        }
        return found;
    }

    /** A time that many days from today at that hour, in millis, as the server keeps it. */
    protected static long at(int days, int hour, int minute) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.DATE, days);
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        return time.getTimeInMillis();
    }
}
