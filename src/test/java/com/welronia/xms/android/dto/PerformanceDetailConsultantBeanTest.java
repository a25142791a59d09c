/*
 * Checks the natural order of PerformanceDetailConsultantBean, which reads the static
 * Config.perSortType to pick which count it compares. order() sets that static before every sort
 * and leaves it set afterwards, so each call must supply its own type. The counts are strings, and
 * a value that does not parse ranks as zero.
 */
package com.welronia.xms.android.dto;

import static org.junit.Assert.assertEquals;

import com.welronia.xms.android.XmsTestRunner;
import com.welronia.xms.android.util.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The performance ranking orders consultants by the count that Config.perSortType names. */
@RunWith(XmsTestRunner.class)
public class PerformanceDetailConsultantBeanTest {

    /**
     * Sets only the id, the call count and the total, all as strings; any other count the
     * comparison might read stays unset.
     */
    private static PerformanceDetailConsultantBean bean(String id, String calls, String total) {
        PerformanceDetailConsultantBean bean = new PerformanceDetailConsultantBean();
        bean.setConsultantId(id);
        bean.setNumCall(calls);
        bean.setTotalNum(total);
        return bean;
    }

    private static List<String> order(int sortType, PerformanceDetailConsultantBean... beans) {
        Config.perSortType = sortType;
        // Sorting a copy leaves the varargs array in its given order for the next call on the same
        // beans.
        List<PerformanceDetailConsultantBean> list = new ArrayList<>(Arrays.asList(beans));
        Collections.sort(list);
        List<String> ids = new ArrayList<>();
        for (PerformanceDetailConsultantBean bean : list) {
            ids.add(bean.getConsultantId());
        }
        return ids;
    }

    @Test
    public void sortsByTheChosenCountThenByIdDescending() {
        PerformanceDetailConsultantBean a = bean("7", "5", "1"), b = bean("9", "5", "3"), c = bean("3", "2", "2");
        // Type 1 compares calls in ascending order: c has 2, so "3" comes first; a and b tie at 5
        // and are ordered by id descending, "9" before "7". Type 16 uses totals 1, 2 and 3, giving
        // "7", "3", "9".
        assertEquals(Arrays.asList("3", "9", "7"), order(1, a, b, c));
        assertEquals(Arrays.asList("7", "3", "9"), order(16, a, b, c));
        // an unknown type falls back to the total
        assertEquals(Arrays.asList("7", "3", "9"), order(0, a, b, c));
    }

    @Test
    public void unreadableCountsCountAsZero() {
        // Under type 1, "x" counts as 0 and sorts before 4; the null totals are never compared.
        assertEquals(Arrays.asList("2", "1"), order(1, bean("1", "4", null), bean("2", "x", null)));
    }
}
