/*
 * Starts CustomerSpecialFragment as an activity, with the customer id, a basic-info bean and a
 * source in its Intent. It then waits for customer 2001's features: tags, intention level and
 * purpose.
 */
package com.welronia.xms.android.ui.customer;

import android.content.Intent;

import com.welronia.xms.android.dto.GetMaintianUserBasicInfoCustomerBean;
import com.welronia.xms.android.ui.customer.fragment.CustomerSpecialFragment;

import org.junit.Test;

/** The older feature editor (an activity, from its Intent): tags, intention, remark. */
public class CustomerSpecialFragmentTest extends CustomerTest {

    @Test
    public void theCustomersFeaturesAreShown() throws Exception {
        signedIn();
        GetMaintianUserBasicInfoCustomerBean basic = new GetMaintianUserBasicInfoCustomerBean();
        basic.setCustomerId("2001");
        basic.setCustomerName("张伟");
        CustomerSpecialFragment special = start(CustomerSpecialFragment.class, new Intent().putExtra("ID", "2001")
                .putExtra("BEAN", basic).putExtra("SOURCE", "来电"));
        // The tags show as one text, joined by a space in this order.
        waitForText(root(special), "刚需 改善");
        waitForText(root(special), "高");
        waitForText(root(special), "自住");
    }
}
