package com.welronia.xms.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.welronia.xms.android.model.User;
import com.welronia.xms.android.preference.LoginPreference;
import com.welronia.xms.android.util.Config;
import com.welronia.xms.server.XmsServer;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Base of the tests that drive the app's screens against the server stand-in. */
@RunWith(XmsTestRunner.class)
public abstract class ServerTest {

    protected XmsServer server;
    protected XmsAppication app;

    /** The app's singletons outlive a test's application in Robolectric's class loader. */
    private static final String[][] SINGLETONS = { { "api.ApiManager", "mInstance" },
            { "preference.LoginPreference", "mInstance" }, { "preference.ConfigPreference", "mInstance" },
            { "preference.ApiPreference", "mInstance" }, { "preference.MarkPreference", "mInstance" },
            { "db.DatabaseHelper", "mDatabaseHelper" } };

    @Before
    public void startServer() throws Exception {
        for (String[] singleton : SINGLETONS) {
            Field field = Class.forName("com.welronia.xms.android." + singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // So is EventBus's default bus: screens of earlier tests would still get this test's events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        server = XmsServer.fromSeed().start(0);
        Config.Uri.BASE_URIS[0] = server.baseUrl();
        app = (XmsAppication) RuntimeEnvironment.getApplication();
        app.clearUser();
    }

    @After
    public void stopServer() throws InterruptedException {
        // The screens' background calls end within their own test, not in the next one's looper.
        waitForBackgroundCalls();
        server.stop();
    }

    /** Waits until the screens' background calls (AsyncTasks) have ended and their results are shown. */
    protected static void waitForBackgroundCalls() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        do {
            waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
            shadowOf(Looper.getMainLooper()).idle();
        } while (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty());
    }

    /** Runs the main looper until the condition holds: background calls finish on their own. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Signs the seeded consultant in through the stand-in and stores the user, as sign-in does. */
    protected User signedIn() throws Exception {
        app.initApiManager(app);
        User user = app.getApiManager().userLogin(XmsAppication.Account, XmsAppication.PassWord);
        LoginPreference.getInstance(app).updateUser(user);
        return user;
    }
}
