/*
 * Drives the profile screen under Robolectric for a signed-in user. It first checks the stored
 * fields shown on screen. Then, for each editable field, it taps the field's row, fills the change
 * screen that opens, confirms, and waits until the background update ends in an
 * UnsatisfiedLinkError caught by the base class's handler. The password test first stores a known
 * hash so the screen's current-password check can refuse one entry and accept another. An empty
 * name is refused on the screen itself, and the stored user is left unchanged.
 */
package com.welronia.xms.android.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.XmsAppication;
import com.welronia.xms.android.preference.LoginPreference;
import com.welronia.xms.android.util.Md5;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** My profile: what it shows, and its changes (updateUserInfo), which stop at the key library. */
public class MoreDetialInfoActTest extends MyAreaTest {

    /**
     * signedIn must run before the activity is built, because the assertions right after setup
     * expect the stored user's values with no wait.
     */
    private MoreDetialInfoAct profile() throws Exception {
        signedIn();
        return Robolectric.buildActivity(MoreDetialInfoAct.class).setup().get();
    }

    @Test
    public void showsTheConsultantAndEachChangeIsSentUpToTheKeyLibrary() throws Exception {
        MoreDetialInfoAct profile = profile();
        assertEquals("王小明", text(profile, R.id.my_detail_name_text));
        assertEquals("1990-01-01", text(profile, R.id.my_detail_birth_text));
        assertEquals("13000000000", text(profile, R.id.my_detail_phone_text));
        assertEquals("wangxm@jincheng.example", text(profile, R.id.my_detail_email_text));
        // Each row holds, in this order, the profile row to tap, the change screen it must open,
        // that screen's input, the new value, and the confirm button; the loop reads them by index
        // 0 to 4.
        Object[][] rows = {
                { R.id.my_detail_name_layout, ChangeNameAct.class, R.id.edit_input_name, "王晓明", R.id.btn_confrim_input_name },
                { R.id.my_detail_birth_layout, ChangeBirthAct.class, R.id.edit_input_birth, "1990-05-01", R.id.btn_confrim_input_birth },
                { R.id.my_detail_phone_layout, ChangePhoneAct.class, R.id.edit_input_phone, "13000000001", R.id.btn_confrim_input_phone },
                { R.id.my_detail_introduce_layout, ChangeIntroduceAct.class, R.id.edit_input_introduce, "十年置业经验", R.id.btn_confrim_input_introduce },
                { R.id.my_detail_email_layout, ChangeEmailAct.class, R.id.edit_input_email, "wxm@example.com", R.id.btn_confrim_input_email } };
        for (Object[] row : rows) {
            profile.findViewById((Integer) row[0]).performClick();
            // asSubclass narrows the Class<?> taken from the Object array so open receives an
            // Activity class; a row naming a non-Activity class would throw ClassCastException
            // here.
            Activity change = open(profile, ((Class<?>) row[1]).asSubclass(Activity.class));
            // Only the phone screen is checked for a pre-filled value, and the check comes before
            // the new number is typed over it.
            if (change instanceof ChangePhoneAct) {
                assertEquals("13000000000", text(change, R.id.edit_input_phone));
            }
            ((TextView) change.findViewById((Integer) row[2])).setText((String) row[3]);
            change.findViewById((Integer) row[4]).performClick();
            // The flag is cleared after each wait, so each pass of the loop waits for its own
            // update call, not one left over from an earlier row.
            waitForKeyLibrary();
        }
    }

    @Test
    public void theBirthdayScreenShowsTheStoredBirthday() throws Exception {
        MoreDetialInfoAct profile = profile();
        profile.findViewById(R.id.my_detail_birth_layout).performClick();
        ChangeBirthAct birth = open(profile, ChangeBirthAct.class);
        assertEquals("1990-01-01", text(birth, R.id.edit_input_birth));
    }

    @Test
    public void passwordChangeChecksTheCurrentOneThenStopsAtTheKeyLibrary() throws Exception {
        MoreDetialInfoAct profile = profile();
        // The user's password becomes the MD5 of XmsAppication.PassWord, so typing PassWord
        // matches it and "wrong1" is refused, as the toast assertion below expects.
        app.getmUser().setPwd(Md5.MD5Encode(XmsAppication.PassWord));
        profile.findViewById(R.id.my_detail_pass_layout).performClick();
        ChangePassAct pass = open(profile, ChangePassAct.class);
        ((EditText) pass.findViewById(R.id.edit_input_currentpass)).setText("wrong1");
        ((EditText) pass.findViewById(R.id.edit_input_newpass)).setText("new123456");
        ((EditText) pass.findViewById(R.id.edit_input_confirm_newpass)).setText("new123456");
        pass.findViewById(R.id.btn_confrim_input_pass).performClick();
        // The comparison is exact, so the trailing space inside the expected toast text matters.
        assertEquals("你输入的当前密码不正确! ", ShadowToast.getTextOfLatestToast());
        ((EditText) pass.findViewById(R.id.edit_input_currentpass)).setText(XmsAppication.PassWord);
        pass.findViewById(R.id.btn_confrim_input_pass).performClick();
        // The second attempt passes the current-password check, so its background call is the one
        // expected to stop at the key library.
        waitForKeyLibrary();
    }

    @Test
    public void anEmptyNameIsRefusedBeforeAnythingIsSent() throws Exception {
        MoreDetialInfoAct profile = profile();
        profile.findViewById(R.id.my_detail_name_layout).performClick();
        ChangeNameAct name = open(profile, ChangeNameAct.class);
        // Confirming with the input left empty.
        name.findViewById(R.id.btn_confrim_input_name).performClick();
        assertEquals("请输入有效的新用户名", ShadowToast.getTextOfLatestToast());
        // The screen staying open and the stored real name staying unchanged show that the refusal
        // happened before anything was saved.
        assertFalse(name.isFinishing());
        assertEquals("王小明", LoginPreference.getInstance(app).getCurrentUser().getRealName());
    }
}
