/*
 * Checks the offline loan calculator and its result screen. calculator() builds the activity from
 * its Intent and waits until the loan type shows 商业贷款. choose() taps a row, picks an item on
 * LoanExhibitionItemActivity and hands the result back to the calculator. The tests enter amounts
 * in units of 10000 yuan (60 stands for 600000), open the result and check first-month, per-month
 * and total figures against worked formulas. They also check that a missing amount stops with a
 * toast and starts no activity.
 */
package com.welronia.xms.android.ui.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.EditText;

import com.welronia.xms.android.MediaServerTest;
import com.welronia.xms.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The offline mortgage calculator (from its Intent) on the rate tables of assets/date.json. */
public class LoanCaclulatorMainActTest extends MediaServerTest {

    private LoanCaclulatorMainAct calculator() throws Exception {
        LoanCaclulatorMainAct calculator = Robolectric.buildActivity(LoanCaclulatorMainAct.class,
                new Intent(app, LoanCaclulatorMainAct.class)).setup().get();
        // The loan type text appearing shows the rate tables have loaded.
        waitFor(() -> "商业贷款".equals(text(calculator, R.id.loan_choose_loan_type_content)));
        return calculator;
    }

    /** Opens the picker of a row and hands the picked item back. */
    private static void choose(LoanCaclulatorMainAct calculator, int row, String choice) throws Exception {
        calculator.findViewById(row).performClick();
        LoanExhibitionItemActivity picker = open(calculator, LoanExhibitionItemActivity.class);
        clickItem((AbsListView) picker.findViewById(R.id.lv_exhibition), choice);
        returnResult(picker, calculator);
    }

    @Test
    public void aCombinedLoanByEqualPrincipalShowsItsFirstMonthAndEveryMonth() throws Exception {
        LoanCaclulatorMainAct calculator = calculator();
        choose(calculator, R.id.loan_choose_loan_type_layout, "组合贷款");
        // 10 years gives 120 monthly periods, which the result screen shows as its term.
        choose(calculator, R.id.loan_choose_repay_type_layout, "10年(120期)");
        // 10 years fall in the table's bracket up to 30 years.
        assertEquals("4.90%", text(calculator, R.id.loan_caclulator_bis_perecent_content));
        assertEquals("3.25%", text(calculator, R.id.loan_caclulator_gjj_perecent_content));
        ((EditText) calculator.findViewById(R.id.loan_bis_money_content)).setText("60");
        ((EditText) calculator.findViewById(R.id.loan_gjj_money_content)).setText("40");
        calculator.findViewById(R.id.loan_caclulate_result).performClick();
        LoanCaclulatorResultAct result = open(calculator, LoanCaclulatorResultAct.class);
        // 600000/120 + 600000×0.049/12 + 400000/120 + 400000×0.0325/12 = 5000 + 2450 + 3333.33 + 1083.33
        assertEquals("1月：11866.67元", text(result, R.id.loan_caclulator_result_repaymouth_content));
        assertEquals("4.90%", text(result, R.id.loan_caclulator_result_bisrate_content));
        assertEquals("120(月)", text(result, R.id.loan_caclulator_result_repaytime_content));

        result.findViewById(R.id.loan_caclulator_result_repaymouth_layout).performClick();
        LoanExhibitionItemActivity months = open(result, LoanExhibitionItemActivity.class);
        AbsListView list = (AbsListView) months.findViewById(R.id.lv_exhibition);
        // The month list uses a half-width colon, while the result header above uses a full-width
        // one.
        row(list, "1月:11866.67元");
        // Less each month: 5000×0.049/12 + 3333.33×0.0325/12 = 20.42 + 9.03 = 29.44 (11866.67 − 29.44)
        row(list, "2月:11837.22元");
        // The month list has one row per period.
        assertEquals(120, list.getAdapter().getCount());
    }

    @Test
    public void aCommercialLoanByEqualInstallmentShowsItsTotalToTheCent() throws Exception {
        LoanCaclulatorMainAct calculator = calculator();
        choose(calculator, R.id.loan_choose_repay_type_layout, "30年(360期)");
        assertEquals("4.90%", text(calculator, R.id.loan_caclulator_bis_perecent_content));
        // Tapping this option switches repayment to equal installments, which the total below
        // assumes.
        calculator.findViewById(R.id.loan_choose_insterest).performClick();
        ((EditText) calculator.findViewById(R.id.loan_bis_money_content)).setText("500");
        calculator.findViewById(R.id.loan_caclulate_result).performClick();
        LoanCaclulatorResultAct result = open(calculator, LoanCaclulatorResultAct.class);
        // 360 × 5000000·r(1+r)^360/((1+r)^360 − 1), r = 4.9f/100/12 as the screen passes it: 9553081.2386, to the cent
        assertEquals("9553081.24元", text(result, R.id.loan_caclulator_result_total_money_content));
    }

    @Test
    public void aMissingAmountIsAskedFor() throws Exception {
        LoanCaclulatorMainAct calculator = calculator();
        calculator.findViewById(R.id.loan_caclulate_result).performClick();
        waitForToast("请输入贷款金额");
        // No activity is started when the amount is missing.
        assertNull(shadowOf(calculator).getNextStartedActivity());
    }
}
