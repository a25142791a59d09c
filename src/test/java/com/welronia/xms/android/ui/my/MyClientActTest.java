/*
 * Drives the client screens against the test server. The intention list first loads 15 rows, and
 * tapping its footer loads more until it holds 17. The deal tab fills a separate ListView, and
 * each list's rows start call and SMS intents built from the client's number. Row counts exclude
 * footer views, so they count clients only. The profile test waits for the orders and then for the
 * VIP lookup's key-library error before it edits the note. The remark-name test checks both the
 * refusal of a too-short name and the result handed back to the caller.
 */
package com.welronia.xms.android.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.my.users.ChooseClientDialogWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * My clients (MyClientAct, opened from the personal centre): intention and deal clients page by page
 * (getClientsList), a row's call and SMS, a client's profile with its orders (getUserAllOrderList; the
 * VIP record, getVipUserInfo, stops at the key library), its note and remark name, and the newly
 * activated clients (getNewActivitClientList).
 */
public class MyClientActTest extends MyAreaTest {

    /**
     * signedIn comes first so the screen sets up with a current user already stored.
     */
    private MyClientAct clients() throws Exception {
        signedIn();
        return Robolectric.buildActivity(MyClientAct.class).setup().get();
    }

    /**
     * The adapter count includes footers; with 15 clients and the one footer the intention list
     * has, the adapter reports 16, and this returns 15.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /**
     * getView with a null convertView inflates a fresh row for the position, so the text read is
     * what the adapter binds for that client, whatever is on screen.
     */
    private static String name(ListView list, int position, int nameId) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(nameId)).getText().toString();
    }

    /**
     * Reads the server's stored member record with this id, to check what a save wrote there.
     */
    private JSONObject member(String id) {
        return serverEntry("members", "id", id);
    }

    @Test
    public void intentionClientsComePageByPageAndDealClientsOnTheirTab() throws Exception {
        MyClientAct clients = clients();
        ListView intention = (ListView) clients.findViewById(R.id.clients_main_intention_list);
        // The list fills from a background call, so the count is polled rather than read once.
        waitFor(() -> rows(intention) == 15);
        assertEquals("罗女士", name(intention, 0, R.id.text_item_intention_username));
        assertEquals("3", text(clients, R.id.text_new_activiting_count));
        // Position 15 lies just past the 15 clients, so this view is the footer; clicking it asks
        // for the next page, which adds two rows.
        intention.getAdapter().getView(15, null, intention).performClick();
        waitFor(() -> rows(intention) == 17);
        // Tapping the deal tab fetches the deal clients into their own ListView.
        clients.findViewById(R.id.text_ok_clients).performClick();
        ListView deal = (ListView) clients.findViewById(R.id.clients_main_deal_list);
        waitFor(() -> rows(deal) == 3);
        assertEquals("张先生", name(deal, 2, R.id.text_item_ok_username));
        // The right title icon must start the client-choosing dialog window.
        clients.findViewById(R.id.title_img_right).performClick();
        next(clients, ChooseClientDialogWindow.class);
    }

    /**
     * Both buttons start activities, which are read back in the order they were started: first the
     * call, whose data must be tel: plus the number, then a SENDTO whose data must be smsto: plus
     * the number.
     */
    private static void callsAndTexts(MyClientAct clients, View row, int call, int sms, String phone) {
        row.findViewById(call).performClick();
        assertEquals("tel:" + phone, shadowOf(clients).getNextStartedActivity().getDataString());
        row.findViewById(sms).performClick();
        Intent intent = shadowOf(clients).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("smsto:" + phone, intent.getDataString());
    }

    @Test
    public void dealTabTappedBeforeTheFirstListAndARowOfEitherCallsOrTextsItsClient() throws Exception {
        signedIn();
        MyClientAct clients;
        synchronized (server.data()) { // the stand-in answers once the tab is tapped
            clients = Robolectric.buildActivity(MyClientAct.class).setup().get();
            // Tapping the tab while the server's answer is still held exercises the switch to the
            // deal tab before any list has arrived.
            clients.findViewById(R.id.text_ok_clients).performClick();
        }
        ListView deal = (ListView) clients.findViewById(R.id.clients_main_deal_list);
        waitFor(() -> rows(deal) == 3);
        callsAndTexts(clients, deal.getAdapter().getView(0, null, deal), R.id.deal_phone_call, R.id.deal_message_send,
                "13900010005");
        // Switching back to the intention tab shows that its list still loads and that its rows
        // use their own call and SMS buttons.
        clients.findViewById(R.id.text_intention_clients).performClick();
        ListView intention = (ListView) clients.findViewById(R.id.clients_main_intention_list);
        waitFor(() -> rows(intention) == 15);
        callsAndTexts(clients, intention.getAdapter().getView(0, null, intention), R.id.phone_call, R.id.message_send,
                "13900010020");
    }

    @Test
    public void aDealClientsProfileShowsAllItsOrdersAndKeepsANote() throws Exception {
        MyClientAct clients = clients();
        ListView intention = (ListView) clients.findViewById(R.id.clients_main_intention_list);
        waitFor(() -> rows(intention) == 15);
        clients.findViewById(R.id.text_ok_clients).performClick();
        ListView deal = (ListView) clients.findViewById(R.id.clients_main_deal_list);
        waitFor(() -> rows(deal) == 3);
        // Position and id 2 select the third deal client, whose profile must carry vipUserId 2001.
        deal.performItemClick(deal.getAdapter().getView(2, null, deal), 2, 2);
        IntentionCustomAct profile = open(clients, IntentionCustomAct.class);
        assertEquals("2001", profile.getIntent().getStringExtra("vipUserId"));
        ViewGroup orders = (ViewGroup) profile.findViewById(R.id.user_order_info_main_layout);
        // The orders arrive in the background, so the layout is polled until it holds two
        // children; the second child carries the house number checked next.
        waitFor(() -> orders.getChildCount() == 2);
        assertEquals("12202", ((TextView) orders.getChildAt(1).findViewById(R.id.user_order_housenumber_content)).getText().toString());
        // This profile's VIP lookup stops at the key library; waiting here consumes its flag
        // before the note is edited.
        waitForKeyLibrary();

        profile.findViewById(R.id.intention_personal_remark_layout).performClick();
        // The note screen is opened for a result; returnResult then hands that result back to the
        // profile, which must show the new note.
        ChangeUserRemarkAct note = openForResult(profile, ChangeUserRemarkAct.class);
        ((EditText) note.findViewById(R.id.edit_input_introduce)).setText("周末来看房");
        note.findViewById(R.id.btn_confrim_input_introduce).performClick();
        waitFor(note::isFinishing);
        // The note must already be in the server's member record before the result is returned to
        // the profile.
        assertEquals("周末来看房", member("2001").getString("remarkInfo"));
        returnResult(note, profile);
        assertEquals("周末来看房", text(profile, R.id.intention_remark_content));
    }

    @Test
    public void aRemarkNameIsSavedAndATooShortOneRefused() throws Exception {
        signedIn();
        // The remark screen reads these extras: the current remark name, the member id and type,
        // and the session.
        Intent intent = new Intent(app, ChangeRemarkNameAct.class).putExtra("remarkName", "李女士")
                .putExtra("memberId", "2002").putExtra("memberType", "ONLINE").putExtra("sessionId", "s2");
        ChangeRemarkNameAct remark = Robolectric.buildActivity(ChangeRemarkNameAct.class, intent).setup().get();
        EditText name = (EditText) remark.findViewById(R.id.edit_input_remarkname);
        // One character is below the 2 to 10 characters the toast asks for, so the screen refuses
        // it and stays open.
        name.setText("李");
        remark.findViewById(R.id.btn_confrim_input_remarkname).performClick();
        assertEquals("请输入2至10个字", ShadowToast.getTextOfLatestToast());
        assertFalse(remark.isFinishing());
        name.setText("李太太");
        remark.findViewById(R.id.btn_confrim_input_remarkname).performClick();
        waitFor(remark::isFinishing);
        assertEquals("李太太", member("2002").getString("nickName"));
        // Result code 1015 and the "remarkname" extra carry the saved name back to whichever
        // screen opened this one.
        assertEquals(1015, shadowOf(remark).getResultCode());
        assertEquals("李太太", shadowOf(remark).getResultIntent().getStringExtra("remarkname"));
    }

    @Test
    public void newlyActivatedClientsOpenTheirProfile() throws Exception {
        MyClientAct clients = clients();
        // The count comes from a background call, so the test waits until it reads "3" before
        // tapping the row.
        waitFor(() -> "3".equals(text(clients, R.id.text_new_activiting_count)));
        clients.findViewById(R.id.new_activiting_clients_layout).performClick();
        ActivatingAct activated = open(clients, ActivatingAct.class);
        ViewGroup list = (ViewGroup) activated.findViewById(R.id.activity_list_layout);
        // The activated list adds one child per client, so three children mean all three arrived.
        waitFor(() -> list.getChildCount() == 3);
        View first = list.getChildAt(0);
        assertEquals("罗女士", ((TextView) first.findViewById(R.id.activiting_user_name)).getText().toString());
        first.performClick();
        // Tapping the first client must open its profile with vipUserId 4020.
        assertEquals("4020", next(activated, IntentionCustomAct.class).getStringExtra("vipUserId"));
    }
}
