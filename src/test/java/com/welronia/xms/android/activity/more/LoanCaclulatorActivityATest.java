/*
 * Drives the tool box's mortgage calculator through its views and checks what it shows: the
 * standard rates it loads, a combined loan with one rate typed in and one picked from a list, and
 * the rates it falls back to when every loaded rate has status "0". calculator() opens the screen
 * and waits for its rate view, pick and tap act on it as a user would, and each test then reads
 * the result views.
 */
package com.welronia.xms.android.activity.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welronia.xms.android.MediaServerTest;
import com.welronia.xms.android.R;

import org.junit.Test;

/** The mortgage calculator of the tool box: loan types, repayment, years, listed and typed rates. */
public class LoanCaclulatorActivityATest extends MediaServerTest {

    private LoanCaclulatorActivityA calculator() throws Exception {
        LoanCaclulatorActivityA calculator = open(toolBoxItem("房贷计算器"), LoanCaclulatorActivityA.class);
        // The rate view may appear only after the screen has set itself up, so the first text
        // reads wait for it rather than meeting a null view.
        waitFor(() -> calculator.findViewById(R.id.tv_sdll_n) != null);
        return calculator;
    }

    /** Opens a row of the calculator (type, years, a rate) and picks from its sliding list. */
    private static void pick(LoanCaclulatorActivityA calculator, int row, String choice) {
        // The click on the row opens its sliding list, and only then does R.id.lv hold the choices
        // to search.
        calculator.findViewById(row).performClick();
        row((AbsListView) calculator.findViewById(R.id.lv), choice).performClick();
    }

    /** Taps the middle of the view that shows the text as a finger does, scrolled into sight first. */
    private static void tap(View root, String text) {
        TextView shown = withText(root, text);
        // Passing true for immediate makes the parents scroll without animation, so the location
        // read next is already the final one.
        shown.requestRectangleOnScreen(new Rect(0, 0, shown.getWidth(), shown.getHeight()), true);
        int[] at = new int[2];
        shown.getLocationInWindow(at);
        // Taking the centre in window coordinates and dispatching from the root lets the window's
        // own hit-testing find the view under that point.
        float x = at[0] + shown.getWidth() / 2f;
        float y = at[1] + shown.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling the main looper runs whatever the touch posted, so the results are filled in
        // before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCombinedLoanPaidByEqualPrincipalWithATypedAndAListedRate() throws Exception {
        LoanCaclulatorActivityA calculator = calculator();
        // The stand-in's standard rates.
        assertEquals("4.9%", text(calculator, R.id.tv_sdll_n));
        assertEquals("3.25%", text(calculator, R.id.tv_gdll_n));
        // The loan type must be chosen first, because only the combined type needs both amount
        // fields filled below.
        pick(calculator, R.id.rl_dk_type, "组合贷款");
        // The totals checked below keep the principal share fixed each month, which is the
        // repayment method radio1 selects here.
        calculator.findViewById(R.id.radio1).performClick();
        pick(calculator, R.id.rl_time, "10年 (120期)");
        // The amounts are typed in yuan, as the labels say.
        for (int field : new int[] { R.id.et_cal_sd_money, R.id.et_cal_gd_money }) {
            // The label is read as the first child of the field's parent, so the check relies on
            // the label and its field sharing one layout.
            TextView label = (TextView) ((ViewGroup) calculator.findViewById(field).getParent()).getChildAt(0);
            assertEquals(field == R.id.et_cal_sd_money ? "商业贷款(元)" : "公积金贷款(元)", label.getText().toString());
        }
        ((EditText) calculator.findViewById(R.id.et_cal_sd_money)).setText("600000");
        ((EditText) calculator.findViewById(R.id.et_cal_gd_money)).setText("400000");
        // Clicking the rate row opens an input rather than a list; the typed 6 counts only after
        // tv_sure confirms it.
        calculator.findViewById(R.id.rl_sdll).performClick();
        ((EditText) calculator.findViewById(R.id.et_int_precent)).setText("6");
        calculator.findViewById(R.id.tv_sure).performClick();
        // The listed rate is the standard 3.25% less 20%, that is 3.25 × 0.8 = 2.6%.
        pick(calculator, R.id.rl_gdll, "-20%(2.6%)");
        tap(root(calculator), "计算");

        assertEquals("6%", text(calculator, R.id.tv_sdll_n));
        // First month: 600000/120 + 600000×0.06/12 + 400000/120 + 400000×0.026/12
        // = 5000 + 3000 + 3333.33 + 866.67 = 12200.00
        assertEquals("12200.00元", text(calculator, R.id.tv_em_n));
        // Less each month: 5000×0.06/12 + 3333.33×0.026/12 = 25 + 7.22 = 32.22
        assertEquals("32.22元", text(calculator, R.id.tv_em_decrease));
        // Interest: (3000 + 866.67) × (120+1)/2 = 3866.67 × 60.5 = 233933.33
        assertEquals("233933.33", text(calculator, R.id.tv_interest));
        // The total is the 600000 + 400000 principal plus the 233933.33 interest.
        assertEquals("1233933.33", text(calculator, R.id.tv_pt));
    }

    @Test
    public void withoutStandardRatesTheCalculatorUsesItsOwn() throws Exception {
        // Every rate is set to status "0" before the screen opens, so that none of the loaded
        // standard rates is used.
        for (Object rate : server.data().getJSONArray("rates")) {
            ((JSONObject) rate).put("status", "0");
        }
        LoanCaclulatorActivityA calculator = calculator();
        assertEquals("6.5%", text(calculator, R.id.tv_sdll_n));
        assertEquals("4.5%", text(calculator, R.id.tv_gdll_n));
    }
}
