/*
 * Opens the add-client screens from the client chooser, fills them in, and checks both the toasts
 * and what the server's members array holds afterwards. fromChooser signs in and opens a screen,
 * and fill sets name and phone. pick ticks rows on a list screen opened for a result and hands
 * that result back, and lastMember reads the newest stored member. A submitted client is expected
 * to be appended at the end of members, which lastMember depends on.
 */
package com.welronia.xms.android.ui.my.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.my.MyAreaTest;
import com.welronia.xms.android.ui.my.MyClientAct;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Adding an offline client from the chooser of "my clients": name, phone, sex and intentions picked
 * from the server's lists (choiseIntentionList), sent with addOfflineMember; the client is then in my
 * clients.
 */
public class AddUserMainActTest extends MyAreaTest {

    private <T extends Activity> T fromChooser(int button, Class<T> screen) throws Exception {
        signedIn();
        ChooseClientDialogWindow chooser = Robolectric.buildActivity(ChooseClientDialogWindow.class).setup().get();
        chooser.findViewById(button).performClick();
        T add = open(chooser, screen);
        // Returns only once the most recent dialog has closed, so each test starts with nothing
        // shown over the screen.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return add;
    }

    private static void fill(Activity add, String name, String phone) {
        ((EditText) add.findViewById(R.id.user_custom_username)).setText(name);
        ((EditText) add.findViewById(R.id.user_phone_number)).setText(phone);
    }

    /** Ticks the rows of the list screen that the add screen started for a result, and confirms. */
    private static void pick(Activity add, Class<? extends Activity> screen, int... rows) throws Exception {
        Activity list = openForResult(add, screen);
        ListView items = (ListView) list.findViewById(R.id.list_refresh);
        for (int row : rows) {
            // Position and id are both the row index, and rows are ticked in the order given.
            items.performItemClick(items.getAdapter().getView(row, null, items), row, row);
        }
        list.findViewById(R.id.clientprice_confirm).performClick();
        // returnResult delivers the list screen's result to the add screen that started it.
        returnResult(list, add);
    }

    private JSONObject lastMember() {
        JSONArray members = server.data().getJSONArray("members");
        // members must not be empty, and the newest client is taken to be its last entry.
        return members.getJSONObject(members.size() - 1);
    }

    @Test
    public void aClientWithSexAndHouseTypesIsAddedAndListed() throws Exception {
        AddUserMainAct add = fromChooser(R.id.btn_add_intention_client, AddUserMainAct.class);
        fill(add, "赵敏", "13900099999");
        add.findViewById(R.id.user_set_sex_layout).performClick();
        // The sex picker is a PopupWindow rather than a dialog, so it is found through the
        // application's shadow.
        PopupWindow sex = shadowOf(app).getLatestPopupWindow();
        sex.getContentView().findViewById(R.id.text_girl).performClick();
        sex.getContentView().findViewById(R.id.text_ok_update_sex).performClick();
        add.findViewById(R.id.user_add_housetype_layout).performClick();
        pick(add, ClientHouseListAct.class, 0, 1);
        // Each picked type is followed by a space, so rows 0 and 1 show as two labels, each with a
        // trailing space. They are sent as the ids h1 and h2.
        waitFor(() -> "一室 两室 ".equals(text(add, R.id.user_user_add_housetype_content)));
        add.findViewById(R.id.my_add_user_ok_btn).performClick();
        // The screen finishes once the request is done, and only then are the toast and the stored
        // member checked.
        waitFor(add::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JSONObject client = lastMember();
        assertEquals("赵敏", client.getString("name"));
        assertEquals("WOMAN", client.getString("gender"));
        assertEquals("OFFLINE", client.getString("memberType"));
        assertEquals(Arrays.asList("h1", "h2"), client.getJSONArray("intentionItems").toJavaList(String.class));

        MyClientAct clients = Robolectric.buildActivity(MyClientAct.class).setup().get();
        ListView list = (ListView) clients.findViewById(R.id.clients_main_intention_list);
        // A count above one means the list has loaded, and the new client is expected in the first
        // row.
        waitFor(() -> list.getAdapter().getCount() > 1);
        assertEquals("赵敏", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.text_item_intention_username)).getText().toString());
    }

    @Test
    public void anEmptyNameIsRefusedAndAKnownPhoneRefusedByTheServer() throws Exception {
        AddUserMainAct add = fromChooser(R.id.btn_add_intention_client, AddUserMainAct.class);
        // The member count is read first so the test can show that neither refusal adds a member.
        int before = server.data().getJSONArray("members").size();
        fill(add, "", "13900099999");
        add.findViewById(R.id.my_add_user_ok_btn).performClick();
        // The empty name is refused on the spot, with no waiting for the server.
        assertEquals(add.getString(R.string.my_add_change_username_notice), ShadowToast.getTextOfLatestToast());
        fill(add, "张伟", "13800000001");
        add.findViewById(R.id.my_add_user_ok_btn).performClick();
        // A phone that already belongs to a client is refused by the server. The screen still
        // finishes and shows the server's reply as a toast.
        waitFor(add::isFinishing);
        assertEquals("该手机号已是客户", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.data().getJSONArray("members").size());
    }

    @Test
    public void atMostTwoSourcesArePicked() throws Exception {
        AddUserMainAct add = fromChooser(R.id.btn_add_intention_client, AddUserMainAct.class);
        add.findViewById(R.id.user_add_source_layout).performClick();
        // The source list is built from the intent the add screen started, and its controller is
        // kept so a later lifecycle cycle can be run on it.
        ActivityController<ClientMsgSourceListAct> screen = Robolectric.buildActivity(
                ClientMsgSourceListAct.class, next(add, ClientMsgSourceListAct.class)).setup();
        ClientMsgSourceListAct sources = screen.get();
        ListView items = (ListView) sources.findViewById(R.id.list_refresh);
        // Three rows are ticked, and the third goes over the limit of two and raises the limit
        // toast.
        for (int row = 0; row < 3; row++) {
            items.performItemClick(items.getAdapter().getView(row, null, items), row, row);
        }
        assertEquals(sources.getString(R.string.client_price_list_lable), ShadowToast.getTextOfLatestToast());
        // Back on the screen, every row is unchecked again and two can be picked anew.
        screen.pause().stop().restart().start().resume();
        // Resetting the toasts lets assertNull show that ticking two rows anew raises none.
        ShadowToast.reset();
        for (int row = 0; row < 2; row++) {
            items.performItemClick(items.getAdapter().getView(row, null, items), row, row);
        }
        assertNull(ShadowToast.getLatestToast());
        sources.findViewById(R.id.clientprice_confirm).performClick();
        assertTrue(sources.isFinishing());
    }

    @Test
    public void quickAddPicksEachIntentionTypeFromTheServersList() throws Exception {
        AddNewUserMainAct add = fromChooser(R.id.btn_add_new_client, AddNewUserMainAct.class);
        ListView types = (ListView) add.findViewById(R.id.user_custom_add_list_info_layout);
        // The three intention type rows come from the server's list.
        waitFor(() -> types.getAdapter().getCount() == 3);
        types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0);
        // Tapping a type row opens the type chooser for that row, and its row 2 is ticked.
        pick(add, ChooseTypeMainAct.class, 2);
        assertEquals("三室 ", ((TextView) types.getAdapter().getView(0, null, types)
                .findViewById(R.id.add_new_user_type_content)).getText().toString());
        // Changing the row's choice replaces the first one.
        types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0);
        pick(add, ChooseTypeMainAct.class, 1);
        assertEquals("两室 ", ((TextView) types.getAdapter().getView(0, null, types)
                .findViewById(R.id.add_new_user_type_content)).getText().toString());
        fill(add, "钱多多", "13900088888");
        add.findViewById(R.id.my_add_user_ok_btn).performClick();
        waitFor(add::isFinishing);
        assertEquals("钱多多", lastMember().getString("name"));
        // Only h2 is sent, because the replaced choice is dropped from the submitted intentions.
        assertEquals(Arrays.asList("h2"), lastMember().getJSONArray("intentionItems").toJavaList(String.class));
    }
}
