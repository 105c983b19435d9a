package com.dormedor.devicehelper;

import android.os.Bundle;
import android.util.Log;

import com.dormedor.notification.NotiSender;
import com.google.android.gms.gcm.GcmListenerService;

import java.util.HashMap;
import java.util.Map;

public class GcmListener extends GcmListenerService {
	
    private static final String TAG = "NotiListener";
    
    @Override
    public void onMessageReceived(String from, Bundle data) {
        // An absent "message" logs as null; all the bundle's fields still go to the sender, which
        // drops it there.
        String message = data.getString("message");
        
        Log.i(TAG, "From: " + from);
        Log.i(TAG, "Message: " + message);

        // the topic check has no effect on how the message is handled
        from.startsWith("/topics/");

        Map<String, String> payload = new HashMap<>();
        for (String key : data.keySet()) payload.put(key, data.getString(key));
        NotiSender.sendNotification(this, from, payload);
    }
}
