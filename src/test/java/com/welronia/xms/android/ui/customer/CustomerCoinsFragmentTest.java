/*
 * Tests CustomerCoinsFragment, opened from the title menu of a customer's file. For customer 2001
 * it checks the balance and commission, an amount above the usable coins refused, a valid
 * deduction, and an emptied amount refused; customer 2002 gets a notice dialog instead of an
 * amount dialog. Server balances are read through of("coins", id).
 */
package com.welronia.xms.android.ui.customer;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;

import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.customer.fragment.CustomerCoinsFragment;

import org.junit.Test;

/** The customer's purchase coins (购房币), from the file's menu: shown, and some deducted. */
public class CustomerCoinsFragmentTest extends FollowTest {

    /**
     * Opens the file on page 0, then the title menu's coin entry, and returns the fragment it
     * shows.
     */
    private CustomerCoinsFragment coins(String customerId) throws Exception {
        CustomerDetailInfoMainActivity file = file(customerId, 0);
        file.findViewById(R.id.costomer_detail_2_title_right).performClick();
        popup().findViewById(R.id.clients_item_multi_coin_layout).performClick();
        return open(file, CustomerCoinsFragment.class);
    }

    @Test
    public void coinsAreDeductedUpToThoseUsable() throws Exception {
        CustomerCoinsFragment coins = coins("2001");
        // Customer 2001 starts with 3000 usable and nothing used or deducted.
        waitFor(() -> "3000".equals(text(coins, R.id.customer_coins_usable_text)));
        assertEquals("0", text(coins, R.id.customer_coins_used_text));
        assertEquals("0", text(coins, R.id.customer_coins_deduction_text));
        // the commission that the older file's online tab shows too
        assertEquals("3000.00", text(coins, R.id.customer_coins_commission_text));

        coins.findViewById(R.id.customer_coins_deduct_btn).performClick();
        Dialog amount = latest(CustomerBaseDialog.class);
        EditText input = (EditText) amount.findViewById(R.id.customer_dialog_edit);
        // 4000 is more than the 3000 usable, so it is refused with a toast and the dialog stays
        // open for another amount.
        input.setText("4000");
        amount.findViewById(R.id.customer_dialog_ok_btn).performClick();
        assertEquals("输入的购房币超额", toast());
        input.setText("1000");
        // The amount's line follows the input as it changes: 1000 reads 1000.0元.
        assertEquals("1000.0元", text(amount.getWindow().getDecorView(), R.id.customer_dialog_attach_content));
        amount.findViewById(R.id.customer_dialog_ok_btn).performClick();
        // 3000 - 1000 leaves 2000 usable, 1000 used, and a server balance of 2000.
        waitFor(() -> "2000".equals(text(coins, R.id.customer_coins_usable_text)));
        assertEquals("抵扣成功", toast());
        assertEquals("1000", text(coins, R.id.customer_coins_used_text));
        assertEquals("2000", of("coins", "2001").get(0).getString("purchaseCurrency"));
    }

    @Test
    public void aClearedAmountDeductsNothing() throws Exception {
        CustomerCoinsFragment coins = coins("2001");
        waitFor(() -> "3000".equals(text(coins, R.id.customer_coins_usable_text)));
        coins.findViewById(R.id.customer_coins_deduct_btn).performClick();
        Dialog amount = latest(CustomerBaseDialog.class);
        EditText input = (EditText) amount.findViewById(R.id.customer_dialog_edit);
        input.setText("1000");
        // Typing then clearing leaves an empty field, which the OK button must still refuse.
        input.setText("");
        amount.findViewById(R.id.customer_dialog_ok_btn).performClick();
        // The balance is read only after background calls finish, so a request sent in error would
        // already show in it.
        waitForBackgroundCalls();
        assertEquals("3000", of("coins", "2001").get(0).getString("purchaseCurrency"));
        assertEquals("3000", text(coins, R.id.customer_coins_usable_text));
        assertEquals("0", text(coins, R.id.customer_coins_used_text));
        assertEquals("请输入抵扣的购房币数量", toast());
    }

    @Test
    public void coinsThatMayNotBeDeductedGetANotice() throws Exception {
        CustomerCoinsFragment coins = coins("2002");
        waitFor(() -> "500".equals(text(coins, R.id.customer_coins_usable_text)));
        coins.findViewById(R.id.customer_coins_deduct_btn).performClick();
        // For customer 2002 the deduct button brings CoinNoticeDialog instead of the amount
        // dialog.
        Dialog notice = latest(CoinNoticeDialog.class);
        assertEquals("该客户的购房币暂不支持抵扣", text(notice.getWindow().getDecorView(), R.id.dialog_content));
        notice.findViewById(R.id.customer_dialog_notice_ok_btn).performClick();
        // Closing the notice leaves the 500 coins untouched.
        assertEquals("500", of("coins", "2002").get(0).getString("purchaseCurrency"));
    }
}
