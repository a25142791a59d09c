/*
 * Tests CustomerFeatureModifyActivity for customers 2001 and 2002: editing the remark name in
 * NewAddAndEditBasicInfoActivity, and data items chosen in ListSingleItemSelectActivity as single
 * or multiple choices. REMARK_NAME, PURPOSE and ROOMS pick the rows of the feature list; every
 * change is checked on the customer record.
 */
package com.welronia.xms.android.ui.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.customer.fragment.CustomerFeatureModifyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The features of a customer's file: one basic field, and the data items with their choices. */
public class CustomerFeatureModifyActivityTest extends CustomerTest {

    @Test
    public void aRemarkNameIsChangedAndTheFileShowsIt() throws Exception {
        ActivityController<CustomerFeatureModifyActivity> features = features("2002");
        // The feature list's remark-name row leads to the basic-field editor.
        clickRow((ListView) features.get().findViewById(R.id.detail_feature_listview), REMARK_NAME);
        Intent edit = next(features.get());
        // The editor is built by hand from the captured intent, so its result can be delivered
        // back to the feature screen later.
        NewAddAndEditBasicInfoActivity field = Robolectric.buildActivity(NewAddAndEditBasicInfoActivity.class, edit)
                .setup().get();
        EditText name = (EditText) field.findViewById(R.id.add_customer_remark_name);
        assertEquals("李女士", name.getText().toString());
        name.setText("李");
        field.findViewById(R.id.title_right).performClick();
        // One character is below the 2-10 limit, so the save is refused with a toast.
        assertEquals("备注名的长度限制为2-10个字符，请重新输入", toast());
        // Four characters fit the limit; the editor saves and finishes.
        name.setText("李娜女士");
        field.findViewById(R.id.title_right).performClick();
        waitFor(field::isFinishing);
        assertEquals("李娜女士", customer("2002").getString("customerRemarkName"));

        // The result is handed to the feature screen by hand, as the two activities were built
        // separately.
        shadowOf(features.get()).receiveResult(edit, shadowOf(field).getResultCode(), shadowOf(field).getResultIntent());
        features.pause().stop().destroy();
        // Once the feature screen is destroyed, the file's header shows the new remark name.
        waitFor(() -> "李娜女士".equals(text(file, R.id.costomer_detail_2_name)));
    }

    @Test
    public void aSingleChoiceDataItemIsSetByTappingIt() throws Exception {
        ActivityController<CustomerFeatureModifyActivity> features = features("2001");
        clickRow((ListView) features.get().findViewById(R.id.detail_feature_listview), PURPOSE);
        ListSingleItemSelectActivity choices = open(features.get(), ListSingleItemSelectActivity.class);
        ListView list = rows(choices, R.id.delay_apply_choose_content_list);
        clickRow(list, 2);
        waitFor(choices::isFinishing);
        // Tapping row 2 stores "2" under item 101, and the chooser finishes with result code 2.
        assertEquals("2", customer("2001").getJSONObject("data").getString("101"));
        assertEquals(2, shadowOf(choices).getResultCode());
    }

    @Test
    public void aMultipleChoiceDataItemNeedsAChoiceBeforeItIsSubmitted() throws Exception {
        ActivityController<CustomerFeatureModifyActivity> features = features("2001");
        clickRow((ListView) features.get().findViewById(R.id.detail_feature_listview), ROOMS);
        ListSingleItemSelectActivity choices = open(features.get(), ListSingleItemSelectActivity.class);
        ListView list = rows(choices, R.id.delay_apply_choose_content_list);
        clickRow(list, 1);
        clickRow(list, 3);
        choices.findViewById(R.id.title_right).performClick();
        // After rows 1 and 3, submitting is still refused with 请选择提交的资料项.
        assertEquals("请选择提交的资料项", toast());
        clickRow(list, 2);
        choices.findViewById(R.id.title_right).performClick();
        waitFor(choices::isFinishing);
        // After row 2 is also tapped, submitting stores "2" under item 102.
        assertEquals("2", customer("2001").getJSONObject("data").getString("102"));
    }
}
