/*
 * Sends the system download-complete broadcast with a download id and checks what the app's
 * receiver does. When the id matches Config.DOWN_APK_ID and the update file is in external
 * storage, the receiver starts the package installer on that file. Otherwise it shows the update
 * error toast. DOWN_APK_ID is static state shared across tests, so it is reset after each one.
 */
package com.welronia.xms.android.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.welronia.xms.android.R;
import com.welronia.xms.android.ServerTest;
import com.welronia.xms.android.util.Config;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Installing a downloaded update when the system's download of it completes. */
public class UpdateApkBroadCastReceiverTest extends ServerTest {

    private void downloadComplete(long id) {
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Runs the main looper so the receiver has handled the broadcast before any assert.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void forgetTheDownload() {
        // Puts the static id back to -1 so a later test does not see this test's download.
        Config.DOWN_APK_ID = -1;
    }

    @Test
    public void theFinishedDownloadOpensTheInstaller() throws Exception {
        File apk = new File(Environment.getExternalStorageDirectory(), "markeloff/TestUpdate_1.1.1.1.apk");
        apk.getParentFile().mkdirs();
        // The file only has to exist at that path; its two bytes are not checked.
        Files.write(apk.toPath(), new byte[] { 'P', 'K' });
        Config.DOWN_APK_ID = 7;
        downloadComplete(7);
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(Uri.parse("file://" + apk.getAbsolutePath()), installer.getData());
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    @Test
    public void withoutADownloadItSaysTheUpdateFailed() throws Exception {
        // Nothing sets DOWN_APK_ID to 7 in this test, so the broadcast's id matches no download of
        // the app.
        downloadComplete(7);
        assertEquals(app.getString(R.string.my_update_apk_error_notice), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
