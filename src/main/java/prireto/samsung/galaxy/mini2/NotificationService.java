package prireto.samsung.galaxy.mini2;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

/**
 * Shows a pushed article in the status bar
 */
public class NotificationService extends IntentService {

	public NotificationService() {
		super("NotificationService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String post_id = intent.getStringExtra("post_id");
		PendingIntent openApp = PendingIntent.getActivity(this, 0,
				new Intent(this, splash.class), 0);
		Notification notification = new Notification.Builder(this)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle("New article")
				.setContentText("Post " + post_id)
				.setContentIntent(openApp)
				.setAutoCancel(true)
				.build();
		// tagged by post, so that each pushed post has its own notification
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
				.notify(post_id, 0, notification);
	}
}
