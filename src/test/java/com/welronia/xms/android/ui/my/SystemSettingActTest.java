/*
 * Checks signing out from settings: it must start the sign-in screen, remove the stored current
 * user, and empty the operator token of the first consultant on the server.
 */
package com.welronia.xms.android.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welronia.xms.android.R;
import com.welronia.xms.android.ServerTest;
import com.welronia.xms.android.preference.LoginPreference;
import com.welronia.xms.android.ui.account.LoginAct;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Settings: signing out. */
public class SystemSettingActTest extends ServerTest {

    @Test
    public void logOutClearsTheUserAndReturnsToSignIn() throws Exception {
        signedIn();
        SystemSettingAct settings = Robolectric.buildActivity(SystemSettingAct.class).setup().get();
        settings.findViewById(R.id.btn_confrim_exit_account).performClick();
        next(settings, LoginAct.class);
        assertNull(LoginPreference.getInstance(app).getCurrentUser());
        // The token is read from the server's data, so the sign-out must have reached the server,
        // not only cleared local state.
        assertEquals("", server.data().getJSONArray("consultants").getJSONObject(0)
                .getJSONObject("user").getString("appOperatorToken"));
    }
}
