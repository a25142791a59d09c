/*
 * Robolectric tests of the pre-subscription customer list in ManageClientActivity: drawer filters
 * on tag and intention and their clearing, the sort popup, a creation-date range that refuses an
 * end before its start, and search by name. The first test reaches the list through the main
 * screen's tab; the others open it directly with preList. Each test waits for the unfiltered five
 * rows before acting, so every narrowed count is measured against that baseline.
 */
package com.welronia.xms.android.ui.customer;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.main.CoverFlowMainActivity;
import com.welronia.xms.android.ui.main.ManageClientActivity;
import com.welronia.xms.android.ui.view.SwipeMenuListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The pre-subscription customers (main screen's third tab): filters, sort, dates and search. */
public class ClientsSubscribePreFragmentTest extends CustomerTest {

    /**
     * Signs in, then opens ManageClientActivity directly on its pre-subscription list through the
     * TAG extra CLIENT_BEFOR, without going through the main screen's tab.
     */
    private ManageClientActivity preList() throws Exception {
        signedIn();
        return start(ManageClientActivity.class, new Intent().putExtra("TAG", ManageClientActivity.CLIENT_BEFOR));
    }

    /** Picks a date in the drawer's date picker (field is one of its four date views). */
    private static void pickDate(ManageClientActivity list, int field, int year, int month, int day) {
        list.findViewById(field).performClick();
        // The click on the date view opens the picker, so the latest dialog is taken to be it.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based while callers pass calendar months, so March (3) is set
        // as 2.
        picker.getDatePicker().updateDate(year, month - 1, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Settling after the positive button lets the screen take the chosen date before the
        // caller reads the field or a toast.
        settle();
    }

    @Test
    public void tagAndIntentionFiltersNarrowTheListAndClearingRestoresIt() throws Exception {
        CoverFlowMainActivity main = main();
        main.findViewById(R.id.main_coverflow_tab_befor).performClick();
        ManageClientActivity pre = open(main, ManageClientActivity.class);
        // The full list of five and the title count 认购前客户(5) are the baseline that the filters
        // narrow.
        waitForList(pre, 5);
        waitForText(root(pre), "认购前客户(5)");
        ((ViewGroup) pre.findViewById(R.id.tsml)).getChildAt(1).performClick();
        ViewGroup drawer = (ViewGroup) pre.findViewById(R.id.clients_draw_right);
        // The drawer's tag and intention choices arrive after it opens, so both labels must be
        // present before they are clicked.
        waitFor(() -> withText(drawer, "投资", false) != null && withText(drawer, "高", false) != null);
        clickText(pre.findViewById(R.id.clients_tag_grid), "投资");
        clickText(pre.findViewById(R.id.clients_intention_grid), "高");
        // Confirming applies both choices together, and only 王先生 matches them.
        pre.findViewById(R.id.clients_confirm_btn).performClick();
        SwipeMenuListView list = waitForList(pre, 1);
        rowOf(list, "王先生");
        // The title count follows the filtered list, going from 5 to 1.
        waitForText(root(pre), "认购前客户(1)");

        // The clean button drops every filter, so the full five come back.
        pre.findViewById(R.id.clients_clean_btn).performClick();
        waitForList(pre, 5);
    }

    @Test
    public void sortingByOldestFirst() throws Exception {
        ManageClientActivity pre = preList();
        waitForList(pre, 5);
        ((ViewGroup) pre.findViewById(R.id.tsml)).getChildAt(0).performClick();
        // The first child of the tsml bar opens a popup of sort orders.
        clickText(popup(), "拓客时间由远到近");
        // Only the top row is checked, because the order is under test and not the set of
        // customers.
        waitFor(() -> withText(find(root(pre), SwipeMenuListView.class).getChildAt(0), "钱先生") != null);
    }

    @Test
    public void aCreationDateRangeNarrowsTheListAndAnEndBeforeTheStartIsRefused() throws Exception {
        ManageClientActivity pre = preList();
        waitForList(pre, 5);
        pickDate(pre, R.id.create_time_begin, 2016, 3, 5);
        // An end date of 2016-03-01 before the begin date 2016-03-05 is refused with a toast; the
        // begin date stays and the end field stays empty.
        pickDate(pre, R.id.create_time_end, 2016, 3, 1);
        assertEquals("开始时间不能大于结束时间", toast());
        assertEquals("2016-03-05", text(pre, R.id.create_time_begin));
        assertEquals("", text(pre, R.id.create_time_end));
        // With only a begin date set, confirming leaves two customers, 李女士 and 赵女士.
        pre.findViewById(R.id.clients_confirm_btn).performClick();
        SwipeMenuListView list = waitForList(pre, 2);
        rowOf(list, "李女士");
        rowOf(list, "赵女士");
    }

    @Test
    public void searchingByName() throws Exception {
        ManageClientActivity pre = preList();
        waitForList(pre, 5);
        pre.findViewById(R.id.translation_search_entry).performClick();
        EditText input = (EditText) pre.findViewById(R.id.translation_search_input);
        input.setText("李");
        // The query is submitted through the keyboard's search action rather than a button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The one-element array lets the lambda hand back the list it found, since a local it
        // captures must be effectively final.
        SwipeMenuListView[] found = new SwipeMenuListView[1];
        // The result list under translation_search_result may not exist yet, so both its presence
        // and its single row are awaited.
        waitFor(() -> (found[0] = find(pre.findViewById(R.id.translation_search_result), SwipeMenuListView.class)) != null
                && found[0].getChildCount() == 1);
        rowOf(found[0], "李女士");
    }
}
