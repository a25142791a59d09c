/*
 * Wraps one MediaRecorder for a single recording. The constructor fixes the output path, start
 * checks storage and configures the recorder, stop ends the recording, and getAmplitude can be
 * polled in between to show the input level.
 */
package com.welronia.xms.android.ui.clientservice;

import android.media.MediaRecorder;
import android.os.Environment;

import com.welronia.xms.android.util.LogUtil;

import java.io.File;
import java.io.IOException;

/**
 * 录音：对 MediaRecorder 的简单包装，从麦克风录 AMR 到给定的路径。不是绝对路径的名字（例如聊天里用的
 * 时间戳）放在 SD 卡的 welronia/cache/xms/main 下，没有扩展名时加 .amr。一个对象只录一次：start 之后
 * stop，stop 会释放录音机。
 */
public class AudioRecorder {
	private static final String TAG = "AudioRecorder";
	private static final String AUDIO_DIR = "welronia/cache/xms/main";

	private final MediaRecorder mRecorder = new MediaRecorder();
	private final String mPath;

	public AudioRecorder(String path) {
		mPath = sanitizePath(path);
	}

	private String sanitizePath(String path) {
		// Any dot counts as an extension, even one in a directory name: "abc" becomes "abc.amr",
		// but "1700.5" stays as it is.
		if (!path.contains(".")) {
			path += ".amr";
		}
		if (path.startsWith("/")) {
			return path;
		}
		// A relative name such as "123.amr" resolves to welronia/cache/xms/main/123.amr under the
		// external storage root.
		return new File(new File(Environment.getExternalStorageDirectory(), AUDIO_DIR), path)
				.getAbsolutePath();
	}

	/**
	 * 开始录音；SD 卡不可用、目录建不了或录音机准备失败时抛 IOException
	 */
	public void start() throws IOException {
		String state = Environment.getExternalStorageState();
		if (!Environment.MEDIA_MOUNTED.equals(state)) {
			throw new IOException("SD卡不可用: " + state);
		}
		File directory = new File(mPath).getParentFile();
		if (!directory.exists() && !directory.mkdirs()) {
			throw new IOException("无法创建录音目录: " + directory);
		}
		LogUtil.d(TAG, "录音文件: " + mPath);
		// MediaRecorder needs this order: source, then format, then encoder, then output file,
		// then prepare and start. A different order throws IllegalStateException.
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mRecorder.setOutputFile(mPath);
		mRecorder.prepare();
		mRecorder.start();
	}

	/**
	 * 停止录音并释放录音机；没有录到数据时 MediaRecorder 会抛 RuntimeException，这里作为 IOException 抛出
	 */
	public void stop() throws IOException {
		try {
			mRecorder.stop();
		} catch (RuntimeException e) {
			throw new IOException("停止录音失败", e);
		} finally {
			// Release runs in finally, so the recorder is freed even when stop fails; after this
			// the same object cannot record again.
			mRecorder.release();
		}
	}

	/**
	 * 自上次调用以来的最大振幅（0 到 32767）
	 */
	public double getAmplitude() {
		return mRecorder.getMaxAmplitude();
	}
}
