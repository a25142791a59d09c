package com.welronia.xms.android;

import android.app.Activity;
import android.content.Intent;

import com.welronia.xms.android.ui.main.CoverFlowMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start in the host (README): the server stand-in up, the launcher activity as the
 * system starts it, its demo sign-in ("体验"), and the main screen it opens.
 * Run with: mvn test -Dtest=StartApp
 */
public class StartApp extends ServerTest {

    @Test
    public void start() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity start = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("started " + start.getClass().getSimpleName() + ", server stand-in at " + server.baseUrl());
        start.findViewById(R.id.guide_exp).performClick();
        Activity main = open(start, CoverFlowMainActivity.class);
        System.out.println("signed in as " + app.getmUser().getRealName() + ", now on " + main.getClass().getSimpleName());
    }
}
