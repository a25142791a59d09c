package com.welronia.xms.android.provider;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service stopped on logout and close; nothing in the app starts or binds it.
 */
public class NewsInfoService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
