package com.welronia.xms.android.ui.customer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;

import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.clients.ClientsListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The older customer lists by status (from their Intents): the tab hosts and their lists. */
public class AfterSubscriptionListActivityTest extends CustomerTest {

    /**
     * The list of the host's current tab, embedded as the host embeds it (Robolectric's TabHost
     * does not start tab activities itself): with the host as its parent.
     */
    private static Activity currentTab(TabActivity host) {
        Intent tab = shadowOf(shadowOf(host.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        ActivityController<AfterSubscriptionListActivity> list = Robolectric.buildActivity(AfterSubscriptionListActivity.class, tab);
        shadowOf(list.get()).setParent(host);
        return list.setup().get();
    }

    @Test
    public void theBeforeSubscriptionTabsListCustomersByStatus() throws Exception {
        signedIn();
        BeforeSubscriptionTabActivity tabs = start(BeforeSubscriptionTabActivity.class, new Intent());
        waitForText(root(currentTab(tabs)), "赵女士");
        tabs.findViewById(R.id.radio1).performClick();
        waitForText(root(currentTab(tabs)), "张先生");
    }

    @Test
    public void theAfterSubscriptionTabsListSubscribedCustomers() throws Exception {
        signedIn();
        AfterSubscriptionTabActivity tabs = start(AfterSubscriptionTabActivity.class, new Intent());
        waitForText(root(currentTab(tabs)), "孙女士");
    }

    @Test
    public void theOlderTwoTabListShowsBothSides() throws Exception {
        signedIn();
        ClientsListActivity lists = start(ClientsListActivity.class, new Intent());
        waitForList(lists, 5);
        lists.findViewById(R.id.btn_post).performClick();
        waitForText(root(lists), "周先生");
    }
}
