/*
 * Drives the main screen against the test server from ServerTest, with each test starting its own
 * screen through main(). The tests check that two rows land in the local contacts table and that
 * the tabs and cover-flow cards start the expected screens with the expected TAG extra. They also
 * check that the left title button shows the sliding menu, and that raising the server's version
 * brings up UpdateApkDialog. The update test changes the server data before main(), so the
 * screen's update check reads the raised version.
 */
package com.welronia.xms.android.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.welronia.xms.android.R;
import com.welronia.xms.android.ServerTest;
import com.welronia.xms.android.activity.clients.ClientsSearchActivity;
import com.welronia.xms.android.db.DBContent;
import com.welronia.xms.android.ui.my.UpdateApkDialog;
import com.welronia.xms.android.widget.gallery.FancyCoverFlow;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The main screen: the chatted clients sync, its cards, tabs and side menu, and the update check. */
public class CoverFlowMainActivityTest extends ServerTest {

    /**
     * Counts every row of the contacts table through the content resolver; try-with-resources
     * closes the cursor even when getCount throws.
     */
    private int contacts() {
        try (Cursor c = app.getContentResolver().query(DBContent.Contact.CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void chattedClientsFillTheContactsTable() throws Exception {
        main();
        waitFor(() -> contacts() == 2);
        waitForBackgroundCalls(); // the update check has come back too
        // The null check runs only after the background calls have ended, so it means no dialog
        // came from the seeded version, not that none had appeared yet.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void tabsOpenTheirLists() throws Exception {
        CoverFlowMainActivity main = main();
        // Each pair is a tab id and the TAG extra its list screen must receive: VIP gives 0,
        // before gives 3 and after gives 4.
        int[][] tabs = { { R.id.main_coverflow_tab_vip, 0 }, { R.id.main_coverflow_tab_befor, 3 },
                { R.id.main_coverflow_tab_after, 4 } };
        for (int[] tab : tabs) {
            main.findViewById(tab[0]).performClick();
            assertEquals(tab[1], open(main, ManageClientActivity.class).getIntent().getIntExtra("TAG", -1));
        }
        // The follow tab is checked apart, since its reminder list is only checked for being
        // opened, with no TAG.
        main.findViewById(R.id.main_coverflow_tab_follow).performClick();
        open(main, ClientRemindListActivity.class);
    }

    @Test
    public void cardsOpenAddingAndSearch() throws Exception {
        CoverFlowMainActivity main = main();
        FancyCoverFlow flow = (FancyCoverFlow) main.findViewById(R.id.main_coverflow_coverflow);
        // The three cards are selected at positions 300, 301 and 302, so the loop index 0, 1 or 2
        // is the offset from 300.
        int first = 3 * 100;
        for (int card = 0; card < 3; card++) {
            flow.setSelection(first + card);
            // The selected view may not exist until the flow has taken the new selection, so the
            // click waits for it.
            waitFor(() -> flow.getSelectedView() != null);
            flow.performItemClick(flow.getSelectedView(), first + card, first + card);
            // Card 0 opens adding with TAG 3 and card 1 with TAG 2; card 2 opens the client search
            // instead.
            if (card < 2) {
                assertEquals(card == 0 ? 3 : 2, open(main, AddClientlActivity.class).getIntent().getIntExtra("TAG", -1));
            } else {
                open(main, ClientsSearchActivity.class);
            }
        }
    }

    @Test
    public void titleLeftOpensTheSideMenu() throws Exception {
        CoverFlowMainActivity main = main();
        main.findViewById(R.id.main_coverflow_titlebar_btn_left).performClick();
        assertTrue(find(root(main), SlidingMenu.class).isMenuShowing());
    }

    @Test
    public void aNewVersionOnTheServerShowsTheUpdateDialog() throws Exception {
        // Setting the ADVISER version to 2.0.2 with popup true before the screen starts is what
        // the update check reads.
        server.data().getJSONObject("versions").getJSONObject("ADVISER").fluentPut("version", "2.0.2").put("popup", "true");
        main();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateApkDialog);
    }
}
