/*
 * Runs as a started foreground service whose notification reopens JoinActivity or
 * BreakoutRoomActivity, chosen by the FromWhere extra. onCreate registers the notification
 * channel, onStartCommand builds the notification and enters the foreground, and removing the
 * app's task stops the service.
 */
package in.org.miberio.samvaad.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import in.org.miberio.samvaad.R;
import in.org.miberio.samvaad.activities.BreakoutRoomActivity;
import in.org.miberio.samvaad.activities.JoinActivity;

public class ForegroundNotificationService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        // Channels exist only from API 26; the id must match the one given to
        // NotificationCompat.Builder below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("exampleServiceChannel",
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String input = intent.getStringExtra("inputExtra");
        String fromWhere = intent.getStringExtra("FromWhere");

        Intent openApp;

        // Any FromWhere other than JoinActivity's canonical class name opens BreakoutRoomActivity.
        // The extra is read as FromWhere but passed on as fromWhere.
        if (fromWhere.equals(JoinActivity.class.getCanonicalName())) {
            openApp = new Intent(this, JoinActivity.class);
        } else {
            openApp = new Intent(this, BreakoutRoomActivity.class);
        }
        openApp.putExtra("inputExtra", input);
        openApp.putExtra("fromWhere", fromWhere);

        // Request code 0 with FLAG_CANCEL_CURRENT replaces the previous pending intent, so the
        // notification carries the latest extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, openApp, PendingIntent.FLAG_CANCEL_CURRENT);

        Notification notification = new NotificationCompat.Builder(this, "exampleServiceChannel")
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Click for Samvaad continuing..")
                .setSmallIcon(R.drawable.icon_launcher)
                .setContentIntent(pendingIntent)
                .build();
        // Notification id 1; START_NOT_STICKY means the system does not restart the service after
        // killing it.
        startForeground(1, notification);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Stops the service when the user swipes the app's task away.
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; it cannot be bound.
        return null;
    }
}
