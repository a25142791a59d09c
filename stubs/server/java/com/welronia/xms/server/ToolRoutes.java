/*
 * The endpoints of the server stand-in (see XmsServer) for the tool box: commission-authenticated
 * customers (their lists and applying for a kind), group messages to customers, the team's
 * performance by month with its rankings, the consultant's data statistics, and the details of a
 * person a customer brought in. Its data is in seed-tool.json: "customerAuthentications" (each
 * customer's kind and state, laid onto the customers of seed-customers.json at start, so
 * the customer's file reads them too), "performanceDays" (each consultant's counts per day),
 * "consultantStatistics" (each consultant's counts per day, by days ago; the new clients are counted from
 * seed-my.json's "members", by the day each was created) and "referralDetails"
 * (the members of seed-chat.json's "referrals": phone, source and purchases; the commission is the one kept
 * with the person's coins in seed-follow.json). The group
 * messages sent are kept as "massMessages".
 */
package com.welronia.xms.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

final class ToolRoutes {

    /** The list's state filter (authenticationStatus) and the states it stands for. */
    private static final String[][] AUTH_STATES = { { "2", "AUDIT" }, { "3", "WAIT" }, { "4", "REFUSE" } };
    /** A day's counts of the performance ranking (absent: 0); totalNum is calls, visits, chips and buys. */
    private static final String[] PERFORMANCE = { "numCall", "numVisit", "numChips", "numBuy", "ownerConsumer",
            "consumerConsumer", "softShare", "selfSoftShare", "numMaintain", "registerCall", "registerVisit",
            "registerIntention", "registerRequire", "registerNature", "houseCaculater" };
    private static final String[] STATISTICS = { "callBackNum", "lineUserNum", "registerNum", "useGFBNum" };
    /** The statistics' ranges: today, the last 7 days, the last 30 days, all. */
    private static final List<String> RANGES = Arrays.asList("0", "7", "30", "31");

    private ToolRoutes() {
    }

    static void register(XmsServer server) {
        JSONObject data = server.data();
        for (Object o : data.getJSONArray("customerAuthentications")) {
            JSONObject auth = (JSONObject) o;
            JSONObject customer = find(data.getJSONArray("customers"), "customerId", auth.getString("customerId"));
            if (customer != null) {
                customer.putAll(auth);
            }
        }
        data.put("massMessages", new JSONArray());

        // The consultant's authenticated customers, newest application first (authenticationSort
        // 1, else oldest first), by state (2 passed, 3 waiting, 4 refused) and kind ("0" is all).
        server.route("GET app/customer/authentication/list", r -> {
            String state = null;
            if (r.param("authenticationStatus") != null) {
                for (String[] s : AUTH_STATES) {
                    state = s[0].equals(r.param("authenticationStatus")) ? s[1] : state;
                }
                if (state == null) {
                    throw new XmsServer.Refusal(-1, "认证状态不正确");
                }
            }
            List<JSONObject> items = authenticated(data, r, state, r.param("authenticationTypeId"));
            if (!"1".equals(r.param("authenticationSort"))) {
                Collections.reverse(items);
            }
            return XmsServer.page(items, r);
        });

        // The same list of one kind (its id in the path, "0" for all), in any state.
        server.route("GET app/customer/authentication/list/*", r ->
                XmsServer.page(authenticated(data, r, null, r.segments[4]), r));

        // Applying for a kind for one of the consultant's customers: it waits for approval.
        server.route("POST app/self/customer/authentication/apply", r -> {
            JSONObject c = CustomerRoutes.mine(data, r, r.required("memberid"));
            r.required("membertype");
            String type = r.required("authenticationTypeId");
            if ("0".equals(type) || find(data.getJSONArray("authTypes"), "id", type) == null) {
                throw new XmsServer.Refusal(-1, "认证类型不存在");
            }
            if ("WAIT".equals(c.getString("authenticationStatus"))) {
                throw new XmsServer.Refusal(-1, "认证状态审核中，不能再次认证");
            }
            if ("AUDIT".equals(c.getString("authenticationStatus"))) {
                throw new XmsServer.Refusal(-1, "客户已是认证客户，不能再次认证");
            }
            c.put("authenticationTypeId", type);
            c.put("authenticationStatus", "WAIT");
            c.put("applyTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            return null;
        });

        // A group message to customers (customerId, one per recipient). WeChat messages reach
        // registered customers only. The reply's sysTime (beside info) is when it was sent.
        server.route("POST app/customerservice/chat/mass/handle", r -> {
            String me = me(r);
            String type = r.required("messageType");
            List<String> to = r.params("customerId");
            if (to.isEmpty()) {
                throw new XmsServer.Refusal(-1, "请选择客户");
            }
            for (String id : to) {
                JSONObject c = find(data.getJSONArray("customers"), "customerId", id);
                if (c == null || !me.equals(c.getString("consultantId"))) {
                    throw new XmsServer.Refusal(-1, "该客户不是你的客户");
                }
                if (!"true".equals(c.getString("isRegister"))) {
                    throw new XmsServer.Refusal(-1, name(c) + "未注册，收不到微官网信息");
                }
            }
            if (Arrays.asList("TXT", "IMAGE").contains(type)) {
                r.required("content");
            }
            JSONObject message = new JSONObject(true);
            message.put("messageId", String.valueOf(data.getJSONArray("massMessages").size() + 1));
            message.put("consultantId", me);
            message.put("customerIds", new JSONArray(new ArrayList<>(to)));
            for (String key : new String[] { "messageType", "content", "secondTagName", "secondTagImage",
                    "secondTagSynopsis", "secondTagUrl" }) {
                message.put(key, r.param(key));
            }
            message.put("sysTime", String.valueOf(System.currentTimeMillis()));
            data.getJSONArray("massMessages").add(message);
            r.reply.put("sysTime", message.getString("sysTime"));
            return null;
        });

        // The months ("yyyy-MM", newest first) in which the consultant's team has performance.
        server.route("GET app/statistics/performance/ranking/month", r -> {
            TreeSet<String> months = new TreeSet<>(Comparator.reverseOrder());
            for (JSONObject day : team(data, r)) {
                months.add(day.getString("date").substring(0, 7));
            }
            JSONObject info = new JSONObject(true);
            info.put("month", new JSONArray(new ArrayList<>(months)));
            return info;
        });

        // Each team member's counts in a month ("0": all months), with totalNum their sum.
        server.route("GET app/statistics/performance/ranking/list", r -> {
            String month = r.required("month");
            if (!"0".equals(month) && !month.matches("\\d{4}-\\d{2}")) {
                throw new XmsServer.Refusal(-1, "月份不正确");
            }
            Map<String, JSONObject> rows = new LinkedHashMap<>();
            for (JSONObject day : team(data, r)) {
                JSONObject row = rows.computeIfAbsent(day.getString("consultantId"), id -> {
                    JSONObject sum = new JSONObject(true);
                    sum.put("consultantId", id);
                    sum.put("consultName", day.getString("consultName"));
                    sum.put("totalNum", "0");
                    for (String key : PERFORMANCE) {
                        sum.put(key, "0");
                    }
                    return sum;
                });
                if ("0".equals(month) || day.getString("date").startsWith(month)) {
                    for (String key : PERFORMANCE) {
                        add(row, key, day.getIntValue(key));
                        if (Arrays.asList("numCall", "numVisit", "numChips", "numBuy").contains(key)) {
                            add(row, "totalNum", day.getIntValue(key));
                        }
                    }
                }
            }
            return new JSONArray(new ArrayList<>(rows.values()));
        });

        // The consultant's counts today (0), in the last 7 or 30 days, or all along (31).
        server.route("GET app/merchant/buildingConsultant/info/*", r -> {
            String me = me(r);
            String range = r.segments[4];
            if (!RANGES.contains(range)) {
                throw new XmsServer.Refusal(-1, "统计时间不正确");
            }
            JSONObject info = new JSONObject(true);
            for (String key : STATISTICS) {
                info.put(key, "0");
            }
            for (Object o : data.getJSONArray("consultantStatistics")) {
                JSONObject day = (JSONObject) o;
                int ago = day.getIntValue("daysAgo");
                if (me.equals(day.getString("consultantId"))
                        && ("31".equals(range) || ago < Math.max(1, Integer.parseInt(range)))) {
                    for (String key : STATISTICS) {
                        add(info, key, day.getIntValue(key));
                    }
                }
            }
            info.put("newMembers", "0");
            for (Object o : data.getJSONArray("members")) {
                JSONObject m = (JSONObject) o;
                long ago = ChronoUnit.DAYS.between(LocalDate.parse(m.getString("createDate").substring(0, 10)), LocalDate.now());
                if (me.equals(m.getString("consultantId"))
                        && ("31".equals(range) || ago < Math.max(1, Integer.parseInt(range)))) {
                    add(info, "newMembers", 1);
                }
            }
            return info;
        });

        // A person whom a customer (the root member) brought in, directly or through others.
        server.route("GET app/customer/influence/info/*/*", r -> {
            r.consultant();
            String root = r.segments[4];
            String current = r.segments[5];
            if (find(data.getJSONArray("referrals"), "memberId", root) == null) {
                throw new XmsServer.Refusal(-1, "该会员不存在");
            }
            if (!root.equals(current) && !broughtIn(data, root, current)) {
                throw new XmsServer.Refusal(-1, "该会员不是此客户带来的");
            }
            JSONObject detail = find(data.getJSONArray("referralDetails"), "memberId", current);
            JSONObject info = new JSONObject(true);
            for (String key : new String[] { "consultantId", "mobile", "shareSource", "registerDate" }) {
                info.put(key, detail.getString(key));
            }
            // The commission is the one kept with the person's coins (FollowRoutes); none without coins.
            JSONObject coins = find(data.getJSONArray("coins"), "customerId", current);
            info.put("money", coins == null ? "" : coins.getString("totalCommission"));
            for (Object o : data.getJSONArray("consultants")) {
                JSONObject user = ((JSONObject) o).getJSONObject("user");
                if (user.getString("appOperatorId").equals(detail.getString("consultantId"))) {
                    info.put("consultantName", user.getString("realName"));
                }
            }
            info.put("sellingDtos", detail.getJSONArray("purchases"));
            return info;
        });
    }

    private static String me(XmsServer.Request r) throws XmsServer.Refusal {
        return r.consultant().getJSONObject("user").getString("appOperatorId");
    }

    /** The consultant's customers with a kind, in a state (null: any) and of a kind (null or "0": any). */
    private static List<JSONObject> authenticated(JSONObject data, XmsServer.Request r, String state, String type)
            throws XmsServer.Refusal {
        String me = me(r);
        List<JSONObject> list = new ArrayList<>();
        for (Object o : data.getJSONArray("customers")) {
            JSONObject c = (JSONObject) o;
            if (me.equals(c.getString("consultantId")) && c.getString("authenticationTypeId") != null
                    && (state == null || state.equals(c.getString("authenticationStatus")))
                    && (type == null || "0".equals(type) || type.equals(c.getString("authenticationTypeId")))) {
                list.add(c);
            }
        }
        list.sort(Comparator.comparing((JSONObject c) -> c.getString("applyTime")).reversed());
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject c : list) {
            JSONObject item = new JSONObject(true);
            for (String key : new String[] { "customerId", "customerName", "customerMobile", "customerImageUrl",
                    "authenticationStatus" }) {
                item.put(key, c.getString(key));
            }
            item.put("customerRemarkName", name(c));
            item.put("customerIsRegister", c.getString("isRegister"));
            item.put("authenticationType", find(data.getJSONArray("authTypes"), "id",
                    c.getString("authenticationTypeId")).getString("name"));
            item.put("deal", String.valueOf(Arrays.asList("15", "16", "99").contains(c.getString("customerDealStatus"))));
            String[] influence = ChatRoutes.influence(data, c.getString("customerId"));
            item.put("influenceNo", influence[0]);
            item.put("influenceDealNo", influence[1]);
            items.add(item);
        }
        return items;
    }

    /** The days of performance of the signed-in consultant's team (their merchant). */
    private static List<JSONObject> team(JSONObject data, XmsServer.Request r) throws XmsServer.Refusal {
        String merchant = r.consultant().getJSONObject("user").getString("merchantId");
        List<JSONObject> days = new ArrayList<>();
        for (Object o : data.getJSONArray("performanceDays")) {
            if (merchant.equals(((JSONObject) o).getString("merchantId"))) {
                days.add((JSONObject) o);
            }
        }
        return days;
    }

    /** Whether the member was brought in by the root member, or by someone they brought in. */
    private static boolean broughtIn(JSONObject data, String root, String memberId) {
        JSONObject member = find(data.getJSONArray("referrals"), "memberId", memberId);
        while (member != null && !member.getString("broughtBy").isEmpty()) {
            if (root.equals(member.getString("broughtBy"))) {
                return true;
            }
            member = find(data.getJSONArray("referrals"), "memberId", member.getString("broughtBy"));
        }
        return false;
    }

    private static void add(JSONObject counts, String key, int n) {
        counts.put(key, String.valueOf(Integer.parseInt(counts.getString(key)) + n));
    }

    private static String name(JSONObject c) {
        String remarkName = c.getString("customerRemarkName");
        return remarkName == null || remarkName.isEmpty() ? c.getString("customerName") : remarkName;
    }

    private static JSONObject find(JSONArray list, String key, String value) {
        for (Object o : list) {
            if (value != null && value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }
}
