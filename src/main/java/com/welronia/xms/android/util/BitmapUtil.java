/*
 * Bitmap transforms and saving. The code masks an image to a circle or a rounded rectangle,
 * downsamples it to fit 480x800, reads a photo's EXIF rotation, and scales it to a maximum width
 * before writing it through FileCache. The save methods write fixed file names, so each call
 * overwrites the previous file of that name. The .png or .jpg suffix decides the encoding in
 * FileUtil.saveBitmap.
 */
package com.welronia.xms.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 图片的裁剪、压缩、保存。保存的文件在 FileCache 目录下：
 * temp.jpg(上传、分享用)、temphoto.jpg(聊天发送用)、portrait.png(头像)。
 */
public class BitmapUtil {

	/** 裁成圆形 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		// The circle is cut from the centred square of the shorter side: a 300x200 image gives
		// size 200, left 50 and top 0.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Clears the canvas to fully transparent so that everything outside the shape stays
		// see-through.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// SRC_IN keeps the image's pixels only where the circle was drawn, so the circle acts as a
		// mask. The mode must be set after the circle is drawn and before the image is.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The source rectangle picks the centred square, and the destination rectangle fills the
		// whole output.
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}

	/** 裁成圆角 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The corner radius is one tenth of the shorter side: a 400x300 image gives 30px.
		float roundPx = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f;
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/** 按比例缩小到 480x800 以内 */
	public static Bitmap comp(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Re-encodes the image as JPEG at quality 100 so that its size can be read from the
		// encoded bytes; JPEG carries no alpha channel.
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] data = baos.toByteArray();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating any pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(new ByteArrayInputStream(data), null, options);
		int sampleSize = 1;
		// Doubles the sample size until both sides fit. A 2000x1500 image needs 8: widths 1000 and
		// 500 still exceed 480, but 250 does not, and 1500/8 is 187.
		while (options.outWidth / sampleSize > 480 || options.outHeight / sampleSize > 800) {
			sampleSize *= 2;
		}
		// Must be reset so that the second decode returns real pixels.
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeStream(new ByteArrayInputStream(data), null, options);
	}

	public static Bitmap DecodeBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/** 读取相册图片，失败时为null */
	public static Bitmap getBitpMap(Context context, Uri uri) {
		try {
			return MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 照片的旋转角度 */
	public static int getPhotoDegree(String path) {
		try {
			// A missing orientation tag defaults to normal, which gives 0.
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three plain rotations are mapped; mirrored and other orientations return 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A file that cannot be read reports no rotation.
			return 0;
		}
	}

	/** 宽度大于maxWidth时等比缩小 */
	private static Bitmap scaleToMaxWidth(Bitmap bitmap, float maxWidth) {
		// Returns the same Bitmap object, not a copy, when the image already fits.
		if (bitmap.getWidth() <= maxWidth) {
			return bitmap;
		}
		// Float arithmetic keeps the aspect ratio: a 1000x600 image at maxWidth 500 gives 600 *
		// 500 / 1000 = 300.
		int height = (int) (bitmap.getHeight() * maxWidth / bitmap.getWidth());
		return Bitmap.createScaledBitmap(bitmap, (int) maxWidth, height, true);
	}

	/** 缩小到maxWidth以内后存为 temp.jpg，返回文件名 */
	public static String saveBitmapToMaxWidth(FileCache fileCache, Bitmap bitmap, float maxWidth) {
		String name = "temp.jpg";
		fileCache.store(name, scaleToMaxWidth(bitmap, maxWidth));
		return name;
	}

	/** 缩小到maxWidth以内后存为头像 portrait.png，返回文件名 */
	public static String saveBitmaToPortrait(FileCache fileCache, Bitmap bitmap, float maxWidth) {
		// The .png name makes FileUtil.saveBitmap encode this file as PNG, unlike the .jpg saves.
		String name = "portrait.png";
		fileCache.store(name, scaleToMaxWidth(bitmap, maxWidth));
		return name;
	}

	/** 缩小到maxWidth以内后存为 temphoto.jpg */
	public static void saveTempPhoto(FileCache fileCache, Bitmap bitmap, float maxWidth) {
		fileCache.store("temphoto.jpg", scaleToMaxWidth(bitmap, maxWidth));
	}

	/** 存为 temp.jpg */
	public static void saveBitmapToFile(Bitmap bitmap, FileCache fileCache) {
		// Saves at the original size and shares temp.jpg with saveBitmapToMaxWidth.
		fileCache.store("temp.jpg", bitmap);
	}
}
