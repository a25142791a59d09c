/*
 * Tests of EditUserTagAct, reached by clicking the tag row of the features list that
 * CustomerTest.features opens. Dialogs are taken from ShadowDialog's latest one after a type
 * check, and tag() reads a customerTags entry on the server by name. The first test runs one
 * sequence on shared server state: create, rename, delete, then choose and save, so each step sees
 * the earlier ones. The second test checks the add dialog's refusals and that the tag count stays
 * unchanged.
 */
package com.welronia.xms.android.ui.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.customer.dialog.UserTagAddDialog;
import com.welronia.xms.android.ui.customer.dialog.UserTagDelDialog;
import com.welronia.xms.android.ui.customer.dialog.UserTagEditDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A customer's tags, from the tag row of the file's features: choose, create, rename, delete. */
public class EditUserTagActTest extends CustomerTest {

    /**
     * Waits for the 新增标签 item so the tag screen has loaded before a test uses it.
     */
    private EditUserTagAct tags(String customerId) throws Exception {
        android.app.Activity modify = features(customerId).get();
        clickRow((ListView) modify.findViewById(R.id.detail_feature_listview), TAGS);
        EditUserTagAct tags = open(modify, EditUserTagAct.class);
        waitForText(root(tags), "新增标签");
        return tags;
    }

    private static <D extends Dialog> D dialog(Class<D> type) {
        // Asserting the type first makes a wrong dialog fail as an assertion and not as a
        // ClassCastException from the cast.
        assertTrue(type.isInstance(ShadowDialog.getLatestDialog()));
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private JSONObject tag(String name) {
        return serverEntry("customerTags", "tagName", name);
    }

    /**
     * Walks up from the view showing the text to the first ancestor that takes long clicks, since
     * the text view itself may not.
     */
    private static void longClick(View root, String text) {
        View view = withText(root, text);
        while (!view.isLongClickable()) {
            view = (View) view.getParent();
        }
        view.performLongClick();
    }

    @Test
    public void tagsAreCreatedRenamedDeletedAndChosen() throws Exception {
        EditUserTagAct tags = tags("2002");
        waitForText(root(tags), "李女士的标签");
        clickText(root(tags), "新增标签");
        UserTagAddDialog add = dialog(UserTagAddDialog.class);
        ((EditText) add.findViewById(R.id.tag_add_input)).setText("学位房");
        add.findViewById(R.id.tag_add_save).performClick();
        waitForText(root(tags), "学位房");
        // A created tag belongs to the signed-in consultant, id 1001.
        assertEquals("1001", tag("学位房").getString("consultantId"));

        longClick(root(tags), "投资");
        UserTagEditDialog edit = dialog(UserTagEditDialog.class);
        ((EditText) edit.findViewById(R.id.tag_edit_input)).setText("投资客");
        edit.findViewById(R.id.tag_edit_save).performClick();
        waitForText(root(tags), "投资客");
        // Renaming keeps the tag's id, so 投资客 is still tag 3.
        assertEquals("3", tag("投资客").getString("tagId"));

        longClick(root(tags), "刚需");
        // Deleting needs two dialogs: the delete button of the edit dialog opens a confirm dialog,
        // whose save completes it.
        dialog(UserTagEditDialog.class).findViewById(R.id.tag_edit_delete).performClick();
        dialog(UserTagDelDialog.class).findViewById(R.id.tag_del_save).performClick();
        waitFor(() -> withText(root(tags), "刚需") == null);
        assertNull(tag("刚需"));
        // The deleted tag also leaves other customers' tag lists: customer 2001 keeps only "2".
        assertEquals("[\"2\"]", customer("2001").getJSONArray("tagIds").toJSONString());

        clickText(root(tags), "改善");
        tags.findViewById(R.id.title_img_right).performClick();
        waitFor(tags::isFinishing);
        // After the click on 改善 and saving, 2002's saved list holds only the created tag's id.
        assertEquals("[\"" + tag("学位房").getString("tagId") + "\"]", customer("2002").getJSONArray("tagIds").toJSONString());
    }

    @Test
    public void anEmptyOrTakenTagNameIsRefused() throws Exception {
        EditUserTagAct tags = tags("2002");
        clickText(root(tags), "新增标签");
        UserTagAddDialog add = dialog(UserTagAddDialog.class);
        add.findViewById(R.id.tag_add_save).performClick();
        // Saving with no input is refused with a toast.
        assertEquals("输入标签内容不能为空", toast());
        ((EditText) add.findViewById(R.id.tag_add_input)).setText("改善");
        add.findViewById(R.id.tag_add_save).performClick();
        // A name equal to an existing tag is refused.
        assertEquals("已存在相同的标签名", toast());
        // Neither refused attempt added a tag, so the server still holds 4.
        assertEquals(4, server.data().getJSONArray("customerTags").size());
    }
}
