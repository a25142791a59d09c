/*
 * An activity shown as a full-width panel that lets the user take a photo, pick one from a
 * gallery, or cancel, and returns the chosen picture's path under "PicPath" with result code 1001.
 * The camera route captures into the cache file portrait.png, crops that file to 360x360 in place,
 * then setResultPhoto rotates it upright, saves it and returns the saved path. The gallery route
 * opens MultiImageSelectorActivity in single-select mode and returns the first selected path
 * unchanged. onCreate sizes the window, sets mTempUri and wires the buttons, so the URI exists
 * before any click.
 */
package com.welronia.xms.android.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.util.BitmapUtil;
import com.welronia.xms.android.util.LogUtil;

import java.io.File;
import java.util.List;

public class NewSelectPicPopupWindow extends BasicLoadedAct implements
		View.OnClickListener {
	private static final String TAG = "NewSelectPicPopupWindow";
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_PHOTO = 2;
	private static final int CROP_PICTURE = 4;

	private Button takePhoto;
	private Button picPhoto;
	private Button cancel;

	private File tempFile;
	private Intent intent;
	public static final int REQUEST_IMAGE = 1030;

	private LinearLayout layout;

	/**
	 * File URI of portrait.png, used as the camera output and as both the crop source and crop
	 * target.
	 */
	private Uri mTempUri;

	@Override
	protected void onCreate() {
		setContentView(R.layout.media_choose_picture_dialog);

		intent = getIntent();

		// 设置弹出窗口大小为窗口的宽度
		getArea();

		initFilePath();

		initUI();
	}

	public void initUI() {
		takePhoto = (Button) findViewById(R.id.btn_take_photo);
		picPhoto = (Button) findViewById(R.id.btn_pick_photo);
		cancel = (Button) findViewById(R.id.btn_cancel);
		layout = (LinearLayout) findViewById(R.id.pop_layout);

		// Taps on the panel itself show a hint instead of closing; touches that no view handles
		// reach onTouchEvent and close the activity.
		layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "提示：点击窗口外部关闭窗口！",
						Toast.LENGTH_SHORT).show();
			}
		});

		cancel.setOnClickListener(this);

		picPhoto.setOnClickListener(this);

		takePhoto.setOnClickListener(this);
	}

	/**
	 * 设置弹出窗口大小为窗口的宽度
	 */
	public void getArea() {
		WindowManager windowM = this.getWindowManager();
		Display display = windowM.getDefaultDisplay();
		WindowManager.LayoutParams layoutParams = this.getWindow()
				.getAttributes();
		// Only the width is set, to the display width; the height stays as the layout gives it.
		layoutParams.width = display.getWidth();
		this.getWindow().setAttributes(layoutParams);
	}

	/**
	 * 弹出窗口外部关闭窗口
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch the panel's views leave unhandled, such as one outside the panel, finishes the
		// activity and is consumed.
		finish();
		return true;
	}

	// 接收图像处理结果
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The selector reply is checked first; in single mode the first entry of "select_result"
		// is the chosen image, and "resultCode" carries RESULT_OK while the activity's own result
		// code is 1001.
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_IMAGE) {
			List<String> imgPath = data
					.getStringArrayListExtra("select_result");

			Intent result = new Intent();
			result.putExtra("PicPath", imgPath.get(0));
			result.putExtra("resultCode", resultCode);
			setResult(1001, result);
			finish();

		} else if (resultCode != Activity.RESULT_OK) {
			LogUtil.e(TAG, "requestCode = " + requestCode);
			LogUtil.e(TAG, "resultCode = " + resultCode);
		} else {
			LogUtil.i(TAG, "获取图片头像成功,requestCode: " + requestCode);		
			switch (requestCode) {
			case REQUEST_CAMERA:
				LogUtil.i(TAG, "REQUEST_CAMERA_照相");
				LogUtil.i(TAG, "REQUEST_CAMERA_imageUri: " + mTempUri);
				// The crop writes back into portrait.png and its reply returns under CROP_PICTURE.
				this.cropImageCameraUri(mTempUri, 360, 360, CROP_PICTURE);
				break;

			case REQUEST_PHOTO:
				LogUtil.i(TAG, "REQUEST_PHOTO_相册");
				setResultPhoto(1001);
				this.finish();
				break;

			case CROP_PICTURE:
				LogUtil.i(TAG, "CROP_PICTURE_剪裁");
				// The cropped image is in portrait.png, so setResultPhoto reads it from there.
				setResultPhoto(1001);
				this.finish();
				break;

			default:
				break;
			}
		}
	}

	private void setResultPhoto(int code) {


		// If any step throws, no result is set, so the caller receives the activity's default
		// cancelled result when finish() runs.
		try {
			// 拍照回来之后需要修改拍摄的图片的角度(否则图片的位置可能是颠倒的)
			int degree = BitmapUtil.getPhotoDegree(mFileCache.getFile(
					"portrait.png").getAbsolutePath());

			LogUtil.d(TAG, "图片旋转角度：" + degree);
			Matrix m = new Matrix();
			// The rotation matrix uses the degree read from the file: at 90, the new bitmap swaps
			// width and height.
			m.postRotate(degree);

			Bitmap photo = BitmapUtil.DecodeBitmap(
					mFileCache.getFile("portrait.png").getAbsolutePath());
			LogUtil.i(TAG, "Bitmap Photo: " + photo);
			photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(),
					photo.getHeight(), m, true); // 图片按角度旋转扭正
			// The rotated bitmap is saved through the file cache with 360.0F; the returned name is
			// turned into a full path for "PicPath".
			String portraitPath = BitmapUtil.saveBitmaToPortrait(mFileCache,
					photo, 360.0F);

			Intent result = new Intent();
			result.putExtra("PicPath", mFileCache.getFileFullName(portraitPath));
			result.putExtra("resultCode", code);
			setResult(code, result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			LogUtil.i(TAG, "camrea click");
			// A null URI is only logged; the camera is still launched.
			if (mTempUri == null) {
				LogUtil.e(TAG, "image uri can't be null");
			}
			Intent cameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT the camera writes the image to portrait.png, so the reply carries
			// no bitmap and the file is read later.
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mTempUri);
			startActivityForResult(cameraIntent, REQUEST_CAMERA);
			break;

		case R.id.btn_pick_photo:
			LogUtil.i(TAG, "photo click");
			Intent i = new Intent(this, MultiImageSelectorActivity.class);
            // 不显示拍照入口，单选模式
            i.putExtra("show_camera", false);
            i.putExtra("select_count_mode", 0);
            startActivityForResult(i, REQUEST_IMAGE);
			break;

		case R.id.btn_cancel:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * @FuncName: initFilePath
	 * @Modify: 获取路径、Uri地址
	 */
	public void initFilePath() {
		tempFile = mFileCache.getFile("portrait.png");
		mTempUri = Uri.fromFile(tempFile);

		LogUtil.i(TAG, "tempUrl: " + mTempUri);

	}

	/**
	 * @FuncName: cropImageCameraUri
	 * @Modify: 裁剪图片方法实现
	 * @param uri
	 * @param outputX
	 * @param outputY
	 */
	private void cropImageCameraUri(Uri uri, int outputX, int outputY,
			int requestCode) {
		LogUtil.i(TAG, "相机裁剪");
		// Asks for a square crop scaled to outputX by outputY, written back to the same URI as
		// JPEG, with return-data false so the image comes back in the file rather than in the
		// intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);

		startActivityForResult(intent, requestCode);
	}

	private void cropImagePhotoUri(Uri uri, int outputX, int outputY,
			int requestCode) {
		LogUtil.i(TAG, "相册裁剪");
		// Unlike the camera variant, no source image is set: GET_CONTENT lets the user choose one,
		// and the crop extras ask for it to be cropped into uri.
		Intent intent = new Intent("android.intent.action.GET_CONTENT", null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", false);

		startActivityForResult(intent, requestCode);
	}

}
