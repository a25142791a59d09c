/*
 * Robolectric tests of the maintenance tab of the older customer file
 * (CustomerAllDataManagerTabActivity). Each test checks what the tab shows and also reads the test
 * server's stored customer entry. olderFile and maintenanceTab open the tab and wait for it to
 * load. at() builds the epoch millis the server stores, and pickDate/pickTime drive the pickers
 * shown last. FollowTest's @Before sets the screens' clock to real time, so the dates the tab
 * shows agree with those that at() computes.
 */
package com.welronia.xms.android.ui.customer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.welronia.xms.android.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The older file's maintenance tab: moving and clearing the next call, and ticking off the signing documents. */
public class CustomerMaintainFragmentTest extends FollowTest {

    @Test
    public void theNextCallIsMovedAndCleared() throws Exception {
        CustomerAllDataManagerTabActivity file = olderFile("2001", "张先生");
        maintenanceTab(file);
        // The seeded next call of customer 2001 is expected tomorrow at 10:00. The tab shows it
        // with the zero-padded pattern.
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(at(1, 10, 0)));
        waitFor(() -> tomorrow.equals(text(file, R.id.user_maintain_basic_noitification_phone_content)));

        file.findViewById(R.id.user_maintain_basic_noitification_phone_layout).performClick();
        pickDate(2);
        pickTime(9, 5);
        // After a move the label uses the unpadded pattern, so a time of 9:05 shows as "9:05" and
        // not "09:05". Each path is checked against the exact format it writes.
        String moved = new SimpleDateFormat("yyyy-M-d H:mm").format(new Date(at(2, 9, 5)));
        waitFor(() -> moved.equals(text(file, R.id.user_maintain_basic_noitification_phone_content)));
        // The server keeps millis as a string. Equality needs zero seconds and milliseconds, which
        // at() sets and pickTime leaves untouched.
        assertEquals(String.valueOf(at(2, 9, 5)), customer("2001").getString("nextCallTime"));

        file.findViewById(R.id.user_maintain_basic_noitification_clear).performClick();
        file.findViewById(R.id.user_maintain_basic_noitification_phone_delete).performClick();
        // Clearing shows 未设置. getString returning "" rather than null proves the field stays
        // present but empty.
        waitFor(() -> "未设置".equals(text(file, R.id.user_maintain_basic_noitification_phone_content)));
        assertEquals("", customer("2001").getString("nextCallTime"));
    }

    @Test
    public void theDocumentsTickedAreHandedInWhenTheTabIsLeft() throws Exception {
        signedIn();
        // The test builds the activity through a controller, unlike olderFile, so it can later
        // pause and stop it.
        ActivityController<CustomerAllDataManagerTabActivity> controller = Robolectric.buildActivity(
                CustomerAllDataManagerTabActivity.class, new Intent(app, CustomerAllDataManagerTabActivity.class)
                        .putExtra(CustomerAllDataManagerTabActivity.CUSTOMER_ID_STRING, "2006")
                        .putExtra(CustomerAllDataManagerTabActivity.CUSTOMER_NAME_STRING, "孙女士")).setup();
        CustomerAllDataManagerTabActivity file = controller.get();
        maintenanceTab(file);
        waitFor(() -> "共5项材料".equals(text(file, R.id.user_maintain_basic_material_title_1)));
        assertEquals("已提交0项材料", text(file, R.id.user_maintain_basic_material_title_2));
        ListView documents = (ListView) file.findViewById(R.id.user_maintain_basic_material_items_layout);
        clickRow(documents, 0);
        clickRow(documents, 2);
        // Both ticks count at once, before any upload.
        assertEquals("已提交2项材料", text(file, R.id.user_maintain_basic_material_title_2));

        // Only pausing and stopping the activity hands the ticked documents in, so the test waits
        // for the server to hold them.
        controller.pause().stop();
        waitFor(() -> customer("2006").getJSONArray("documents").size() == 2);
        // Rows 0 and 2 are stored as document ids "1" and "3". completeDocument stays "false" with
        // 2 of 5 handed in.
        assertEquals(Arrays.asList("1", "3"), customer("2006").getJSONArray("documents").toJavaList(String.class));
        assertEquals("false", customer("2006").getString("completeDocument"));
    }
}
