package com.welronia.xms.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welronia.xms.android.activity.clients.ToolBoxActivity;
import com.welronia.xms.android.manager.ThreadManager;
import com.welronia.xms.android.model.User;
import com.welronia.xms.android.preference.LoginPreference;
import com.welronia.xms.android.ui.media.SelectPicPopupWindow;
import com.welronia.xms.android.ui.main.CoverFlowMainActivity;
import com.welronia.xms.android.util.Config;
import com.welronia.xms.server.XmsServer;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the tests that drive the app's screens against the server stand-in, with what they share:
 * the screens the app opens, the texts views show, the lists' rows, toasts and the stand-in's entries.
 */
@RunWith(XmsTestRunner.class)
public abstract class ServerTest {

    protected XmsServer server;
    protected XmsAppication app;

    /** The app's singletons outlive a test's application in Robolectric's class loader. */
    private static final String[][] SINGLETONS = { { "api.ApiManager", "mInstance" },
            { "preference.LoginPreference", "mInstance" }, { "preference.ConfigPreference", "mInstance" },
            { "preference.ApiPreference", "mInstance" }, { "preference.MarkPreference", "mInstance" },
            { "db.DatabaseHelper", "mDatabaseHelper" } };

    /** So do the static flags that a screen sets for the next one: back to their first values. */
    private static final Object[][] FLAGS = { { "ui.main.CoverFlowMainActivity", "isShowRank", false },
            { "activity.clients.ToolBoxActivity", "isShouldShowRank", true }, { "util.Config", "perSortType", 0 },
            { "activity.more.ListItemChooseActivity", "mRequestCode", -1 } };

    /** The threads that ran before this test: the screens' own are the others. */
    private static Set<Thread> earlierThreads;

    @Before
    public void startServer() throws Exception {
        earlierThreads = new HashSet<>(Thread.getAllStackTraces().keySet());
        for (String[] singleton : SINGLETONS) {
            Field field = Class.forName("com.welronia.xms.android." + singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        for (Object[] flag : FLAGS) {
            Field field = Class.forName("com.welronia.xms.android." + flag[0]).getDeclaredField((String) flag[1]);
            field.setAccessible(true);
            field.set(null, flag[2]);
        }
        // So is EventBus's default bus: screens of earlier tests would still get this test's events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // So is the notices' queue (Crouton): an earlier test's notice would still be waiting for its turn.
        Crouton.cancelAllCroutons();
        // The device has a storage card, as the picture and record screens ask for.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The loading pages' pool (ThreadManager), as the app makes it, counting the loads that have not ended.
        Field longPool = ThreadManager.class.getDeclaredField("mLongPool");
        longPool.setAccessible(true);
        if (!(longPool.get(null) instanceof LoadPool)) {
            longPool.set(null, new LoadPool());
        }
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

    /**
     * Waits until the screens' background calls have ended and their results are shown: their AsyncTasks,
     * queued or running, the loading pages' loads, and the threads they start themselves (but for those
     * that only count time in a sleep loop).
     */
    protected static void waitForBackgroundCalls() throws InterruptedException {
        do {
            waitFor(ServerTest::noBackgroundCalls);
            shadowOf(Looper.getMainLooper()).idle();
        } while (!noBackgroundCalls());
    }

    private static boolean noBackgroundCalls() {
        // AsyncTask.execute() holds a task in the serial executor until the one before it has ended.
        Executor serial = AsyncTask.SERIAL_EXECUTOR;
        try {
            Field active = serial.getClass().getDeclaredField("mActive");
            Field tasks = serial.getClass().getDeclaredField("mTasks");
            active.setAccessible(true);
            tasks.setAccessible(true);
            synchronized (serial) {
                if (active.get(serial) != null || !((Collection<?>) tasks.get(serial)).isEmpty()) {
                    return false;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        if (LoadPool.loads.get() > 0) {
            return false;
        }
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // new Thread() names them Thread-N
            if (!earlierThreads.contains(thread) && thread.getName().startsWith("Thread-") && thread.isAlive()) {
                StackTraceElement[] stack = thread.getStackTrace();
                if (stack.length == 0 || !(stack[0].getClassName().equals(Thread.class.getName())
                        && stack[0].getMethodName().startsWith("sleep"))) {
                    return false;
                }
            }
        }
        return true;
    }

    /** ThreadManager's long pool as newFixedThreadPool(5) makes it, counting each load from execute() to its end. */
    private static class LoadPool extends ThreadPoolExecutor {
        static final AtomicInteger loads = new AtomicInteger();

        LoadPool() {
            super(5, 5, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
        }

        @Override
        public void execute(Runnable load) {
            loads.incrementAndGet();
            super.execute(load);
        }

        @Override
        protected void afterExecute(Runnable load, Throwable thrown) {
            loads.decrementAndGet();
        }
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

    /** The main screen of the signed-in consultant. */
    protected CoverFlowMainActivity main() throws Exception {
        signedIn();
        return Robolectric.buildActivity(CoverFlowMainActivity.class).setup().get();
    }

    /** Signs in, opens the tool box from the main screen's side menu and taps its tile. */
    protected ToolBoxActivity toolBoxItem(String item) throws Exception {
        CoverFlowMainActivity main = main();
        main.findViewById(R.id.left_menu_toolbox_text).performClick();
        ToolBoxActivity toolBox = open(main, ToolBoxActivity.class);
        GridView grid = (GridView) toolBox.findViewById(R.id.toolbox_gridview);
        waitFor(() -> grid.getChildCount() > 0);
        clickRow(grid, rowOf(grid, item));
        return toolBox;
    }

    /** A screen that nothing in the app opens, from its intent. */
    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
    }

    /** The intent the screen starts next (waiting for a background call that starts it). */
    protected static Intent next(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The intent the screen starts next, checked to name that screen. */
    protected static Intent next(Activity from, Class<?> screen) throws InterruptedException {
        Intent intent = next(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen that the click started, as the system would. */
    protected static <T extends Activity> T open(Activity from, Class<T> screen) throws InterruptedException {
        return Robolectric.buildActivity(screen, next(from, screen)).setup().get();
    }

    /** Opens the screen that the click started for a result, as the system would. */
    protected static <T extends Activity> T openForResult(Activity from, Class<T> screen) throws InterruptedException {
        // (screens started without asking for a result are on the same record: passed over)
        IntentForResult[] started = new IntentForResult[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivityForResult()) != null
                && started[0].requestCode >= 0);
        assertEquals(screen.getName(), started[0].intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started[0].intent).setup().get();
    }

    /** Hands the result a finished screen set back to the screen that started it for a result. */
    protected static void returnResult(Activity child, Activity parent) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Takes a picture from the album through the picture window that the screen opened for a result. */
    protected void pickPicture(Activity screen) throws Exception {
        SelectPicPopupWindow picker = openForResult(screen, SelectPicPopupWindow.class);
        picker.findViewById(R.id.btn_pick_photo).performClick();
        IntentForResult album = shadowOf(picker).getNextStartedActivityForResult();
        shadowOf(picker).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        returnResult(picker, screen);
    }

    /** A small photo on the device. */
    protected File photo() throws Exception {
        File photo = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    protected static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    protected static String text(Activity activity, int id) {
        return text(root(activity), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Types the text into the screen's field (by id). */
    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The first view under root that shows exactly this text (null when none). */
    protected static TextView withText(View root, String text) {
        return withText(root, text, true);
    }

    /** shown: only views that are shown (a closed drawer's are not, though a tap opens it). */
    protected static TextView withText(View root, String text, boolean shown) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())
                && (root.isShown() || !shown)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text, shown);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown view of this type under root. */
    protected static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root) && root.isShown()) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the screen's list (by id) holds rows besides its header and footer views, laid out, and returns it. */
    protected static ListView rows(Activity screen, int id) throws InterruptedException {
        ListView list = (ListView) screen.findViewById(id);
        waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()
                && !list.isLayoutRequested() && list.getChildCount() > list.getHeaderViewsCount());
        return list;
    }

    /** Waits until the screen's list (by id) holds this many rows and shows those that fit, and returns it. */
    protected static ListView waitForList(Activity screen, int id, int rows) throws InterruptedException {
        ListView[] list = new ListView[1];
        waitFor(() -> shows(list[0] = (ListView) screen.findViewById(id), rows));
        return list[0];
    }

    /** Waits until the screen's first shown list of this type holds this many rows and shows those that fit. */
    protected static <L extends AbsListView> L waitForList(Activity screen, Class<L> type, int rows)
            throws InterruptedException {
        Object[] list = new Object[1];
        waitFor(() -> shows((AbsListView) (list[0] = find(root(screen), type)), rows));
        return type.cast(list[0]);
    }

    private static boolean shows(AbsListView list, int rows) {
        return list != null && list.getAdapter() != null && list.getAdapter().getCount() == rows
                && !list.isLayoutRequested() && (rows == 0 || list.getChildCount() > 0);
    }

    /** The position of the row that shows this text. */
    protected static int rowOf(AbsListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                return list.getFirstVisiblePosition() + i;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Taps a list row (the position counts header rows). */
    protected static void clickRow(AbsListView list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(toast()));
    }

    /** The stand-in's entry of the collection whose field holds this value (null when none). */
    protected JSONObject serverEntry(String collection, String field, String value) {
        for (Object o : server.data().getJSONArray(collection)) {
            if (value.equals(((JSONObject) o).getString(field))) {
                return (JSONObject) o;
            }
        }
        return null;
    }
}
