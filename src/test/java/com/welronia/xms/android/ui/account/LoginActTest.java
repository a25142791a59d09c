/*
 * Drives LoginAct and FogetPwdAct through their own views, then checks the outcome on the next
 * screen, in dialog text, in LoginPreference and in the server's data. login() only clicks, and
 * the request answers asynchronously, so tests that need the server's reply wait for it. alertText
 * reads the alert body from the dialog's window by its view id.
 */
package com.welronia.xms.android.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.ServerTest;
import com.welronia.xms.android.XmsAppication;
import com.welronia.xms.android.preference.LoginPreference;
import com.welronia.xms.android.ui.main.CoverFlowMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Sign-in and the forgotten password. */
public class LoginActTest extends ServerTest {

    private LoginAct login(String account, String password) {
        // setup() runs the full create, start and resume lifecycle before the fields are filled
        // in.
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        ((EditText) login.findViewById(R.id.login_user_edit)).setText(account);
        ((EditText) login.findViewById(R.id.login_passwd_edit)).setText(password);
        // Returns as soon as the click is handled; the sign-in result comes later.
        login.findViewById(R.id.login_login_btn).performClick();
        return login;
    }

    private static String alertText(Dialog dialog) {
        // Throws if the dialog has no alert body view, which is why the wait below also checks for
        // that view.
        return ((TextView) dialog.getWindow().findViewById(R.id.tx_alert_contents)).getText().toString();
    }

    @Test
    public void signInStoresTheUserAndOpensTheMainScreen() throws Exception {
        LoginAct login = login(XmsAppication.Account, XmsAppication.PassWord);
        next(login, CoverFlowMainActivity.class);
        assertEquals("1001", LoginPreference.getInstance(app).getCurrentUser().getAppOperatorId());
        // The stored "pwd" value must not equal the plain password; if nothing were stored, the
        // null would pass this check as well.
        assertNotEquals(XmsAppication.PassWord, app.getSharedPreferences(LoginPreference.NAME, 0).getString("pwd", null));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        login(XmsAppication.Account, "wrong");
        // Also requires the alert body view, so alertText never runs on a dialog that lacks it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tx_alert_contents) != null);
        assertEquals("用户名或密码错误", alertText(ShadowDialog.getLatestDialog()));
        // A refused sign-in stores no current user.
        assertNull(LoginPreference.getInstance(app).getCurrentUser());
    }

    @Test
    public void emptyAccountIsRefusedBeforeAnythingIsSent() throws Exception {
        LoginAct login = login("", XmsAppication.PassWord);
        // No wait is needed: the empty field is rejected before any request, and the alert shows
        // at once.
        assertEquals(login.getString(R.string.acc_toast_account_null), alertText(ShadowDialog.getLatestDialog()));
        // The first consultant's token on the server is unchanged from the seed, so no sign-in
        // reached it.
        assertEquals("", server.data().getJSONArray("consultants").getJSONObject(0)
                .getJSONObject("user").getString("appOperatorToken"));
    }

    @Test
    public void leavingTheAccountFieldShowsItsBuilding() throws Exception {
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        EditText account = (EditText) login.findViewById(R.id.login_user_edit);
        account.setText(XmsAppication.Account);
        // Calls the focus listener directly with hasFocus false, as if the field had been left.
        account.getOnFocusChangeListener().onFocusChange(account, false);
        TextView building = (TextView) login.findViewById(R.id.building_name_text);
        // The building name for the account is looked up and shown asynchronously.
        waitFor(() -> "锦城花园".equals(building.getText().toString()));
    }

    @Test
    public void forgottenPasswordAsksForAnSmsCodeThenStopsAtTheKeyLibrary() throws Exception {
        FogetPwdAct reset = Robolectric.buildActivity(FogetPwdAct.class).setup().get();
        ((EditText) reset.findViewById(R.id.mdofi_pwd_phone)).setText(XmsAppication.Account);
        reset.findViewById(R.id.tx_modifi_agingetcode).performClick();
        // fastjson returns null for a missing key, so this waits until the server has stored a
        // code for the account.
        waitFor(() -> server.data().getJSONArray("consultants").getJSONObject(0).getString("smsCode") != null);
        try {
            // Reaching this call shows that the code request went through; if it returned
            // normally, fail() would end the test.
            app.getApiManager().getCodeChangePass("123456", "000000", XmsAppication.Account);
            fail();
        } catch (UnsatisfiedLinkError e) {
            // the RSA key comes from a native library that the project does not hold
        }
    }
}
