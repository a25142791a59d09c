/*
 * The server stand-in's endpoints for chat, the online client service and the customer-extension
 * screens (see XmsServer): chat messages, the building's tags and items, the online customers'
 * pool, unbound members, recommendations, the market records (new registrations, pre-selected
 * houses, online subscriptions) and a customer's referral tree. Their data is seeded from
 * seed-chat.json and each answer is computed from it. Pictures sent in a chat are uploaded through
 * MediaRoutes.
 */
package com.welronia.xms.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Holds only static members and is never instantiated; register installs every route, and each
 * route reads and changes the one shared JSON tree from XmsServer.data() in place, so a change
 * made by one request is what the next request sees.
 */
final class ChatRoutes {

    private ChatRoutes() {
    }

    static void register(XmsServer server) {
        // The live data tree, captured once here; the routes mutate its arrays directly, for
        // example appending to chatMessages or setting read flags, rather than working on copies.
        JSONObject data = server.data();

        // A message the consultant sends in one of their chat sessions.
        server.route("POST app/customerservice/chat/message/save", r -> {
            // Called first so a request without a logged-in consultant is refused before any
            // parameter is checked or any data is touched.
            String me = me(r);
            String content = r.required("content");
            // Looked up before the type switch, so a sessionId belonging to another consultant is
            // refused even for a valid message type.
            JSONObject chat = session(data, me, r.required("sessionId"));
            String type = r.required("messageType");
            JSONObject message = new JSONObject(true);
            switch (type) {
            case "TXT":
                break;
            case "IMAGE":
                // an uploaded picture, by its full address as MediaRoutes' picSrc gives it
                if (byField(data.getJSONArray("sharePics"), "webPath", content) == null) {
                    throw new XmsServer.Refusal(-1, "图片不存在");
                }
                content = "http://" + r.header("Host") + "/" + content;
                break;
            case "URL":
                // the consultant's invitation link for this customer
                content = "register/" + me + "/" + chat.getString("memberId");
                break;
            case "SELLING":
            case "TAGS":
                // For these two types, content is a secondTagId, searched across the items of
                // every building tag.
                JSONObject item = tagItem(data, content);
                if (item == null) {
                    throw new XmsServer.Refusal(-1, "该楼盘信息不存在");
                }
                // The item's fields are copied in before the fixed fields below, so a key the item
                // shares with them, such as content or messageId, is overwritten by the message's
                // own value.
                message.putAll(item);
                break;
            default:
                throw new XmsServer.Refusal(-1, "不支持的消息类型");
            }
            // Computed before the message is appended, so the new id is one above the largest
            // existing id. It never falls below 1001, which is the result on an empty list.
            message.put("messageId", nextId(data.getJSONArray("chatMessages"), "messageId", 1000));
            message.put("sessionId", chat.getString("sessionId"));
            message.put("memberId", chat.getString("memberId"));
            message.put("sender", "CONSULTANT");
            message.put("messageType", type);
            message.put("content", content);
            message.put("createDate", now("yyyy-MM-dd HH:mm:ss"));
            // A message the consultant sent is stored as already read, so the unread route, which
            // only returns CUSTOMER messages, never reports it.
            message.put("read", true);
            data.getJSONArray("chatMessages").add(message);
            // The reply carries only these five fields, even when item fields were merged into the
            // stored message.
            return pick(message, "messageId", "memberId", "messageType", "content", "createDate");
        });

        // The customers' messages in the consultant's sessions not yet fetched; fetching marks them read.
        server.route("GET app/customerservice/chat/message/unread", r -> {
            String me = me(r);
            JSONArray unread = new JSONArray();
            for (Object o : data.getJSONArray("chatMessages")) {
                JSONObject message = (JSONObject) o;
                JSONObject chat = mySession(data, me, message.getString("sessionId"));
                // Each message is marked read as it is returned, so calling again returns only
                // customer messages that arrived since. Messages from sessions that are not the
                // consultant's are neither returned nor marked.
                if ("CUSTOMER".equals(message.getString("sender")) && !message.getBooleanValue("read") && chat != null) {
                    message.put("read", true);
                    JSONObject bean = pick(message, "messageId", "sessionId", "messageType", "content", "createDate");
                    // The memberId comes from the session record, not from the stored message.
                    bean.put("memberId", chat.getString("memberId"));
                    unread.add(bean);
                }
            }
            return unread;
        });

        // The building's first-level tags.
        server.route("GET app/customerservice/chat/assist/tag", r -> {
            me(r);
            JSONArray tags = new JSONArray();
            for (Object o : data.getJSONArray("buildingTags")) {
                // Only the tag's header fields are returned; the items are served by the route
                // below.
                tags.add(pick((JSONObject) o, "tagId", "tagName", "tagImage"));
            }
            return tags;
        });

        // The items under one tag.
        server.route("GET app/customerservice/chat/assist/tag/list", r -> {
            me(r);
            String tagId = r.required("tagId");
            for (Object o : data.getJSONArray("buildingTags")) {
                if (tagId.equals(((JSONObject) o).getString("tagId"))) {
                    return ((JSONObject) o).getJSONArray("items");
                }
            }
            // Reached only when no tag has this tagId, including when buildingTags is empty.
            throw new XmsServer.Refusal(-1, "该标签不存在");
        });

        // The online customers of the pool: "0" those nobody holds yet, "1" the consultant's own.
        server.route("GET app/customerservice/belongs/list/*", r -> {
            String me = me(r);
            // Segment 4 is the wildcard, since the path splits as app, customerservice, belongs,
            // list, type.
            String type = r.segments[4];
            if (!"0".equals(type) && !"1".equals(type)) {
                throw new XmsServer.Refusal(-1, "不支持的客户类型");
            }
            // Unheld pool entries carry an empty consultantId, so type "0" matches them with an
            // empty owner string, while type "1" matches the consultant's own entries.
            String owner = "0".equals(type) ? "" : me;
            List<JSONObject> list = new ArrayList<>();
            for (Object o : data.getJSONArray("onlinePool")) {
                JSONObject c = (JSONObject) o;
                // Only customers still online are listed, whichever type is asked for.
                if (c.getBooleanValue("online") && owner.equals(c.getString("consultantId"))) {
                    JSONObject bean = pick(c, "poolId", "memberId", "customerRemarkName", "customerImageUrl",
                            "sessionId", "shareSource");
                    // btnState reports whether the invite route below has already set invited on
                    // this pool entry.
                    bean.put("btnState", c.getBooleanValue("invited"));
                    list.add(bean);
                }
            }
            return XmsServer.page(list, r);
        });

        // Grab a customer of the pool (status "0"; "FAIL" when someone was quicker), or invite one of
        // the consultant's own online customers (status "1"; "OFFLINE" when they have left).
        server.route("POST app/customerservice/belongs/invite/send", r -> {
            String me = me(r);
            JSONObject c = byField(data.getJSONArray("onlinePool"), "poolId", r.required("poolId"));
            if (c == null) {
                throw new XmsServer.Refusal(-1, "该客户不存在");
            }
            // Only "0" grabs. Any other status value, not just "1", takes the invite path further
            // down.
            if ("0".equals(r.required("status"))) {
                // This check assumes every pool entry holds a consultantId string. It is empty
                // while nobody holds the customer, so a second grab of the same entry gets "FAIL".
                if (!c.getString("consultantId").isEmpty()) {
                    return "FAIL";
                }
                // Claiming the entry also changes what the lists show: the customer leaves the "0"
                // list and the noBelongs badge count, and joins this consultant's "1" list.
                c.put("consultantId", me);
                // the grabbed member becomes the consultant's customer, chatting in its session
                JSONObject customer = newCustomer(c.getString("memberId"), me, c.getString("customerRemarkName"), "微官网");
                customer.put("customerImageUrl", c.getString("customerImageUrl"));
                customer.put("shareSource", c.getString("shareSource"));
                customer.put("sessionId", c.getString("sessionId"));
                customer.put("isRegister", "true");
                data.getJSONArray("customers").add(customer);
                JSONObject chat = new JSONObject(true);
                chat.put("consultantId", me);
                chat.put("sessionId", c.getString("sessionId"));
                chat.put("memberId", c.getString("memberId"));
                chat.put("customerRemarkName", c.getString("customerRemarkName"));
                chat.put("customerImageUrl", c.getString("customerImageUrl"));
                // The new chats record lets mySession find this session in chats first, so chat
                // messages can be saved and fetched for it.
                data.getJSONArray("chats").add(chat);
                return "SUCCESS";
            }
            // The invite path applies only to the consultant's own pool entries; an unheld entry
            // or another consultant's entry is refused here.
            if (!me.equals(c.getString("consultantId"))) {
                throw new XmsServer.Refusal(-1, "不是您的客户");
            }
            if (!c.getBooleanValue("online")) {
                return "OFFLINE";
            }
            // Setting invited is the only effect of a successful invite; it turns the entry's
            // btnState true in the list.
            c.put("invited", true);
            return "SUCCESS";
        });

        // Members not yet bound to a consultant, with the time of the list.
        server.route("GET app/merchant/consultant/customer/list", r -> {
            me(r);
            List<JSONObject> list = new ArrayList<>();
            for (Object o : data.getJSONArray("unboundMembers")) {
                JSONObject m = (JSONObject) o;
                // A member drops out of this list as soon as sendInvite records who invited them.
                if (m.getString("invitedBy").isEmpty()) {
                    list.add(pick(m, "id", "memberId", "customerRemarkName", "customerImageUrl", "shareUserName",
                            "shareResource"));
                }
            }
            // The paged list is wrapped so that result becomes an object with members and
            // lastUpdateTime, while the page's other fields from XmsServer.page stay as they are.
            JSONObject page = XmsServer.page(list, r);
            JSONObject result = new JSONObject(true);
            result.put("members", page.get("result"));
            result.put("lastUpdateTime", now("yyyy-MM-dd HH:mm"));
            page.put("result", result);
            return page;
        });

        // Invite an unbound member: ACTIVE (sent), LOCK (already invited), OFFLINE (left).
        server.route("POST app/merchant/member/sendInvite", r -> {
            String me = me(r);
            JSONObject m = byField(data.getJSONArray("unboundMembers"), "id", r.required("id"));
            if (m == null) {
                throw new XmsServer.Refusal(-1, "该会员不存在");
            }
            String status;
            // LOCK is checked before OFFLINE, so a member who has already been invited reports
            // LOCK even when they are offline.
            if (!m.getString("invitedBy").isEmpty()) {
                status = "LOCK";
            } else if (!m.getBooleanValue("online")) {
                status = "OFFLINE";
            } else {
                // Only this branch changes data. Recording invitedBy makes any later invite of the
                // same member return LOCK.
                m.put("invitedBy", me);
                status = "ACTIVE";
            }
            JSONObject info = new JSONObject();
            info.put("statusCode", status);
            return info;
        });

        // The consultant's recommendations of one status (WAIT, VALID, INVALID), newest first; a
        // listed VALID one counts as seen.
        server.route("GET app/customer/recommend/list/*", r -> {
            String me = me(r);
            // Segment 4 is the status wildcard. It is matched exactly against stored status
            // values, so an unknown status simply yields an empty page.
            String status = r.segments[4];
            List<JSONObject> list = new ArrayList<>();
            for (Object o : data.getJSONArray("recommendations")) {
                JSONObject rec = (JSONObject) o;
                if (me.equals(rec.getString("consultantId")) && status.equals(rec.getString("status"))) {
                    list.add(rec);
                }
            }
            // Sorted by comparing the createDate strings. Newest first holds because a fixed-width
            // date format sorts the same way as the time it represents.
            list.sort((a, b) -> b.getString("createDate").compareTo(a.getString("createDate")));
            JSONObject page = XmsServer.page(list, r);
            List<JSONObject> shown = new ArrayList<>();
            for (Object o : page.getJSONArray("result")) {
                JSONObject rec = (JSONObject) o;
                // The flag is set on the stored records that appear on this page only. A VALID
                // recommendation on a later, unrequested page stays unseen and still counts in
                // validWaitViewNumber.
                if ("VALID".equals(status)) {
                    rec.put("viewed", true);
                }
                // The reply uses a copy with recommender removed, so the stored record keeps the
                // recommender for the info route.
                JSONObject bean = rec.clone();
                bean.remove("recommender");
                shown.add(bean);
            }
            page.put("result", shown);
            return page;
        });

        // Who recommended a customer, and how reliable their recommendations were.
        server.route("GET app/customer/recommend/info/*", r -> {
            JSONObject rec = recommendation(data, me(r), r.segments[4]);
            // The recommender object is copied before recommendId is added, so the stored
            // recommender is not changed.
            JSONObject info = rec.getJSONObject("recommender").clone();
            info.put("recommendId", rec.getString("recommendedId"));
            return info;
        });

        // The consultant's answers on a waiting recommendation: INVALID when the phone is false,
        // REGISTERED when the phone is already a customer's, else VALID: the recommended person
        // becomes the consultant's customer.
        server.route("POST app/customer/recommend/handle", r -> {
            JSONObject rec = recommendation(data, me(r), r.required("recommendedId"));
            if (!"WAIT".equals(rec.getString("status"))) {
                throw new XmsServer.Refusal(-1, "该推荐已处理");
            }
            String mobile = r.param("mobileValidate");
            // Unless mobileValidate is "false", all three answers must be present. For example,
            // mobileValidate "true" without nameValidate is refused, while "false" alone is
            // accepted.
            if (!"false".equals(mobile) && (mobile == null || r.param("nameValidate") == null
                    || r.param("intentionValide") == null)) {
                throw new XmsServer.Refusal(-1, "请确认推荐信息");
            }
            String flag;
            if ("false".equals(mobile)) {
                flag = "INVALID";
            } else {
                // A recommendation counts as REGISTERED when some customer already has the
                // recommended mobile number.
                flag = byField(data.getJSONArray("customers"), "customerMobile", rec.getString("recommendedMobile")) == null
                        ? "VALID" : "REGISTERED";
            }
            // A REGISTERED outcome writes nothing, so the recommendation stays WAIT and can be
            // handled again.
            if (!"REGISTERED".equals(flag)) {
                rec.put("status", flag);
                rec.put("mobileValidate", mobile);
                rec.put("nameValidate", r.param("nameValidate"));
                rec.put("intentionValide", r.param("intentionValide"));
                // The consultant may correct the name; the corrected name is then used for the
                // customer created below and for memberName in the reply.
                if (r.param("recommendedName") != null) {
                    rec.put("recommendedName", r.param("recommendedName"));
                }
                rec.put("confirmDate", now("yyyy-MM-dd HH:mm"));
            }
            if ("VALID".equals(flag)) {
                // The customer takes the recommendation's customerId as its customerId and the
                // reply's memberId, and is owned by the recommendation's consultant.
                JSONObject customer = newCustomer(rec.getString("customerId"), rec.getString("consultantId"),
                        rec.getString("recommendedName"), rec.getString("shareSource"));
                customer.put("customerMobile", rec.getString("recommendedMobile"));
                // Sex is stored as a code: "女" gives "1", and any other value, including a missing
                // one, gives "0".
                customer.put("customerSex", "女".equals(rec.getString("recommendedSex")) ? "1" : "0");
                customer.put("remark", rec.getString("remark"));
                data.getJSONArray("customers").add(customer);
            }
            JSONObject info = new JSONObject(true);
            info.put("flagInfo", flag);
            info.put("memberId", rec.getString("customerId"));
            info.put("memberName", rec.getString("recommendedName"));
            return info;
        });

        // Refuse a waiting recommendation and its recommender's later ones.
        server.route("POST app/customer/recommend/firbid", r -> {
            // The same lookup as the other recommendation routes, so an unknown id and another
            // consultant's id are refused alike.
            JSONObject rec = recommendation(data, me(r), r.required("recommendId"));
            if (!"WAIT".equals(rec.getString("status"))) {
                throw new XmsServer.Refusal(-1, "该推荐已处理");
            }
            rec.put("status", "INVALID");
            // Only this record is changed here: its status becomes INVALID and it is flagged
            // forbidden.
            rec.put("forbidden", true);
            return null;
        });

        // New registrations (XINZENG) of the consultant: by name or phone, or of one day ("yyyy-M-d").
        server.route("GET app/customerservice/market/list/417", r -> {
            String me = me(r);
            String search = r.param("search");
            String day = r.param("whichDay");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject rec : market(data, me, "XINZENG")) {
                // The record's millisecond createTime is formatted in the server's default time
                // zone. Month and day carry no leading zero, so whichDay must be written the same
                // way to match.
                String date = new SimpleDateFormat("yyyy-M-d", Locale.CHINA).format(new Date(rec.getLongValue("createTime")));
                // Both filters are optional and must both hold when given. search matches a
                // substring of either the remark name or the mobile number.
                if ((search == null || rec.getString("customerRemarkName").contains(search)
                        || rec.getString("customerMobile").contains(search)) && (day == null || day.equals(date))) {
                    JSONObject bean = new JSONObject(true);
                    bean.put("id", rec.getString("recordId"));
                    bean.put("member_id", rec.getString("memberId"));
                    bean.put("name", rec.getString("customerRemarkName"));
                    bean.put("mobile", rec.getString("customerMobile"));
                    // The reply uses snake_case keys, unlike the other market list, and sends
                    // create_time as the millisecond value in string form.
                    bean.put("create_time", rec.getString("createTime"));
                    bean.put("read_status", rec.getBooleanValue("readStatus"));
                    bean.put("bind_type", rec.getString("bindType"));
                    bean.put("intensity", rec.getString("intensity"));
                    bean.put("is_vip", rec.getBooleanValue("vip"));
                    bean.put("flow_status", rec.getIntValue("flowStatus"));
                    list.add(bean);
                }
            }
            return XmsServer.page(list, r);
        });

        // Pre-selected houses (PREREAL) or online subscriptions (ONLINECHIP) of the consultant.
        server.route("GET app/customerservice/market/list", r -> {
            List<JSONObject> list = new ArrayList<>();
            // Records keep the newest-first order from market(); an unknown type gives an empty
            // page rather than a refusal.
            for (JSONObject rec : market(data, me(r), r.required("type"))) {
                JSONObject bean = pick(rec, "recordId", "memberId", "customerRemarkName", "customerMobile", "createTime");
                // readStatus is sent as "1" or "0" here, while the XINZENG list sends read_status
                // as a boolean.
                bean.put("readStatus", rec.getBooleanValue("readStatus") ? "1" : "0");
                list.add(bean);
            }
            return XmsServer.page(list, r);
        });

        server.route("POST app/customerservice/market/delete", r -> {
            // marketRecord refuses an unknown record or another consultant's record before
            // anything is removed.
            data.getJSONArray("marketRecords").remove(marketRecord(data, me(r), r.required("recordId")));
            return null;
        });

        server.route("POST app/customerservice/market/read", r -> {
            r.required("type");
            // After this, the list routes report the record as read ("1" or true).
            marketRecord(data, me(r), r.required("recordId")).put("readStatus", true);
            return null;
        });

        // The badges of the customer-extension hub.
        server.route("GET app/customerservice/market/index/count", r -> {
            String me = me(r);
            int noBelongs = 0;
            int wait = 0;
            int validUnseen = 0;
            for (Object o : data.getJSONArray("onlinePool")) {
                JSONObject c = (JSONObject) o;
                // This counts every online, unheld pool entry across all consultants, while the
                // two recommendation counts below are limited to this consultant.
                if (c.getBooleanValue("online") && c.getString("consultantId").isEmpty()) {
                    noBelongs++;
                }
            }
            for (Object o : data.getJSONArray("recommendations")) {
                JSONObject rec = (JSONObject) o;
                if (me.equals(rec.getString("consultantId"))) {
                    if ("WAIT".equals(rec.getString("status"))) {
                        wait++;
                    } else if ("VALID".equals(rec.getString("status")) && !rec.getBooleanValue("viewed")) {
                        validUnseen++;
                    }
                }
            }
            JSONObject info = new JSONObject(true);
            // All three badges are sent as strings.
            info.put("noBelongsNumber", String.valueOf(noBelongs));
            info.put("waitConfirmNumber", String.valueOf(wait));
            info.put("validWaitViewNumber", String.valueOf(validUnseen));
            return info;
        });

        // One page of the members whom a member brought in, each with how many they influenced in
        // turn (and how many of those bought).
        server.route("GET app/customer/influence/list/*/*", r -> {
            me(r);
            // Segment 4 is only checked: an unknown member is refused, but the listing itself is
            // driven by segment 5.
            referral(data, r.segments[4]);
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject child : brought(data, referral(data, r.segments[5]).getString("memberId"))) {
                JSONObject bean = new JSONObject(true);
                // Parsed to a number for the reply, so every memberId in referrals must be an
                // integer string.
                bean.put("memberId", Integer.parseInt(child.getString("memberId")));
                bean.put("customerRemarkName", child.getString("name"));
                bean.put("customerImageUrl", child.getString("pic"));
                bean.put("deal", child.getBooleanValue("deal"));
                List<JSONObject> influenced = influenced(data, child.getString("memberId"));
                // Counts the whole subtree below the child, not just the members the child brought
                // in directly. influenceDealNo is the number of those with deal set.
                bean.put("influenceNo", influenced.size());
                bean.put("influenceDealNo", influenced.stream().filter(m -> m.getBooleanValue("deal")).count());
                list.add(bean);
            }
            return XmsServer.page(list, r);
        });

        // A member and the members they brought in.
        server.route("GET app/merchant/member/*/list", r -> {
            me(r);
            // Segment 3 is the member wildcard, since the path splits as app, merchant, member,
            // id, list.
            JSONObject member = referral(data, r.segments[3]);
            JSONArray members = new JSONArray();
            for (JSONObject child : brought(data, member.getString("memberId"))) {
                JSONObject bean = new JSONObject(true);
                bean.put("id", child.getString("memberId"));
                bean.put("name", child.getString("name"));
                bean.put("pic", child.getString("pic"));
                bean.put("atentionNumber", String.valueOf(influenced(data, child.getString("memberId")).size()));
                bean.put("intentionGroup", child.getString("intentionGroup"));
                bean.put("intentionPercent", child.getString("intentionPercent"));
                members.add(bean);
            }
            JSONObject info = new JSONObject(true);
            info.put("checkedUserId", member.getString("memberId"));
            info.put("checkedUserName", member.getString("name"));
            info.put("checkedUserPic", member.getString("pic"));
            // checkedUserBringNo counts direct referrals only, while checkedUserAtteionNo counts
            // the member's whole referral subtree.
            info.put("checkedUserBringNo", String.valueOf(members.size()));
            info.put("checkedUserAtteionNo", String.valueOf(influenced(data, member.getString("memberId")).size()));
            info.put("members", members);
            return info;
        });
    }

    private static String me(XmsServer.Request r) throws XmsServer.Refusal {
        // appOperatorId of the consultant's user object is the id compared with every consultantId
        // and invitedBy in the data. r.consultant() is declared to throw Refusal, and that is how
        // a route refuses a request with no consultant.
        return r.consultant().getJSONObject("user").getString("appOperatorId");
    }

    /** The consultant's chat session; a session of someone else is refused. */
    private static JSONObject session(JSONObject data, String me, String sessionId) throws XmsServer.Refusal {
        JSONObject chat = mySession(data, me, sessionId);
        if (chat == null) {
            throw new XmsServer.Refusal(-1, "该会话不存在");
        }
        return chat;
    }

    /** A session of the consultant's chats, or of an online customer bound to them. */
    private static JSONObject mySession(JSONObject data, String me, String sessionId) {
        // chats is searched before onlinePool, so a session recorded in both is judged by its
        // chats record.
        JSONObject chat = byField(data.getJSONArray("chats"), "sessionId", sessionId);
        if (chat == null) {
            chat = byField(data.getJSONArray("onlinePool"), "sessionId", sessionId);
        }
        // Sessions that are unknown and sessions held by someone else both give null, so callers
        // cannot tell the two apart.
        return chat != null && me.equals(chat.getString("consultantId")) ? chat : null;
    }

    /**
     * Returns the first item, in tag order, whose secondTagId matches, or null when none does.
     */
    private static JSONObject tagItem(JSONObject data, String secondTagId) {
        for (Object tag : data.getJSONArray("buildingTags")) {
            JSONObject item = byField(((JSONObject) tag).getJSONArray("items"), "secondTagId", secondTagId);
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    private static JSONObject recommendation(JSONObject data, String me, String id) throws XmsServer.Refusal {
        JSONObject rec = byField(data.getJSONArray("recommendations"), "recommendedId", id);
        // An unknown id and another consultant's recommendation both get this same refusal.
        if (rec == null || !me.equals(rec.getString("consultantId"))) {
            throw new XmsServer.Refusal(-1, "该推荐不存在");
        }
        return rec;
    }

    /**
     * The customer that a confirmed recommendation or a grabbed online member becomes, with the fields of
     * seed-customers.json's customers; the caller fills in what it knows beside the name and the source.
     */
    private static JSONObject newCustomer(String customerId, String consultantId, String name, String source) {
        JSONObject c = new JSONObject(true);
        c.put("customerId", customerId);
        c.put("consultantId", consultantId);
        c.put("customerName", name);
        c.put("customerRemarkName", name);
        c.put("customerDealStatus", "0");
        c.put("tagIds", new JSONArray());
        c.put("data", new JSONObject(true));
        c.put("memberSource", source);
        c.put("customerCreateTime", now("yyyy-MM-dd HH:mm:ss"));
        c.put("documents", new JSONArray());
        for (String field : new String[] { "customerImageUrl", "customerMobile", "contactMobile", "customerSex",
                "customerAgeRange", "intention", "remark", "shareSource", "sessionId", "customerRegisterDate",
                "lastCallTime", "lastCallRemark", "lastVisitTime", "lastVisitRemark", "nextCallTime", "nextVisitTime",
                "payType" }) {
            // Text fields start empty rather than absent, and flags and counters are strings, so
            // the record has the same shape as the seeded customers.
            c.put(field, "");
        }
        for (String field : new String[] { "isVip", "isRegister", "screenshotRequired", "completeDocument" }) {
            c.put(field, "false");
        }
        c.put("callInTimes", "0");
        c.put("visitTimes", "0");
        return c;
    }

    /** The consultant's market records of one type, newest first. */
    private static List<JSONObject> market(JSONObject data, String me, String type) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : data.getJSONArray("marketRecords")) {
            JSONObject rec = (JSONObject) o;
            if (me.equals(rec.getString("consultantId")) && type.equals(rec.getString("type"))) {
                list.add(rec);
            }
        }
        // Sorted numerically on the millisecond createTime, with the largest value first.
        list.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
        return list;
    }

    private static JSONObject marketRecord(JSONObject data, String me, String recordId) throws XmsServer.Refusal {
        JSONObject rec = byField(data.getJSONArray("marketRecords"), "recordId", recordId);
        // An unknown record and another consultant's record get the same refusal.
        if (rec == null || !me.equals(rec.getString("consultantId"))) {
            throw new XmsServer.Refusal(-1, "该记录不存在");
        }
        return rec;
    }

    private static JSONObject referral(JSONObject data, String memberId) throws XmsServer.Refusal {
        JSONObject member = byField(data.getJSONArray("referrals"), "memberId", memberId);
        if (member == null) {
            throw new XmsServer.Refusal(-1, "该会员不存在");
        }
        return member;
    }

    /**
     * Direct referrals only: members whose broughtBy equals this memberId, in data order.
     */
    private static List<JSONObject> brought(JSONObject data, String memberId) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : data.getJSONArray("referrals")) {
            if (memberId.equals(((JSONObject) o).getString("broughtBy"))) {
                list.add((JSONObject) o);
            }
        }
        return list;
    }

    /** How many a member influenced (see influenced) and how many of those bought, as the replies give them. */
    static String[] influence(JSONObject data, String memberId) {
        // The deal count is converted to a string like the total. For example, five influenced
        // members of whom two have deal set give {"5", "2"}.
        List<JSONObject> influenced = influenced(data, memberId);
        return new String[] { String.valueOf(influenced.size()),
                String.valueOf(influenced.stream().filter(m -> m.getBooleanValue("deal")).count()) };
    }

    /** Everyone a member brought in, and whom those brought in, and so on. */
    private static List<JSONObject> influenced(JSONObject data, String memberId) {
        List<JSONObject> all = new ArrayList<>();
        // Depth first, each child is followed by its own subtree. If A brought B and C, and B
        // brought D, the result is [B, D, C]. The broughtBy links must form no cycle, or the
        // recursion does not end.
        for (JSONObject child : brought(data, memberId)) {
            all.add(child);
            all.addAll(influenced(data, child.getString("memberId")));
        }
        return all;
    }

    private static JSONObject byField(JSONArray items, String field, String value) {
        for (Object o : items) {
            // Compared as value.equals(...), so value must not be null. An item whose field is
            // missing never matches, and the first match wins.
            if (value.equals(((JSONObject) o).getString(field))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject pick(JSONObject from, String... fields) {
        JSONObject to = new JSONObject(true);
        for (String field : fields) {
            // A field missing from the source is still put, with a null value. The ordered
            // JSONObject keeps the fields in the order given.
            to.put(field, from.get(field));
        }
        return to;
    }

    private static String nextId(JSONArray items, String field, int floor) {
        int max = floor;
        for (Object o : items) {
            // Every existing id must parse as an int, or the route fails with
            // NumberFormatException. The floor applies when all ids are smaller, for example ids 5
            // and 9 with floor 1000 give "1001".
            max = Math.max(max, Integer.parseInt(((JSONObject) o).getString(field)));
        }
        return String.valueOf(max + 1);
    }

    private static String now(String pattern) {
        // Formats the current time in the server's default time zone; Locale.CHINA only affects
        // locale-dependent text in the pattern.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(Calendar.getInstance().getTime());
    }
}
