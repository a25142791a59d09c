/*
 * Checks the online-behaviour tab of the older customer file and the record lists it opens.
 * onlineTab() opens the file, pages the ViewPager to its third page and waits until the statistics
 * view exists. records() waits until a list holds a given number of data rows, then measures and
 * lays it out at a fixed size so rows can be looked up as child views. The tests read visit,
 * influence, house-money and pre-chosen house figures, and page through the house-money records.
 * They also pick a first-choice house from the house table and check a customer with no visits.
 */
package com.welronia.xms.android.ui.customer;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.more.HouseSourceActivityA;
import com.welronia.xms.android.activity.more.HouseSourceActivityATest;

import org.junit.Test;

/** The older file's online-behaviour tab: micro-site visits, influence, house money, pre-chosen houses. */
public class WechatWebsiteFragmentTest extends CustomerTest {

    private CustomerAllDataManagerTabActivity onlineTab(String customerId, String name) throws Exception {
        CustomerAllDataManagerTabActivity file = olderFile(customerId, name);
        ((ViewPager) file.findViewById(R.id.content_viewpager)).setCurrentItem(2);
        waitFor(() -> file.findViewById(R.id.website_statistics_content) != null);
        return file;
    }

    /** The record list once it holds this many rows (its header and footer aside). */
    private static ListView records(android.app.Activity list, int rows) throws Exception {
        ListView view = (ListView) list.findViewById(R.id.wechat_record_list);
        // Header and footer views count among the adapter's items, so they are taken off to leave
        // the data rows.
        waitFor(() -> view.getAdapter().getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount() == rows);
        // An explicit measure and layout, 1080 wide and 6000 tall, gives the list child views for
        // its rows so withText can find them.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        view.layout(0, 0, 1080, 6000);
        return view;
    }

    @Test
    public void visitsInfluenceHouseMoneyAndPreChosenHousesWithTheirRecords() throws Exception {
        CustomerAllDataManagerTabActivity file = onlineTab("2001", "张先生");
        // Visits on 3 days of 5 + 8 + 4 = 17 pages; house money 11 × 100 − 200 = 900.
        assertEquals("3天   共17个页面", text(file, R.id.website_statistics_content));
        assertEquals("6人", text(file, R.id.customer_effect_count));
        assertEquals("900", text(file, R.id.house_rmb_count));
        assertEquals("3000.00元", text(file, R.id.commission_total_count));
        assertEquals("1-1-301", text(file, R.id.wechat_first_choose_house_content));
        assertEquals("2-1-101", text(file, R.id.wechat_second_choose_house_content));
        // With two pre-chosen houses, the third-choice field stays hidden.
        assertEquals(View.GONE, file.findViewById(R.id.wechat_third_choose_house_content).getVisibility());

        file.findViewById(R.id.website_visit_layout).performClick();
        WechatRecordListActivity visits = open(file, WechatRecordListActivity.class);
        ListView days = records(visits, 3);
        // The date text sits in the day's row, whose parent holds the view count.
        View day = (View) withText(days, "2016-03-08").getParent();
        assertEquals("浏览8次", text(day, R.id.data_content));

        file.findViewById(R.id.house_rmb_layout).performClick();
        HouseMoneyRecordListActivity money = open(file, HouseMoneyRecordListActivity.class);
        ListView changes = records(money, 10);
        // getClass() is called only so the line stands as a statement; finding the tenth reward
        // row is the check.
        withText(changes, "分享文章奖励（第10次）").getClass();
        // Tapping the footer loads the next page, taking the list from 10 to 12 rows.
        money.findViewById(R.id.ab_pull_footer_content).performClick();
        changes = records(money, 12);
        // Two parents up is the row view holding the amount and house fields.
        View deduction = (View) withText(changes, "认购抵扣房款").getParent().getParent();
        assertEquals("-200", text(deduction, R.id.money_record_currency_text));
        assertEquals("一期1-1301", text(deduction, R.id.money_record_house_text));
        // Past the last page the list stays as it is.
        money.findViewById(R.id.ab_pull_footer_content).performClick();
        waitForToast("数据已全部加载");
        records(money, 12);
    }

    @Test
    public void aHouseFromTheTableBecomesTheFirstChoice() throws Exception {
        CustomerAllDataManagerTabActivity file = onlineTab("2001", "张先生");
        file.findViewById(R.id.wechat_first_choose_house_layout).performClick();
        // The HouseSourceActivityATest helpers wait for the 一期 table and tap house 01, whose
        // choice is handed back to the file.
        HouseSourceActivityA table = HouseSourceActivityATest.loaded(openForResult(file, HouseSourceActivityA.class), "一期");
        HouseSourceActivityATest.tapHouse(table, "01");
        returnResult(table, file);
        // The name shows at once from the returned result, while the success toast follows the
        // server's save.
        assertEquals("S1-1-01", text(file, R.id.wechat_first_choose_house_content));
        waitForToast("修改成功");
        // The server stores the house id with the order 首选, and reopening the tab reads it back.
        assertEquals("511", serverEntry("prechoices", "customerId", "2001").getString("houseSourceId"));
        assertEquals("首选", serverEntry("prechoices", "customerId", "2001").getString("chooseOrder"));
        // Opened again, the tab shows the house picked.
        assertEquals("S1-1-01", text(onlineTab("2001", "张先生"), R.id.wechat_first_choose_house_content));
    }

    @Test
    public void aCustomerWithoutVisitsHasNoneToList() throws Exception {
        CustomerAllDataManagerTabActivity file = onlineTab("2003", "王先生");
        assertEquals("0天   共0个页面", text(file, R.id.website_statistics_content));
        assertEquals("0人", text(file, R.id.customer_effect_count));
        // With no pre-chosen houses, the whole pre-chosen block is hidden.
        assertEquals(View.GONE, file.findViewById(R.id.wechat_prehouse_main_layout).getVisibility());
        file.findViewById(R.id.website_visit_layout).performClick();
        WechatRecordListActivity visits = open(file, WechatRecordListActivity.class);
        // With no visits, the list screen shows its notice and hides the list.
        waitFor(() -> visits.findViewById(R.id.wechat_no_data_notice).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, visits.findViewById(R.id.wechat_record_list).getVisibility());
    }
}
