/*
 * For each of two third-party accounts, tapping its bind row must end in the bind-failed toast,
 * with the row's label still offering to bind.
 */
package com.welronia.xms.android.ui.my;

import static org.junit.Assert.assertEquals;

import com.welronia.xms.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Binding Sina Weibo and QZone, on the ShareSDK stand-in that reaches no sign-in service. */
public class ThirdAccountBindActTest extends MyAreaTest {

    @Test
    public void bindingAsksTheSignInServiceAndReportsThatItFailed() throws Exception {
        signedIn();
        ThirdAccountBindAct bind = Robolectric.buildActivity(ThirdAccountBindAct.class).setup().get();
        int[][] rows = { { R.id.thirdaccount_sina_bind_layout, R.id.text_sina_immediately_bind },
                { R.id.thirdaccount_qzone_bind_layout, R.id.text_qzone_immediately_bind } };
        for (int[] row : rows) {
            // Resetting before each row makes the wait end on this row's toast, not the previous
            // row's.
            ShadowToast.reset();
            bind.findViewById(row[0]).performClick();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(bind.getString(R.string.common_toast_bind_fail), ShadowToast.getTextOfLatestToast());
            // The unchanged label shows that the failed bind left the account unbound.
            assertEquals(bind.getString(R.string.my_notice_share_immediately), text(bind, row[1]));
        }
    }
}
