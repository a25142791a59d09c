/*
 * Reacts to a download-completion broadcast by checking that the finished download is the one
 * recorded in Config.DOWN_APK_ID. It then asks DownloadManager for that download's status, and
 * unless it reports a failure, shows a completion toast and passes a fixed APK path on external
 * storage to install, which opens the system package installer.
 */
package com.welronia.xms.android.ui.main;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.util.Config;

import java.io.File;

public class UpdateApkBroadCastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		DownloadManager downloadManager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		// 通过Id获取下载文件信息
		long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		// With no recorded download id, any completion broadcast is reported as a failure.
		if (Config.DOWN_APK_ID == -1) {
			// 下载失败
			Toast.makeText(
					context,
					context.getString(R.string.my_update_apk_error_notice),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Broadcasts for other downloads are ignored.
		if (downId == Config.DOWN_APK_ID) {
			int status = -1;
			Cursor cursor = downloadManager.query(new DownloadManager.Query()
					.setFilterById(downId));
			// A null or empty cursor leaves status at -1, which is not treated as a failure.
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					status = cursor.getInt(cursor
							.getColumnIndex(DownloadManager.COLUMN_STATUS));
				}
				cursor.close();
			}
			if (status == DownloadManager.STATUS_FAILED) {
				// 下载失败
				Toast.makeText(
						context,
						context.getString(R.string.my_update_apk_error_notice),
						Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(
					context,
					context.getString(R.string.my_update_apk_compelete_notice),
					Toast.LENGTH_SHORT).show();

			// The path is built from the external storage root, not from the download record.
			install(context, Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "markeloff"
					+ File.separator + "TestUpdate_1.1.1.1.apk");
		}

	}

	public static boolean install(Context context, String filePath) {

		Intent i = new Intent(Intent.ACTION_VIEW);
		File file = new File(filePath);
		boolean result = false;
		file.exists();
		// The installer starts only for an existing, non-empty regular file; the return value says
		// whether it started.
		if (file != null && file.length() > 0 && file.exists() && file.isFile()) {
			i.setDataAndType(Uri.parse("file://" + filePath),
					"application/vnd.android.package-archive");
			// Needed because the receiver's context is not an Activity.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
			result = true;
		}
		return result;

	}

}
