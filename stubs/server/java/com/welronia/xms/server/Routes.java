/*
 * The endpoints of the server stand-in (see XmsServer), each answering from the data it holds.
 */
package com.welronia.xms.server;

import com.alibaba.fastjson.JSONObject;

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
                    return user;
                }
            }
            throw new XmsServer.Refusal(-1, "用户名或密码错误");
        });
    }
}
