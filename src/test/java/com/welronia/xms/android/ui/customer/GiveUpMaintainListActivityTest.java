package com.welronia.xms.android.ui.customer;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.clients.ToolBoxActivity;
import com.welronia.xms.android.ui.main.CoverFlowMainActivity;

import org.junit.Test;

/** The given-up customers, from the tool box that the main screen's side menu opens. */
public class GiveUpMaintainListActivityTest extends CustomerTest {

    @Test
    public void givenUpCustomersAreListedSearchedAndOpened() throws Exception {
        CoverFlowMainActivity main = main();
        main.findViewById(R.id.main_coverflow_titlebar_btn_left).performClick();
        main.findViewById(R.id.left_menu_toolbox_text).performClick();
        ToolBoxActivity tools = open(main, ToolBoxActivity.class);
        GridView grid = (GridView) tools.findViewById(R.id.toolbox_gridview);
        waitFor(() -> grid.getChildCount() > 0);
        clickRow(grid, rowOf(grid, "放弃维护客户"));
        GiveUpMaintainListActivity givenUp = open(tools, GiveUpMaintainListActivity.class);
        ListView list = (ListView) givenUp.findViewById(R.id.maintain_give_up_userlist);
        waitForText(list, "郑女士");
        waitForText(list, "2016-03-08");

        givenUp.findViewById(R.id.maintain_click_to_search_layout).performClick();
        ((EditText) givenUp.findViewById(R.id.maintain_click_start_search_input_edit)).setText("张");
        givenUp.findViewById(R.id.maintain_click_start_search_btn).performClick();
        waitFor(() -> givenUp.findViewById(R.id.maintain_search_no_data_notice).isShown());

        ((EditText) givenUp.findViewById(R.id.maintain_click_start_search_input_edit)).setText("郑");
        givenUp.findViewById(R.id.maintain_click_start_search_btn).performClick();
        waitForText(list, "郑女士");
        clickRow(list, 1);
        assertEquals("2009", next(givenUp).getStringExtra(CustomerDetailInfoMainActivity.NEW_CUSTOMER_ID));
    }
}
