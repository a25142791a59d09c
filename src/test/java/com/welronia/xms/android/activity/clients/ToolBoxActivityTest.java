/*
 * Checks which tiles the tool box shows after a real sign-in and which screen each tile starts.
 * toolBoxAfterSignIn goes from the sign-in screen to the main screen, then through its side menu
 * to the tool box, and waits until every grid item has a view; tiles reads the labels from those
 * views, and tap clicks one by its label and returns the intent it started. The ranking tile
 * depends on the signed-in consultant's rankingShowSwitch in the server data, which the second
 * test changes before signing in.
 */
package com.welronia.xms.android.activity.clients;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.XmsAppication;
import com.welronia.xms.android.activity.development.OriginalTextShareA;
import com.welronia.xms.android.activity.more.HouseSourceActivityA;
import com.welronia.xms.android.activity.more.LoanCaclulatorActivityA;
import com.welronia.xms.android.activity.more.MyPerformenceActivity;
import com.welronia.xms.android.activity.more.SendMessageGroupActivity;
import com.welronia.xms.android.ui.account.LoginAct;
import com.welronia.xms.android.ui.customer.CustomerTest;
import com.welronia.xms.android.ui.customer.GiveUpMaintainListActivity;
import com.welronia.xms.android.ui.main.CoverFlowMainActivity;
import com.welronia.xms.android.ui.main.RecordConfigActivity;
import com.welronia.xms.android.ui.my.client.NewAuthClientsListActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The tool box from the main screen's side menu: its tiles, and the ranking tile that sign-in allows. */
public class ToolBoxActivityTest extends CustomerTest {

    /** Signs in on the sign-in screen, opens the main screen it starts, and the tool box from its side menu. */
    public static ToolBoxActivity toolBoxAfterSignIn() throws Exception {
        // The sign-in screen is built directly and filled with the application's static account
        // and password.
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        ((EditText) login.findViewById(R.id.login_user_edit)).setText(XmsAppication.Account);
        ((EditText) login.findViewById(R.id.login_passwd_edit)).setText(XmsAppication.PassWord);
        login.findViewById(R.id.login_login_btn).performClick();
        CoverFlowMainActivity main = open(login, CoverFlowMainActivity.class);
        // The left title button opens the side menu, and the tool box entry inside it is then
        // tapped.
        main.findViewById(R.id.main_coverflow_titlebar_btn_left).performClick();
        main.findViewById(R.id.left_menu_toolbox_text).performClick();
        ToolBoxActivity tools = open(main, ToolBoxActivity.class);
        GridView grid = (GridView) tools.findViewById(R.id.toolbox_gridview);
        // tiles reads child views, not adapter items, so it waits until the grid has laid out one
        // child for every adapter item; with fewer children, tiles would be missing from the list.
        waitFor(() -> grid.getChildCount() == grid.getAdapter().getCount());
        return tools;
    }

    /**
     * Collects each child's description text in child order, which is the order the tiles are laid
     * out in the grid.
     */
    private static List<String> tiles(ToolBoxActivity tools) {
        GridView grid = (GridView) tools.findViewById(R.id.toolbox_gridview);
        List<String> tiles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            tiles.add(text(grid.getChildAt(i), R.id.tv_toolbox_description));
        }
        return tiles;
    }

    /** Taps the tile and returns what it started. */
    private static Intent tap(ToolBoxActivity tools, String tile) throws Exception {
        GridView grid = (GridView) tools.findViewById(R.id.toolbox_gridview);
        // rowOf finds the position of the tile by its text, and clickRow clicks that position in
        // the grid.
        clickRow(grid, rowOf(grid, tile));
        // Returns the intent the tool box started, taken from the tool box's record of started
        // activities.
        return next(tools);
    }

    @Test
    public void withTheRankFlagEveryTileOpensItsScreen() throws Exception {
        ToolBoxActivity tools = toolBoxAfterSignIn();
        assertEquals("[我要直播, 房贷计算器, 群发消息, 房源表, 业绩排行榜, 认证佣金客户, 自创软文, 放弃维护客户]",
                tiles(tools).toString());
        // Each pair links a tile label to the activity class its tap must start.
        Object[][] opens = { { "我要直播", RecordConfigActivity.class }, { "房贷计算器", LoanCaclulatorActivityA.class },
                { "群发消息", SendMessageGroupActivity.class }, { "房源表", HouseSourceActivityA.class },
                { "业绩排行榜", MyPerformenceActivity.class }, { "认证佣金客户", NewAuthClientsListActivity.class },
                { "自创软文", OriginalTextShareA.class }, { "放弃维护客户", GiveUpMaintainListActivity.class } };
        for (Object[] tile : opens) {
            // Every tap is checked by the class name of the started component; the tool box stays
            // open, so the loop taps from the same screen each time.
            assertEquals(((Class<?>) tile[1]).getName(), tap(tools, (String) tile[0]).getComponent().getClassName());
        }
    }

    @Test
    public void withoutTheRankFlagThereIsNoRankingTile() throws Exception {
        // The first consultant's flag is changed before sign-in, so the tiles loaded at sign-in
        // leave out the ranking tile.
        server.data().getJSONArray("consultants").getJSONObject(0).getJSONObject("user").put("rankingShowSwitch", "false");
        ToolBoxActivity tools = toolBoxAfterSignIn();
        assertEquals("[我要直播, 房贷计算器, 群发消息, 房源表, 认证佣金客户, 自创软文, 放弃维护客户]", tiles(tools).toString());
        Intent auth = tap(tools, "认证佣金客户");
        assertEquals(NewAuthClientsListActivity.class.getName(), auth.getComponent().getClassName());
        // The certification tile also sets the list action on its intent, not just the target
        // class.
        assertEquals(NewAuthClientsListActivity.LIST_ACTION, auth.getAction());
        assertEquals(GiveUpMaintainListActivity.class.getName(), tap(tools, "放弃维护客户").getComponent().getClassName());
        assertEquals(OriginalTextShareA.class.getName(), tap(tools, "自创软文").getComponent().getClassName());
    }
}
