/*
 * Tests the QR code screens. The code is checked by decoding the rendered bitmap with ZXing, and
 * the development screen is checked through the URI the image loader was asked to load. The scan
 * table's adapter holds two entries beyond the rows, so 15 dates give 17 and a second page of 2
 * gives 19. Failures come from changing the consultantId of the first quickmark in the server data
 * and waiting for the toast that names 1001. Restoring the id and tapping the empty view or the
 * footer then retries the load.
 */
package com.welronia.xms.android.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.development.MyCodeActivity;
import com.welronia.xms.android.widget.AbPullListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** My QR code (getMyCode) and its table of scans, visits and registrations per date (getCodeScanData). */
public class MyCodeTest extends MyAreaTest {

    /** The address the image loader was given for the view. */
    private static String image(ImageView view) {
        // getLoadingUriForView gives null when no load was started for the view; mapping it to ""
        // lets the startsWith poll keep waiting instead of throwing.
        String key = ImageLoader.getInstance().getLoadingUriForView(view);
        return key == null ? "" : key;
    }

    /** The text of the QR code that the view shows (null when it shows none). */
    private static String qrText(ImageView view) {
        try {
            // Any failure is caught and yields null, so waitFor keeps polling until a readable
            // code is drawn: no drawable, a drawable that is not a BitmapDrawable, or pixels that
            // hold no code.
            Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
            int width = bitmap.getWidth(), height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            // getPixels fills the array row by row with a stride of width, the ARGB layout that
            // RGBLuminanceSource takes.
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (Exception notACode) {
            return null;
        }
    }

    /**
     * NATIVE graphics mode makes Robolectric draw real pixels; without it the bitmap could not be
     * decoded as a QR code.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsTheCodeAndItsCountsPageByPage() throws Exception {
        signedIn();
        MyCode code = Robolectric.buildActivity(MyCode.class).setup().get();
        assertEquals("王小明", text(code, R.id.name_text));
        assertEquals("锦城花园", text(code, R.id.building_name_text));
        ImageView picture = (ImageView) code.findViewById(R.id.my_code_picture);
        waitFor(() -> qrText(picture) != null);
        // The code must encode the registration page of consultant 1001 on the test server's
        // address.
        assertEquals(server.baseUrl() + "register/1001.html", qrText(picture));

        code.findViewById(R.id.title_right).performClick();
        MyDetalInfo table = open(code, MyDetalInfo.class);
        AbPullListView list = (AbPullListView) table.findViewById(R.id.list_refresh);
        // Position 1 holds the first date, so one of the two extra adapter entries sits before the
        // rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 15 + 2);
        TextView date = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.date);
        assertEquals("2016-03-17", date.getText().toString());
        // Scrolling away from the top first lets the final check show that adding a page did not
        // move the list back to the top.
        list.setSelection(16);
        waitFor(() -> list.getFirstVisiblePosition() > 0);
        list.getFooterView().performClick();
        waitFor(() -> list.getAdapter().getCount() == 17 + 2);
        // the next page goes below the rows, and the list stays where it was
        waitForBackgroundCalls();
        assertTrue(list.getFirstVisiblePosition() > 0);
    }

    /** Pulls the list down from its top far enough and lets go. */
    private static void pull(AbPullListView list) {
        // ACTION_DOWN at y 0, then MOVE and UP at y 400, all at x 10, make a 400-pixel downward
        // drag from the top.
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
            list.onTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? 0 : 400, 0));
        }
    }

    @Test
    public void aPullThatFailsCanBePulledAgain() throws Exception {
        signedIn();
        MyCode code = Robolectric.buildActivity(MyCode.class).setup().get();
        code.findViewById(R.id.title_right).performClick();
        MyDetalInfo table = open(code, MyDetalInfo.class);
        AbPullListView list = (AbPullListView) table.findViewById(R.id.list_refresh);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 15 + 2);
        JSONObject mark = server.data().getJSONArray("quickmarks").getJSONObject(0);
        mark.put("consultantId", "1002"); // the stand-in answers an error
        pull(list);
        // A failed pull must still leave the list retryable: after the id is restored, the empty
        // view's click reloads all 15 rows.
        waitForToast("没有找到 1001");
        mark.put("consultantId", "1001");
        list.getEmptyView().performClick();
        waitFor(() -> list.getAdapter().getCount() == 15 + 2);
        JSONObject day = new JSONObject();
        day.put("statesDate", "2016-03-18");
        // The added date becomes the first row after the next pull, which proves that the second
        // pull fetched fresh data.
        mark.getJSONArray("states").add(day);
        pull(list);
        waitFor(() -> "2016-03-18".equals(text(list.getAdapter().getView(1, null, list), R.id.date)));
    }

    @Test
    public void aFailedFirstLoadIsTappedAgainAndAFailedNextPageKeepsTheRows() throws Exception {
        signedIn();
        JSONObject mark = server.data().getJSONArray("quickmarks").getJSONObject(0);
        mark.put("consultantId", "1002"); // the stand-in answers an error
        // The error is set before the screen opens, so it is the very first load of the table that
        // fails.
        MyCode code = Robolectric.buildActivity(MyCode.class).setup().get();
        code.findViewById(R.id.title_right).performClick();
        MyDetalInfo table = open(code, MyDetalInfo.class);
        AbPullListView list = (AbPullListView) table.findViewById(R.id.list_refresh);
        waitForToast("没有找到 1001");
        mark.put("consultantId", "1001");
        list.getEmptyView().performClick();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 15 + 2);
        mark.put("consultantId", "1002");
        // Clearing the toasts keeps the next wait from matching the earlier failure's toast.
        ShadowToast.reset();
        list.getFooterView().performClick();
        waitForToast("没有找到 1001");
        // The failed next page leaves the 15 rows and their two extra entries in place.
        assertEquals(15 + 2, list.getAdapter().getCount());
    }

    @Test
    public void developmentCodeScreenShowsTheCodeAndOpensTheTable() throws Exception {
        signedIn();
        MyCodeActivity code = Robolectric.buildActivity(MyCodeActivity.class).setup().get();
        assertEquals("王小明", text(code, R.id.tv_name));
        ImageView picture = (ImageView) code.findViewById(R.id.iv_qrcode);
        // startsWith lets the loader's URI carry anything after the png path.
        waitFor(() -> image(picture).startsWith(server.baseUrl() + "quickmark/1001.png"));
        code.findViewById(R.id.title_right).performClick();
        assertTrue(next(code, MyDetalInfo.class) != null);
    }
}
