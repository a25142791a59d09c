/*
 * The server stand-in's endpoints for the loan and price calculators, the house-source table, the
 * customers' calculation records and their online (micro-site) behaviour (see XmsServer). Data
 * (seed-house.json): "rates" (bank lending rates; the one in force has status "1"), "salesBatches"
 * (each sales batch of a building with its buildings, their units and the units' houses),
 * "calculations" (price calculations kept for a customer), "wapProfiles" (a customer's togetherPerson; the
 * commission is the one kept with the customer's coins in seed-follow.json, the influence is counted from
 * seed-chat.json's referral tree) and "wapRecords" (wapTypeId 1: micro-site
 * visits by day, 2: house-money changes). The houses a customer pre-chose (wapTypeId 4) are
 * FollowRoutes' "prechoices", named here from the house table.
 */
package com.welronia.xms.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

final class HouseRoutes {

    /** What addCalculateRecord sends, kept under the same names in a calculation. */
    private static final String[] CALCULATION_FIELDS = { "payType", "discountPercent", "beforeDiscount",
            "afterDiscount", "loanType", "repaymentType", "totalPrice", "businessLoan", "accumulationLoan", "loanYear",
            "businessRate", "accumulationRate", "payMonth", "inputTotalPrice", "interestTotal" };
    private static final List<String> WAP_TYPES = Arrays.asList("1", "2", "4");

    private HouseRoutes() {
    }

    static void register(XmsServer server) {
        JSONObject data = server.data();

        // The standard lending rates in force (getRate); none in force is refused.
        server.route("GET app/common/bank/standardlendingrates", r -> {
            r.consultant();
            for (Object o : data.getJSONArray("rates")) {
                if ("1".equals(((JSONObject) o).getString("status"))) {
                    return o;
                }
            }
            throw new XmsServer.Refusal(-1, "暂无基准利率");
        });

        // The sales batches (house sources) of the consultant's building.
        server.route("GET app/order/houseSource/batch", r -> {
            JSONArray result = new JSONArray();
            for (JSONObject batch : batches(data, r)) {
                JSONObject item = new JSONObject(true);
                item.put("batch_name", batch.getString("batchName"));
                result.add(item);
            }
            JSONObject info = new JSONObject(true);
            info.put("result", result);
            return info;
        });

        // Every house of one batch, as the table groups them (type, building, unit, floor).
        server.route("GET app/order/houseSource/batch/detail", r -> {
            String name = r.required("batchName");
            JSONArray result = new JSONArray();
            for (JSONObject batch : batches(data, r)) {
                if (name.equals(batch.getString("batchName"))) {
                    for (JSONObject[] house : houses(batch)) {
                        result.add(tableRow(house));
                    }
                    JSONObject info = new JSONObject(true);
                    info.put("result", result);
                    return info;
                }
            }
            throw new XmsServer.Refusal(-1, "房源表不存在");
        });

        // One house's details.
        server.route("GET app/order/house/room/info", r -> {
            r.consultant();
            JSONObject[] house = house(data, r.required("houseResouceId"));
            JSONObject h = house[3];
            JSONObject info = new JSONObject(true);
            info.put("houseCode", h.getString("houseCode"));
            info.put("houseType", h.getString("houseType"));
            info.put("roomNumber", h.getString("room"));
            info.put("buildingFloor", h.getString("floor"));
            info.put("buildingHouseType", h.getString("buildingHouseType"));
            info.put("sellStatus", h.getString("sellStatus"));
            info.put("updateAt", h.getString("updateAt"));
            for (String key : new String[] { "buildAcreage", "realAcreage", "unitPrice", "totalPrice" }) {
                info.put(key, h.getString(key));
            }
            return info;
        });

        // A house was priced: counted on the house.
        server.route("POST app/order/houseSource/priceCalculate/save", r -> {
            r.consultant();
            JSONObject h = house(data, r.required("houseSourceId"))[3];
            h.put("priceCalculateTimes", h.getIntValue("priceCalculateTimes") + 1);
            return null;
        });

        // Keeps a price calculation of a house for one of the consultant's customers.
        server.route("POST app/order/price/list/add", r -> {
            JSONObject c = CustomerRoutes.mine(data, r, r.required("customerId"));
            JSONObject[] house = house(data, r.required("houseSourceId"));
            r.required("totalPrice");
            r.required("payType");
            JSONObject calculation = new JSONObject(true);
            calculation.put("priceCalculateId", nextId(data.getJSONArray("calculations")));
            calculation.put("customerId", c.getString("customerId"));
            calculation.put("houseSourceId", house[3].getString("id"));
            calculation.put("houseNuber", houseNumber(house));
            calculation.put("calculateHouseSourceDesc", house[3].getString("buildingHouseType"));
            calculation.put("area", house[3].getString("buildAcreage"));
            for (String field : CALCULATION_FIELDS) {
                calculation.put(field, r.param(field) == null ? "" : r.param(field));
            }
            // The older calculator (CalculateActivity) sends no inputTotalPrice: the price before the
            // discounts is worked back from the discounted totalPrice and the discounts (the house's
            // own price when the discount left nothing to work back from).
            if (calculation.getString("inputTotalPrice").isEmpty()) {
                BigDecimal rest = BigDecimal.ONE.subtract(new BigDecimal(r.required("discountPercent")).movePointLeft(2));
                calculation.put("inputTotalPrice", rest.signum() == 0 ? house[3].getString("totalPrice")
                        : new BigDecimal(r.param("totalPrice")).add(new BigDecimal(r.required("afterDiscount")))
                                .divide(rest, 2, RoundingMode.HALF_UP).add(new BigDecimal(r.required("beforeDiscount")))
                                .toPlainString());
            }
            calculation.put("intensionLevel", "0");
            calculation.put("calculateTime", String.valueOf(System.currentTimeMillis()));
            data.getJSONArray("calculations").add(calculation);
            return null;
        });

        // A customer's calculations, newest first; calculateTime in milliseconds.
        server.route("GET app/customer/information/record/calculate/list", r -> {
            r.consultant();
            return calculations(data, CustomerRoutes.customer(data, r.required("customerId")));
        });

        // Marks a calculation's intention: 1 high, 2 low, 0 none.
        server.route("GET app/order/price/intension/update", r -> {
            String level = r.required("intensionLevel");
            if (!Arrays.asList("0", "1", "2").contains(level)) {
                throw new XmsServer.Refusal(-1, "意向等级不正确");
            }
            for (Object o : data.getJSONArray("calculations")) {
                JSONObject calculation = (JSONObject) o;
                if (r.required("priceCalculateId").equals(calculation.getString("priceCalculateId"))) {
                    CustomerRoutes.mine(data, r, calculation.getString("customerId"));
                    calculation.put("intensionLevel", level);
                    return null;
                }
            }
            throw new XmsServer.Refusal(-1, "算价记录不存在");
        });

        // A customer's records of one kind, paged. The calculations are kind 30 (the other kinds
        // are the follow-up and deal records, answered where those are kept); their totalPrice is
        // the house's price before the discounts, which the records screen applies itself.
        server.route("GET app/customer/information/record/list", r -> {
            r.consultant();
            JSONObject c = CustomerRoutes.customer(data, r.required("customerId"));
            if (!"30".equals(r.required("recordStatusId"))) {
                throw new XmsServer.Refusal(-1, "记录类型不正确");
            }
            return XmsServer.page(calculationRecords(data, c), r);
        });

        // The customer's micro-site summary: days and pages visited, house money, the commission kept
        // with the customer's coins (FollowRoutes) and the influence counted from the referral tree
        // (ChatRoutes).
        server.route("GET app/customer/wap/basic/query", r -> {
            r.consultant();
            JSONObject c = CustomerRoutes.customer(data, r.required("customerId"));
            JSONObject info = new JSONObject(true);
            info.put("customerName", c.getString("customerName"));
            info.put("customerRemarkName", c.getString("customerRemarkName"));
            info.put("customerImageUrl", c.getString("customerImageUrl"));
            int pages = 0;
            List<JSONObject> visits = wapRecords(data, c, "1");
            for (JSONObject visit : visits) {
                pages += visit.getIntValue("wapVisitDayPages");
            }
            info.put("wapVisitDays", String.valueOf(visits.size()));
            info.put("wapVisitPages", String.valueOf(pages));
            BigDecimal money = BigDecimal.ZERO;
            for (JSONObject change : wapRecords(data, c, "2")) {
                money = money.add(new BigDecimal(change.getString("purchaseChangeCurrency")));
            }
            info.put("purchaseCurrency", money.toPlainString());
            info.put("totalCommission", FollowRoutes.coins(data, c).getString("totalCommission"));
            for (Object o : data.getJSONArray("wapProfiles")) {
                JSONObject profile = (JSONObject) o;
                if (c.getString("customerId").equals(profile.getString("customerId"))) {
                    info.put("togetherPerson", profile.getString("togetherPerson"));
                }
            }
            String[] influence = ChatRoutes.influence(data, c.getString("customerId"));
            info.put("influenceNo", influence[0]);
            info.put("influenceDealNo", influence[1]);
            return info;
        });

        // The customer's micro-site records of one kind (1 visits by day, 2 house money, 4
        // pre-chosen houses), with the house each names, paged; a page before the first or after
        // the last is that page.
        server.route("GET app/customer/wap/list/query", r -> {
            r.consultant();
            JSONObject c = CustomerRoutes.customer(data, r.required("customerId"));
            String type = r.required("wapTypeId");
            if (!WAP_TYPES.contains(type)) {
                throw new XmsServer.Refusal(-1, "记录类型不正确");
            }
            List<JSONObject> records = wapList(data, c, type);
            if (r.param("pageSize") != null) {
                int size = Integer.parseInt(r.param("pageSize"));
                int last = Math.max(1, (records.size() + size - 1) / size);
                int now = Math.min(Math.max(1, Integer.parseInt(r.required("currentPage"))), last);
                r.params.put("currentPage", new ArrayList<>(Collections.singletonList(String.valueOf(now))));
            }
            return XmsServer.page(records, r);
        });
    }

    /**
     * The customer's latest calculation as the file's latest-records reply shows it
     * (customerCalculateRecord), or null when there is none.
     */
    static JSONObject latestCalculation(JSONObject data, JSONObject c) {
        JSONArray all = calculations(data, c);
        if (all.isEmpty()) {
            return null;
        }
        JSONObject latest = all.getJSONObject(0);
        JSONObject record = new JSONObject(true);
        record.put("calculateTime", time(latest.getString("calculateTime")));
        record.put("houseType", latest.getString("calculateHouseSourceDesc"));
        for (String key : new String[] { "area", "totalPrice", "payType", "payMonth" }) {
            record.put(key, latest.getString(key));
        }
        // Money to two decimals, as the calculators show it.
        for (String key : new String[] { "totalPrice", "payMonth" }) {
            if (!record.getString(key).isEmpty()) {
                record.put(key, new BigDecimal(record.getString(key)).setScale(2, RoundingMode.HALF_UP).toPlainString());
            }
        }
        record.put("intentionStrength", latest.getString("intensionLevel"));
        return record;
    }

    /** The customer's calculations as records of kind 30 (the records list), newest first. */
    static List<JSONObject> calculationRecords(JSONObject data, JSONObject c) {
        List<JSONObject> records = new ArrayList<>();
        for (Object o : calculations(data, c)) {
            JSONObject record = ((JSONObject) o).clone();
            record.put("calculateTime", time(record.getString("calculateTime")));
            record.put("recordStatusId", "30");
            if (!record.getString("inputTotalPrice").isEmpty()) {
                record.put("totalPrice", record.getString("inputTotalPrice"));
            }
            records.add(record);
        }
        return records;
    }

    /** The customer's calculations, newest first. */
    private static JSONArray calculations(JSONObject data, JSONObject c) {
        JSONArray found = new JSONArray();
        for (Object o : data.getJSONArray("calculations")) {
            if (c.getString("customerId").equals(((JSONObject) o).getString("customerId"))) {
                found.add(o);
            }
        }
        found.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("priceCalculateId"),
                ((JSONObject) a).getLongValue("priceCalculateId")));
        return found;
    }

    /** The batches of the consultant's building. */
    private static List<JSONObject> batches(JSONObject data, XmsServer.Request r) throws XmsServer.Refusal {
        String building = r.consultant().getJSONObject("user").getString("buildingId");
        List<JSONObject> found = new ArrayList<>();
        for (Object o : data.getJSONArray("salesBatches")) {
            if (building.equals(((JSONObject) o).getString("buildingId"))) {
                found.add((JSONObject) o);
            }
        }
        return found;
    }

    /** Each house of a batch with where it is: {batch, building, unit, house}. */
    private static List<JSONObject[]> houses(JSONObject batch) {
        List<JSONObject[]> found = new ArrayList<>();
        for (Object b : batch.getJSONArray("buildings")) {
            for (Object u : ((JSONObject) b).getJSONArray("units")) {
                for (Object h : ((JSONObject) u).getJSONArray("houses")) {
                    found.add(new JSONObject[] { batch, (JSONObject) b, (JSONObject) u, (JSONObject) h });
                }
            }
        }
        return found;
    }

    static JSONObject[] house(JSONObject data, String id) throws XmsServer.Refusal {
        for (Object batch : data.getJSONArray("salesBatches")) {
            for (JSONObject[] house : houses((JSONObject) batch)) {
                if (house[3].getString("id").equals(id)) {
                    return house;
                }
            }
        }
        throw new XmsServer.Refusal(-1, "房源不存在");
    }

    /** A house as the table lists it; the sell status in words. */
    private static JSONObject tableRow(JSONObject[] house) {
        JSONObject h = house[3];
        JSONObject row = new JSONObject(true);
        row.put("id", h.getIntValue("id"));
        row.put("batch_name", house[0].getString("batchName"));
        row.put("house_type", h.getString("houseType"));
        row.put("building_number", house[1].getString("buildingNumber"));
        row.put("building_unit", house[2].getString("unit"));
        row.put("building_floor", h.getString("floor"));
        row.put("room_number", h.getString("room"));
        String status = h.getString("sellStatus");
        row.put("sell_status", "2".equals(status) || "3".equals(status) ? "已认购"
                : "4".equals(status) || "5".equals(status) ? "已售" : "未开售");
        return row;
    }

    /** Building-unit-room, as the calculators name a house ("1-1-301"). */
    private static String houseNumber(JSONObject[] house) {
        return house[1].getString("buildingNumber") + "-" + house[2].getString("unit") + "-" + house[3].getString("room");
    }

    /**
     * The customer's micro-site records of one kind with the house each names; kind 4, the
     * pre-chosen houses, are also the buy-house page's deal records ("prechoice").
     */
    static List<JSONObject> wapList(JSONObject data, JSONObject c, String type) throws XmsServer.Refusal {
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject record : wapRecords(data, c, type)) {
            JSONObject row = record.clone();
            if (record.getString("houseSourceId") != null) {
                JSONObject[] house = house(data, record.getString("houseSourceId"));
                row.put("houseSourceName", house[0].getString("batchName"));
                row.put("houseSourceUnit", house[1].getString("buildingNumber") + "-" + house[2].getString("unit"));
                row.put("houseSourceRoom", house[3].getString("room"));
            }
            records.add(row);
        }
        return records;
    }

    private static List<JSONObject> wapRecords(JSONObject data, JSONObject c, String type) {
        List<JSONObject> found = new ArrayList<>();
        for (Object o : data.getJSONArray("4".equals(type) ? "prechoices" : "wapRecords")) {
            JSONObject record = (JSONObject) o;
            if (c.getString("customerId").equals(record.getString("customerId"))
                    && ("4".equals(type) || type.equals(record.getString("wapTypeId")))) {
                found.add(record);
            }
        }
        return found;
    }

    private static String nextId(JSONArray list) {
        long next = 701;
        for (Object o : list) {
            next = Math.max(next, ((JSONObject) o).getLongValue("priceCalculateId") + 1);
        }
        return String.valueOf(next);
    }

    /** Milliseconds as the record lists show a time. */
    private static String time(String millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(millis)));
    }
}
