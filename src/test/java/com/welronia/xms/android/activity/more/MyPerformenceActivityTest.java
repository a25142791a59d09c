package com.welronia.xms.android.activity.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.clients.ToolBoxActivity;
import com.welronia.xms.android.activity.clients.ToolBoxActivityTest;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.customer.CustomerTest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** My performance by month and the team's rankings, from the tool box's ranking tile. */
public class MyPerformenceActivityTest extends CustomerTest {

    private MyPerformenceActivity performance() throws Exception {
        ToolBoxActivity tools = ToolBoxActivityTest.toolBoxAfterSignIn();
        GridView grid = (GridView) tools.findViewById(R.id.toolbox_gridview);
        clickRow(grid, rowOf(grid, "业绩排行榜"));
        return open(tools, MyPerformenceActivity.class);
    }

    /** The page that the pager shows. */
    private static View shownPage(View screen, int pagerId) {
        ViewGroup pager = (ViewGroup) screen.findViewById(pagerId);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX() && pager.getChildAt(i).getWidth() > 0) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /** "item count rank" of each row that the month page shown shows, once every month's page is loaded. */
    private static List<String> items(MyPerformenceActivity performance) throws Exception {
        ViewGroup pager = (ViewGroup) performance.findViewById(R.id.perfor_viewpager);
        // a page's rows are filled in the background: they are read once every page's load has ended
        waitFor(() -> pager.getChildCount() == 4);
        waitForBackgroundCalls();
        waitFor(() -> shownPage(root(performance), R.id.perfor_viewpager) != null);
        ListView list = (ListView) shownPage(root(performance), R.id.perfor_viewpager).findViewById(R.id.my_perfor_content_list);
        waitFor(() -> !list.isLayoutRequested());
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            items.add(text(row, R.id.perfor_item_title) + " " + text(row, R.id.perfor_item_content) + " "
                    + text(row, R.id.perfor_itemrange_content));
        }
        return items;
    }

    /**
     * "name rank" and two counts (by their ids) of each row that a ranking shows (its page told by its header's id); each
     * look lets a second pass (a ranking shows 3 s after it is loaded).
     */
    private static List<String> ranking(PerformanceDetailActivity detail, int header, int count1, int count2) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup pager = (ViewGroup) detail.findViewById(R.id.perfer_content_viewpager);
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            page = pager.getChildAt(i).findViewById(header) != null ? pager.getChildAt(i) : page;
        }
        ListView names = (ListView) page.findViewById(R.id.name_table_list);
        ListView counts = (ListView) page.findViewById(R.id.data_table_list);
        List<String> rows = new ArrayList<>();
        if (names.isLayoutRequested() || counts.isLayoutRequested()) {
            return rows;
        }
        for (int i = 0; i < names.getChildCount(); i++) {
            View name = names.getChildAt(i);
            View count = counts.getChildAt(i);
            String rank = name.findViewById(R.id.range_other).getVisibility() == View.VISIBLE
                    ? text(name, R.id.range_other) : "top";
            rows.add(text(name, R.id.id_text) + " " + rank + " " + text(count, count1) + " " + text(count, count2));
        }
        return rows;
    }

    /** "name rank calls visits" of the sales ranking. */
    private static List<String> sales(PerformanceDetailActivity detail) {
        return ranking(detail, R.id.s_alllayout, R.id.text_2, R.id.text_3);
    }

    /** Waits until the rows shown begin as expected, once the ranking's loading or sorting in the background has ended. */
    private static void shows(String expected, Supplier<List<String>> rows) throws Exception {
        waitForBackgroundCalls();
        String[] shown = new String[1];
        try {
            waitFor(() -> (shown[0] = rows.get().toString()).startsWith(expected));
        } catch (AssertionError timedOut) {
            assertEquals(expected, shown[0]);
        }
    }

    @Test
    public void myMonthAndTheTeamsRankingsAreShown() throws Exception {
        MyPerformenceActivity performance = performance();
        waitForText(root(performance), "3月");
        assertEquals("[电访 12 2, 到访 7 1, 认购 1 2, 自拓客 3 2, 客带客 1 2, 客户维护 9 1]", items(performance).toString());

        ListView list = (ListView) shownPage(root(performance), R.id.perfor_viewpager).findViewById(R.id.my_perfor_content_list);
        list.getChildAt(0).performClick();
        PerformanceDetailActivity detail = open(performance, PerformanceDetailActivity.class);
        assertEquals("3月电访排行", ((TitleBar) detail.findViewById(R.id.title)).getTitleTxt());
        // mine first, then by calls: the top three get a medal, the others their number
        shows("[王小明 top 12 7, 李芳 top 15 2, 陈刚 top 9 6, 赵丽 4 1 1]", () -> sales(detail));

        clickText(root(detail), "到访");
        waitFor(() -> "3月到访排行".equals(((TitleBar) detail.findViewById(R.id.title)).getTitleTxt()));
        shows("[王小明 top 12 7, 陈刚 top 9 6, 李芳 top 15 2, 赵丽 4 1 1]", () -> sales(detail));

        detail.findViewById(R.id.title_text).performClick();
        ListView months = (ListView) detail.findViewById(R.id.month_sliding_view).findViewById(R.id.lv);
        waitFor(() -> months.getAdapter().getCount() == 4 && !months.isLayoutRequested() && months.getChildCount() == 4);
        View all = months.getChildAt(3);
        assertEquals("总排行", text(all, R.id.tv_unit));
        all.performClick();
        shows("[王小明 top 20 10,", () -> sales(detail));
        assertEquals("总到访排行", ((TitleBar) detail.findViewById(R.id.title)).getTitleTxt());

        // the maintenance ranking: maintained customers and registered calls
        detail.findViewById(R.id.perfor_tab_item_maintain).performClick();
        shows("[王小明 top 15 5, 李芳 top 14 7, 陈刚 top 10 0, 赵丽 4 4 0]",
                () -> ranking(detail, R.id.mantian_tab_layout, R.id.text_1, R.id.text_2));
        clickText(root(detail), "登记电访");
        waitFor(() -> "总登记电访排行".equals(((TitleBar) detail.findViewById(R.id.title)).getTitleTxt()));

        // the prospecting ranking: own prospects and those customers brought
        detail.findViewById(R.id.perfor_tab_item_tk).performClick();
        shows("[王小明 top 4 4,", () -> ranking(detail, R.id.ztk_layout, R.id.text_1, R.id.text_2));
    }

    @Test
    public void myMonthIsShownAgainWhenTheScreenIsRecreated() throws Exception {
        ToolBoxActivity tools = ToolBoxActivityTest.toolBoxAfterSignIn();
        GridView grid = (GridView) tools.findViewById(R.id.toolbox_gridview);
        clickRow(grid, rowOf(grid, "业绩排行榜"));
        ActivityController<MyPerformenceActivity> performance = Robolectric.buildActivity(MyPerformenceActivity.class,
                next(tools, MyPerformenceActivity.class)).setup();
        waitForText(root(performance.get()), "3月");
        waitForBackgroundCalls();
        // the system builds the month pages again through their no-argument constructor
        performance.recreate();
        assertEquals("[电访 12 2, 到访 7 1, 认购 1 2, 自拓客 3 2, 客带客 1 2, 客户维护 9 1]", items(performance.get()).toString());
    }

    @Test
    public void aTeamWithoutPerformanceShowsNoData() throws Exception {
        server.data().getJSONArray("performanceDays").clear();
        MyPerformenceActivity performance = performance();
        waitFor(() -> performance.findViewById(R.id.perfor_nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, performance.findViewById(R.id.data_main_content_layout).getVisibility());
    }
}
