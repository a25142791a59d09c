/*
 * Builds StartAct through Robolectric in three situations. With no saved user it shows the guide
 * pager: the login button starts LoginAct, and the demo button signs in as operator 1001 and
 * reaches the main screen. With a user saved by signedIn(), it skips the guide and starts the main
 * screen only once the main looper has run 2300 ms. The last test pauses and resumes during that
 * wait and checks that the main screen is started exactly once.
 */
package com.welronia.xms.android.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welronia.xms.android.R;
import com.welronia.xms.android.ServerTest;
import com.welronia.xms.android.preference.LoginPreference;
import com.welronia.xms.android.ui.account.LoginAct;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The start: the guide for a new consultant, the demo sign-in, and the way in with a saved user. */
public class StartActTest extends ServerTest {

    @Test
    public void guideLoginButtonOpensSignIn() {
        StartAct start = Robolectric.buildActivity(StartAct.class).setup().get();
        assertNotNull(start.findViewById(R.id.guide_pager));
        start.findViewById(R.id.guide_login).performClick();
        // Reads the class name of the first intent that StartAct started after the click.
        assertEquals(LoginAct.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void demoSignInReachesTheMainScreen() throws Exception {
        StartAct start = Robolectric.buildActivity(StartAct.class).setup().get();
        start.findViewById(R.id.guide_exp).performClick();
        next(start, CoverFlowMainActivity.class);
        assertEquals("1001", LoginPreference.getInstance(app).getCurrentUser().getAppOperatorId());
    }

    @Test
    public void savedUserGoesToTheMainScreenAfterTheCountdown() throws Exception {
        signedIn();
        StartAct start = Robolectric.buildActivity(StartAct.class).setup().get();
        // A saved user gets no guide, and nothing has been started before the delay runs out.
        assertNull(start.findViewById(R.id.guide_pager));
        assertNull(shadowOf(start).getNextStartedActivity());
        // Moves the main looper's clock 2300 ms ahead so the delayed start can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2300));
        assertEquals(CoverFlowMainActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedUserPausedDuringTheCountdownGoesToTheMainScreenOnce() throws Exception {
        signedIn();
        ActivityController<StartAct> controller = Robolectric.buildActivity(StartAct.class).setup();
        StartAct start = controller.get();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2300));
        assertEquals(CoverFlowMainActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity takes each started intent off the queue, so a second intent here
        // would mean the pause and resume had led to another start.
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
