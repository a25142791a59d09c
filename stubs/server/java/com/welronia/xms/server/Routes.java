/*
 * The endpoints of the server stand-in (see XmsServer), each answering from the data it holds.
 */
package com.welronia.xms.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;
import java.util.UUID;

final class Routes {

    private Routes() {
    }

    static void register(XmsServer server) {
        JSONObject data = server.data();

        // Sign-in: the consultant's user record, with a new token for the calls that follow.
        server.route("POST app/merchantlogin", r -> {
            String loginname = r.required("loginname");
            String password = r.required("password");
            for (Object o : data.getJSONArray("consultants")) {
                JSONObject consultant = (JSONObject) o;
                if (loginname.equals(consultant.getString("loginname"))
                        && password.equals(consultant.getString("password"))) {
                    JSONObject user = consultant.getJSONObject("user");
                    user.put("appOperatorToken", UUID.randomUUID().toString());
                    // The about-us page and the registration link are kept relative to this server.
                    JSONObject reply = new JSONObject(true);
                    reply.putAll(user);
                    for (String key : new String[] { "aboutUsUrl", "regiserUrl" }) {
                        reply.put(key, "http://" + r.header("Host") + "/" + user.getString(key));
                    }
                    return reply;
                }
            }
            throw new XmsServer.Refusal(-1, "用户名或密码错误");
        });

        // Sign-out: the token is no longer valid.
        server.route("POST app/merchant/logout", r -> {
            r.consultant().getJSONObject("user").put("appOperatorToken", "");
            return null;
        });

        // The building of the consultant whose phone is typed on the sign-in screen.
        server.route("GET app/self/login/buildingname", r -> {
            JSONObject consultant = byPhone(data, r.required("phone"));
            JSONObject info = new JSONObject();
            info.put("buildingName", consultant.getJSONObject("user").getString("buildingname"));
            return info;
        });

        // A forgotten password: an SMS code for the consultant's phone (kept, not sent back).
        server.route("GET app/merchantverificationcode", r -> {
            JSONObject consultant = byPhone(data, r.required("phone"));
            consultant.put("smsCode", String.format("%06d", new Random().nextInt(1000000)));
            return null;
        });

        // The newest version of an app: the record when it differs from the caller's version,
        // otherwise a word that no update is there.
        server.route("GET app/common/version", r -> {
            JSONObject newest = data.getJSONObject("versions").getJSONObject(r.required("appnametype"));
            if (newest == null || newest.getString("version").equals(r.header("version"))) {
                return "no update";
            }
            return newest;
        });

        // The clients the consultant has chatted with.
        server.route("GET app/customerservice/chat/customer/list", r -> {
            String id = r.consultant().getJSONObject("user").getString("appOperatorId");
            JSONArray list = new JSONArray();
            for (Object o : data.getJSONArray("chats")) {
                if (id.equals(((JSONObject) o).getString("consultantId"))) {
                    list.add(o);
                }
            }
            return list;
        });
    }

    private static JSONObject byPhone(JSONObject data, String phone) throws XmsServer.Refusal {
        for (Object o : data.getJSONArray("consultants")) {
            if (phone.equals(((JSONObject) o).getJSONObject("user").getString("phone"))) {
                return (JSONObject) o;
            }
        }
        throw new XmsServer.Refusal(-1, "该手机号未注册");
    }
}
