/*
 * Schedules a broadcast to this app's own package that repeats roughly every fifteen minutes.
 */
package lanronix.bmw.schedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * 定时广播, 提醒应用检查推送
 */
public class AlarmExpirationManager {
	public static final String ACTION_AUTO_PUSH = "lanronix.bmw.action.AUTO_PUSH";

	public static void startAutoPushService(Context context) {
		Intent intent = new Intent(ACTION_AUTO_PUSH).setPackage(context.getPackageName());
		// Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on each call, so
		// calling again replaces the existing alarm rather than adding one.
		PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// ELAPSED_REALTIME doesn't wake the device. The first broadcast comes 15 minutes from now,
		// and inexact timing lets the system batch it.
		alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime()
				+ AlarmManager.INTERVAL_FIFTEEN_MINUTES, AlarmManager.INTERVAL_FIFTEEN_MINUTES, operation);
	}
}
