/*
 * Shows a full-width picker window that offers to take a photo or pick one from the gallery, then
 * compresses the chosen image and returns it to the caller. onClick starts the camera, which
 * writes to temp.jpg in mFileCache, or it starts the gallery picker. onActivityResult takes that
 * result, fixes the rotation of a photo and saves it again, and calls compressImage. It sets
 * result code 1001 for a photo or 1002 for a gallery pick, and it finishes in every case.
 * compressImage writes the reduced bitmap back to temp.jpg and posts a CompressImageEvent on the
 * EventBus.
 */
package com.welronia.xms.android.ui.media;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.welronia.xms.android.R;
import com.welronia.xms.android.event.CompressImageEvent;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.util.AndroidUtil;
import com.welronia.xms.android.util.BitmapUtil;
import com.welronia.xms.android.util.LogUtil;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 上传照片选择照片和相册
 *
 */

public class SelectPicPopupWindow extends BasicLoadedAct implements View.OnClickListener {
    /**
     * 照相时返回图片设置
     **/
    public static final int REQUEST_CAMERA = 1;
    /**
     * 相册选取设置
     **/
    public static final int REQUEST_PHOTO = 2;

    /**
     * The launching Intent, reused to carry the result extras.
     */
    private Intent intent;
    private static final String TAG = "SelectPicPopupWindow";

    private Button btn_take_photo, btn_pick_photo, btn_cancel;
    /**
     * 弹出窗口布局，点击时给出提示
     **/
    private LinearLayout layout;

    public static final String IMAGE_UNSPECIFIED = "image/*";

    /**
     * 缓存
     **/
    public static final String IMAGE_PATH = Environment.getExternalStorageDirectory() + "/welronia/cache/xms/main";
    public static final String TEMPPORTRAIT = "/temp.png";
    public static final int PHOTORESOULT = 3;// 结果

    private Uri mTempUri;

    @Override
    protected void onCreate() {
        setContentView(R.layout.media_choose_picture_dialog);
        intent = getIntent();
        // Runs before the views are looked up and changes only the window width.
        getArea();
        btn_take_photo = (Button) this.findViewById(R.id.btn_take_photo);
        btn_pick_photo = (Button) this.findViewById(R.id.btn_pick_photo);
        btn_cancel = (Button) this.findViewById(R.id.btn_cancel);
        //获取PopupWindow布局
        layout = (LinearLayout) findViewById(R.id.pop_layout);
        // Clicks on the panel are consumed here, so they do not reach onTouchEvent and close the
        // window.
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "提示：点击窗口外部关闭窗口！",
                        Toast.LENGTH_SHORT).show();

            }
        });
        btn_cancel.setOnClickListener(this);
        btn_pick_photo.setOnClickListener(this);
        btn_take_photo.setOnClickListener(this);
    }


    /**
     * 窗口宽度设为屏幕宽度
     */
    public void getArea() {
        WindowManager window = SelectPicPopupWindow.this.getWindowManager();
        Display dlSpay = window.getDefaultDisplay();  //获取屏幕分辨率宽高
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Only the width is changed; the height and the other window attributes keep their current
        // values.
        p.width = dlSpay.getWidth();//宽度按照屏幕大小
        getWindow().setAttributes(p);
    }

    /**
     * 点击屏幕 则关闭该Activity
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that no view consumed, such as one outside the panel, closes the window
        // without a result.
        finish();
        return true;
    }


    /**
     * 处理拍照和相册选择的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // finish runs after the switch for every request code, so the window closes whether or not
        // a result was set.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Runs only when the camera returns RESULT_OK; a cancelled shot sets no result.
            case REQUEST_CAMERA:
                if (resultCode != RESULT_OK) {
                    break;
                }
                try {
                    // The rotation is read from temp.jpg, the file the camera was told to write to
                    // in onClick.
                    int degree = BitmapUtil.getPhotoDegree(mFileCache.getFile("temp.jpg").getAbsolutePath());
                    LogUtil.d(TAG, "图片旋转角度：" + degree);
                    Matrix matrix = new Matrix();
                    matrix.postRotate(degree);
                    Bitmap source = BitmapUtil.DecodeBitmap(mFileCache.getFile("temp.jpg").getAbsolutePath());
                    // Rotates the decoded photo by that degree; a degree of 0 leaves the image as
                    // it is.
                    Bitmap bitmap = Bitmap.createBitmap(source, 0, 0,
                            source.getWidth(), source.getHeight(), matrix, true);


                    LogUtil.i(TAG, "压缩前图片大小：" + bitmap.getByteCount());
                    // The limit passed is the longer side of the source; for example, a 3000 x
                    // 4000 photo gives 4000.
                    String name = BitmapUtil.saveBitmapToMaxWidth(mFileCache, bitmap,
                            source.getHeight() > source.getWidth() ? source.getHeight() : source.getWidth());
                    // The full path of the saved file is wrapped as a file URI for ImageLoader;
                    // compressImage gets a null bitmap, so it always reloads from that URI.
                    String uri = ImageDownloader.Scheme.FILE.wrap(mFileCache.getFileFullName(name));
                    compressImage(uri, null);
                    intent.putExtra("PicPath", mFileCache.getFileFullName(name));
                    intent.putExtra("resultCode", resultCode);
                    // If any step throws, the exception is only printed and no result is set
                    // before finish.
                    setResult(1001, intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_PHOTO:
                // With null data nothing is set and the window just finishes.
                if (data != null) {
                    // The picker's own result code is kept as an extra, since code 1002 is set
                    // regardless of it.
                    intent.putExtra("resultCode", resultCode);
                    Uri uri_prtemp = data.getData();
                    intent.putExtra("PicPathUri", uri_prtemp);
                    setResult(1002, intent);
                    if (data.getData() != null) {
                        // The bitmap decoded here is handed to compressImage, which keeps it when
                        // it is already within the target size.
                        Bitmap souceBitmap = BitmapUtil.getBitpMap(mAppContext, data.getData());
                        compressImage(data.getData().toString(), souceBitmap);
                    }
                }
                break;
        }
        finish();
    }

    /**
     * 拍照、从相册选择或取消
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_take_photo:  //拍照
                // The camera writes its full-size photo to this file, and onActivityResult reads
                // it back under the same name.
                File temp = mFileCache.getFile("temp.jpg");
                mTempUri = Uri.fromFile(temp);
                Intent intents = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intents.putExtra(MediaStore.EXTRA_OUTPUT, mTempUri);
                startActivityForResult(intents, REQUEST_CAMERA);
                break;

            case R.id.btn_pick_photo: // 从相册选择
                // This local intent shadows the field, so the picker request never carries the
                // launching extras.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_UNSPECIFIED);
                startActivityForResult(intent, REQUEST_PHOTO);
                break;

            case R.id.btn_cancel:
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * 压缩
     *
     * @param uri
     * @param souceBitmap
     */
    private void compressImage(String uri, Bitmap souceBitmap) {
        LogUtil.i(TAG, "compressImage  uri::：" + uri);
        // The screen size in pixels is converted to dp, and half of each dimension becomes the
        // target; for example, if px2dip gives 360 x 640, the target is 180 x 320.
        int w_screen = SelectPicPopupWindow.this.getResources().getDisplayMetrics().widthPixels;
        int h_screen = SelectPicPopupWindow.this.getResources().getDisplayMetrics().heightPixels;
        int imageWsize = AndroidUtil.px2dip(mAppContext, w_screen);
        int imageHsize = AndroidUtil.px2dip(mAppContext, h_screen);
        LogUtil.i(TAG, "dp:  w:" + imageWsize + "   h:" + imageHsize);
        if (souceBitmap != null)
            LogUtil.i(TAG, "souceBitmap:  w:" + souceBitmap.getWidth() + "  h:" + souceBitmap.getHeight());
        Bitmap bitmap = null;
        // A null source, or one wider or taller than the target, is reloaded through ImageLoader
        // at the target size; a source within both limits is stored as it is.
        if (souceBitmap == null
                || (souceBitmap != null && (souceBitmap.getWidth() > imageWsize / 2 || souceBitmap.getHeight() > imageHsize / 2))) {
            ImageSize targetImageSize = new ImageSize((imageWsize / 2), (imageHsize / 2));
            bitmap = ImageLoader.getInstance().loadImageSync(uri, targetImageSize);
        } else {
            bitmap = souceBitmap;
        }

        // Overwrites temp.jpg, including the camera's original shot, and the file is written
        // before the event is posted.
        mFileCache.store("temp.jpg", bitmap);
        EventBus.getDefault().post(new CompressImageEvent(true, "selectpw"));
    }

}
