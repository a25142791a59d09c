/*
 * Feeds raw server replies to JsonUtil.consume and checks how each resultCode is handled. Success
 * is parsed, or yields null when no parser is given, and failures become MessagingException types.
 * An expired session returns null and broadcasts a close request.
 */
package com.welronia.xms.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.welronia.xms.android.XmsTestRunner;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.User;
import com.welronia.xms.android.parser.account.UserParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The resultCode branches that every server call goes through. */
@RunWith(XmsTestRunner.class)
public class JsonUtilTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private int failureType(String reply) {
        try {
            JsonUtil.consume(new UserParser(), reply, app);
            // fail throws, so the return after it only satisfies the compiler.
            fail("no exception for " + reply);
            return -1;
        } catch (MessagingException e) {
            return e.getExceptionType();
        }
    }

    @Test
    public void successIsParsed() throws Exception {
        User user = (User) JsonUtil.consume(new UserParser(),
                "{\"resultCode\":0,\"resultInfo\":\"SUCCESS\",\"info\":{\"appOperatorId\":\"7\"}}", app);
        assertEquals("7", user.getAppOperatorId());
        // A resultCode given as the string "0" also counts as success.
        assertNull(JsonUtil.consume(null, "{\"resultCode\":\"0\"}", app));
    }

    @Test
    public void failureCodesBecomeExceptionTypes() {
        // Codes -1, -2 and 3 map to types 7, 6 and 5. A missing code, a missing resultInfo, or
        // text that is not JSON all map to 4.
        assertEquals(7, failureType("{\"resultCode\":-1,\"resultInfo\":\"x\"}"));
        assertEquals(6, failureType("{\"resultCode\":-2,\"resultInfo\":\"x\"}"));
        assertEquals(5, failureType("{\"resultCode\":3,\"resultInfo\":\"x\"}"));
        assertEquals(4, failureType("{\"resultInfo\":\"x\"}"));
        assertEquals(4, failureType("{\"resultCode\":-1}"));
        assertEquals(4, failureType("<html>"));
    }

    @Test
    public void otherCodeKeepsTheServersTextAndMarksIt() {
        try {
            JsonUtil.consume(null, "{\"resultCode\":9,\"resultInfo\":\"忙\"}", app);
            fail();
        } catch (JSONParserException e) {
            fail();
        } catch (MessagingException e) {
            // The server's text is kept and marked with three trailing dots.
            assertEquals("忙...", e.getMessage());
        }
    }

    @Test
    public void expiredSessionAsksActivitiesToClose() throws Exception {
        assertNull(JsonUtil.consume(new UserParser(), "{\"resultCode\":-4}", app));
        // The close request must be the first broadcast sent.
        assertEquals("BaseActivity.CloseActivity", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }
}
