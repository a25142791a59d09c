/*
 * Ticks signing documents one by one on page 2 of CustomerDetailInfoMainActivity. Each tick adds
 * one id to the customer's documents array, "1" then "2", in tick order, and moves the counter
 * from 0 / 5 to 1 / 5 to 2 / 5.
 */
package com.welronia.xms.android.ui.customer;

import static org.junit.Assert.assertEquals;

import com.welronia.xms.android.R;

import java.util.Arrays;

import org.junit.Test;

/** The signing documents on the file's buy-house page, ticked off one by one. */
public class CustomerBuyHouseFragmentTest extends FollowTest {

    @Test
    public void eachDocumentTickedIsHandedIn() throws Exception {
        CustomerDetailInfoMainActivity file = file("2006", 2);
        waitForText(root(file), "0 / 5");
        // The documents are listed only after the 签约资料 group is expanded.
        group(root(file), "签约资料").findViewById(R.id.buyhouse_father_1).performClick();
        waitForText(root(file), "身份证");
        clickText(root(file), "身份证");
        waitFor(() -> customer("2006").getJSONArray("documents").size() == 1);
        waitForText(root(file), "1 / 5");
        clickText(root(file), "户口本");
        waitFor(() -> customer("2006").getJSONArray("documents").size() == 2);
        assertEquals(Arrays.asList("1", "2"), customer("2006").getJSONArray("documents").toJavaList(String.class));
        waitForText(root(file), "2 / 5");
    }
}
