/*
 * Checks the older mortgage calculator, opened straight from its Intent: a business loan whose
 * term and rate come from separate chooser screens and whose instalment, total and interest appear
 * on a result screen, plus the prompt that asks for an amount when none was typed. choose() opens
 * a chooser, picks a row and hands the choice back to the calculator before the next step reads
 * it.
 */
package com.welronia.xms.android.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.EditText;

import com.welronia.xms.android.MediaServerTest;
import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.customer.LoanRateChooseActivity;
import com.welronia.xms.android.ui.customer.LoanYearChooseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The older mortgage calculator (from its Intent) with its year and rate choosers and result screen. */
public class LoanCaclulatorActivityTest extends MediaServerTest {

    private LoanCaclulatorActivity calculator() throws Exception {
        // Signing in comes before the screen is built, since the calculator loads its standard
        // rate as soon as it starts.
        signedIn();
        LoanCaclulatorActivity calculator = Robolectric.buildActivity(LoanCaclulatorActivity.class,
                new Intent(app, LoanCaclulatorActivity.class)).setup().get();
        // tv_start is the button every test presses, so its presence shows that the layout is
        // ready.
        waitFor(() -> calculator.findViewById(R.id.tv_start) != null);
        return calculator;
    }

    /** Opens a chooser from the calculator, picks a row and hands the choice back. */
    private static void choose(LoanCaclulatorActivity calculator, int row, Class<? extends Activity> chooser,
            String choice) throws Exception {
        calculator.findViewById(row).performClick();
        Activity list = open(calculator, chooser);
        clickItem((AbsListView) list.findViewById(R.id.lv_exhibition), choice);
        // Until the chooser's result is returned, the calculator still shows its old term or rate.
        returnResult(list, calculator);
    }

    @Test
    public void aBusinessLoanAtAChosenRateAndTermPaysEqualInstalments() throws Exception {
        LoanCaclulatorActivity calculator = calculator();
        // Before anything is chosen, the standard rate is shown with two decimals.
        assertEquals("4.90%", text(calculator, R.id.tv_bus_sys_number));
        ((EditText) calculator.findViewById(R.id.et_business_loan)).setText("100");
        choose(calculator, R.id.rl_loan_time, LoanYearChooseActivity.class, "10年 (120期)");
        // The listed rate is the standard one raised by 10%, that is 4.90 × 1.1 = 5.39%.
        choose(calculator, R.id.rl_bus_sys_number, LoanRateChooseActivity.class, "+10%(5.39%)");
        assertEquals("5.39%", text(calculator, R.id.tv_bus_sys_number));
        calculator.findViewById(R.id.tv_start).performClick();
        LoanCaclulatorResultActivity result = open(calculator, LoanCaclulatorResultActivity.class);
        // 100万 = 1000000, r = 0.0539/12, n = 120:
        // 1000000 × r × (1+r)^120 / ((1+r)^120 − 1) = 10798.20; × 120 = 1295784.39
        assertEquals("10798.20元", text(result, R.id.tv_month_pay));
        assertEquals("1295784.39元", text(result, R.id.tv_pay_total));
        // The interest is the total less the principal: 1295784.39 − 1000000 = 295784.39.
        assertEquals("295784.39元", text(result, R.id.tv_interest));
        assertEquals("10年", text(result, R.id.tv_year));
    }

    @Test
    public void aMissingAmountIsAskedFor() throws Exception {
        LoanCaclulatorActivity calculator = calculator();
        calculator.findViewById(R.id.tv_start).performClick();
        // Without an amount, the button only shows a toast.
        waitForToast("请输入贷款金额");
        // No started Intent is left queued, which proves that no result screen opened.
        assertNull(shadowOf(calculator).getNextStartedActivity());
    }
}
