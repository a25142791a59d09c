package com.welronia.xms.android.ui.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.welronia.xms.android.ServerTest;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * Base of the tests of "Me": the next screen opened as the system would, the text a view shows, and
 * the stop of the RSA-encrypting calls at the key library (a native library that the project does
 * not hold), seen as the error their background task ends with.
 */
public abstract class MyAreaTest extends ServerTest {

    private static volatile boolean keyLibraryMissing;
    private Thread.UncaughtExceptionHandler previous;

    @Before
    public void watchBackgroundTasks() {
        keyLibraryMissing = false;
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            for (Throwable cause = error; cause != null; cause = cause.getCause()) {
                keyLibraryMissing |= cause instanceof UnsatisfiedLinkError;
            }
        });
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    /** Waits until a call of the screen stops at the key library. */
    protected static void waitForKeyLibrary() throws InterruptedException {
        waitFor(() -> keyLibraryMissing);
        keyLibraryMissing = false;
    }

    /** The intent of the screen that the activity started last, checked to name the screen. */
    protected static Intent next(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The screen that the activity started last, brought up from its intent. */
    protected static <T extends Activity> T opened(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, next(from, screen)).setup().get();
    }

    /** The screen that the activity started last for a result, brought up from its intent. */
    protected static <T extends Activity> T openedForResult(Activity from, Class<T> screen) {
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), request.getComponent().getClassName());
        return Robolectric.buildActivity(screen, request).setup().get();
    }

    /** Hands the result that the screen finished with to the activity that started it. */
    protected static void answered(Activity from, Activity screen) {
        shadowOf(from).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
