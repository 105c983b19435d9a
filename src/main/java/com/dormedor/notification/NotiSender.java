/*
 * Turns a push payload map into a posted status-bar notification. sendNotification reads title,
 * message, execParam, layout and notifyId, drops payloads without a message, and passes the rest
 * to notifyNotification. That method builds a launch PendingIntent for the app and resolves icons
 * and an optional custom layout by resource name at run time, using the app icon and label as
 * fallbacks. It then posts under channel "default", which it creates first on Android O and later.
 */
package com.dormedor.notification;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import java.util.List;
import java.util.Map;

public class NotiSender {
	public static void sendNotification(Context context, String topic, Map<String, String> payload) {
		String title = payload.get("title"); // 노티 타이틀
		String message = payload.get("message"); // 노티 메시지
		String execParam = payload.get("execParam"); // 실행 아규먼트
		String layout = payload.get("layout"); // 노티 레이아웃
		String notifyIdText = payload.get("notifyId"); // 노티 ID
		// A missing notifyId gives id 0; text that is not an integer makes parseInt throw
		// NumberFormatException.
		int notifyId = (notifyIdText != null ? Integer.parseInt(notifyIdText) : 0);
		
		// Payloads with a null or empty message post nothing.
		if (message == null || message.isEmpty()) return;
		
		// No image comes from the payload, so the big-picture and background-image branches are
		// not reached from here.
		NotiSender.notifyNotification(context, title, message, null, notifyId, execParam, layout);
	}

	/**
	 * Above KitKat, looks for a running process named after this package with foreground
	 * importance; at KitKat and below, compares the package of the most recent task's top
	 * activity.
	 */
	private static boolean isAppOnForeground(Context context) {
        final String packageName = context.getPackageName();
        
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses == null) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // a foreground process whose name is this package
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                    return true;
                }
            }

        } else {
            // older versions: check the package of the top activity
            List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if (componentInfo.getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;       
    }
	
    /**
     * An existing channel with this id returns early, so the channel is built and registered only
     * once.
     */
    @TargetApi(Build.VERSION_CODES.O)
    protected static void createNotificationChannel(NotificationManager notificationManager, String strChannelId) {
    	// check if channel already exists
    	if (notificationManager.getNotificationChannel(strChannelId) != null) {
    		return;
    	}
    	
    	// specify the channel name and importance
        CharSequence strChannelName = "Notification";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = new NotificationChannel(strChannelId,
                strChannelName, importance);        
        channel.enableLights(true); // set whether notifications posted to this channel should display notification lights, on devices that support that feature
        channel.enableVibration(true); // set whether notification posted to this channel should vibrate.
        
        // register the channel with the system
        notificationManager.createNotificationChannel(channel);
    }

	/**
	 * largeImage, when given, fills the custom layout's noti_bgimg view or the big-picture style.
	 */
	protected static void notifyNotification(Context context, String title, String message, Bitmap largeImage, int notifyId, String execParam, String layout) {
		if (message == null || message.isEmpty()) return;
		
		String strPackageName = context.getPackageName();
		
		// Create our intent
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(strPackageName);
		if (execParam != null && !execParam.isEmpty()) {
			// For execParam "id=5" the intent data becomes "?id=5", a query-only URI the launched
			// activity can read.
			intent.setData(Uri.parse("?" + execParam));
		}
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		Resources resources = context.getApplicationContext().getResources();
		
		// Icons are found by name at run time; getIdentifier returns 0 when this package has no
		// drawable of that name.
		int smallIcon = resources.getIdentifier("noti_icon_small", "drawable", strPackageName);
		int largeIcon = resources.getIdentifier("noti_icon_large", "drawable", strPackageName);
		
		// Either missing icon falls back to the app's own icon, which stays 0 if that lookup
		// throws.
		if (smallIcon == 0 || largeIcon == 0) {
			int icon = 0;
			
	        try {
	        	icon = context.getPackageManager().getApplicationInfo(strPackageName, 0).icon;
	        } catch (final Exception ex) {
	        }
	        
			if (smallIcon == 0) smallIcon = icon;
			if (largeIcon == 0) largeIcon = icon;
		}
		Bitmap largeIconResource = BitmapFactory.decodeResource(resources, largeIcon);
		
		if (title == null || title.isEmpty()) {
			try {
				title = context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(strPackageName, 0)).toString();
			} catch (final Exception ex) {
				title = "";
			}
		}
		
		int iLayoutResId = 0;
		// Null or "system" keeps the standard view. For "style1,default" it tries
		// noti_layout_style1, then noti_layout_default, stopping at the first that exists; if none
		// does, the id ends at 0 and the standard title and text are used.
		if (layout != null && !layout.equals("system")) {
			String[] layoutArray = layout.split(",");
			for (int i = 0; i < layoutArray.length; i++) {
				iLayoutResId = resources.getIdentifier("noti_layout_" + layoutArray[i] , "layout", strPackageName);
				if (iLayoutResId > 0) {
					break;
				}
			}
		}
		
		// 기본 빌더
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "default");
		builder.setLargeIcon(largeIconResource); // 큰 아이콘
		builder.setSmallIcon(smallIcon); // 작은 아이콘
		builder.setContentIntent(pendingIntent);
		builder.setAutoCancel(true);
		
		if (iLayoutResId > 0) {
			RemoteViews contentView = new RemoteViews(strPackageName, iLayoutResId);
			
			if (largeImage != null) {
				int notiBgimg =	resources.getIdentifier("noti_bgimg", "id", strPackageName);
				contentView.setImageViewBitmap(notiBgimg, largeImage);
			}
			
			int notiTitle = resources.getIdentifier("noti_title", "id", strPackageName);
			int notiMessage = resources.getIdentifier("noti_message", "id", strPackageName);
			
			contentView.setTextViewText(notiTitle, title);
			contentView.setTextViewText(notiMessage, message);
			
			builder.setContent(contentView); 
		} else {
			builder.setContentTitle(title);
			builder.setContentText(message);
			if (largeImage != null) {
				builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(largeImage).setSummaryText(message));
			}
		}
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The channel must exist before notify, because on Android O and later a notification for
		// a missing channel is not shown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			createNotificationChannel(notificationManager, "default");
		}
		// Posting under an id already shown replaces that notification, so payloads without
		// notifyId all share id 0 and replace one another.
		notificationManager.notify(notifyId, builder.build());
	}
}
