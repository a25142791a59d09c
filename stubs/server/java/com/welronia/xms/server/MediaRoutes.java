/*
 * The server stand-in's endpoints for articles and sharing, self-media, share history and the live
 * broadcast (see XmsServer), answering from the collections of seed-media.json: the building's
 * tasks and advertorials, the shares made of them, the micro-site menus, related content
 * (apartments, highlights, news), self-media share records, uploaded pictures and the lives.
 */
package com.welronia.xms.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MediaRoutes {

    private static final List<String> CHANNELS = Arrays.asList("WEIXIN", "WEIXIN_ZONE", "QZONE", "SINA_WEIBO");
    private static final List<String> SNS_TYPES = Arrays.asList("WEIXIN", "QZONE", "SINA_WEIBO");
    private static final List<String> CONTENT_TYPES = Arrays.asList("SHAREWEBSITE", "BUILDING", "BUILDING_SELLING",
            "HOUSE_TYPE", "BUILDING_FEATURE", "BUILDING_NEWS", "INVITEFRIEND", "ALL_HOUSE_TYPE");

    private MediaRoutes() {
    }

    static void register(XmsServer server) {
        JSONObject data = server.data();

        // A picture upload (multipart field "disPic"): its bytes are kept; the reply names it by
        // its path on this server (webPath) and its full address (picSrc).
        server.route("POST app/merchant/picUpload", r -> {
            JSONObject consultant = r.consultant();
            byte[] bytes = filePart(r, "disPic");
            JSONArray pics = data.getJSONArray("sharePics");
            String webPath = "app/merchant/pic/" + (pics.size() + 1) + ".jpg";
            JSONObject pic = new JSONObject(true);
            pic.put("webPath", webPath);
            pic.put("consultantId", id(consultant));
            pic.put("size", bytes.length);
            pic.put("bytes", bytes);
            pics.add(pic);
            JSONObject info = new JSONObject(true);
            info.put("picSrc", base(r) + webPath);
            info.put("webPath", webPath);
            return info;
        });

        // An uploaded picture, as it was sent.
        server.route("GET app/merchant/pic/*", r -> {
            String webPath = String.join("/", r.segments);
            for (Object o : data.getJSONArray("sharePics")) {
                if (webPath.equals(((JSONObject) o).getString("webPath"))) {
                    return ((JSONObject) o).get("bytes");
                }
            }
            throw new XmsServer.Refusal(-1, "图片不存在");
        });

        // The current tasks and advertorials of the consultant's building, each with the channels
        // the consultant has already shared it to.
        server.route("GET app/media/task/current", r -> {
            JSONObject consultant = r.consultant();
            JSONArray list = new JSONArray();
            for (Object o : data.getJSONArray("mediaTasks")) {
                JSONObject task = (JSONObject) o;
                if (building(consultant).equals(task.getString("buildingId")) && task.getBooleanValue("current")) {
                    JSONObject item = absolute(r, task, "imageUrl", "sharePic", "detailUrl");
                    item.put("completeChannel", completeChannel(data, consultant, task.getString("id")));
                    list.add(item);
                }
            }
            return list;
        });

        // A share of a task (PRESENT_TASK, by its id) or of an original article (ORIGINAL_TASK) to
        // one channel: a new share record, and the page address to share.
        server.route("POST app/media/task/share", r -> {
            JSONObject consultant = r.consultant();
            String type = r.required("type");
            String channel = r.required("channel");
            if (!CHANNELS.contains(channel)) {
                throw new XmsServer.Refusal(-1, "未知的分享渠道 " + channel);
            }
            JSONObject share = new JSONObject(true);
            share.put("id", "s" + (data.getJSONArray("taskShares").size() + 1));
            share.put("consultantId", id(consultant));
            share.put("type", type);
            if ("PRESENT_TASK".equals(type)) {
                JSONObject task = byId(data.getJSONArray("mediaTasks"), r.required("id"), "任务不存在");
                share.put("taskId", task.getString("id"));
                share.put("title", task.getString("title"));
            } else if ("ORIGINAL_TASK".equals(type)) {
                share.put("title", r.required("title"));
            } else {
                throw new XmsServer.Refusal(-1, "未知的任务类型 " + type);
            }
            share.put("content", r.param("content"));
            share.put("image", r.param("image"));
            share.put("isshowpublicno", r.param("isshowpublicno"));
            share.put("menuvalue", r.param("menuvalue"));
            share.put("menuname", r.param("menuname"));
            share.put("shareChannel", channel);
            share.put("shareDate", now());
            for (String count : new String[] { "readArticleNo", "shareArticleNo", "visitWapNo", "registWapNo" }) {
                share.put(count, "0");
            }
            data.getJSONArray("taskShares").add(share);
            JSONObject info = new JSONObject(true);
            if (share.containsKey("taskId")) {
                info.put("completeChannel", completeChannel(data, consultant, share.getString("taskId")));
            } else {
                info.put("completeChannel", Collections.singletonMap(channel, "true"));
            }
            info.put("shareTaskRecordId", share.getString("id"));
            info.put("shareTaskUrl", base(r) + "app/media/task/page/" + share.getString("id"));
            return info;
        });

        // The page of a task (its detailUrl) or of a share (its shareTaskUrl: the task's page, or an
        // original article's own): its title, text and picture.
        server.route("GET app/media/task/page/*", r -> {
            String id = r.segments[4];
            JSONObject page = null;
            for (Object o : data.getJSONArray("taskShares")) {
                page = id.equals(((JSONObject) o).getString("id")) ? (JSONObject) o : page;
            }
            if (page == null || page.getString("taskId") != null) {
                page = byId(data.getJSONArray("mediaTasks"), page == null ? id : page.getString("taskId"), "任务不存在");
            }
            String picture = page.containsKey("imageUrl") ? page.getString("imageUrl") : page.getString("image");
            return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page.getString("title")
                    + "</title></head><body><h1>" + page.getString("title") + "</h1><p>" + page.getString("content")
                    + "</p>" + (picture == null || picture.isEmpty() ? "" : "<img src=\"" + base(r) + picture + "\">")
                    + "</body></html>").getBytes(StandardCharsets.UTF_8);
        });

        // The consultant's shares of one type (PRESENT_TASK or ORIGINAL_TASK) with their reading
        // counts, newest first, one page.
        server.route("GET app/media/task/statistics/*", r -> {
            JSONObject consultant = r.consultant();
            String type = r.segments[4];
            List<Object> list = new ArrayList<>();
            for (Object o : data.getJSONArray("taskShares")) {
                JSONObject share = (JSONObject) o;
                if (id(consultant).equals(share.getString("consultantId")) && type.equals(share.getString("type"))) {
                    list.add(0, share);
                }
            }
            return XmsServer.page(list, r);
        });

        // The micro-site of the consultant's building: its WeChat account and its menus.
        server.route("GET app/media/task/original/init", r -> {
            JSONObject site = data.getJSONObject("microSites").getJSONObject(building(r.consultant()));
            if (site == null) {
                throw new XmsServer.Refusal(-1, "楼盘尚未开通微官网");
            }
            return site;
        });

        // What a self-media post can relate to, for the consultant's building.
        server.route("GET app/merchant/shareRecordMenu", r -> ofBuilding(data, "relateContents", r.consultant()));

        // The house types of a building.
        server.route("GET app/merchant/buildingHouseType/*", r -> {
            r.consultant();
            String buildingId = r.segments[3];
            JSONArray items = new JSONArray();
            for (Object o : data.getJSONArray("apartments")) {
                if (buildingId.equals(((JSONObject) o).getString("buildingId"))) {
                    items.add(absolute(r, (JSONObject) o, "listPic", "coverPic"));
                }
            }
            JSONObject info = new JSONObject(true);
            info.put("allTaskSwitch", "true");
            info.put("oneTaskSwitch", "true");
            info.put("itemList", items);
            return info;
        });

        // The highlights and the news of the consultant's building, one page (a page 0 is the
        // first).
        server.route("GET app/merchant/buildingFeatureList", r -> buildingPage(data, "buildingFeatures", r));
        server.route("GET app/merchant/buildingNewsList", r -> buildingPage(data, "buildingNews", r));

        // A self-media post saved before it is shared: the record's id and the address to share.
        server.route("POST app/merchant/shareRecordEstate", r -> {
            JSONObject consultant = r.consultant();
            String contentType = r.required("shareContentType");
            String snsType = r.required("snsShareType");
            if (!CONTENT_TYPES.contains(contentType)) {
                throw new XmsServer.Refusal(-1, "未知的分享内容 " + contentType);
            }
            if (!SNS_TYPES.contains(snsType)) {
                throw new XmsServer.Refusal(-1, "未知的分享渠道 " + snsType);
            }
            JSONArray records = data.getJSONArray("shareRecords");
            JSONObject record = new JSONObject(true);
            record.put("id", "r" + (records.size() + 1));
            record.put("consultantId", id(consultant));
            record.put("content", r.required("content"));
            record.put("shareContentType", contentType);
            record.put("snsShareType", snsType);
            record.put("relateId", r.param("id"));
            record.put("pic", r.param("pic"));
            record.put("showTitle", r.param("showTitle"));
            record.put("createAt", now());
            record.put("vp", "0");
            record.put("register", "0");
            record.put("display", "true");
            record.put("finished", "false");
            records.add(record);
            JSONObject info = new JSONObject(true);
            info.put("key", record.getString("id"));
            info.put("value", base(r) + "app/merchant/share/" + record.getString("id"));
            return info;
        });

        // The post has been shared.
        server.route("PUT app/merchant/shareRecordEstate/*", r -> {
            ownRecord(data, r, r.segments[3]).put("finished", "true");
            return null;
        });

        // The consultant's self-media share history that is still shown, newest first, one page.
        server.route("GET app/merchant/shareRecordEstateList", r -> {
            JSONObject consultant = r.consultant();
            List<Object> list = new ArrayList<>();
            for (Object o : data.getJSONArray("shareRecords")) {
                JSONObject record = (JSONObject) o;
                if (id(consultant).equals(record.getString("consultantId")) && !"false".equals(record.getString("display"))) {
                    list.add(0, record);
                }
            }
            return XmsServer.page(list, r);
        });

        // Shows ("true") or hides ("false") an entry of the history.
        server.route("PUT app/merchant/shareRecordEstateList/*/*", r -> {
            String display = r.segments[4];
            if (!"true".equals(display) && !"false".equals(display)) {
                throw new XmsServer.Refusal(-1, "参数错误 display");
            }
            ownRecord(data, r, r.segments[3]).put("display", display);
            return null;
        });

        // A live opens: its chat room, and the chat account the anchor signs in with.
        server.route("GET app/online/live/openlive", r -> {
            JSONObject consultant = r.consultant();
            if (!id(consultant).equals(r.required("userID"))) {
                throw new XmsServer.Refusal(-1, "用户不符");
            }
            JSONObject anchor = data.getJSONObject("liveAnchors").getJSONObject(id(consultant));
            if (anchor == null) {
                throw new XmsServer.Refusal(-1, "尚未开通直播");
            }
            JSONArray lives = data.getJSONArray("lives");
            JSONObject live = new JSONObject(true);
            live.put("userID", id(consultant));
            live.put("title", r.required("liveTitle"));
            live.put("chatRoomId", "room" + (lives.size() + 1));
            live.put("pushUrl", r.required("streamAdrRtmp"));
            live.put("liveUrl", r.required("streamAdrM3U8"));
            live.put("state", "living");
            live.put("startAt", now());
            lives.add(live);
            JSONObject info = new JSONObject(true);
            info.put("chatRoomId", live.getString("chatRoomId"));
            info.put("pushUrl", live.getString("pushUrl"));
            info.put("liveUrl", live.getString("liveUrl"));
            info.put("anchorAccount", anchor.getString("anchorAccount"));
            info.put("passWord", anchor.getString("passWord"));
            return info;
        });

        // The live in a chat room has ended.
        server.route("GET app/live/close", r -> {
            String userId = r.required("userID");
            String room = r.required("chatroomId");
            for (Object o : data.getJSONArray("lives")) {
                JSONObject live = (JSONObject) o;
                if (userId.equals(live.getString("userID")) && room.equals(live.getString("chatRoomId"))
                        && "living".equals(live.getString("state"))) {
                    live.put("state", "closed");
                    live.put("endAt", now());
                    return null;
                }
            }
            throw new XmsServer.Refusal(-1, "直播不存在或已结束");
        });
    }

    private static String id(JSONObject consultant) {
        return consultant.getJSONObject("user").getString("appOperatorId");
    }

    private static String building(JSONObject consultant) {
        return consultant.getJSONObject("user").getString("buildingId");
    }

    /** This server's address as the app reached it, ending with "/". */
    private static String base(XmsServer.Request r) {
        return "http://" + r.header("Host") + "/";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A copy of the item whose named fields, paths on this server, become full addresses. */
    private static JSONObject absolute(XmsServer.Request r, JSONObject item, String... fields) {
        JSONObject copy = new JSONObject(new LinkedHashMap<>(item));
        for (String field : fields) {
            if (item.getString(field) != null) {
                copy.put(field, base(r) + item.getString(field));
            }
        }
        return copy;
    }

    private static JSONObject byId(JSONArray list, String id, String missing) throws XmsServer.Refusal {
        for (Object o : list) {
            if (id.equals(((JSONObject) o).getString("id"))) {
                return (JSONObject) o;
            }
        }
        throw new XmsServer.Refusal(-1, missing);
    }

    private static JSONObject ownRecord(JSONObject data, XmsServer.Request r, String recordId) throws XmsServer.Refusal {
        JSONObject record = byId(data.getJSONArray("shareRecords"), recordId, "分享记录不存在");
        if (!id(r.consultant()).equals(record.getString("consultantId"))) {
            throw new XmsServer.Refusal(-1, "分享记录不存在");
        }
        return record;
    }

    /** The channels ("WEIXIN", ...) the consultant has shared a task to, each as "true". */
    private static Map<String, String> completeChannel(JSONObject data, JSONObject consultant, String taskId) {
        Map<String, String> channels = new LinkedHashMap<>();
        for (Object o : data.getJSONArray("taskShares")) {
            JSONObject share = (JSONObject) o;
            if (id(consultant).equals(share.getString("consultantId")) && taskId.equals(share.getString("taskId"))) {
                channels.put(share.getString("shareChannel"), "true");
            }
        }
        return channels;
    }

    private static JSONArray ofBuilding(JSONObject data, String key, JSONObject consultant) {
        JSONArray list = new JSONArray();
        for (Object o : data.getJSONArray(key)) {
            if (building(consultant).equals(((JSONObject) o).getString("buildingId"))) {
                list.add(o);
            }
        }
        return list;
    }

    private static JSONObject buildingPage(JSONObject data, String key, XmsServer.Request r) throws XmsServer.Refusal {
        JSONArray list = ofBuilding(data, key, r.consultant());
        r.required("pageSize");
        if ("0".equals(r.required("currentPage"))) {
            r.params.put("currentPage", new ArrayList<>(Collections.singletonList("1")));
        }
        return XmsServer.page(list, r);
    }

    /** The bytes of the named file part of a multipart/form-data request. */
    private static byte[] filePart(XmsServer.Request r, String name) throws XmsServer.Refusal {
        String type = r.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            throw new XmsServer.Refusal(-1, "缺少上传的文件 " + name);
        }
        byte[] body;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            r.exchange.getRequestBody().transferTo(out);
            body = out.toByteArray();
        } catch (IOException e) {
            throw new XmsServer.Refusal(-1, "上传失败");
        }
        String boundary = type.substring(at + 9).split(";")[0].replace("\"", "").trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int part = indexOf(body, delimiter, 0);
        while (part >= 0) {
            int headers = part + delimiter.length;
            int content = indexOf(body, headerEnd, headers);
            int next = indexOf(body, delimiter, headers);
            if (content < 0 || next < 0) {
                break;
            }
            String head = new String(body, headers, content - headers, StandardCharsets.UTF_8);
            if (head.contains("name=\"" + name + "\"")) {
                // The part's content ends with the CRLF that comes before the next delimiter.
                return Arrays.copyOfRange(body, content + headerEnd.length, next - 2);
            }
            part = next;
        }
        throw new XmsServer.Refusal(-1, "缺少上传的文件 " + name);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
