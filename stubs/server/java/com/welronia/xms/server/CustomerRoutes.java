/*
 * The server stand-in's customer endpoints (see XmsServer): look-up by phone, adding and editing,
 * the customer lists, the customer's file, follow (important), remark, tags, features and data
 * items, giving up and restoring, and the config lists (getAllConfigBasicInfo). Data
 * (seed-customers.json): "customers" (one record per customer, keyed by customerId, owned by a
 * consultant's appOperatorId), "customerTags" (each consultant's tags), "configs" (config items by
 * configTabId; other areas add their kinds as "configs-<area>"), "customerDataItems" (the data
 * dimensions with their choices) and "authTypes" (commission-customer kinds). Later areas keep
 * their own collections of records keyed by customerId; the file's pages read those named below
 * when present.
 */
package com.welronia.xms.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Registers the customer routes on an XmsServer and holds their helpers. Every route reads and
 * changes the one JSONObject from server.data() in place, so a change made by one request is seen
 * by the next. A route refuses by throwing XmsServer.Refusal with code -1 and a message. Records
 * are found by comparing their ids as strings, and each list is built anew on every request.
 */
final class CustomerRoutes {

    /** Deal statuses (customerDealStatus) of the lists' status filters (customerStatus). */
    private static final String[][] STATUS = { { "1", "0" }, { "2", "1" }, { "3", "2" }, { "4", "3", "4", "6", "7" },
            { "0", "100" }, { "11", "9", "10", "11", "12", "13", "14" }, { "12", "15", "16" }, { "13", "99" },
            { "41", "18" } };
    /**
     * Deal statuses that the list of type -1 takes; POST is the set for type -2. The given-up
     * status 18 is in neither, so a given-up customer leaves both lists and shows only under type
     * -4 or under status filter 41.
     */
    private static final List<String> PRE = Arrays.asList("0", "1", "2", "3", "4", "6", "7", "100");
    private static final List<String> POST = Arrays.asList("9", "10", "11", "12", "13", "14", "15", "16", "99");
    /**
     * The deal status of a given-up customer. It is the only deal status of STATUS filter 41, and
     * abandon saves the status it replaces in dealStatusBeforeAbandon.
     */
    private static final String GIVEN_UP = "18";
    /** The post-subscription list's pay-type flags. */
    private static final String[][] PAY_TYPES = { { "005", "一次性" }, { "006", "分期" }, { "007", "按揭" } };

    private CustomerRoutes() {
    }

    /**
     * Each route lambda returns the reply's info, or null for a reply without one. All of them
     * close over the same data object.
     */
    static void register(XmsServer server) {
        JSONObject data = server.data();

        // Whose customer a phone number is: customerIsRegister tells whether it is a customer at
        // all, bound whether a consultant keeps it.
        server.route("GET app/customer/information/belongs/query", r -> {
            r.consultant();
            // byPhone compares customerMobile exactly. contactMobile is not searched, so a number
            // stored only as a contact number is reported as no customer.
            JSONObject customer = byPhone(data, r.required("customerMobile"));
            // With null, belongs gives only customerIsRegister "false" and bound "false", with no
            // customer or consultant keys.
            return customer == null ? belongs(data, null) : belongs(data, customer);
        });

        // Adds a call-in (2), visit (3) or commission (51) customer, or edits one (customerId).
        // A phone that is already a customer adds nothing and tells whose it is.
        server.route("POST app/customer/information/basic/modify", r -> {
            String me = me(r);
            // A sent customerId makes this an edit. The phone look-up and the type checks below
            // apply only to adding.
            if (r.param("customerId") != null) {
                // mine refuses another consultant's customer before any field is changed.
                JSONObject customer = mine(data, r, r.param("customerId"));
                customer.put("customerRemarkName", r.required("customerRemarkName"));
                // value() gives "" for a parameter that was not sent. An edit that leaves out sex
                // or age range therefore clears it, while the fields of the loop below keep their
                // value unless sent.
                customer.put("customerSex", value(r, "customerSex"));
                customer.put("customerAgeRange", value(r, "customerAgeRange"));
                // Each pair maps a request parameter to the record's key. Only
                // customerRemarkContent is stored under another name, remark.
                for (String[] field : new String[][] { { "customerMobile", "customerMobile" },
                        { "contactMobile", "contactMobile" }, { "customerRemarkContent", "remark" },
                        { "customerImageUrl", "customerImageUrl" } }) {
                    if (r.param(field[0]) != null) {
                        customer.put(field[1], r.param(field[0]));
                    }
                }
                return belongs(data, customer);
            }
            String mobile = r.required("customerMobile");
            String name = r.required("customerRemarkName");
            String type = r.required("customerStatus");
            JSONObject existing = byPhone(data, mobile);
            // The phone is looked up before the type is checked. A phone that is already a
            // customer gets its owner back even with a wrong type, and its customerIsRegister
            // "true" tells the caller that nothing was added.
            if (existing != null) {
                return belongs(data, existing);
            }
            // kinds holds the type, the deal status the new customer starts in, and its
            // memberSource. Type "2" keeps this default and starts at deal status "1". Type "3"
            // starts at "2" with "到访", type "51" at "0", and any other type is refused.
            String[] kinds = { "2", "1", "来电" };
            if ("3".equals(type)) {
                kinds = new String[] { "3", "2", "到访" };
            } else if ("51".equals(type)) {
                kinds = new String[] { "51", "0", "认证佣金客户" };
                // authenticationTypeId is required for a commission customer, and it must equal
                // the "id" of an authTypes entry.
                JSONObject authType = find(data.getJSONArray("authTypes"), "id", r.required("authenticationTypeId"));
                if (authType == null) {
                    throw new XmsServer.Refusal(-1, "认证类型不存在");
                }
            } else if (!"2".equals(type)) {
                throw new XmsServer.Refusal(-1, "客户类型不正确");
            }
            // JSONObject(true) keeps keys in insertion order, because fastjson then backs it with
            // a LinkedHashMap. Replies therefore list their fields in the order they were put.
            JSONObject customer = new JSONObject(true);
            // The new id is one more than the largest customerId, and at least 2001.
            customer.put("customerId", nextId(data.getJSONArray("customers"), "customerId", 2001));
            customer.put("consultantId", me);
            customer.put("customerName", "");
            customer.put("customerRemarkName", name);
            customer.put("customerImageUrl", value(r, "customerImageUrl"));
            customer.put("customerMobile", mobile);
            customer.put("contactMobile", value(r, "contactMobile"));
            customer.put("customerSex", value(r, "customerSex"));
            customer.put("customerAgeRange", value(r, "customerAgeRange"));
            customer.put("customerDealStatus", kinds[1]);
            customer.put("isVip", "false");
            customer.put("isRegister", "false");
            customer.put("tagIds", new JSONArray());
            customer.put("documents", new JSONArray());
            customer.put("intention", "");
            customer.put("data", new JSONObject(true));
            customer.put("remark", value(r, "customerRemarkContent"));
            customer.put("memberSource", kinds[2]);
            // The creation time is formatted in the server's default time zone. The lists sort by
            // this string and the date filters compare its first ten characters, which both rely
            // on this pattern.
            customer.put("customerCreateTime", now("yyyy-MM-dd HH:mm:ss"));
            if ("51".equals(type)) {
                customer.put("authenticationTypeId", r.param("authenticationTypeId"));
                // Commission customers start with authenticationStatus "WAIT", which basicInfo
                // passes on.
                customer.put("authenticationStatus", "WAIT");
            }
            // The record is appended only after every check has passed, so a refused request
            // leaves customers unchanged.
            data.getJSONArray("customers").add(customer);
            JSONObject added = belongs(data, customer);
            // customerIsRegister "false": the phone was no customer before, and now is one.
            added.put("customerIsRegister", "false");
            return added;
        });

        // The customer's basic record, as the file's header and its pages read it. Anyone's
        // customer: the look-up shows when another consultant's customer was last maintained.
        server.route("GET app/customer/information/basic/query", r -> {
            r.consultant();
            // customer() is used, not mine(), so there is no ownership check here.
            return basicInfo(data, customer(data, r.required("customerId")));
        });

        // The latest call, visit and deal records of a customer.
        server.route("GET app/customer/information/record/recenty/info", r -> {
            r.consultant();
            JSONObject c = customer(data, r.required("customerId"));
            JSONObject info = new JSONObject(true);
            info.put("customerId", c.getString("customerId"));
            info.put("customerDealStatus", c.getString("customerDealStatus"));
            JSONObject call = new JSONObject(true);
            call.put("nextCallTime", c.getString("nextCallTime"));
            // The record's counters and last times are copied under the reply's names. A key the
            // record lacks gives null.
            call.put("callBackTimes", c.getString("callInTimes"));
            call.put("recentyCallBackTime", c.getString("lastCallTime"));
            call.put("recentyCallBackRemark", c.getString("lastCallRemark"));
            info.put("customerCallBackRecord", call);
            JSONObject visit = new JSONObject(true);
            visit.put("nextVisitTime", c.getString("nextVisitTime"));
            visit.put("visitTimes", c.getString("visitTimes"));
            visit.put("recentyVisitTime", c.getString("lastVisitTime"));
            visit.put("recentyVisitRemark", c.getString("lastVisitRemark"));
            info.put("customerVisitRecord", visit);
            // The order records are always an empty array here.
            info.put("customerOrderDataRecord", new JSONArray());
            info.put("customerCalculateRecord", HouseRoutes.latestCalculation(data, c));
            // latestRecords is given info itself, after every key above has been set.
            FollowRoutes.latestRecords(data, c, info);
            return info;
        });

        // The three lists and the search over all customers: type -1 before subscription, -2
        // after, -3 important, -4 all; filtered by status, conditions, keyword and dates, sorted
        // and paged.
        server.route("GET app/customer/info/list", r -> {
            String type = r.required("type");
            List<JSONObject> list = new ArrayList<>();
            // Only the signed-in consultant's customers are scanned, in the order they are stored.
            for (JSONObject c : customersOf(data, me(r))) {
                String deal = c.getString("customerDealStatus");
                // A type other than -1 to -4 matches no customer and gives an empty page. Type -4
                // also takes given-up customers.
                boolean inList = "-1".equals(type) ? PRE.contains(deal)
                        : "-2".equals(type) ? POST.contains(deal)
                        : "-3".equals(type) ? "true".equals(c.getString("isVip")) && !GIVEN_UP.equals(deal)
                        : "-4".equals(type);
                if (inList && matches(data, c, r)) {
                    list.add(c);
                }
            }
            // With no order, the list is sorted newest-created first.
            String order = r.param("order") == null ? "ORDER_CREATE_DESC" : r.param("order");
            // Keys are compared as strings. An order starting with ORDER_VISIT sorts by
            // lastFollow, and every other order sorts by creation time. For ORDER_VISIT_ASC,
            // customers never followed have the key "" and come first.
            Comparator<JSONObject> by = Comparator.comparing(
                    c -> order.startsWith("ORDER_VISIT") ? lastFollow(c) : c.getString("customerCreateTime"));
            // Any order that does not end in _ASC is sorted descending.
            list.sort(order.endsWith("_ASC") ? by : by.reversed());
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject c : list) {
                items.add(listItem(data, c));
            }
            // Paging is applied to the items after they are filtered and sorted.
            return XmsServer.page(items, r);
        });

        // Lists by deal status in the older screens' shape: customerStatus 41 is the given-up
        // customers; condition is a keyword, or with conditionString 004 an intention (config 11).
        server.route("GET app/customer/information/list", r -> {
            List<JSONObject> items = new ArrayList<>();
            // With conditionString 004, condition is an intention id that must equal the
            // customer's intention exactly, and it must be sent. Otherwise condition is a keyword,
            // and an absent one matches everyone.
            boolean byIntention = "004".equals(r.param("conditionString"));
            for (JSONObject c : customersOf(data, me(r))) {
                String deal = c.getString("customerDealStatus");
                // With no customerStatus, every customer except the given-up ones is listed.
                // customerStatus may be comma-separated: "1,2" takes deal statuses 0 and 1.
                boolean inList = r.param("customerStatus") == null ? !GIVEN_UP.equals(deal)
                        : statusMatches(r.param("customerStatus"), deal);
                if (inList && (byIntention ? r.required("condition").equals(c.getString("intention"))
                        : keywordMatches(c, r.param("condition")))) {
                    items.add(stateItem(data, c));
                }
            }
            return XmsServer.page(items, r);
        });

        // How many of the consultant's customers are in each status.
        server.route("GET app/customer/information/amount/statistics", r -> {
            List<JSONObject> mine = customersOf(data, me(r));
            JSONArray counts = new JSONArray();
            // These are the eight filters other than 41. The STATUS rows name disjoint deal
            // statuses, so each customer counts under at most one filter, and given-up customers
            // under none.
            for (String status : new String[] { "1", "2", "3", "4", "0", "11", "12", "13" }) {
                int n = 0;
                for (JSONObject c : mine) {
                    n += statusMatches(status, c.getString("customerDealStatus")) ? 1 : 0;
                }
                JSONObject count = new JSONObject(true);
                count.put("customerStatus", status);
                // Counts are sent as strings.
                count.put("customerNo", String.valueOf(n));
                counts.add(count);
            }
            return counts;
        });

        // Follow (mark important) or unfollow.
        server.route("POST app/customer/information/vip/modify", r -> {
            String vip = r.required("isVip");
            // Only the exact strings "true" and "false" are stored. The important list tests for
            // "true".
            if (!"true".equals(vip) && !"false".equals(vip)) {
                throw new XmsServer.Refusal(-1, "参数 isVip 不正确");
            }
            mine(data, r, r.required("customerId")).put("isVip", vip);
            return null;
        });

        // The customer's remark; an empty one is sent as no value at all.
        server.route("POST app/customer/information/remark/modify", r -> {
            // When remarkInfo is not sent, "" is stored, which clears the remark.
            mine(data, r, r.required("customerId")).put("remark", value(r, "remarkInfo"));
            return null;
        });

        // Give up maintaining a customer with a reason, or (no reason) restore one.
        server.route("POST app/customer/information/abandon", r -> {
            JSONObject c = mine(data, r, r.required("customerId"));
            String reason = r.param("abandonReasonId");
            // No abandonReasonId means restore.
            if (reason == null) {
                if (!GIVEN_UP.equals(c.getString("customerDealStatus"))) {
                    throw new XmsServer.Refusal(-1, "该客户没有放弃维护");
                }
                // The customer returns to the status saved when it was given up.
                c.put("customerDealStatus", c.getString("dealStatusBeforeAbandon"));
                c.remove("abandonReasonId");
                c.remove("abandonDate");
                return null;
            }
            // Refusing a second give-up keeps dealStatusBeforeAbandon from being overwritten with
            // 18, which a restore would then bring back.
            if (GIVEN_UP.equals(c.getString("customerDealStatus"))) {
                throw new XmsServer.Refusal(-1, "该客户已放弃维护");
            }
            // The reason must be the configInfoId of an item of config tab 4, taken from "configs"
            // and from every "configs-" object.
            if (find(config(data, "4"), "configInfoId", reason) == null) {
                throw new XmsServer.Refusal(-1, "放弃原因不存在");
            }
            // The current status is saved before it is overwritten. Reversing these two puts would
            // save 18.
            c.put("dealStatusBeforeAbandon", c.getString("customerDealStatus"));
            c.put("customerDealStatus", GIVEN_UP);
            c.put("abandonReasonId", reason);
            c.put("abandonDate", now("yyyy-MM-dd"));
            return null;
        });

        // Config items of one kind (configTabId): intention levels 11, give-up reasons 4, ...
        server.route("GET app/order/common/config/query", r -> {
            r.consultant();
            // A tab that no config object has gives an empty array, not a refusal.
            return config(data, r.required("configTabId"));
        });

        // The commission-customer kinds.
        server.route("GET app/self/customer/authentication/type", r -> {
            r.consultant();
            JSONObject result = new JSONObject(true);
            result.put("authenticationType", data.getJSONArray("authTypes"));
            // The page of an empty list carries the paging fields, and result is added to it.
            JSONObject info = XmsServer.page(new ArrayList<>(), r);
            info.put("result", result);
            return info;
        });

        // The file's feature page: tags (tag0), intention (tag1), demand items (tag2), natural
        // attributes (tag3) and the remark (tag4).
        server.route("GET app/customer/info/query", r -> {
            me(r);
            JSONObject c = customer(data, r.required("customerId"));
            JSONObject info = new JSONObject(true);
            // tag0's value is the tag ids joined by ",", and its description is the tag names
            // joined by a space.
            info.put("tag0", new JSONArray(Arrays.asList(item("-3", "0", "标签", join(tagIds(c), ","),
                    tagNames(data, c, " ")))));
            info.put("tag1", new JSONArray(Arrays.asList(intention(data, c))));
            // Only data items of groups "1" and "2" appear on this page. An item of any other
            // group is left out here but still counts in the completeness below.
            info.put("tag2", dataItems(data, c, "1"));
            info.put("tag3", dataItems(data, c, "2"));
            // The remark goes under config id -2, the id that information/modify takes as the
            // remark.
            info.put("tag4", new JSONArray(Arrays.asList(item("-2", "0", "备注", c.getString("remark"),
                    c.getString("remark")))));
            return info;
        });

        // The customer's data items and how complete they are.
        server.route("GET app/customer/information/query", r -> {
            me(r);
            JSONObject c = customer(data, r.required("customerId"));
            // null takes the items of every group.
            JSONArray items = dataItems(data, c, null);
            int filled = 0;
            for (Object o : items) {
                // item() has already turned a missing value into "", so isEmpty cannot meet null.
                filled += ((JSONObject) o).getString("customerConfigValue").isEmpty() ? 0 : 1;
            }
            JSONObject info = new JSONObject(true);
            info.put("customerId", c.getString("customerId"));
            // The percentage is rounded down by integer division. For example, 3 of 7 items filled
            // gives 300 / 7 = 42. With no items at all it is 0, not a division by zero.
            info.put("customerDataIntegrity", String.valueOf(items.isEmpty() ? 0 : filled * 100 / items.size()));
            info.put("customerConfigs", items);
            return info;
        });

        // The choices of one data item (or of the intention, 11).
        server.route("GET app/customer/information/config/query", r -> {
            r.consultant();
            String id = r.required("customerConfigId");
            JSONArray choices = new JSONArray();
            // An unknown item id is refused in choices().
            for (Object o : choices(data, id)) {
                // Each choice is cloned, so adding customerConfigId does not change the stored
                // choices.
                JSONObject choice = ((JSONObject) o).clone();
                choice.put("customerConfigId", id);
                choices.add(choice);
            }
            return choices;
        });

        // Sets a data item (values joined by "-"), the intention (11) or the remark (-2).
        server.route("POST app/customer/information/modify", r -> {
            JSONObject c = mine(data, r, r.required("customerId"));
            String id = r.required("customerConfigId");
            String value = r.required("customerConfigValue");
            // The remark is stored as sent, without any check against choices.
            if ("-2".equals(id)) {
                c.put("remark", value);
                return null;
            }
            JSONArray choices = choices(data, id);
            // Each "-"-separated part must be a value of the item's choices. For example, "2-5"
            // needs both 2 and 5. One unknown part refuses the request, and nothing is stored.
            for (String part : value.split("-")) {
                if (find(choices, "customerConfigValue", part) == null) {
                    throw new XmsServer.Refusal(-1, "选项不存在");
                }
            }
            // The intention is kept on the record itself, and every other item in the record's
            // "data" map under its id.
            if ("11".equals(id)) {
                c.put("intention", value);
            } else {
                c.getJSONObject("data").put(id, value);
            }
            return null;
        });

        // The consultant's tags, each marked chosen ("1") when the customer has it.
        server.route("GET app/customer/tag/query", r -> {
            String me = me(r);
            // customerId is optional, and without it every tag is marked "0". customer() is used,
            // so any consultant's customer can be shown against the signed-in consultant's tags.
            JSONObject c = r.param("customerId") == null ? null : customer(data, r.param("customerId"));
            return tagsOf(data, me, c);
        });

        // The consultant's tags, none of them marked chosen.
        server.route("GET app/consultant/tag/query", r -> tagsOf(data, me(r), null));

        // Creates a tag; the reply's info is its id.
        server.route("POST app/customer/tag/create", r -> {
            String me = me(r);
            String name = r.required("tagName");
            // The name is checked before an id is given, so a refused name adds nothing.
            uniqueTagName(data, me, name, null);
            JSONObject tag = new JSONObject(true);
            // Tag ids start at 1 and are one more than the largest over every consultant's tags,
            // so they are unique across consultants.
            tag.put("tagId", nextId(data.getJSONArray("customerTags"), "tagId", 1));
            tag.put("tagName", name);
            tag.put("consultantId", me);
            data.getJSONArray("customerTags").add(tag);
            // The reply's info is the new id as a string.
            return tag.getString("tagId");
        });

        server.route("POST app/customer/tag/modify", r -> {
            String me = me(r);
            // myTag refuses another consultant's tag with the same message as a missing one.
            JSONObject tag = myTag(data, me, r.required("tagId"));
            String name = r.required("tagName");
            // The tag's own id is passed as the exception, so renaming a tag to its current name
            // is not refused.
            uniqueTagName(data, me, name, tag.getString("tagId"));
            tag.put("tagName", name);
            return null;
        });

        // Deletes a tag, also from the customers that had it.
        server.route("POST app/customer/tag/delete", r -> {
            JSONObject tag = myTag(data, me(r), r.required("tagId"));
            // The tag is removed from customerTags as the same object that myTag found.
            data.getJSONArray("customerTags").remove(tag);
            // Every customer's tagIds is searched, whoever its owner is. remove takes out only the
            // first occurrence of the id.
            for (Object o : data.getJSONArray("customers")) {
                ((JSONObject) o).getJSONArray("tagIds").remove(tag.getString("tagId"));
            }
            return null;
        });

        // The customer's tags become exactly those sent (none clears them).
        server.route("POST app/customer/tag/choice", r -> {
            String me = me(r);
            JSONObject c = mine(data, r, r.required("customerId"));
            JSONArray ids = new JSONArray();
            // Every id is checked before the customer's tags are replaced, so one foreign or
            // unknown id refuses the request and changes nothing. When no tagIds are sent, the
            // tags are cleared.
            for (String id : r.params("tagIds")) {
                myTag(data, me, id);
                ids.add(id);
            }
            c.put("tagIds", ids);
            return null;
        });

        // The file's follow page: next call and visit, and the call (type 2) and visit (1)
        // records of the "records" collection.
        server.route("GET app/customer/information/record/visit/list", r -> {
            me(r);
            JSONObject c = customer(data, r.required("customerId"));
            JSONObject auxiliary = new JSONObject(true);
            // The record's screenshotRequired is sent as isNeedPhoto.
            auxiliary.put("isNeedPhoto", c.getString("screenshotRequired"));
            auxiliary.put("nextCallTime", c.getString("nextCallTime"));
            auxiliary.put("nextVisitTime", c.getString("nextVisitTime"));
            JSONObject intention = intention(data, c);
            // These are the same three intention keys that basicInfo sends.
            for (String key : new String[] { "customerConfigId", "customerConfigValue", "customerConfigValueDesc" }) {
                auxiliary.put(key, intention.getString(key));
            }
            JSONObject records = new JSONObject(true);
            // Entries of "records" are split by visitRecordType: "2" for calls and "1" for visits.
            records.put("call", byCustomer(data, "records", c, "visitRecordType", "2"));
            records.put("visit", byCustomer(data, "records", c, "visitRecordType", "1"));
            JSONObject info = new JSONObject(true);
            info.put("auxiliary", auxiliary);
            info.put("resultDataMap", records);
            return info;
        });

        // The file's buy-house page: the customer's state, its signing documents (config 21,
        // ticked when in the customer's "documents"), and the deal records of the collections
        // "appointments", "subscriptions", "signs", "chips" and "payments", and the pre-chosen houses
        // named from the house table as the micro-site's list names them.
        server.route("GET app/customer/information/record/deal/list", r -> {
            me(r);
            JSONObject c = customer(data, r.required("customerId"));
            JSONObject info = new JSONObject(true);
            // Each pair is a reply key and the data collection it is read from.
            String[][] lists = { { "appointment", "appointments" }, { "buy", "subscriptions" }, { "sign", "signs" },
                    { "chip", "chips" }, { "pay", "payments" } };
            for (String[] list : lists) {
                // A null key takes every entry of the customer. A collection missing from data
                // gives an empty array.
                info.put(list[0], byCustomer(data, list[1], c, null, null));
            }
            info.put("prechoice", HouseRoutes.wapList(data, c, "4"));
            JSONArray documents = new JSONArray();
            for (Object o : config(data, "21")) {
                JSONObject document = ((JSONObject) o).clone();
                // Each document is cloned, and its configInfoExpandDesc is set to "true" or
                // "false" by whether its configInfoId is in the customer's documents.
                document.put("configInfoExpandDesc", String.valueOf(
                        c.getJSONArray("documents").contains(document.getString("configInfoId"))));
                documents.add(document);
            }
            info.put("document", documents);
            JSONObject auxiliary = new JSONObject(true);
            auxiliary.put("customerDealStatus", c.getString("customerDealStatus"));
            auxiliary.put("needHouse", c.getString("needHouse"));
            auxiliary.put("signDueDate", c.getString("signDueDate"));
            info.put("auxiliary", auxiliary);
            return info;
        });
    }

    /** The signed-in consultant's appOperatorId. */
    private static String me(XmsServer.Request r) throws XmsServer.Refusal {
        // The consultant's record holds its appOperatorId under "user". Customers store this id as
        // consultantId.
        return r.consultant().getJSONObject("user").getString("appOperatorId");
    }

    static JSONObject customer(JSONObject data, String id) throws XmsServer.Refusal {
        // The same refusal is given for any id with no customer.
        JSONObject c = find(data.getJSONArray("customers"), "customerId", id);
        if (c == null) {
            throw new XmsServer.Refusal(-1, "客户不存在");
        }
        return c;
    }

    /** A customer of the signed-in consultant: others' customers are not theirs to change. */
    static JSONObject mine(JSONObject data, XmsServer.Request r, String id) throws XmsServer.Refusal {
        JSONObject c = customer(data, id);
        // A customer with no consultantId is refused to everyone.
        if (!me(r).equals(c.getString("consultantId"))) {
            throw new XmsServer.Refusal(-1, "该客户不是你的客户");
        }
        return c;
    }

    private static List<JSONObject> customersOf(JSONObject data, String consultantId) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : data.getJSONArray("customers")) {
            if (consultantId.equals(((JSONObject) o).getString("consultantId"))) {
                list.add((JSONObject) o);
            }
        }
        return list;
    }

    private static JSONObject byPhone(JSONObject data, String phone) {
        return find(data.getJSONArray("customers"), "customerMobile", phone);
    }

    private static JSONObject find(JSONArray list, String key, String value) {
        // A missing list counts as empty, and a null value matches nothing. The first match wins,
        // so duplicate values resolve to the earliest record.
        for (Object o : list == null ? new JSONArray() : list) {
            if (value != null && value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static String nextId(JSONArray list, String key, int first) {
        // The result is the largest id plus one, and never below first. For example, ids "2001"
        // and "2007" give "2008", and an empty list gives first. An id that is not a whole number
        // makes parseInt throw NumberFormatException.
        int next = first;
        for (Object o : list) {
            next = Math.max(next, Integer.parseInt(((JSONObject) o).getString(key)) + 1);
        }
        return String.valueOf(next);
    }

    /** A parameter's value, "" when it was not sent (the app drops empty values). */
    private static String value(XmsServer.Request r, String name) {
        // An absent parameter becomes "", so a field set from it is cleared rather than left null.
        return r.param(name) == null ? "" : r.param(name);
    }

    private static String now(String pattern) {
        // A new formatter is made on each call, in the default time zone.
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static String name(JSONObject c) {
        String remarkName = c.getString("customerRemarkName");
        // The remark name is preferred, and customerName is used when it is missing or empty.
        return remarkName == null || remarkName.isEmpty() ? c.getString("customerName") : remarkName;
    }

    /** The reply of the phone look-up and of adding: the customer and its consultant. */
    private static JSONObject belongs(JSONObject data, JSONObject c) {
        JSONObject info = new JSONObject(true);
        // "true" when there is a customer record, else "false".
        info.put("customerIsRegister", String.valueOf(c != null));
        info.put("bound", "false");
        if (c == null) {
            return info;
        }
        info.put("customerId", c.getString("customerId"));
        info.put("customerName", name(c));
        // Every consultant is checked, without stopping at a match, so if several share an
        // appOperatorId the last one wins. bound stays "false" when the owner is not among the
        // consultants.
        for (Object o : data.getJSONArray("consultants")) {
            JSONObject user = ((JSONObject) o).getJSONObject("user");
            if (user.getString("appOperatorId").equals(c.getString("consultantId"))) {
                info.put("bound", "true");
                info.put("consultantId", user.getString("appOperatorId"));
                info.put("consultantName", user.getString("realName"));
                info.put("consultantMobile", user.getString("phone"));
            }
        }
        return info;
    }

    static JSONObject basicInfo(JSONObject data, JSONObject c) {
        JSONObject info = new JSONObject(true);
        // Keys the record lacks are copied as null.
        for (String key : new String[] { "customerId", "customerName", "customerRemarkName", "customerImageUrl",
                "customerMobile", "contactMobile", "customerAgeRange", "customerSex", "customerDealStatus",
                "shareSource", "customerRegisterDate", "customerCreateTime", "sessionId", "nextVisitTime",
                "nextCallTime", "screenshotRequired", "visitTimes", "callInTimes", "isVip", "memberSource",
                "needHouse", "signDueDate", "contractDeadline", "authenticationStatus" }) {
            info.put(key, c.getString(key));
        }
        // The record's isRegister and remark are sent under the names the reply uses.
        info.put("customerIsRegister", c.getString("isRegister"));
        info.put("customerRemarkContent", c.getString("remark"));
        // The next times as the record screens show and send them back.
        info.put("nextVisitTime", FollowRoutes.time(c.getString("nextVisitTime"), "yyyy-MM-dd HH:mm"));
        info.put("nextCallTime", FollowRoutes.time(c.getString("nextCallTime"), "yyyy-MM-dd HH:mm"));
        JSONObject authType = find(data.getJSONArray("authTypes"), "id", c.getString("authenticationTypeId"));
        // null when no authTypes entry matches, which is the case for every customer added without
        // a commission type.
        info.put("authenticationType", authType == null ? null : authType.getString("name"));
        JSONObject intention = intention(data, c);
        for (String key : new String[] { "customerConfigId", "customerConfigValue", "customerConfigValueDesc" }) {
            info.put(key, intention.getString(key));
        }
        return info;
    }

    /** One row of the lists (ClientsListCustomerBean). */
    static JSONObject listItem(JSONObject data, JSONObject c) {
        JSONObject item = new JSONObject(true);
        for (String key : new String[] { "customerId", "customerName", "customerRemarkName", "customerMobile",
                "isVip", "visitTimes", "callInTimes", "customerDealStatus", "completeDocument" }) {
            item.put(key, c.getString(key));
        }
        item.put("remarkInfo", c.getString("remark"));
        // The description is "" when the intention is not a configured level.
        item.put("intention", intention(data, c).getString("customerConfigValueDesc"));
        // Here the tag names are joined by ",", whereas tag0 joins them by a space.
        item.put("tag", tagNames(data, c, ","));
        item.put("customerIsRegister", c.getString("isRegister"));
        // Milliseconds since the epoch, as a string. A creation time that does not parse gives
        // "0".
        item.put("recordCreateTime", String.valueOf(millis(c.getString("customerCreateTime"))));
        return item;
    }

    /** One row of the older lists (SubscriptionStateCustomerBean). */
    private static JSONObject stateItem(JSONObject data, JSONObject c) {
        JSONObject item = new JSONObject(true);
        for (String key : new String[] { "customerId", "customerName", "customerRemarkName", "customerImageUrl",
                "customerMobile", "customerDealStatus", "customerRegisterDate", "shareSource", "callInTimes",
                "visitTimes", "abandonDate", "payType", "completeDocument" }) {
            item.put(key, c.getString(key));
        }
        // This replaces the copied remark name with name(c), so an empty remark name shows the
        // customer's name.
        item.put("customerRemarkName", name(c));
        item.put("customerIsRegister", c.getString("isRegister"));
        item.put("createDate", c.getString("customerCreateTime"));
        item.put("intention", intention(data, c).getString("customerConfigValueDesc"));
        item.put("lastCallInTime", c.getString("lastCallTime"));
        item.put("lastVisitTime", c.getString("lastVisitTime"));
        return item;
    }

    /**
     * statuses is a comma-separated list of filters, and a deal status matches when any filter's
     * row holds it. For example, "4,41" matches deal statuses 3, 4, 6, 7 and 18.
     */
    private static boolean statusMatches(String statuses, String deal) {
        for (String status : statuses.split(",")) {
            for (String[] row : STATUS) {
                // row[0] is the filter, and the subList skips it, so a filter value is never
                // matched as a deal status.
                if (row[0].equals(status) && Arrays.asList(row).subList(1, row.length).contains(deal)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The list conditions: customerStatus, the search keyword, the date ranges, and the coded
     * conditions of conditionString (joined by "_"): 004 intention, 014 tags and 015 keyword each
     * take the next value of condition (also joined by "_"); 005-007 are pay types and 008/009
     * complete or missing documents.
     */
    private static boolean matches(JSONObject data, JSONObject c, XmsServer.Request r) {
        String status = r.param("customerStatus");
        if (status != null && !statusMatches(status, c.getString("customerDealStatus"))) {
            return false;
        }
        if (!keywordMatches(c, r.param("search"))) {
            return false;
        }
        // The first ten characters are the yyyy-MM-dd part of the stored time.
        String created = c.getString("customerCreateTime").substring(0, 10);
        // A customer never followed gets "", which fails any visit-date bound.
        String followed = lastFollow(c).isEmpty() ? "" : lastFollow(c).substring(0, 10);
        if (!inRange(created, r.param("time_create_begin"), r.param("time_create_end"))
                || !inRange(followed, r.param("time_visit_begin"), r.param("time_visit_end"))) {
            return false;
        }
        if (r.param("conditionString") == null) {
            return true;
        }
        // condition values are taken in the order of the codes that use them.
        String[] values = r.param("condition") == null ? new String[0] : r.param("condition").split("_");
        int next = 0;
        for (String code : r.param("conditionString").split("_")) {
            // Only 004, 014 and 015 take a value, and the other codes take none. For example,
            // conditionString "004_008_014" with condition "5,6_1,2" gives 004 the value "5,6" and
            // 014 the value "1,2". Once the values run out, the code gets "".
            String value = ("004".equals(code) || "014".equals(code) || "015".equals(code)) && next < values.length
                    ? values[next++] : "";
            // The value is a comma-separated list of intention ids that must hold the customer's
            // intention. An empty value matches only a customer whose intention is "".
            if ("004".equals(code) && !Arrays.asList(value.split(",")).contains(c.getString("intention"))) {
                return false;
            }
            if ("014".equals(code)) {
                boolean any = false;
                // Any one of the listed tags is enough. An empty value matches only a customer
                // holding an empty tag id.
                for (String tag : value.split(",")) {
                    any |= c.getJSONArray("tagIds").contains(tag);
                }
                if (!any) {
                    return false;
                }
            }
            if ("015".equals(code) && !keywordMatches(c, value)) {
                return false;
            }
            // Each pay-type code requires the record's payType to equal its label exactly.
            for (String[] payType : PAY_TYPES) {
                if (payType[0].equals(code) && !payType[1].equals(c.getString("payType"))) {
                    return false;
                }
            }
            // 008 keeps customers whose completeDocument is "true", and 009 keeps those whose
            // completeDocument is anything else, including missing.
            if ("008".equals(code) && !"true".equals(c.getString("completeDocument"))
                    || "009".equals(code) && "true".equals(c.getString("completeDocument"))) {
                return false;
            }
        }
        return true;
    }

    private static boolean keywordMatches(JSONObject c, String keyword) {
        if (keyword == null || keyword.isEmpty()) {
            return true;
        }
        // A case-sensitive substring match over the names and both phone numbers. A missing field
        // is skipped.
        for (String key : new String[] { "customerName", "customerRemarkName", "customerMobile", "contactMobile" }) {
            if (c.getString(key) != null && c.getString(key).contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private static boolean inRange(String date, String begin, String end) {
        // With neither bound, every customer passes, including one with no date.
        if (begin == null && end == null) {
            return true;
        }
        // Both bounds are inclusive. Comparing yyyy-MM-dd strings orders them as dates. An empty
        // date fails whenever a bound is set.
        return !date.isEmpty() && (begin == null || date.compareTo(begin) >= 0)
                && (end == null || date.compareTo(end) <= 0);
    }

    /** The later of the last call and the last visit ("" for none). */
    private static String lastFollow(JSONObject c) {
        String call = c.getString("lastCallTime") == null ? "" : c.getString("lastCallTime");
        String visit = c.getString("lastVisitTime") == null ? "" : c.getString("lastVisitTime");
        // The later time is found by comparing strings. A tie returns the call time, and with
        // neither time the result is "".
        return call.compareTo(visit) >= 0 ? call : visit;
    }

    private static long millis(String time) {
        try {
            // This is the same pattern that new customers' creation times are written in.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * The config items of one kind: those of "configs" and of every other area's "configs-..."
     * object (each keyed by configTabId), so that an area adds its kinds in its own seed file.
     */
    static JSONArray config(JSONObject data, String tab) {
        JSONArray items = new JSONArray();
        // Items come in the order of data's keys, with each object's items kept in their own
        // order.
        for (String key : data.keySet()) {
            if (key.equals("configs") || key.startsWith("configs-")) {
                // An object without this tab adds nothing.
                JSONArray kind = data.getJSONObject(key).getJSONArray(tab);
                items.addAll(kind == null ? new JSONArray() : kind);
            }
        }
        return items;
    }

    /** The choices of a data item, or of the intention (11) from its config. */
    private static JSONArray choices(JSONObject data, String configId) throws XmsServer.Refusal {
        // The intention has no data item, so its choices are built from config tab 11. This lets
        // modify check an intention the same way as a data item.
        if ("11".equals(configId)) {
            JSONArray choices = new JSONArray();
            for (Object o : config(data, "11")) {
                JSONObject level = (JSONObject) o;
                // configInfoId becomes the choice's value and configInfoDesc its description.
                choices.add(new JSONObject(true).fluentPut("customerConfigValue", level.getString("configInfoId"))
                        .fluentPut("customerConfigValueDesc", level.getString("configInfoDesc")));
            }
            return choices;
        }
        JSONObject item = find(data.getJSONArray("customerDataItems"), "customerConfigId", configId);
        if (item == null) {
            throw new XmsServer.Refusal(-1, "资料项不存在");
        }
        return item.getJSONArray("choices");
    }

    private static JSONObject item(String configId, String groupId, String name, String value, String desc) {
        JSONObject item = new JSONObject(true);
        item.put("customerConfigGroupId", groupId);
        item.put("customerConfigId", configId);
        item.put("customerConfigName", name);
        // null becomes "", so the pages never show null for a value or a description.
        item.put("customerConfigValue", value == null ? "" : value);
        item.put("customerConfigValueDesc", desc == null ? "" : desc);
        // dataItems overwrites this default with the item's own multipeChoice.
        item.put("multipeChoice", "false");
        return item;
    }

    private static JSONObject intention(JSONObject data, JSONObject c) {
        // An intention id that is no longer a configured level gives "" for both the value and the
        // description.
        JSONObject level = find(config(data, "11"), "configInfoId", c.getString("intention"));
        return item("11", "0", "意向", level == null ? "" : c.getString("intention"),
                level == null ? "" : level.getString("configInfoDesc"));
    }

    /** The data items of a group (all groups for null) with the customer's values. */
    private static JSONArray dataItems(JSONObject data, JSONObject c, String group) {
        JSONArray items = new JSONArray();
        for (Object o : data.getJSONArray("customerDataItems")) {
            JSONObject config = (JSONObject) o;
            // A null group keeps every item.
            if (group != null && !group.equals(config.getString("customerConfigGroupId"))) {
                continue;
            }
            String value = c.getJSONObject("data").getString(config.getString("customerConfigId"));
            List<String> descs = new ArrayList<>();
            // Parts that match no choice stay in the value but add no description. For example,
            // "2-9" with only 2 known keeps "2-9" with the description of 2 alone.
            for (String part : value == null ? new String[0] : value.split("-")) {
                JSONObject choice = find(config.getJSONArray("choices"), "customerConfigValue", part);
                if (choice != null) {
                    descs.add(choice.getString("customerConfigValueDesc"));
                }
            }
            JSONObject item = item(config.getString("customerConfigId"), config.getString("customerConfigGroupId"),
                    config.getString("customerConfigName"), value, String.join(" ", descs));
            item.put("multipeChoice", config.getString("multipeChoice"));
            items.add(item);
        }
        return items;
    }

    private static List<String> tagIds(JSONObject c) {
        return c.getJSONArray("tagIds").toJavaList(String.class);
    }

    private static String tagNames(JSONObject data, JSONObject c, String separator) {
        List<String> names = new ArrayList<>();
        for (String id : tagIds(c)) {
            // Ids without a tag are skipped, so the names can be fewer than the ids.
            JSONObject tag = find(data.getJSONArray("customerTags"), "tagId", id);
            if (tag != null) {
                names.add(tag.getString("tagName"));
            }
        }
        return String.join(separator, names);
    }

    private static String join(List<String> parts, String separator) {
        return String.join(separator, parts);
    }

    private static JSONArray tagsOf(JSONObject data, String consultantId, JSONObject c) {
        JSONArray tags = new JSONArray();
        for (Object o : data.getJSONArray("customerTags")) {
            JSONObject tag = (JSONObject) o;
            // Only the consultant's own tags are listed, in stored order.
            if (consultantId.equals(tag.getString("consultantId"))) {
                tags.add(new JSONObject(true).fluentPut("tagId", tag.getString("tagId"))
                        .fluentPut("tagName", tag.getString("tagName"))
                        .fluentPut("choice", c != null && tagIds(c).contains(tag.getString("tagId")) ? "1" : "0"));
            }
        }
        return tags;
    }

    private static JSONObject myTag(JSONObject data, String consultantId, String tagId) throws XmsServer.Refusal {
        JSONObject tag = find(data.getJSONArray("customerTags"), "tagId", tagId);
        // A missing tag and another consultant's tag get the same refusal.
        if (tag == null || !consultantId.equals(tag.getString("consultantId"))) {
            throw new XmsServer.Refusal(-1, "标签不存在");
        }
        return tag;
    }

    private static void uniqueTagName(JSONObject data, String consultantId, String name, String except)
            throws XmsServer.Refusal {
        for (Object o : tagsOf(data, consultantId, null)) {
            JSONObject tag = (JSONObject) o;
            // With except null, every existing tag of the same name is refused, which is the case
            // when creating. Names are compared exactly.
            if (name.equals(tag.getString("tagName")) && !tag.getString("tagId").equals(except)) {
                throw new XmsServer.Refusal(-1, "已存在相同的标签名");
            }
        }
    }

    /** The entries of a later area's collection that belong to the customer (and match key=value). */
    private static JSONArray byCustomer(JSONObject data, String collection, JSONObject c, String key, String value) {
        JSONArray found = new JSONArray();
        JSONArray all = data.getJSONArray(collection);
        // A collection missing from data counts as empty.
        for (Object o : all == null ? new JSONArray() : all) {
            JSONObject entry = (JSONObject) o;
            if (c.getString("customerId").equals(entry.getString("customerId"))
                    && (key == null || value.equals(entry.getString(key)))) {
                found.add(entry);
            }
        }
        return found;
    }
}
