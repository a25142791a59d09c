/*
 * The endpoints of the server stand-in (see XmsServer) for "Me": the consultant's QR code (an image of the
 * consultant's registration link) and its counts, the building's about-us page, the consultant's clients
 * (members), adding an offline client, the orders, and what a new order is chosen from (products, batches,
 * buildings, units, rooms). Its data is in seed-my.json and seed.json's consultants. The calls that
 * RSA-encrypt (modifUserByid, a member's VIP record, submitting an order) never arrive here: the app
 * stops at its key library before sending them.
 */
package com.welronia.xms.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

final class MyRoutes {

    private MyRoutes() {
    }

    static void register(XmsServer server) {
        JSONObject data = server.data();
        // A seeded client's createDate is "@<days> HH:mm", that many days from the server's start.
        for (Object o : data.getJSONArray("members")) {
            JSONObject m = (JSONObject) o;
            long created = Long.parseLong(FollowRoutes.seedTime(m.getString("createDate")));
            m.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(created)));
        }

        // The address of the consultant's QR code image.
        server.route("GET app/self/consultant/quickmark", r ->
                "http://" + r.header("Host") + "/" + quickmark(data, r).getString("image"));

        // That image: a QR code of its consultant's registration link.
        server.route("GET quickmark/*", r -> {
            String id = find(data.getJSONArray("quickmarks"), "image", "quickmark/" + r.segments[1])
                    .getString("consultantId");
            for (Object o : data.getJSONArray("consultants")) {
                JSONObject user = ((JSONObject) o).getJSONObject("user");
                if (id.equals(user.getString("appOperatorId"))) {
                    return qrCode("http://" + r.header("Host") + "/" + user.getString("regiserUrl"));
                }
            }
            throw new XmsServer.Refusal(-1, "没有该顾问");
        });

        // The about-us page of a building (the consultants' aboutUsUrl): its developer and its name.
        server.route("GET about/*", r -> {
            for (Object o : data.getJSONArray("consultants")) {
                JSONObject user = ((JSONObject) o).getJSONObject("user");
                if (r.segments[1].equals(user.getString("buildingId") + ".html")) {
                    return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>关于我们</title></head><body><h1>"
                            + user.getString("merchantName") + "</h1><p>" + user.getString("buildingname")
                            + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
                }
            }
            throw new XmsServer.Refusal(-1, "没有该楼盘");
        });

        // The QR code's scans, visits and registrations per date, newest first.
        server.route("GET app/self/consultant/quickmark/states", r -> {
            List<JSONObject> states = quickmark(data, r).getJSONArray("states").toJavaList(JSONObject.class);
            states.sort(Comparator.comparing((JSONObject s) -> s.getString("statesDate")).reversed());
            return XmsServer.page(states, r);
        });

        // The consultant's clients, newest first: 0 intention clients, 1 deal clients (those with a
        // done order), 2 all; q finds a name, remark name or phone. With the count of newly activated
        // clients and the number of the first of them.
        server.route("GET app/merchant/consultant/member/*", r -> {
            String type = r.segments[4];
            if (!type.matches("[012]")) {
                throw new XmsServer.Refusal(-1, "客户类型错误");
            }
            String q = r.param("q");
            List<JSONObject> mine = members(data, r);
            List<JSONObject> chosen = new ArrayList<>();
            for (JSONObject m : mine) {
                boolean deal = isDeal(data, m);
                if (("0".equals(type) && deal) || ("1".equals(type) && !deal)) {
                    continue;
                }
                if (q == null || m.getString("name").contains(q) || m.getString("nickName").contains(q)
                        || m.getString("phone").contains(q)) {
                    chosen.add(m);
                }
            }
            List<JSONObject> fresh = newlyActivated(mine, 0);
            JSONObject page = XmsServer.page(chosen, r);
            JSONObject result = new JSONObject(true);
            result.put("newMembers", String.valueOf(fresh.size()));
            result.put("newMemberIndex", fresh.isEmpty() ? "" : fresh.get(fresh.size() - 1).getString("activateNo"));
            result.put("members", page.get("result"));
            page.put("result", result);
            return page;
        });

        // The newly activated clients from the given number on, the latest first.
        server.route("GET app/merchant/consultant/newmember/*", r -> {
            if (!r.segments[4].matches("\\d+")) {
                throw new XmsServer.Refusal(-1, "参数错误 newMemberIndex");
            }
            return XmsServer.page(newlyActivated(members(data, r), Integer.parseInt(r.segments[4])), r);
        });

        // All orders of one of the consultant's clients.
        server.route("GET app/merchant/order/byMember/*/*", r -> {
            String memberId = member(data, r, r.segments[4]).getString("id");
            JSONArray list = new JSONArray();
            for (JSONObject order : data.getJSONArray("orders").toJavaList(JSONObject.class)) {
                if (memberId.equals(order.getString("memberId"))) {
                    list.add(order);
                }
            }
            return list;
        });

        // A client's remark name, and the consultant's note on a client.
        server.route("POST app/merchant/member/updateRemarkName", r -> {
            String name = r.required("remarkName");
            member(data, r, r.required("memberId")).put("nickName", name);
            return null;
        });
        server.route("POST app/merchant/member/updateRemarkInfo", r -> {
            String note = r.param("remarkInfo");
            if (note == null) {
                throw new XmsServer.Refusal(-1, "缺少参数 remarkInfo");
            }
            member(data, r, r.required("memberId")).put("remarkInfo", note);
            return null;
        });

        // What a new client's intentions are chosen from, by group.
        server.route("GET app/merchant/intention/items", r -> {
            r.consultant();
            return data.getJSONArray("intentionItems");
        });

        // A client met offline becomes the consultant's intention client; a phone that is already a
        // client is refused.
        server.route("POST app/merchant/offlinemember/add", r -> {
            String id = r.consultant().getJSONObject("user").getString("appOperatorId");
            String name = r.required("customerName");
            String phone = r.required("phone");
            JSONArray members = data.getJSONArray("members");
            for (Object o : members) {
                if (phone.equals(((JSONObject) o).getString("phone"))) {
                    throw new XmsServer.Refusal(-1, "该手机号已是客户");
                }
            }
            List<String> items = r.params("intentionItems");
            for (String item : items) {
                if (!data.getJSONArray("intentionItems").toString().contains("\"id\":\"" + item + "\"")) {
                    throw new XmsServer.Refusal(-1, "没有该意向 " + item);
                }
            }
            JSONObject m = new JSONObject(true);
            m.put("id", String.valueOf(4001 + members.size()));
            m.put("consultantId", id);
            m.put("name", name);
            m.put("nickName", name);
            m.put("phone", phone);
            m.put("gender", r.param("gender") == null ? "" : r.param("gender"));
            m.put("pic", r.param("pic") == null ? "" : r.param("pic"));
            m.put("memberType", "OFFLINE");
            m.put("intentionGroup", "");
            m.put("intentionPercent", "");
            m.put("shareSource", "");
            m.put("shareUserName", "");
            m.put("redMoney", "0");
            m.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            m.put("sessionId", "");
            m.put("remarkInfo", "");
            m.put("intentionItems", new JSONArray(new ArrayList<>(items)));
            members.add(m);
            return null;
        });

        // What a new order is chosen from: the merchant's products, then batch, building, unit and
        // the rooms that no waiting or done order holds.
        server.route("GET app/customerservice/chat/assist", r -> {
            String merchant = r.consultant().getJSONObject("user").getString("merchantId");
            JSONArray list = new JSONArray();
            for (Object o : data.getJSONArray("saleProducts")) {
                if (merchant.equals(((JSONObject) o).getString("merchantId"))) {
                    list.add(o);
                }
            }
            return list;
        });
        server.route("GET app/merchant/order/batch", r -> {
            r.consultant();
            JSONArray list = new JSONArray();
            for (Object o : data.getJSONArray("orderBatches")) {
                JSONObject batch = (JSONObject) o;
                list.add(new JSONObject(true).fluentPut("key", batch.get("key")).fluentPut("value", batch.get("value")));
            }
            return list;
        });
        server.route("GET app/merchant/order/buildingnum/*", r ->
                names(batch(data, r).getJSONArray("buildings")));
        server.route("GET app/merchant/order/buildingunit/*/*", r ->
                names(find(batch(data, r).getJSONArray("buildings"), "name", r.segments[5]).getJSONArray("units")));
        server.route("GET app/merchant/order/buildingroom/*/*/*", r -> {
            JSONObject building = find(batch(data, r).getJSONArray("buildings"), "name", r.segments[5]);
            JSONArray list = new JSONArray();
            for (Object o : find(building.getJSONArray("units"), "name", r.segments[6]).getJSONArray("rooms")) {
                boolean held = false;
                for (Object order : data.getJSONArray("orders")) {
                    held |= ((JSONObject) o).getString("key").equals(((JSONObject) order).getString("roomId"))
                            && !"FAIL".equals(((JSONObject) order).getString("status"));
                }
                if (!held) {
                    list.add(o);
                }
            }
            return list;
        });

        // The consultant's orders with one status (WAIT, DONE, FAIL), newest first, each with its
        // client.
        server.route("GET app/merchant/order/*", r -> {
            String status = r.segments[3];
            if (!status.matches("WAIT|DONE|FAIL")) {
                throw new XmsServer.Refusal(-1, "订单状态错误");
            }
            String id = r.consultant().getJSONObject("user").getString("appOperatorId");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject order : data.getJSONArray("orders").toJavaList(JSONObject.class)) {
                if (id.equals(order.getString("consultantId")) && status.equals(order.getString("status"))) {
                    JSONObject m = member(data, r, order.getString("memberId"));
                    JSONObject item = new JSONObject(true);
                    item.putAll(order);
                    for (String key : new String[] { "name", "nickName", "phone", "gender", "pic", "memberType", "sessionId" }) {
                        item.put(key, m.get(key));
                    }
                    list.add(item);
                }
            }
            list.sort(Comparator.comparing((JSONObject o) -> o.getString("createDate")).reversed());
            return XmsServer.page(list, r);
        });
    }

    /** A PNG of the text's QR code. */
    private static byte[] qrCode(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject quickmark(JSONObject data, XmsServer.Request r) throws XmsServer.Refusal {
        return find(data.getJSONArray("quickmarks"), "consultantId",
                r.consultant().getJSONObject("user").getString("appOperatorId"));
    }

    /** The consultant's clients, newest first. */
    private static List<JSONObject> members(JSONObject data, XmsServer.Request r) throws XmsServer.Refusal {
        String id = r.consultant().getJSONObject("user").getString("appOperatorId");
        List<JSONObject> mine = new ArrayList<>();
        for (Object o : data.getJSONArray("members")) {
            if (id.equals(((JSONObject) o).getString("consultantId"))) {
                mine.add((JSONObject) o);
            }
        }
        mine.sort(Comparator.comparing((JSONObject m) -> m.getString("createDate")).reversed());
        return mine;
    }

    /** One of the consultant's clients; another consultant's client is refused. */
    private static JSONObject member(JSONObject data, XmsServer.Request r, String memberId) throws XmsServer.Refusal {
        for (JSONObject m : members(data, r)) {
            if (m.getString("id").equals(memberId)) {
                return m;
            }
        }
        throw new XmsServer.Refusal(-1, "没有该客户");
    }

    private static boolean isDeal(JSONObject data, JSONObject member) {
        for (Object o : data.getJSONArray("orders")) {
            JSONObject order = (JSONObject) o;
            if (member.getString("id").equals(order.getString("memberId")) && "DONE".equals(order.getString("status"))) {
                return true;
            }
        }
        return false;
    }

    /** The newly activated clients numbered from on, the latest first. */
    private static List<JSONObject> newlyActivated(List<JSONObject> members, int from) {
        List<JSONObject> fresh = new ArrayList<>();
        for (JSONObject m : members) {
            if (m.getInteger("activateNo") != null && m.getInteger("activateNo") >= from) {
                fresh.add(m);
            }
        }
        fresh.sort(Comparator.comparing((JSONObject m) -> m.getInteger("activateNo")).reversed());
        return fresh;
    }

    private static JSONObject batch(JSONObject data, XmsServer.Request r) throws XmsServer.Refusal {
        r.consultant();
        return find(data.getJSONArray("orderBatches"), "key", r.segments[4]);
    }

    /** The item whose key holds the value. */
    private static JSONObject find(JSONArray list, String key, String value) throws XmsServer.Refusal {
        for (Object o : list) {
            if (value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        throw new XmsServer.Refusal(-1, "没有找到 " + value);
    }

    private static JSONArray names(JSONArray list) {
        JSONArray names = new JSONArray();
        for (Object o : list) {
            names.add(((JSONObject) o).getString("name"));
        }
        return names;
    }
}
