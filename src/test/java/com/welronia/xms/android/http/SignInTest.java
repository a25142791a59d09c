/*
 * Signs in through IcityCommonHttp against an XmsServer built from seed data and started fresh for
 * each test, so changes made on the server do not leak between tests. setUp writes the server's
 * base URL into the static Config.Uri.BASE_URIS, which every request path is built from.
 * doHttpRequest with a UserParser either returns the parsed User or throws MessagingException
 * carrying the type and message of the failure.
 */
package com.welronia.xms.android.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.welronia.xms.android.XmsTestRunner;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.User;
import com.welronia.xms.android.parser.account.UserParser;
import com.welronia.xms.android.util.Config;
import com.welronia.xms.server.XmsServer;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Sign-in through the app's own http layer against the server stand-in. */
@RunWith(XmsTestRunner.class)
public class SignInTest {

    private XmsServer server;
    private IcityCommonHttp http;

    @Before
    public void setUp() throws Exception {
        server = XmsServer.fromSeed().start(0);
        // The array is static, so this entry still holds the last server's URL after the test
        // ends.
        Config.Uri.BASE_URIS[0] = server.baseUrl();
        http = new IcityCommonHttp(IcityAbstractHttp.createHttpClient(), RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Runs after every test, including failed ones, so no server is left running.
        server.stop();
    }

    /**
     * Posts the form fields loginname and password to app/merchantlogin and casts the parsed
     * result to User.
     */
    private User signIn(String password) throws MessagingException {
        return (User) http.doHttpRequest(http.createHttpPost(Config.Uri.BASE_URIS[0] + "app/merchantlogin",
                new BasicNameValuePair("loginname", "13000000000"),
                new BasicNameValuePair("password", password)), null, new UserParser());
    }

    @Test
    public void signInReturnsTheUser() throws Exception {
        User user = signIn("PASSWORD_PLACEHOLDER");
        // The seeded account's operator id and building name come back as the server stores them.
        assertEquals("1001", user.getAppOperatorId());
        assertEquals("锦城花园", user.getBuildingname());
        assertNotNull(user.getAppOperatorToken());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        try {
            signIn("wrong");
            fail();
        } catch (MessagingException e) {
            // The refusal arrives as type 7, with the server's own text passed through unchanged
            // as the message.
            assertEquals(7, e.getExceptionType());
            assertEquals("用户名或密码错误", e.getMessage());
        }
    }

    @Test
    public void unknownPathIsA404Message() {
        try {
            // A path the server does not serve gives a message that includes the 404 status.
            http.doHttpRequest(http.createHttpGet(Config.Uri.BASE_URIS[0] + "app/nothing/"), null, new UserParser());
            fail();
        } catch (MessagingException e) {
            assertEquals("请求的地址不存在(404)", e.getMessage());
        }
    }
}
