/*
 * Writes an original article from the tool box and follows it through picking a picture, sharing,
 * saving a draft and restoring it. article opens the editor and fills its title and body;
 * pickPicture goes through the picture window and the album result the way the user does, with a
 * real PNG in the cache directory. The share test then checks the server's sharePics and
 * taskShares arrays, the draft test restores a cleared title from the draft box, and the last test
 * shows that an empty title blocks sharing.
 */
package com.welronia.xms.android.activity.development;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welronia.xms.android.MediaServerTest;
import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.media.DraftBoxActivity;
import com.welronia.xms.android.ui.media.SelectPicPopupWindow;
import com.welronia.xms.android.ui.media.SelectShareMethodWindow;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

/** The original article from the tool box: writing it with a picture, sharing it, and its drafts. */
public class OriginalTextShareATest extends MediaServerTest {

    /**
     * Opens the editor from the tool box tile and fills in the title and body; an empty title is
     * passed unchanged.
     */
    private OriginalTextShareA article(String title, String text) throws Exception {
        OriginalTextShareA article = open(toolBoxItem("自创软文"), OriginalTextShareA.class);
        ((EditText) article.findViewById(R.id.et_title)).setText(title);
        ((EditText) article.findViewById(R.id.et_content)).setText(text);
        return article;
    }

    /** Picks a picture from the album through the picture window, as the user does. */
    private void pickPicture(OriginalTextShareA article) throws Exception {
        ((RadioButton) article.findViewById(R.id.radio0)).setChecked(true);
        // Checking the first radio button opens the picture window, which open returns.
        SelectPicPopupWindow window = open(article, SelectPicPopupWindow.class);
        window.findViewById(R.id.btn_pick_photo).performClick();
        // The album pick is started for a result from the window, and its action and media URI are
        // checked before an answer is made up for it.
        Intent album = shadowOf(window).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, album.getData());
        // A real 40×30 PNG is written to the cache directory, so the URI returned as the album's
        // answer points at a file that can be decoded.
        File photo = new File(article.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A result code of -1 is Activity.RESULT_OK, and the returned intent carries the file URI.
        shadowOf(window).receiveResult(album, -1, new Intent().setData(Uri.fromFile(photo)));
        // The window finishes itself once it has the picture, and its result is then passed to the
        // editor.
        assertTrue(window.isFinishing());
        returnResult(window, article);
    }

    @Test
    public void anArticleWithAPictureIsUploadedAndSharedToQZone() throws Exception {
        OriginalTextShareA article = article("我眼中的锦城花园", "步行五分钟到地铁。");
        pickPicture(article);
        ImageView picture = (ImageView) article.findViewById(R.id.iv_add_phone);
        assertTrue(picture.isShown());
        assertNotNull(picture.getDrawable());
        // The right title image opens the share window.
        article.findViewById(R.id.title_img_right).performClick();
        SelectShareMethodWindow share = open(article, SelectShareMethodWindow.class);
        share.findViewById(R.id.qqzone_layout).performClick();
        // the share goes to the ShareSDK stand-in, which reaches no service and says so
        waitForToast("分享失败");
        // The upload leaves exactly one entry in sharePics, and its webPath becomes the image of
        // the recorded share.
        JSONArray pics = server.data().getJSONArray("sharePics");
        assertEquals(1, pics.size());
        JSONArray shares = server.data().getJSONArray("taskShares");
        JSONObject last = shares.getJSONObject(shares.size() - 1);
        assertEquals("ORIGINAL_TASK", last.getString("type"));
        assertEquals("QZONE", last.getString("shareChannel"));
        assertEquals("我眼中的锦城花园", last.getString("title"));
        assertEquals(pics.getJSONObject(0).getString("webPath"), last.getString("image"));
    }

    @Test
    public void aSavedDraftComesBackFromTheDraftBox() throws Exception {
        OriginalTextShareA article = article("草稿标题", "草稿正文");
        ((RadioButton) article.findViewById(R.id.radio1)).setChecked(true);
        // Checking the second radio button saves a draft, and the confirmation text appears inside
        // the editor's container.
        waitFor(() -> withText(article.findViewById(R.id.rl_container), "软文已保存至草稿箱", false) != null);
        ((EditText) article.findViewById(R.id.et_title)).setText("");
        ((RadioButton) article.findViewById(R.id.radio2)).setChecked(true);
        // The title was cleared before the draft box was opened, so the title restored below can
        // only come from the draft.
        DraftBoxActivity drafts = open(article, DraftBoxActivity.class);
        clickItem((ListView) drafts.findViewById(R.id.list), "草稿标题");
        // The draft box finishes itself after the tap, and its result is passed back to the
        // editor.
        waitFor(drafts::isFinishing);
        returnResult(drafts, article);
        assertEquals("草稿标题", ((EditText) article.findViewById(R.id.et_title)).getText().toString());
    }

    @Test
    public void anEmptyTitleIsNotShared() throws Exception {
        OriginalTextShareA article = article("", "只有正文");
        article.findViewById(R.id.title_img_right).performClick();
        // The empty-title message is shown inside the editor's container instead of a share
        // window.
        waitFor(() -> withText(article.findViewById(R.id.rl_container), "软文标题不能为空", false) != null);
        // No activity was started, so no share window opened.
        assertNull(shadowOf(article).getNextStartedActivity());
    }
}
