/*
 * Drives the invitation card end to end in Robolectric. Each test signs in first, then edit()
 * opens the grab list, follows its preview bar into the preview, and follows the preview's title
 * button into the edit screen. Every activity is built from the Intent that the previous one
 * started. The photo test chains three screens that each return a result, and hands each result
 * back up the chain by hand. It then checks the upload the server recorded. The name test checks
 * the validation toasts and that the screen stays open.
 */
package com.welronia.xms.android.ui.clientservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.welronia.xms.android.R;
import com.welronia.xms.android.ServerTest;
import com.welronia.xms.android.ui.view.MultiImageSelectorActivity;
import com.welronia.xms.android.ui.view.NewSelectPicPopupWindow;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/**
 * The invitation card: its preview, and editing name, text and photo. The photo is uploaded; saving
 * RSA-encrypts the values and stops at the key library the project does not hold.
 */
public class PreviewInventLanguageActTest extends ServerTest {

    /** The preview as the grab list's preview bar opens it, then its edit screen. */
    private EditUserInventMsgAct edit() throws Exception {
        // setup() runs the activity through create, start and resume, so its views exist before
        // the click.
        CatchUnbindOnLineUserAct grab = Robolectric.buildActivity(CatchUnbindOnLineUserAct.class).setup().get();
        grab.findViewById(R.id.my_clients_catchuser_preview_layout).performClick();
        // getNextStartedActivity takes the Intent the click recorded, and building from it gives
        // the preview the same extras a real launch would.
        PreviewInventLanguageAct preview = Robolectric.buildActivity(PreviewInventLanguageAct.class,
                shadowOf(grab).getNextStartedActivity()).setup().get();
        // Checking the seeded name proves the preview is filled before its edit screen is opened.
        assertNotNull(withText(root(preview), "王小明"));
        preview.findViewById(R.id.title_right).performClick();
        return Robolectric.buildActivity(EditUserInventMsgAct.class, shadowOf(preview).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aPhotoFromTheAlbumIsUploadedAndSavingStopsAtTheKeyLibrary() throws Exception {
        signedIn();
        EditUserInventMsgAct edit = edit();
        edit.findViewById(R.id.invent_edit_camera_img).performClick();
        // Each screen here is started for a result, so its IntentForResult is kept and answered
        // later with receiveResult.
        IntentForResult choose = shadowOf(edit).getNextStartedActivityForResult();
        NewSelectPicPopupWindow picker = Robolectric.buildActivity(NewSelectPicPopupWindow.class, choose.intent).setup().get();
        picker.findViewById(R.id.btn_pick_photo).performClick();
        IntentForResult album = shadowOf(picker).getNextStartedActivityForResult();
        MultiImageSelectorActivity selector = Robolectric.buildActivity(MultiImageSelectorActivity.class, album.intent).setup().get();
        IntentForResult system = shadowOf(selector).getNextStartedActivityForResult();
        // A real 60×60 JPEG in the cache directory gives the upload an actual file, whose byte
        // length can be compared with the size the server stores.
        File photo = new File(app.getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Results are delivered innermost first: the system answer goes to the selector, the
        // selector's result to the pop-up, then the pop-up's result to the edit screen. In any
        // other order a screen would pass up a result it had not yet set.
        shadowOf(selector).receiveResult(system.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(picker).receiveResult(album.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        shadowOf(edit).receiveResult(choose.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The upload finishes in the background, so the single sharePics entry is awaited before
        // it is read.
        waitFor(() -> server.data().getJSONArray("sharePics").size() == 1);
        JSONObject pic = server.data().getJSONArray("sharePics").getJSONObject(0);
        assertEquals(photo.length(), pic.getLongValue("size"));
        try {
            // The uploaded web path, name and greeting go straight to the API. The call must throw
            // before it returns, so reaching fail() means it did not.
            app.getApiManager().updateUserInfo(null, null, null, null, null, pic.getString("webPath"), null, "王小明", "欢迎来看房");
            fail();
        } catch (UnsatisfiedLinkError e) {
            // the RSA key comes from a native library that the project does not hold
        }
    }

    @Test
    public void aNameIsNeededOfTwoToTenCharacters() throws Exception {
        signedIn();
        EditUserInventMsgAct edit = edit();
        EditText name = (EditText) edit.findViewById(R.id.invent_edit_name_edittext);
        // A lone space must give the empty-name toast, so blank input counts as no name.
        name.setText(" ");
        edit.findViewById(R.id.title_right).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        // One character is below the two-character minimum and gives the length toast instead.
        name.setText("王");
        edit.findViewById(R.id.title_right).performClick();
        assertEquals("姓名长度为2-10个字", ShadowToast.getTextOfLatestToast());
        // Neither rejected save closes the screen.
        assertTrue(!edit.isFinishing());
    }
}
