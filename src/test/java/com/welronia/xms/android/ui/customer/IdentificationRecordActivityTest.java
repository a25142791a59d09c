/*
 * Opens the record screens of a deal from the older file's maintenance tab: customer 2006 for
 * identification and subscription, 2007 for signing. CustormerSignRecordActivity serves both
 * subscription and signing, so its title tells which one opened.
 */
package com.welronia.xms.android.ui.customer;

import static org.junit.Assert.assertEquals;

import com.welronia.xms.android.R;

import org.junit.Test;

/** A deal's records from the older file: identification (IdentificationRecordActivity), subscription and signing (CustormerSignRecordActivity 11, 12). */
public class IdentificationRecordActivityTest extends FollowTest {

    @Test
    public void theIdentificationSubscriptionAndSigningOfADealAreShown() throws Exception {
        CustomerAllDataManagerTabActivity file = olderFile("2006", "孙女士");
        maintenanceTab(file);
        // The first payment of 10000元 showing means the deal data has loaded, so the info layouts
        // can be clicked.
        waitFor(() -> "10000元".equals(text(file, R.id.user_maintain_basic_identification_firspayment_content)));
        file.findViewById(R.id.user_maintain_basic_identification_info_layout).performClick();
        IdentificationRecordActivity identification = open(file, IdentificationRecordActivity.class);
        waitForText(root(identification), "诚意金认筹");
        assertEquals("10000元", text(identification, R.id.tv_money));
        assertEquals("微认筹", text(identification, R.id.tv_channel));

        // The same file opens the subscription screen too; the identification screen is not closed
        // first.
        file.findViewById(R.id.user_maintain_basic_subscripiton_info_layout).performClick();
        CustormerSignRecordActivity subscription = open(file, CustormerSignRecordActivity.class);
        assertEquals("认购记录", text(subscription, R.id.title_text));
        waitForText(root(subscription), "锦城花园一期1号楼");
        waitForText(root(subscription), "1500000");
        waitForText(root(subscription), "孙丽");
        waitForText(root(subscription), "98折优惠");

        CustomerAllDataManagerTabActivity signed = olderFile("2007", "周先生");
        maintenanceTab(signed);
        // The signing layout is clicked only once it is shown, since it appears after customer
        // 2007's data loads.
        waitFor(() -> signed.findViewById(R.id.user_maintain_basic_sign_record_info_layout).isShown());
        signed.findViewById(R.id.user_maintain_basic_sign_record_info_layout).performClick();
        CustormerSignRecordActivity sign = open(signed, CustormerSignRecordActivity.class);
        assertEquals("签约记录", text(sign, R.id.title_text));
        waitForText(root(sign), "3-1-803");
        waitForText(root(sign), "一次性");
    }
}
