package com.welronia.xms.android.ui.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.preference.LoginPreference;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.my.SystemSettingAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The notification sound, chosen in the settings (which the main screen's title bar opens). */
public class ListSingleItemSelectActivityTest extends CustomerTest {

    @Test
    public void theNotificationSoundIsTurnedOff() throws Exception {
        signedIn();
        SystemSettingAct settings = start(SystemSettingAct.class, new Intent());
        settings.findViewById(R.id.setting_mess_voice_layout).performClick();
        IntentForResult opened = shadowOf(settings).getNextStartedActivityForResult();
        ListSingleItemSelectActivity sounds = Robolectric.buildActivity(ListSingleItemSelectActivity.class, opened.intent)
                .setup().get();
        assertEquals("消息提示音", ((TitleBar) sounds.findViewById(R.id.title)).getTitleTxt());
        ListView list = (ListView) sounds.findViewById(R.id.delay_apply_choose_content_list);
        waitFor(() -> list.getChildCount() > 2);
        View on = list.getChildAt(rowOf(list, "有声音") - list.getFirstVisiblePosition());
        assertEquals(View.VISIBLE, on.findViewById(R.id.iv_choose).getVisibility());

        clickRow(list, rowOf(list, "无声音"));
        assertEquals(35, shadowOf(sounds).getResultCode());
        shadowOf(settings).receiveResult(opened.intent, 35, shadowOf(sounds).getResultIntent());
        assertEquals("无声音", text(settings, R.id.setting_mess_voice_content));
        assertFalse(LoginPreference.getInstance(app).getVoiceState());
    }
}
