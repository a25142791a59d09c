package com.welronia.xms.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.welronia.xms.android.activity.clients.ToolBoxActivity;
import com.welronia.xms.android.ui.main.CoverFlowMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the articles, sharing and live tests: the way in through the main screen's side menu
 * and tool box, the screens the app then opens, and the results they hand back.
 */
public abstract class MediaServerTest extends ServerTest {

    /** Signs in, opens the tool box from the main screen's side menu and taps its item. */
    protected ToolBoxActivity toolBoxItem(String item) throws Exception {
        signedIn();
        CoverFlowMainActivity main = Robolectric.buildActivity(CoverFlowMainActivity.class).setup().get();
        main.findViewById(R.id.left_menu_toolbox_text).performClick();
        ToolBoxActivity toolBox = open(main, ToolBoxActivity.class);
        clickItem((AbsListView) toolBox.findViewById(R.id.toolbox_gridview), item);
        return toolBox;
    }

    /** The screen that the activity started last, built from its intent as the system would. */
    protected static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Hands the result a finished screen set back to the screen that started it for a result. */
    protected static void returnResult(Activity child, Activity parent) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the list's or grid's row that shows the text, as an item click. */
    protected static void clickItem(AbsListView list, String text) {
        View row = row(list, text);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** The list's or grid's row that shows the text, once laid out. */
    protected static View row(AbsListView list, String text) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The text view under the view that shows exactly the text, or null. */
    protected static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
