/*
 * Exercises the recommendation list and its confirmation screen against the test server's seeded
 * recommendations. opened() starts the list with counts in its Intent and waits until the waiting
 * tab shows two rows. tab() reaches a pager page through its fragment tag, and names() renders
 * every row to read its name. confirm() clicks a waiting row and builds the confirmation from the
 * Intent that click started. Outcomes are checked on the server's stored recommendation records.
 * opened() must run before tab(), names() or confirm(), since they read the field it sets.
 */
package com.welronia.xms.android.ui.clientservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welronia.xms.android.R;
import com.welronia.xms.android.ServerTest;
import com.welronia.xms.android.ui.basic.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Recommended customers by status; confirming one (valid, already registered, a name to correct) or forbidding it. */
public class RecommonListActTest extends ServerTest {

    /**
     * Set by opened() and read by tab() and confirm(); it is null until opened() has run.
     */
    private RecommonListAct recommendations;

    /** The list as the customer-extension hub's tile opens it. */
    private RecommonListAct opened() throws Exception {
        recommendations = Robolectric.buildActivity(RecommonListAct.class, new Intent(app, RecommonListAct.class)
                .putExtra("waitCount", 2).putExtra("newRecCount", 1)).setup().get();
        // tab(0) is null until the pager has created page 0, so the null check comes before the
        // rows are counted.
        waitFor(() -> tab(0) != null && names(tab(0)).size() == 2);
        return recommendations;
    }

    /** The list of a status tab, once loaded (0 WAIT, 1 VALID, 2 INVALID). */
    private ListView tab(int index) {
        // The tag has the form a fragment pager adapter gives its pages, for example ":1" at the
        // end for the VALID page. A page not yet created yields null.
        Fragment page = recommendations.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + index);
        return page == null ? null
                : (ListView) ((BaseFragment) page).mContentView.findViewById(R.id.lv_recommond_client_list);
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // The list != null guard turns a missing list into an empty result instead of a
        // NullPointerException. Each row is rendered fresh with a null convertView.
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.recommond_name_content))
                    .getText().toString());
        }
        return names;
    }

    /** The confirmation of a waiting recommendation, opened from its row. */
    private ConfirmRecommondAct confirm(int row) throws Exception {
        ListView wait = tab(0);
        // performItemClick needs a row view, so the row is rendered first; the position also
        // serves as the id.
        wait.performItemClick(wait.getAdapter().getView(row, null, wait), row, row);
        ConfirmRecommondAct confirm = Robolectric.buildActivity(ConfirmRecommondAct.class,
                shadowOf(recommendations).getNextStartedActivity()).setup().get();
        TextView recommender = (TextView) confirm.findViewById(R.id.recommond_info_usecount_content);
        // The recommender's name fills in after the activity starts. Waiting for non-empty text
        // ensures the data has arrived before a test reads it or clicks.
        waitFor(() -> recommender.getText().length() > 0);
        return confirm;
    }

    private JSONObject recommendation(int i) {
        return server.data().getJSONArray("recommendations").getJSONObject(i);
    }

    @Test
    public void aConfirmedRecommendationBecomesAValidCustomer() throws Exception {
        signedIn();
        opened();
        // The waiting tab lists the two seeded recommendations in this order, and row 0 is the one
        // confirmed below.
        assertEquals("[马先生, 罗女士]", names(tab(0)).toString());
        ConfirmRecommondAct confirm = confirm(0);
        assertEquals("张先生", ((TextView) confirm.findViewById(R.id.recommond_info_usecount_content)).getText().toString());
        confirm.findViewById(R.id.recommond_info_usecount_layout).performClick();
        assertEquals("张先生", NewRegistActTest.fileName(confirm));
        // Answering all three questions as true makes this a valid confirmation.
        for (int id : new int[] { R.id.recommond_confirm_info_phone_choose_true, R.id.recommond_confirm_info_name_choose_true,
                R.id.recommond_confirm_info_intent_choose_true }) {
            confirm.findViewById(id).performClick();
        }
        confirm.findViewById(R.id.btn_submit_confirm).performClick();
        waitFor(confirm::isFinishing);
        assertEquals("VALID", recommendation(0).getString("status"));
        assertEquals("马先生", NewRegistActTest.fileName(confirm));

        // Selecting the VALID tab creates page 1, where the confirmed customer must then appear.
        recommendations.findViewById(R.id.recommon_valid).performClick();
        waitFor(() -> tab(1) != null && names(tab(1)).contains("马先生"));
    }

    @Test
    public void theRecommendersInvalidCountIsShown() throws Exception {
        signedIn();
        opened();
        ConfirmRecommondAct confirm = confirm(0);
        // the recommender (seed): 3 valid, 1 invalid
        assertEquals("1", text(confirm, R.id.recommond_info_honesty_unuse_content));
    }

    @Test
    public void aWrongNameNeedsTheRealOneOfTwoToTenCharacters() throws Exception {
        signedIn();
        opened();
        ConfirmRecommondAct confirm = confirm(0);
        confirm.findViewById(R.id.recommond_confirm_info_phone_choose_true).performClick();
        // Marking the name as wrong reveals the real-name input that is checked next.
        confirm.findViewById(R.id.recommond_confirm_info_name_choose_false).performClick();
        confirm.findViewById(R.id.recommond_confirm_info_intent_choose_false).performClick();
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.input_real_name_layout).getVisibility());
        ((EditText) confirm.findViewById(R.id.input_real_name_edit)).setText("马");
        confirm.findViewById(R.id.btn_submit_confirm).performClick();
        assertEquals(confirm.getString(R.string.common_toast_length_notice), ShadowToast.getTextOfLatestToast());
        assertEquals("WAIT", recommendation(0).getString("status"));

        ((EditText) confirm.findViewById(R.id.input_real_name_edit)).setText("马建国");
        confirm.findViewById(R.id.btn_submit_confirm).performClick();
        waitFor(() -> "VALID".equals(recommendation(0).getString("status")));
        assertEquals("马建国", recommendation(0).getString("recommendedName"));
    }

    @Test
    public void aPhoneAlreadyRegisteredIsReportedAndARecommendationCanBeForbidden() throws Exception {
        signedIn();
        opened();
        // Row 1's phone is reported as already registered, so all-true answers still fail, with a
        // dialog.
        ConfirmRecommondAct registered = confirm(1);
        for (int id : new int[] { R.id.recommond_confirm_info_phone_choose_true, R.id.recommond_confirm_info_name_choose_true,
                R.id.recommond_confirm_info_intent_choose_true }) {
            registered.findViewById(id).performClick();
        }
        registered.findViewById(R.id.btn_submit_confirm).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDeleteDialogClient);
        assertEquals("该手机号已注册，提交失败", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                R.id.his_delete_notice_content));
        assertEquals("WAIT", recommendation(1).getString("status"));

        ConfirmRecommondAct forbid = confirm(0);
        forbid.findViewById(R.id.btn_forbit_confirm).performClick();
        // Forbidding asks in a dialog first; the request is only sent once its OK button is
        // pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.his_delete_ok_button).performClick();
        waitForToast("禁止成功");
        assertEquals("INVALID", recommendation(0).getString("status"));
        // A forbidden recommendation is stored both as INVALID and with the forbidden flag set.
        assertEquals(true, recommendation(0).getBooleanValue("forbidden"));
    }

    @Test
    public void theOlderRecommendationListOpensAnEmptyConfirmation() throws Exception {
        signedIn();
        RecommondClientsAct older = Robolectric.buildActivity(RecommondClientsAct.class).setup().get();
        ListView list = (ListView) older.findViewById(R.id.my_clients_recommond_list);
        // Clicking row 1 of the older list starts a confirmation whose recommended-name field
        // stays empty.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        ConfirmRecommondAct confirm = Robolectric.buildActivity(ConfirmRecommondAct.class,
                shadowOf(older).getNextStartedActivity()).setup().get();
        assertEquals("", ((TextView) confirm.findViewById(R.id.recommondded_info_name_content)).getText().toString());
    }
}
