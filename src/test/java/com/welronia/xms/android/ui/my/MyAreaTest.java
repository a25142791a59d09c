package com.welronia.xms.android.ui.my;

import com.welronia.xms.android.ServerTest;

import org.junit.After;
import org.junit.Before;

/**
 * Base of the tests of "Me": the stop of the RSA-encrypting calls at the key library (a native
 * library that the project does not hold), seen as the error their background task ends with.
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
}
