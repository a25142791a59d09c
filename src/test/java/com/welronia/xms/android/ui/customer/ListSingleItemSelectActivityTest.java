package com.welronia.xms.android.ui.customer;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.welronia.xms.android.R;

import org.junit.Test;

/** Backing out of an identification (退认筹) with a listed reason, from the buy-house page. */
public class ListSingleItemSelectActivityTest extends FollowTest {

    /** The reasons to back out, from the action of the identification record on the buy-house page. */
    static ListSingleItemSelectActivity reasons(CustomerDetailInfoMainActivity file) throws Exception {
        group(root(file), "认筹记录").findViewById(R.id.buyhouse_father_1).performClick();
        waitForText(root(file), "VIP卡认筹");
        file.findViewById(R.id.prehouse_cancel_action_layout).performClick();
        return open(file, ListSingleItemSelectActivity.class);
    }

    @Test
    public void aListedReasonIsNeededAndSent() throws Exception {
        CustomerDetailInfoMainActivity file = buyHouse("2003");
        ListSingleItemSelectActivity reasons = reasons(file);
        ListView list = rows(reasons, R.id.delay_apply_choose_content_list);
        waitForText(list, "其他");
        assertEquals("退认筹确认", text(reasons, R.id.title_text));
        reasons.findViewById(R.id.title_right).performClick();
        assertEquals("请选择退认筹原因", toast());
        clickRow(list, 2);
        reasons.findViewById(R.id.title_right).performClick();
        waitFor(() -> "提交成功".equals(toast()));

        JSONObject chip = of("chips", "2003").get(0);
        assertEquals("2", chip.getString("backChipsReasonId"));
        assertEquals("选择了其他楼盘", chip.getString("backChipsReasonContent"));
        assertEquals("6", customer("2003").getString("customerDealStatus"));
        waitForText(root(file), "(退筹审核中)");
    }
}
