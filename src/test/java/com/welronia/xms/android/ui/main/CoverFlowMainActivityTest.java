package com.welronia.xms.android.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.welronia.xms.android.R;
import com.welronia.xms.android.ServerTest;
import com.welronia.xms.android.activity.clients.ClientsSearchActivity;
import com.welronia.xms.android.db.DBContent;
import com.welronia.xms.android.ui.my.UpdateApkDialog;
import com.welronia.xms.android.widget.gallery.FancyCoverFlow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The main screen: the chatted clients sync, its cards, tabs and side menu, and the update check. */
public class CoverFlowMainActivityTest extends ServerTest {

    private CoverFlowMainActivity main() throws Exception {
        signedIn();
        return Robolectric.buildActivity(CoverFlowMainActivity.class).setup().get();
    }

    /** Opens the screen that the click started, as the system would. */
    private Intent opened(CoverFlowMainActivity main, Class<?> screen) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(screen.asSubclass(android.app.Activity.class), intent).setup();
        return intent;
    }

    private int contacts() {
        try (Cursor c = app.getContentResolver().query(DBContent.Contact.CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void chattedClientsFillTheContactsTable() throws Exception {
        main();
        waitFor(() -> contacts() == 2);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void tabsOpenTheirLists() throws Exception {
        CoverFlowMainActivity main = main();
        int[][] tabs = { { R.id.main_coverflow_tab_vip, 0 }, { R.id.main_coverflow_tab_befor, 3 },
                { R.id.main_coverflow_tab_after, 4 } };
        for (int[] tab : tabs) {
            main.findViewById(tab[0]).performClick();
            assertEquals(tab[1], opened(main, ManageClientActivity.class).getIntExtra("TAG", -1));
        }
        main.findViewById(R.id.main_coverflow_tab_follow).performClick();
        opened(main, ClientRemindListActivity.class);
    }

    @Test
    public void cardsOpenAddingAndSearch() throws Exception {
        CoverFlowMainActivity main = main();
        FancyCoverFlow flow = (FancyCoverFlow) main.findViewById(R.id.main_coverflow_coverflow);
        int first = 3 * 100;
        for (int card = 0; card < 3; card++) {
            flow.setSelection(first + card);
            waitFor(() -> flow.getSelectedView() != null);
            flow.performItemClick(flow.getSelectedView(), first + card, first + card);
            if (card < 2) {
                assertEquals(card == 0 ? 3 : 2, opened(main, AddClientlActivity.class).getIntExtra("TAG", -1));
            } else {
                opened(main, ClientsSearchActivity.class);
            }
        }
    }

    @Test
    public void titleLeftOpensTheSideMenu() throws Exception {
        CoverFlowMainActivity main = main();
        main.findViewById(R.id.main_coverflow_titlebar_btn_left).performClick();
        assertTrue(find(main.getWindow().getDecorView(), SlidingMenu.class).isMenuShowing());
    }

    @Test
    public void aNewVersionOnTheServerShowsTheUpdateDialog() throws Exception {
        server.data().getJSONObject("versions").getJSONObject("ADVISER").fluentPut("version", "2.0.2").put("popup", "true");
        main();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateApkDialog);
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
