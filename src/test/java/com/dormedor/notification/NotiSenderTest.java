/*
 * Tests, under Robolectric, that push messages handled by GcmListener are turned into
 * notifications by NotiSender. Each test starts the listener service with an intent of string
 * extras. It then reads the posted notifications back from the shadow notification manager by
 * notify id. One test calls NotiSender.notifyNotification directly to cover pictures. Posted
 * notifications stay in the manager for the rest of a test, so a later push with the same id
 * replaces an earlier one.
 */
package com.dormedor.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormedor.blast.GameActivity;
import com.dormedor.blast.resources.R;
import com.dormedor.devicehelper.GcmListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotiSenderTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	/**
	 * The shadow records each notify call, so tests can fetch a posted notification by its id and
	 * count how many are showing.
	 */
	private final ShadowNotificationManager notifications = shadowOf(manager);

	/** Starts GcmListener as Android does on a push message with these extras. */
	private void push(String... extras) {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "1234");
		// Extras arrive as alternating key and value, so push("title", "Gold") puts title=Gold; an
		// odd count would index past the array end.
		for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
		// startCommand runs onStartCommand, which passes the intent's extras, less "from", to
		// onMessageReceived.
		Robolectric.buildService(GcmListener.class, intent).create().startCommand(0, 1);
	}

	private View applied(Notification notification) {
		// Inflates the RemoteViews into real views so the text and images set on them can be read
		// back.
		return notification.contentView.apply(context, new FrameLayout(context));
	}

	private String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void pushMessageBecomesNotification() {
		push("title", "Gold", "message", "Come back", "notifyId", "7", "execParam", "a=1");

		Notification notification = notifications.getNotification(7);
		assertEquals("Gold", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Come back", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.noti_icon_small, notification.getSmallIcon().getResId());
		assertNotNull(notification.getLargeIcon());
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertEquals("default", notification.getChannelId());
		assertEquals("Notification", manager.getNotificationChannel("default").getName());
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(GameActivity.class.getName(), tap.getComponent().getClassName());
		// The execParam "a=1" is expected to reach the game as the tap intent's data "?a=1".
		assertEquals("?a=1", tap.getDataString());
	}

	@Test
	public void layoutListFallsThroughToOneThatExists() {
		push("title", "Gold", "message", "Come back", "layout", "gold,style1");

		Notification notification = notifications.getNotification(0);
		// No layout named "gold" exists, so the next name, "style1", is used and maps to
		// noti_layout_style1.
		assertEquals(R.layout.noti_layout_style1, notification.contentView.getLayoutId());
		View view = applied(notification);
		assertEquals("Gold", text(view, R.id.noti_title));
		assertEquals("Come back", text(view, R.id.noti_message));

		push("message", "Plain", "layout", "system");
		// "system" selects the standard notification with no custom content view; the id defaults
		// to 0, so this push replaces the first.
		assertNull(notifications.getNotification(0).contentView);
	}

	@Test
	public void bigPictureShowsInStandardViewOrCustomLayout() {
		Bitmap picture = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
		// A null layout expects the picture in the standard big-picture style, while "default"
		// expects it in the noti_bgimg view of the custom layout.
		NotiSender.notifyNotification(context, "Gold", "Come back", picture, 1, null, null);
		NotiSender.notifyNotification(context, "Gold", "Come back", picture, 2, null, "default");

		Notification standard = notifications.getNotification(1);
		assertNotNull(standard.extras.getParcelable(Notification.EXTRA_PICTURE));
		assertEquals("Come back", standard.extras.getString(Notification.EXTRA_SUMMARY_TEXT));
		ImageView background = (ImageView) applied(notifications.getNotification(2)).findViewById(R.id.noti_bgimg);
		assertTrue(((BitmapDrawable) background.getDrawable()).getBitmap().sameAs(picture));
	}

	@Test
	public void sameNotifyIdReplacesAndAbsentIdIsZero() {
		push("message", "First");
		push("message", "Second");

		// Neither push gives a notifyId, so both post under id 0 and the second replaces the
		// first.
		assertEquals(1, notifications.size());
		assertEquals("Second", notifications.getNotification(0).extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void missingMessagePostsNothingAndMissingTitleShowsAppLabel() {
		push("title", "Gold");
		// An empty message is expected to post nothing, the same as a missing one.
		push("title", "Gold", "message", "");
		assertEquals(0, notifications.size());

		push("message", "Come back");
		// With no title extra, the test expects the app's label as the title.
		assertEquals("Blast", notifications.getNotification(0).extras.getString(Notification.EXTRA_TITLE));
	}
}
