/*
 * Stand-in for the multi-image-selector library's MultiImageSelectorActivity (no registry serves
 * it), which NewSelectPicPopupWindow opens by this name. Instead of the library's own album grid it
 * asks the system's image picker for one picture (the caller uses single-select mode and no camera)
 * and hands its file path back under "select_result", as the library does.
 */
package com.welronia.xms.android.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.ArrayList;

public class MultiImageSelectorActivity extends Activity {

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            ArrayList<String> paths = new ArrayList<String>();
            paths.add(pathOf(data.getData()));
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private String pathOf(Uri uri) {
        Cursor cursor = getContentResolver().query(uri,
                new String[] { MediaStore.Images.Media.DATA }, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    return cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        return uri.getPath();
    }
}
