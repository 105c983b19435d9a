/*
 * Stand-in for Google Play services' GcmListenerService, which no registry here serves: it hands
 * a push-message intent's extras to onMessageReceived, the sender from the extra "from".
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Bundle data = new Bundle();
		if (intent.getExtras() != null) data.putAll(intent.getExtras());
		String from = data.getString("from");
		data.remove("from");
		onMessageReceived(from, data);
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onMessageReceived(String from, Bundle data) {
	}
}
