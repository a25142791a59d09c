/*
 * Builds the personal centre, the More screen and the tools screen from plain intents after
 * signedIn(). It checks the consultant's name and phone where they are shown. For each row id, it
 * taps the row and checks through next() which screen starts. The personal-centre test also adds
 * an intention client through my clients, the chooser and AddUserMainAct while the centre is
 * stopped. It then restarts the centre and waits for its new-clients count to go from 1 to 2.
 */
package com.welronia.xms.android.ui.my;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.more.HouseSourceActivityA;
import com.welronia.xms.android.activity.more.LoanCaclulatorActivityA;
import com.welronia.xms.android.activity.more.MoreActivity;
import com.welronia.xms.android.activity.more.MyToolsActivity;
import com.welronia.xms.android.activity.more.SendMessageGroupActivity;
import com.welronia.xms.android.ui.customer.GiveUpMaintainListActivity;
import com.welronia.xms.android.ui.my.client.NewAuthClientsListActivity;
import com.welronia.xms.android.ui.my.order.OrderListAct;
import com.welronia.xms.android.ui.my.statistics.DataStatisticAct;
import com.welronia.xms.android.ui.my.users.AddUserMainAct;
import com.welronia.xms.android.ui.my.users.ChooseClientDialogWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The hubs of "Me" (run from their intent): they show the signed-in consultant and open their screens. */
public class MeHubsTest extends MyAreaTest {

    /**
     * Each row pairs a view id with the activity class that tapping it must start; rows are tapped
     * in order, and each start is checked before the next tap.
     */
    private static void opens(Activity hub, Object[][] rows) throws Exception {
        for (Object[] row : rows) {
            hub.findViewById((Integer) row[0]).performClick();
            next(hub, (Class<?>) row[1]);
        }
    }

    @Test
    public void personalCentreShowsTheConsultantAndOpensItsScreens() throws Exception {
        signedIn();
        ActivityController<PersonalCenterAct> shown = Robolectric.buildActivity(PersonalCenterAct.class).setup();
        PersonalCenterAct centre = shown.get();
        assertEquals("王小明", text(centre, R.id.personal_name_text));
        assertEquals("13000000000", text(centre, R.id.personal_phonenum_text));
        waitFor(() -> centre.findViewById(R.id.personal_newclients_notice).isShown());
        assertEquals("1", text(centre, R.id.personal_newclients_notice));
        // a client added today through my clients (+, 添加意向客户) is counted when the centre shows again
        centre.findViewById(R.id.personal_clients_layout).performClick();
        // Stopping the centre here lets the restart below take it through restart, start and
        // resume, as when the user comes back to it.
        shown.pause().stop();
        MyClientAct clients = open(centre, MyClientAct.class);
        clients.findViewById(R.id.title_img_right).performClick();
        ChooseClientDialogWindow chooser = open(clients, ChooseClientDialogWindow.class);
        chooser.findViewById(R.id.btn_add_intention_client).performClick();
        AddUserMainAct add = open(chooser, AddUserMainAct.class);
        // Waits until the latest dialog is no longer showing, so the fields are not typed into
        // under it.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        type(add, R.id.user_custom_username, "钱多多");
        type(add, R.id.user_phone_number, "13900088888");
        add.findViewById(R.id.my_add_user_ok_btn).performClick();
        // The add screen finishing marks the save as done.
        waitFor(add::isFinishing);
        // Brings the centre back through the rest of its lifecycle, after which its count is
        // expected to have changed.
        shown.restart().start().resume();
        // Waits for both conditions together: the count now reads 2 and the badge is visible.
        waitFor(() -> "2".equals(text(centre, R.id.personal_newclients_notice)) && centre.findViewById(
                R.id.personal_newclients_notice).isShown());
        opens(centre, new Object[][] { { R.id.my_personal_basic_info_layout, MoreDetialInfoAct.class },
                { R.id.personal_clients_layout, MyClientAct.class }, { R.id.personal_myorders_layout, OrderListAct.class },
                { R.id.personal_statistics_layout, DataStatisticAct.class },
                { R.id.personal_third_account_bind_layout, ThirdAccountBindAct.class },
                { R.id.rl_tools, MyToolsActivity.class }, { R.id.personal_setting_layout, SystemSettingAct.class } });
    }

    @Test
    public void moreShowsTheConsultantAndOpensItsScreens() throws Exception {
        signedIn();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertEquals("王小明", text(more, R.id.tv_more_myinfo_name));
        assertEquals("13000000000", text(more, R.id.tv_more_myinfo_phone));
        // Same tap-and-check as the centre, over the More screen's seven rows.
        opens(more, new Object[][] { { R.id.rl_more_myinfo, MoreDetialInfoAct.class },
                { R.id.rl_more_auth_clients, NewAuthClientsListActivity.class },
                { R.id.rl_more_giveup_maintain_clients, GiveUpMaintainListActivity.class },
                { R.id.rl_more_house_table_layout, HouseSourceActivityA.class },
                { R.id.rl_more_house_caclulate_layout, LoanCaclulatorActivityA.class },
                { R.id.rl_more_tools, MyToolsActivity.class }, { R.id.rl_more_setting, SystemSettingAct.class } });
    }

    @Test
    public void toolsOpenTheirScreens() throws Exception {
        signedIn();
        MyToolsActivity tools = Robolectric.buildActivity(MyToolsActivity.class).setup().get();
        // The tools screen has four rows, each checked the same way.
        opens(tools, new Object[][] { { R.id.rl_tools_house, HouseSourceActivityA.class },
                { R.id.rl_loan_caclulator, LoanCaclulatorActivityA.class },
                { R.id.rl_tools_send_group_message, SendMessageGroupActivity.class },
                { R.id.rl_tools_usually_reply, MessageReplyListActivity.class } });
    }
}
