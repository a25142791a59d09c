/*
 * The server stand-in's follow-up and deal endpoints (see XmsServer): call and visit records, the
 * next call and visit reminders and the reminder lists and counts, identification deposits
 * (chips) and backing out of them, subscription, signing and delayed signing, the signing
 * documents and pre-selected houses of a customer, the houses for sale of the sales batches,
 * purchase coins, and appointments. Data (seed-follow.json), each entry keyed by customerId where
 * it belongs to a customer: "records" (visitRecordType "2" call, "1" visit), "reminders" (set onto
 * the customers' nextCallTime/nextVisitTime at start), "chips", "subscriptions", "signs" (a deal's
 * records share its buyFlowId; newest first), "payments", "prechoices" (a customer's pre-selected
 * houses by chooseOrder, ids of the house table of seed-house.json; HouseRoutes names them for the
 * micro-site's list and the buy-house page), "sellings" (houses for sale, also the products of
 * config 31), "managerTypes" (their kinds and tags), "coins" (with the customer's commission, which
 * HouseRoutes' micro-site summary reads too),
 * "appointments", "systemMessages" and "configs-follow" (config 0 identification methods, 1
 * back-out reasons, 2 sales channels, 3 privileges, 21 signing documents). Times are kept as
 * millis; in the seed a time is "yyyy-MM-dd HH:mm[:ss]" or "@<days> HH:mm", that many days from
 * the server's start, so that reminders stay upcoming or overdue.
 */
package com.welronia.xms.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class FollowRoutes {

    private static final String[] COLLECTIONS = { "records", "reminders", "chips", "subscriptions", "signs",
            "payments", "prechoices", "coins", "appointments", "systemMessages" };
    /** The reminder lists' types: call, visit, signing, instalments, system messages. */
    private static final String CALL = "2", VISIT = "3", SIGN = "12", STAGES = "13", MESSAGE = "100";
    private static final String[] HOUSEHOLD = { "", "本地户口", "外地户口" };
    private static final String[] MARRIAGE = { "", "未婚", "已婚", "离异" };
    private static final String[] PAY_TYPES = { "按揭", "一次性", "分期" };
    private static final String[] ORDERS = { "", "首选", "次选", "第三选" };

    private FollowRoutes() {
    }

    static void register(XmsServer server) {
        JSONObject data = server.data();
        for (String collection : COLLECTIONS) {
            if (data.getJSONArray(collection) == null) {
                data.put(collection, new JSONArray());
            }
            for (Object o : data.getJSONArray(collection)) {
                seedTimes((JSONObject) o);
            }
        }
        for (Object o : data.getJSONArray("reminders")) {
            JSONObject reminder = (JSONObject) o;
            find(data.getJSONArray("customers"), "customerId", reminder.getString("customerId")).put(
                    CALL.equals(reminder.getString("maintainType")) ? "nextCallTime" : "nextVisitTime",
                    reminder.getString("time"));
        }
        data.remove("reminders");
        for (Object o : data.getJSONArray("subscriptions")) {
            JSONObject buy = (JSONObject) o;
            JSONObject c = find(data.getJSONArray("customers"), "customerId", buy.getString("customerId"));
            if (c.getString("signDueDate") == null) {
                c.put("signDueDate", buy.getString("signDueDate"));
            }
        }
        // The products (config 31) are the houses for sale; their extra value is the coins a
        // customer may use there.
        JSONArray products = new JSONArray();
        for (Object o : data.getJSONArray("sellings")) {
            JSONObject selling = (JSONObject) o;
            products.add(new JSONObject(true).fluentPut("configInfoId", selling.getString("buildingSellingId"))
                    .fluentPut("configInfoDesc", selling.getString("buildingNo"))
                    .fluentPut("configInfoExpandDesc", selling.getString("goldLimit")));
        }
        data.getJSONObject("configs-follow").put("31", products);

        // A call (type 2) or visit (1) record; it counts on the customer and sets (or clears)
        // the next call and visit times. A call record of a customer whose calls need a
        // screenshot is not kept without one: responseStatus "1"; kept: "2".
        server.route("POST app/customer/maintain/record/apply", r -> {
            JSONObject c = CustomerRoutes.mine(data, r, r.required("customerId"));
            String type = r.required("visitRecordType");
            if (!"1".equals(type) && !"2".equals(type)) {
                throw new XmsServer.Refusal(-1, "记录类型不正确");
            }
            r.required("visitRecordCount");
            String intention = r.param("intensityId");
            if (intention != null && find(CustomerRoutes.config(data, "11"), "configInfoId", intention) == null) {
                throw new XmsServer.Refusal(-1, "意向度不存在");
            }
            JSONObject info = new JSONObject(true);
            if ("2".equals(type) && "true".equals(c.getString("screenshotRequired"))
                    && r.param("visitRecordSnapshot") == null) {
                info.put("responseStatus", "1");
                return info;
            }
            String call = CALL.equals(type) ? "Call" : "Visit";
            String times = CALL.equals(type) ? "callInTimes" : "visitTimes";
            int count = Integer.parseInt(value(c, times)) + 1;
            JSONObject record = new JSONObject(true);
            record.put("customerId", c.getString("customerId"));
            record.put("visitRecordType", type);
            record.put("visitTime", String.valueOf(System.currentTimeMillis()));
            record.put("visitRemark", value(r, "visitRecordComment"));
            record.put("visitRecordSnapshot", value(r, "visitRecordSnapshot"));
            record.put("visitCount", String.valueOf(count));
            data.getJSONArray("records").add(record);
            c.put(times, String.valueOf(count));
            c.put("last" + call + "Time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            c.put("last" + call + "Remark", value(r, "visitRecordComment"));
            c.put("nextCallTime", millis(r.param("nextCallTime")));
            c.put("nextVisitTime", millis(r.param("nextVisitTime")));
            if (intention != null) {
                c.put("intention", intention);
            }
            // A visit makes a registered or call-in customer a visiting one, a call a registered
            // one a call-in customer.
            List<String> before = "1".equals(type) ? Arrays.asList("0", "1", "100") : Arrays.asList("0", "100");
            if (before.contains(c.getString("customerDealStatus"))) {
                c.put("customerDealStatus", "1".equals(type) ? "2" : "1");
            }
            info.put("responseStatus", "2");
            return info;
        });

        // A customer's records of one kind (recordStatusId): 2 calls, 3 visits, 4 identification,
        // 11 subscriptions, 12 signs (newest first, times written out), and 30 the price
        // calculations that HouseRoutes keeps.
        server.route("GET app/customer/information/record/list", r -> {
            r.consultant();
            JSONObject c = CustomerRoutes.customer(data, r.required("customerId"));
            String status = r.required("recordStatusId");
            List<JSONObject> list = new ArrayList<>();
            if ("30".equals(status)) {
                list = HouseRoutes.calculationRecords(data, c);
            } else if ("2".equals(status) || "3".equals(status)) {
                for (JSONObject record : of(data, "records", c.getString("customerId"))) {
                    if (("2".equals(status) ? "2" : "1").equals(record.getString("visitRecordType"))) {
                        list.add(0, written(record));
                    }
                }
            } else {
                String collection = "4".equals(status) ? "chips" : "11".equals(status) ? "subscriptions"
                        : "12".equals(status) ? "signs" : null;
                if (collection == null) {
                    throw new XmsServer.Refusal(-1, "记录类型不正确");
                }
                for (JSONObject record : of(data, collection, c.getString("customerId"))) {
                    list.add(written(record));
                }
            }
            return XmsServer.page(list, r);
        });

        // One reminder list (maintainType 2 calls, 3 visits, 12 signing, 13 instalments, 100
        // system messages) of the consultant: those due from now on (over=false, soonest first)
        // or overdue (over=true, latest first), searched by name or phone, paged; overCount is
        // how many of the kind are overdue. System messages are never overdue (latest first).
        server.route("GET app/customer/maintain/list/417", r -> {
            String me = me(r);
            String type = r.required("maintainType");
            boolean over = "true".equals(r.param("over"));
            String search = r.param("search");
            List<JSONObject> rows = new ArrayList<>();
            int overCount = 0;
            long now = System.currentTimeMillis();
            for (JSONObject row : reminders(data, me, type)) {
                boolean overdue = overdue(type, row);
                overCount += overdue ? 1 : 0;
                if (overdue == over && matches(row, search)) {
                    rows.add(row);
                }
            }
            Comparator<JSONObject> soonest = Comparator.comparing(row -> Long.parseLong(row.getString("maintainTime")));
            rows.sort(over || MESSAGE.equals(type) ? soonest.reversed() : soonest);
            JSONObject info = XmsServer.page(rows, r);
            info.put("overCount", overCount);
            return info;
        });

        // How many reminders of each kind are due from now on.
        server.route("GET app/customer/maintain/remind/count/query", r -> {
            String me = me(r);
            JSONArray counts = new JSONArray();
            for (String type : new String[] { CALL, VISIT, SIGN, STAGES, MESSAGE }) {
                int n = 0;
                for (JSONObject row : reminders(data, me, type)) {
                    n += overdue(type, row) ? 0 : 1;
                }
                counts.add(new JSONObject(true).fluentPut("remindMessageTypeId", type)
                        .fluentPut("remindMessageNo", String.valueOf(n)));
            }
            return counts;
        });

        // Sets (handleType 2, a time from now on) or clears (1: done) the next call (maintainType
        // 2) or visit (3) of a customer.
        server.route("POST app/customer/maintain/handle", r -> {
            JSONObject c = CustomerRoutes.mine(data, r, r.required("customerId"));
            String handle = r.required("handleType");
            String type = r.required("maintainType");
            if (!CALL.equals(type) && !VISIT.equals(type)) {
                throw new XmsServer.Refusal(-1, "提醒类型不正确");
            }
            String field = CALL.equals(type) ? "nextCallTime" : "nextVisitTime";
            if ("1".equals(handle)) {
                c.put(field, "");
            } else if ("2".equals(handle)) {
                String time = millis(r.required("nextCallOrVisitTime"));
                if (time.isEmpty()) {
                    throw new XmsServer.Refusal(-1, "提醒时间格式不正确");
                }
                if (Long.parseLong(time) < System.currentTimeMillis()) {
                    throw new XmsServer.Refusal(-1, "提醒时间不能早于当前时间");
                }
                c.put(field, time);
            } else {
                throw new XmsServer.Refusal(-1, "操作类型不正确");
            }
            return null;
        });

        // An identification deposit (认筹) of a method of config 0: a new deal, in review (3).
        server.route("POST app/order/chips/apply", r -> {
            JSONObject c = CustomerRoutes.mine(data, r, r.required("customerId"));
            JSONObject method = configItem(data, "0", r.required("chipsTypeId"), "认筹方式不存在");
            String money = r.required("chipsTypeMoney");
            if (!isAmount(money)) {
                throw new XmsServer.Refusal(-1, "诚意金金额不正确");
            }
            inState(c, "该客户当前不能认筹", "0", "1", "2", "7", "100");
            JSONObject chip = new JSONObject(true);
            chip.put("customerId", c.getString("customerId"));
            chip.put("buyFlowId", nextFlow(data));
            chip.put("chipsApplyTime", String.valueOf(System.currentTimeMillis()));
            chip.put("chipsPassTime", "");
            chip.put("chipsChannelDesc", "OFFLINE");
            chip.put("chipsTypeId", method.getString("configInfoId"));
            chip.put("chipsTypeDesc", method.getString("configInfoDesc"));
            chip.put("chipsTypeMoney", money);
            chip.put("customerDealStatus", "3");
            data.getJSONArray("chips").add(0, chip);
            c.put("customerDealStatus", "3");
            return null;
        });

        // Backing out of a passed identification, with a reason of config 1 or (-1) one's own:
        // in review (6).
        server.route("POST app/order/chips/back/apply", r -> {
            JSONObject c = CustomerRoutes.mine(data, r, r.required("customerId"));
            JSONObject chip = flow(data, "chips", c, r.required("buyFlowId"), "认筹记录不存在");
            inState(c, "该客户当前不能退筹", "4");
            String reasonId = r.required("backChipsReasonId");
            String reason = r.param("backChipsReasonContent");
            if ("-1".equals(reasonId)) {
                if (reason == null) {
                    throw new XmsServer.Refusal(-1, "请填写退筹原因");
                }
            } else {
                reason = configItem(data, "1", reasonId, "退筹原因不存在").getString("configInfoDesc");
            }
            chip.put("backChipsReasonId", reasonId);
            chip.put("backChipsReasonContent", reason);
            chip.put("backApplyTime", String.valueOf(System.currentTimeMillis()));
            chip.put("customerDealStatus", "6");
            c.put("customerDealStatus", "6");
            return null;
        });

        // A deal's subscription, as the signing application starts from it.
        server.route("GET app/order/buy/query", r -> {
            JSONObject c = CustomerRoutes.mine(data, r, r.required("customerId"));
            JSONObject buy = flow(data, "subscriptions", c, r.required("buyFlowId"), "认购记录不存在");
            JSONObject info = new JSONObject(true);
            for (String key : new String[] { "earnest", "managerType", "signDueDate", "promotionType",
                    "promotionTypeDesc", "houseSourceId", "saleSource", "saleSourceDesc", "buildingSellingDesc",
                    "houseSourceDesc", "propertyOwner", "signPrice", "goldAmount", "householdType",
                    "marriageStatus", "payType", "firstPayAmount", "payDateStr", "isAccumulation" }) {
                info.put(key, buy.getString(key));
            }
            info.put("onSaleProId", buy.getString("buildingSellingId"));
            return info;
        });

        // A subscription (认购) of a house for sale: in review (9). The coins used come off the
        // customer's coins and may not be more than the house allows.
        server.route("POST app/order/buy/apply", r -> {
            JSONObject c = CustomerRoutes.mine(data, r, r.required("customerId"));
            inState(c, "该客户当前不能认购", "0", "1", "2", "4", "7", "100");
            JSONObject selling = find(data.getJSONArray("sellings"), "buildingSellingId",
                    r.required("buildingSellingId"));
            if (selling == null) {
                throw new XmsServer.Refusal(-1, "在售产品不存在");
            }
            if ("1".equals(c.getString("needHouse")) && r.param("houseSourceId") == null) {
                throw new XmsServer.Refusal(-1, "请选择房源号");
            }
            String price = r.required("signPrice");
            if (!isAmount(price)) {
                throw new XmsServer.Refusal(-1, "签约总价不正确");
            }
            String due = millis(r.required("signDueDate"));
            if (due.isEmpty()) {
                throw new XmsServer.Refusal(-1, "签约截止日期不正确");
            }
            JSONObject coins = coins(data, c);
            int gold = r.param("goldAmount") == null ? 0 : Integer.parseInt(r.param("goldAmount"));
            if (gold > Integer.parseInt(selling.getString("goldLimit"))) {
                throw new XmsServer.Refusal(-1, "该产品最多使用" + selling.getString("goldLimit") + "购房币");
            }
            if (gold > Integer.parseInt(coins.getString("purchaseCurrency"))) {
                throw new XmsServer.Refusal(-1, "购房币余额不足");
            }
            JSONObject chip = "4".equals(c.getString("customerDealStatus")) ? first(data, "chips", c) : null;
            JSONObject buy = deal(data, r, chip == null ? nextFlow(data) : chip.getString("buyFlowId"));
            buy.put("customerId", c.getString("customerId"));
            buy.put("customerDealStatus", "9");
            buy.put("signApplyTime", String.valueOf(System.currentTimeMillis()));
            buy.put("signPassTime", "");
            buy.put("signDueDate", due);
            buy.put("buildingSellingId", selling.getString("buildingSellingId"));
            buy.put("buildingSellingDesc", selling.getString("buildingNo"));
            buy.put("houseSourceId", value(r, "houseSourceId"));
            buy.put("propertyOwner", value(r, "propertyOwner"));
            buy.put("earnest", value(r, "earnest"));
            buy.put("goldAmount", String.valueOf(gold));
            buy.put("snapshot", value(r, "snapshot"));
            buy.put("managerType", value(r, "managerType"));
            data.getJSONArray("subscriptions").add(0, buy);
            coins.put("purchaseCurrency", String.valueOf(Integer.parseInt(coins.getString("purchaseCurrency")) - gold));
            coins.put("hasBeenUsedCoin", String.valueOf(Integer.parseInt(coins.getString("hasBeenUsedCoin")) + gold));
            c.put("customerDealStatus", "9");
            c.put("signDueDate", due);
            return null;
        });

        // A signing application of a subscribed deal: in review (15). Paying at once or by
        // mortgage needs the paying date, in instalments their number.
        server.route("POST app/order/sign/apply", r -> {
            JSONObject c = CustomerRoutes.mine(data, r, r.required("customerId"));
            JSONObject buy = flow(data, "subscriptions", c, r.required("buyFlowId"), "认购记录不存在");
            inState(c, "该客户当前不能签约", "10", "13");
            if (!isAmount(r.required("signPrice"))) {
                throw new XmsServer.Refusal(-1, "签约总价不正确");
            }
            String payType = r.required("payType");
            if ("2".equals(payType) ? r.param("instalmentNo") == null : millis(r.param("payDateStr")).isEmpty()) {
                throw new XmsServer.Refusal(-1, "2".equals(payType) ? "请选择分期期数" : "请选择付款时间");
            }
            JSONObject sign = deal(data, r, buy.getString("buyFlowId"));
            for (String key : new String[] { "buildingSellingId", "buildingSellingDesc", "houseSourceId",
                    "houseSourceDesc", "propertyOwner", "earnest", "goldAmount", "signDueDate" }) {
                sign.put(key, buy.getString(key));
            }
            sign.put("customerId", c.getString("customerId"));
            sign.put("customerDealStatus", "15");
            sign.put("signApplyTime", String.valueOf(System.currentTimeMillis()));
            sign.put("signPassTime", "");
            sign.put("firstPayAmount", value(r, "firstPayAmount"));
            sign.put("payDateStr", millis(r.param("payDateStr")));
            sign.put("instalmentNo", value(r, "instalmentNo"));
            data.getJSONArray("signs").add(0, sign);
            c.put("customerDealStatus", "15");
            return null;
        });

        // Asking to sign later than the subscription's sign due date: in review (12).
        server.route("POST app/order/sign/delay/apply", r -> {
            JSONObject c = CustomerRoutes.mine(data, r, r.required("customerId"));
            JSONObject buy = flow(data, "subscriptions", c, r.required("buyFlowId"), "认购记录不存在");
            inState(c, "该客户当前不能申请延期签约", "10", "13", "14");
            String reason = r.required("delaySignReason");
            String date = millis(r.required("delaySignDate"));
            if (date.isEmpty()) {
                throw new XmsServer.Refusal(-1, "延期日期不正确");
            }
            if (Long.parseLong(date) <= Long.parseLong(buy.getString("signDueDate"))) {
                throw new XmsServer.Refusal(-1, "延期日期须晚于签约截止日期");
            }
            buy.put("delaySignReason", reason);
            buy.put("delaySignDate", date);
            buy.put("delayApplyTime", String.valueOf(System.currentTimeMillis()));
            buy.put("customerDealStatus", "12");
            c.put("customerDealStatus", "12");
            return null;
        });

        // The signing documents (config 21) handed in: exactly those sent (none clears them).
        server.route("POST app/customer/information/material/save", r -> {
            JSONObject c = CustomerRoutes.mine(data, r, r.required("customerId"));
            r.required("configTotalCount");
            Set<String> ids = new LinkedHashSet<>();
            String sent = r.param("configInfoIdString");
            for (String id : sent == null ? new String[0] : sent.split(",")) {
                if (!id.isEmpty()) {
                    configItem(data, "21", id, "资料项不存在");
                    ids.add(id);
                }
            }
            c.put("documents", new JSONArray(new ArrayList<>(ids)));
            c.put("completeDocument", String.valueOf(ids.size() == CustomerRoutes.config(data, "21").size()));
            return null;
        });

        // One of the customer's three pre-selected houses (sequence 1-3), a house of the house
        // table; a house is in one place only.
        server.route("POST app/customer/buildingHouse/choseInfo/update", r -> {
            JSONObject c = CustomerRoutes.mine(data, r, r.required("customerId"));
            String house = r.required("buildingHouseSourceId");
            HouseRoutes.house(data, house);
            String sequence = r.required("sequence");
            if (!Arrays.asList("1", "2", "3").contains(sequence)) {
                throw new XmsServer.Refusal(-1, "预选顺位不正确");
            }
            String order = ORDERS[Integer.parseInt(sequence)];
            JSONObject slot = null;
            for (JSONObject pre : of(data, "prechoices", c.getString("customerId"))) {
                if (house.equals(pre.getString("houseSourceId")) && !order.equals(pre.getString("chooseOrder"))) {
                    throw new XmsServer.Refusal(-1, "该房号已经被预选");
                }
                slot = order.equals(pre.getString("chooseOrder")) ? pre : slot;
            }
            if (slot == null) {
                slot = new JSONObject(true).fluentPut("customerId", c.getString("customerId"))
                        .fluentPut("chooseOrder", order);
                data.getJSONArray("prechoices").add(slot);
            }
            slot.put("houseSourceId", house);
            return null;
        });

        // The houses for sale, of one kind (managerType) and with all the tags asked for, with
        // the coins the customer may use on each.
        server.route("GET app/order/common/selling/query", r -> {
            r.consultant();
            JSONObject coins = r.param("customerId") == null ? null
                    : coins(data, CustomerRoutes.customer(data, r.param("customerId")));
            String kind = r.param("managerType");
            JSONArray list = new JSONArray();
            for (Object o : data.getJSONArray("sellings")) {
                JSONObject selling = (JSONObject) o;
                if ((kind != null && !kind.equals(selling.getString("managerType")))
                        || !selling.getJSONArray("tagIds").containsAll(r.params("tagId"))) {
                    continue;
                }
                JSONObject type = find(data.getJSONArray("managerTypes"), "managerType",
                        selling.getString("managerType"));
                int limit = Integer.parseInt(selling.getString("goldLimit"));
                int own = coins == null ? 0 : Integer.parseInt(coins.getString("purchaseCurrency"));
                JSONObject item = new JSONObject(true);
                item.put("buildingSellingId", selling.getString("buildingSellingId"));
                item.put("buildingNo", selling.getString("buildingNo"));
                item.put("managerType", selling.getString("managerType"));
                item.put("managerTypeName", type.getString("managerTypeName"));
                item.put("canUserGold", String.valueOf(limit));
                item.put("goldCount", String.valueOf(Math.min(limit, own)));
                list.add(item);
            }
            return list;
        });

        // The kinds of houses for sale, each with its tags by group.
        server.route("GET app/order/common/selling/manager/type", r -> {
            r.consultant();
            return data.getJSONArray("managerTypes");
        });

        // A customer's purchase coins (购房币): usable, used, their worth in 元, the customer's commission,
        // and how many the customer influenced (the referral tree).
        server.route("GET app/customer/wap/gold/query", r -> {
            JSONObject c = CustomerRoutes.mine(data, r, r.required("customerId"));
            JSONObject info = coins(data, c).clone();
            info.remove("customerId");
            String[] influence = ChatRoutes.influence(data, c.getString("customerId"));
            info.put("influenceNo", influence[0]);
            info.put("influenceDealNo", influence[1]);
            info.put("customerDealStatus", c.getString("customerDealStatus"));
            info.put("deductionMoney", new BigDecimal(info.getString("hasBeenUsedCoin"))
                    .multiply(new BigDecimal(info.getString("proportion"))).stripTrailingZeros().toPlainString());
            return info;
        });

        // Deducting coins from the house price, by the consultant of the coins' merchant.
        server.route("POST app/constomer/info/housemoney/coinDeductible", r -> {
            JSONObject c = CustomerRoutes.mine(data, r, r.required("customerId"));
            if (!r.required("merchantId").equals(r.consultant().getJSONObject("user").getString("merchantId"))) {
                throw new XmsServer.Refusal(-1, "商户不正确");
            }
            JSONObject coins = coins(data, c);
            if (!"true".equals(coins.getString("supportExchange"))) {
                throw new XmsServer.Refusal(-1, "该客户的购房币暂不支持抵扣");
            }
            int n;
            try {
                n = Integer.parseInt(r.required("coinnumber"));
            } catch (NumberFormatException e) {
                n = 0;
            }
            if (n <= 0) {
                throw new XmsServer.Refusal(-1, "请输入抵扣的购房币数量");
            }
            if (n > Integer.parseInt(coins.getString("purchaseCurrency"))) {
                throw new XmsServer.Refusal(-1, "购房币余额不足");
            }
            coins.put("purchaseCurrency", String.valueOf(Integer.parseInt(coins.getString("purchaseCurrency")) - n));
            coins.put("hasBeenUsedCoin", String.valueOf(Integer.parseInt(coins.getString("hasBeenUsedCoin")) + n));
            return null;
        });

        // The consultant's appointments of one status (0 to confirm, 1 valid, 2 invalid, 3
        // visited), latest first.
        server.route("GET app/customerservice/appointment/list", r -> {
            String me = me(r);
            String status = r.required("status");
            List<JSONObject> list = new ArrayList<>();
            for (Object o : data.getJSONArray("appointments")) {
                JSONObject a = (JSONObject) o;
                JSONObject c = find(data.getJSONArray("customers"), "customerId", a.getString("customerId"));
                if (status.equals(a.getString("status")) && me.equals(c.getString("consultantId"))) {
                    JSONObject item = written(a);
                    item.put("customerRemarkName", name(c));
                    item.put("customerMobile", c.getString("customerMobile"));
                    list.add(item);
                }
            }
            list.sort(Comparator.comparing((JSONObject a) -> a.getString("handleTime")).reversed());
            return XmsServer.page(list, r);
        });

        // Confirming an appointment to be confirmed: valid with the visit time (the customer's
        // next visit), or invalid.
        server.route("POST app/customerservice/appointment/handle", r -> {
            String me = me(r);
            JSONObject a = find(data.getJSONArray("appointments"), "appointmentRecordId",
                    r.required("appointmentRecordId"));
            JSONObject c = a == null ? null : find(data.getJSONArray("customers"), "customerId", a.getString("customerId"));
            if (a == null || !me.equals(c.getString("consultantId"))) {
                throw new XmsServer.Refusal(-1, "预约不存在");
            }
            if (!"0".equals(a.getString("status"))) {
                throw new XmsServer.Refusal(-1, "该预约已处理");
            }
            String valid = r.required("appointmentVilid");
            if ("true".equals(valid)) {
                String time = millis(r.required("nextVisitTime"));
                if (time.isEmpty()) {
                    throw new XmsServer.Refusal(-1, "到访时间不正确");
                }
                a.put("status", "1");
                a.put("nextVisitTime", time);
                a.put("handleTime", time);
                c.put("nextVisitTime", time);
            } else if ("false".equals(valid)) {
                a.put("status", "2");
                a.put("handleTime", String.valueOf(System.currentTimeMillis()));
            } else {
                throw new XmsServer.Refusal(-1, "参数 appointmentVilid 不正确");
            }
            return null;
        });
    }

    /**
     * The file's latest records (record/recenty/info) from this area's data: the deal's flow, its
     * identification, subscription and sign, the signing documents, and the next times written
     * out.
     */
    static void latestRecords(JSONObject data, JSONObject c, JSONObject info) {
        JSONObject chip = first(data, "chips", c);
        JSONObject buy = first(data, "subscriptions", c);
        JSONObject sign = first(data, "signs", c);
        info.put("buyFlowId", buy != null ? buy.getString("buyFlowId") : chip != null ? chip.getString("buyFlowId") : null);
        info.getJSONObject("customerCallBackRecord").put("nextCallTime", time(c.getString("nextCallTime"), "yyyy-MM-dd HH:mm"));
        info.getJSONObject("customerVisitRecord").put("nextVisitTime", time(c.getString("nextVisitTime"), "yyyy-MM-dd HH:mm"));
        if (chip != null) {
            JSONObject chips = written(chip);
            chips.keySet().retainAll(Arrays.asList("buyFlowId", "chipsApplyTime", "chipsTypeMoney", "chipsTypeDesc",
                    "chipsChannelDesc"));
            info.put("customerChipsRecord", chips);
        }
        if (buy != null) {
            info.put("customerBuyRecord", new JSONObject(true).fluentPut("buyFlowId", buy.getString("buyFlowId"))
                    .fluentPut("houseSourceDesc", buy.getString("houseSourceDesc"))
                    .fluentPut("buyApplyTime", time(buy.getString("signApplyTime"), "yyyy-MM-dd HH:mm"))
                    .fluentPut("signDueDate", time(buy.getString("signDueDate"), "yyyy-MM-dd")));
        }
        if (sign != null) {
            info.put("customerSignRecord", new JSONObject(true).fluentPut("houseSourceDesc", sign.getString("houseSourceDesc"))
                    .fluentPut("signApplyTime", time(sign.getString("signApplyTime"), "yyyy-MM-dd HH:mm"))
                    .fluentPut("signDueDate", time(sign.getString("signDueDate"), "yyyy-MM-dd")));
        }
        JSONArray documents = new JSONArray();
        JSONArray handedIn = c.getJSONArray("documents") == null ? new JSONArray() : c.getJSONArray("documents");
        for (Object o : CustomerRoutes.config(data, "21")) {
            JSONObject document = (JSONObject) o;
            documents.add(new JSONObject(true).fluentPut("orderDataTabId", document.getString("configInfoId"))
                    .fluentPut("orderDataTabDesc", document.getString("configInfoDesc"))
                    .fluentPut("orderDataTabValue", handedIn.contains(document.getString("configInfoId")) ? "1" : "0"));
        }
        info.put("customerOrderDataRecord", documents);
    }

    /** A reminder time written out as the older screens show it ("" for none). */
    static String time(String millis, String pattern) {
        return millis == null || millis.isEmpty() ? "" : new SimpleDateFormat(pattern).format(new Date(Long.parseLong(millis)));
    }

    /** The reminders of one kind of the consultant, as rows of the newer and the older lists. */
    private static List<JSONObject> reminders(JSONObject data, String me, String type) throws XmsServer.Refusal {
        List<JSONObject> rows = new ArrayList<>();
        if (MESSAGE.equals(type)) {
            for (Object o : data.getJSONArray("systemMessages")) {
                JSONObject m = (JSONObject) o;
                if (me.equals(m.getString("consultantId"))) {
                    JSONObject row = new JSONObject(true);
                    row.put("customerId", m.getString("customerId"));
                    row.put("maintainTime", m.getString("date"));
                    row.put("systemMessageTitle", m.getString("title"));
                    row.put("systemMessageContent", m.getString("content"));
                    row.put("systemMessageDate", time(m.getString("date"), "yyyy-MM-dd HH:mm"));
                    if (!m.getString("customerId").isEmpty()) {
                        row.put("customerRemarkName", name(CustomerRoutes.customer(data, m.getString("customerId"))));
                    }
                    rows.add(row);
                }
            }
            return rows;
        }
        for (Object o : data.getJSONArray("customers")) {
            JSONObject c = (JSONObject) o;
            if (!me.equals(c.getString("consultantId")) || "18".equals(c.getString("customerDealStatus"))) {
                continue;
            }
            String time = null;
            JSONObject row = row(data, c);
            if (CALL.equals(type) || VISIT.equals(type)) {
                time = c.getString(CALL.equals(type) ? "nextCallTime" : "nextVisitTime");
            } else if (SIGN.equals(type)) {
                String deal = c.getString("customerDealStatus");
                JSONObject buy = first(data, "subscriptions", c);
                if (buy != null && Arrays.asList("10", "12", "13", "14").contains(deal)) {
                    time = "13".equals(deal) ? buy.getString("delaySignDate") : buy.getString("signDueDate");
                    row.put("subscriptionTime", time(buy.getString("signPassTime"), "yyyy-MM-dd"));
                    row.put("signDueDate", time(buy.getString("signDueDate"), "yyyy-MM-dd"));
                    row.put("delaySignDate", time(buy.getString("delaySignDate"), "yyyy-MM-dd"));
                    boolean overdue = Long.parseLong(time) < System.currentTimeMillis();
                    row.put("customerDealStatus", overdue ? "31" : "12".equals(deal) || "13".equals(deal) ? deal : "");
                    row.put("delayDays", overdue ? String.valueOf(days(time)) : "");
                }
            } else if (STAGES.equals(type)) {
                JSONObject sign = first(data, "signs", c);
                if (sign != null && "2".equals(sign.getString("payType")) && sign.getJSONArray("periods") != null) {
                    JSONArray periods = sign.getJSONArray("periods");
                    int paid = of(data, "payments", c.getString("customerId")).size();
                    if (paid < periods.size()) {
                        time = periods.getString(paid);
                        boolean overdue = Long.parseLong(time) < System.currentTimeMillis();
                        row.put("signDate", time(sign.getString("signPassTime"), "yyyy-MM-dd"));
                        row.put("payBackPeriodNo", String.valueOf(periods.size()));
                        row.put("currentPayBackPeriodNo", String.valueOf(paid + 1));
                        row.put("currentPayBackPeriodTime", time(time, "yyyy-MM-dd"));
                        row.put("customerDealStatus", overdue ? "31" : c.getString("customerDealStatus"));
                        row.put("delayDays", overdue ? String.valueOf(days(time)) : "");
                    }
                }
            } else {
                throw new XmsServer.Refusal(-1, "提醒类型不正确");
            }
            if (time != null && !time.isEmpty()) {
                row.put("maintainTime", time);
                row.put("openReminders", Long.parseLong(time) < System.currentTimeMillis() + 24 * 3600 * 1000L);
                rows.add(row);
            }
        }
        return rows;
    }

    private static boolean overdue(String type, JSONObject row) {
        return !MESSAGE.equals(type) && Long.parseLong(row.getString("maintainTime")) < System.currentTimeMillis();
    }

    /** A customer as a reminder row: the newer list's names and the older lists' names. */
    private static JSONObject row(JSONObject data, JSONObject c) {
        JSONObject item = CustomerRoutes.listItem(data, c);
        JSONObject row = new JSONObject(true);
        row.put("customerId", c.getString("customerId"));
        row.put("name", c.getString("customerName"));
        row.put("remark_name", c.getString("customerRemarkName"));
        row.put("mobile", c.getString("customerMobile"));
        row.put("tag", item.getString("tag"));
        row.put("remark_info", c.getString("remark"));
        row.put("customerRemarkName", name(c));
        row.put("customerMobile", c.getString("customerMobile"));
        row.put("customerDealStatus", c.getString("customerDealStatus"));
        row.put("isVip", c.getString("isVip"));
        row.put("intention", item.getString("intention"));
        row.put("remarkInfo", c.getString("remark"));
        row.put("callInTimes", c.getString("callInTimes"));
        row.put("visitTimes", c.getString("visitTimes"));
        row.put("lastCallInTime", c.getString("lastCallTime"));
        row.put("lastVisitTime", c.getString("lastVisitTime"));
        row.put("remindCallOutTime", time(c.getString("nextCallTime"), "yyyy-MM-dd HH:mm"));
        row.put("remindVisitTime", time(c.getString("nextVisitTime"), "yyyy-MM-dd HH:mm"));
        return row;
    }

    /** The name a consultant knows the customer by: the remark name, else the customer's own. */
    private static String name(JSONObject c) {
        String remarkName = c.getString("customerRemarkName");
        return remarkName == null || remarkName.isEmpty() ? c.getString("customerName") : remarkName;
    }

    private static boolean matches(JSONObject row, String search) {
        // The app sends a missing search as the word "null".
        if (search == null || search.isEmpty() || "null".equals(search)) {
            return true;
        }
        for (String key : new String[] { "name", "remark_name", "mobile", "systemMessageTitle", "systemMessageContent" }) {
            if (row.getString(key) != null && row.getString(key).contains(search)) {
                return true;
            }
        }
        return false;
    }

    private static long days(String time) {
        return (System.currentTimeMillis() - Long.parseLong(time)) / (24 * 3600 * 1000L);
    }

    /** A deal record's values of the request, with the descriptions of their codes. */
    private static JSONObject deal(JSONObject data, XmsServer.Request r, String flow) throws XmsServer.Refusal {
        JSONObject deal = new JSONObject(true);
        deal.put("buyFlowId", flow);
        deal.put("signPrice", r.param("signPrice"));
        String household = value(r, "householdType");
        String marriage = value(r, "marriageStatus");
        String pay = value(r, "payType");
        deal.put("householdType", household);
        deal.put("householdTypeDesc", Arrays.asList("1", "2").contains(household) ? HOUSEHOLD[Integer.parseInt(household)] : "");
        deal.put("marriageStatus", marriage);
        deal.put("marriageStatusDesc", Arrays.asList("1", "2", "3").contains(marriage) ? MARRIAGE[Integer.parseInt(marriage)] : "");
        deal.put("payType", pay);
        deal.put("payTypeDesc", Arrays.asList("0", "1", "2").contains(pay) ? PAY_TYPES[Integer.parseInt(pay)] : "");
        deal.put("isAccumulation", value(r, "isAccumulation"));
        String promotion = r.param("promotionType");
        deal.put("promotionType", value(r, "promotionType"));
        deal.put("promotionTypeDesc", promotion == null ? ""
                : configItem(data, "3", promotion, "优惠方式不存在").getString("configInfoDesc"));
        String source = r.param("saleSource");
        deal.put("saleSource", value(r, "saleSource"));
        deal.put("saleSourceDesc", source == null ? ""
                : configItem(data, "2", source, "销售渠道不存在").getString("configInfoDesc"));
        return deal;
    }

    private static String nextFlow(JSONObject data) {
        int next = 1;
        for (String collection : new String[] { "chips", "subscriptions" }) {
            for (Object o : data.getJSONArray(collection)) {
                String flow = ((JSONObject) o).getString("buyFlowId");
                if (flow.matches("f\\d+")) {
                    next = Math.max(next, Integer.parseInt(flow.substring(1)) + 1);
                }
            }
        }
        return "f" + next;
    }

    /** The record of a deal (by its flow) of the customer. */
    private static JSONObject flow(JSONObject data, String collection, JSONObject c, String flow, String missing)
            throws XmsServer.Refusal {
        for (JSONObject record : of(data, collection, c.getString("customerId"))) {
            if (flow.equals(record.getString("buyFlowId"))) {
                return record;
            }
        }
        throw new XmsServer.Refusal(-1, missing);
    }

    /** The customer's latest record of a collection (null for none). */
    private static JSONObject first(JSONObject data, String collection, JSONObject c) {
        List<JSONObject> records = of(data, collection, c.getString("customerId"));
        return records.isEmpty() ? null : records.get(0);
    }

    private static List<JSONObject> of(JSONObject data, String collection, String customerId) {
        List<JSONObject> found = new ArrayList<>();
        JSONArray all = data.getJSONArray(collection);
        for (Object o : all == null ? new JSONArray() : all) {
            if (customerId.equals(((JSONObject) o).getString("customerId"))) {
                found.add((JSONObject) o);
            }
        }
        return found;
    }

    /** The customer's coins (an empty account when it has none). */
    static JSONObject coins(JSONObject data, JSONObject c) {
        JSONObject coins = find(data.getJSONArray("coins"), "customerId", c.getString("customerId"));
        if (coins == null) {
            coins = new JSONObject(true).fluentPut("customerId", c.getString("customerId"))
                    .fluentPut("purchaseCurrency", "0").fluentPut("hasBeenUsedCoin", "0").fluentPut("proportion", "1")
                    .fluentPut("totalCommission", "0").fluentPut("userCoinFlag", "false").fluentPut("supportExchange", "false");
            data.getJSONArray("coins").add(coins);
        }
        return coins;
    }

    private static void inState(JSONObject c, String refusal, String... states) throws XmsServer.Refusal {
        if (!Arrays.asList(states).contains(c.getString("customerDealStatus"))) {
            throw new XmsServer.Refusal(-1, refusal);
        }
    }

    private static JSONObject configItem(JSONObject data, String tab, String id, String missing) throws XmsServer.Refusal {
        JSONObject item = find(CustomerRoutes.config(data, tab), "configInfoId", id);
        if (item == null) {
            throw new XmsServer.Refusal(-1, missing);
        }
        return item;
    }

    /** A record with its times written out, as the record screens show them. */
    private static JSONObject written(JSONObject record) {
        JSONObject copy = record.clone();
        for (Map.Entry<String, Object> entry : copy.entrySet()) {
            String key = entry.getKey();
            if ((key.endsWith("Time") || key.endsWith("Date")) && entry.getValue() instanceof String
                    && ((String) entry.getValue()).matches("\\d{10,}")) {
                entry.setValue(time((String) entry.getValue(), key.endsWith("Date") ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm"));
            }
        }
        return copy;
    }

    /** Turns the seed's written times ("yyyy-MM-dd HH:mm[:ss]" or "@<days> HH:mm") into millis. */
    private static void seedTimes(JSONObject entry) {
        for (Map.Entry<String, Object> field : entry.entrySet()) {
            if (field.getValue() instanceof JSONArray) {
                JSONArray list = (JSONArray) field.getValue();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) instanceof String) {
                        list.set(i, seedTime(list.getString(i)));
                    }
                }
            } else if (field.getValue() instanceof String) {
                field.setValue(seedTime((String) field.getValue()));
            }
        }
    }

    static String seedTime(String value) {
        if (value.matches("@-?\\d+ \\d\\d:\\d\\d")) {
            String[] parts = value.substring(1).split(" ");
            Calendar at = Calendar.getInstance();
            at.add(Calendar.DATE, Integer.parseInt(parts[0]));
            at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[1].substring(0, 2)));
            at.set(Calendar.MINUTE, Integer.parseInt(parts[1].substring(3)));
            at.set(Calendar.SECOND, 0);
            at.set(Calendar.MILLISECOND, 0);
            return String.valueOf(at.getTimeInMillis());
        }
        return value.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d(:\\d\\d)?") ? millis(value) : value;
    }

    /**
     * A time the app sends ("yyyy-MM-dd HH:mm" or "yyyy-M-d H:mm" from its pickers, a date, or
     * millis) in millis; "" for none or one that is no time.
     */
    static String millis(String time) {
        if (time == null || time.isEmpty()) {
            return "";
        }
        if (time.matches("\\d{10,}")) {
            return time;
        }
        for (String pattern : new String[] { "yyyy-MM-dd HH:mm", "yyyy-MM-dd" }) {
            try {
                return String.valueOf(new SimpleDateFormat(pattern).parse(time).getTime());
            } catch (ParseException e) {
                // the next pattern
            }
        }
        return "";
    }

    private static boolean isAmount(String value) {
        return value.matches("\\d+(\\.\\d{1,2})?") && Double.parseDouble(value) > 0;
    }

    private static String me(XmsServer.Request r) throws XmsServer.Refusal {
        return r.consultant().getJSONObject("user").getString("appOperatorId");
    }

    private static JSONObject find(JSONArray list, String key, String value) {
        for (Object o : list == null ? new JSONArray() : list) {
            if (value != null && value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static String value(XmsServer.Request r, String name) {
        return r.param(name) == null ? "" : r.param(name);
    }

    private static String value(JSONObject c, String key) {
        return c.getString(key) == null || c.getString(key).isEmpty() ? "0" : c.getString(key);
    }
}
