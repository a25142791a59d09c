/*
 * Two uses of the single-choice list. One is the notification sound in SystemSettingAct, where the
 * test hands the chosen result back to the settings by hand. The other is the reason to back out
 * of an identification, from the buy-house page, where the list submits the reason itself.
 * reasons() expands the identification group and opens the list from its cancel action.
 */
package com.welronia.xms.android.ui.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.welronia.xms.android.R;
import com.welronia.xms.android.preference.LoginPreference;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.my.SystemSettingAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Choices of one kind: the notification sound, chosen in the settings (which the main screen's title
 * bar opens), and a reason to back out of an identification (退认筹), from the buy-house page.
 */
public class ListSingleItemSelectActivityTest extends FollowTest {

    /** The reasons to back out, from the action of the identification record on the buy-house page. */
    static ListSingleItemSelectActivity reasons(CustomerDetailInfoMainActivity file) throws Exception {
        // Clicking the group's header expands it. Waiting for VIP卡认筹 makes sure the record's
        // actions have loaded before the cancel action is clicked.
        group(root(file), "认筹记录").findViewById(R.id.buyhouse_father_1).performClick();
        waitForText(root(file), "VIP卡认筹");
        file.findViewById(R.id.prehouse_cancel_action_layout).performClick();
        return open(file, ListSingleItemSelectActivity.class);
    }

    @Test
    public void theNotificationSoundIsTurnedOff() throws Exception {
        signedIn();
        SystemSettingAct settings = start(SystemSettingAct.class, new Intent());
        settings.findViewById(R.id.setting_mess_voice_layout).performClick();
        // Settings starts the list for a result, so the test builds the list screen from the
        // Intent it captured.
        IntentForResult opened = shadowOf(settings).getNextStartedActivityForResult();
        ListSingleItemSelectActivity sounds = Robolectric.buildActivity(ListSingleItemSelectActivity.class, opened.intent)
                .setup().get();
        assertEquals("消息提示音", ((TitleBar) sounds.findViewById(R.id.title)).getTitleTxt());
        ListView list = (ListView) sounds.findViewById(R.id.delay_apply_choose_content_list);
        // More than two children means the sound rows have been laid out.
        waitFor(() -> list.getChildCount() > 2);
        // A row's child index is its position minus the first visible position.
        View on = list.getChildAt(rowOf(list, "有声音") - list.getFirstVisiblePosition());
        // The current choice, 有声音, carries the visible tick.
        assertEquals(View.VISIBLE, on.findViewById(R.id.iv_choose).getVisibility());

        clickRow(list, rowOf(list, "无声音"));
        // Clicking a row sets the list's result code at once. The test hands that code back to the
        // settings unchanged.
        assertEquals(35, shadowOf(sounds).getResultCode());
        // Robolectric does not deliver activity results by itself, so receiveResult passes the
        // list's result Intent to the settings.
        shadowOf(settings).receiveResult(opened.intent, 35, shadowOf(sounds).getResultIntent());
        assertEquals("无声音", text(settings, R.id.setting_mess_voice_content));
        assertFalse(LoginPreference.getInstance(app).getVoiceState());
    }

    @Test
    public void aListedReasonToBackOutIsNeededAndSent() throws Exception {
        CustomerDetailInfoMainActivity file = buyHouse("2003");
        ListSingleItemSelectActivity reasons = reasons(file);
        ListView list = rows(reasons, R.id.delay_apply_choose_content_list);
        waitForText(list, "其他");
        assertEquals("退认筹确认", text(reasons, R.id.title_text));
        reasons.findViewById(R.id.title_right).performClick();
        // Submitting with no reason chosen is refused with a toast.
        assertEquals("请选择退认筹原因", toast());
        clickRow(list, 2);
        reasons.findViewById(R.id.title_right).performClick();
        waitForToast("提交成功");

        JSONObject chip = of("chips", "2003").get(0);
        // Position 2 is sent as reason id "2" with its listed text.
        assertEquals("2", chip.getString("backChipsReasonId"));
        assertEquals("选择了其他楼盘", chip.getString("backChipsReasonContent"));
        // Deal status "6" goes with the (退筹审核中) label on the file.
        assertEquals("6", customer("2003").getString("customerDealStatus"));
        waitForText(root(file), "(退筹审核中)");
    }
}
