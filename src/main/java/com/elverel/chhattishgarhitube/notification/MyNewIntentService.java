/*
 * Handles each intent it is started with, which the daily alarm's broadcast leads to. It asks the
 * server, blocking, for a video to announce to the stored user. It posts one notification titled
 * with that video, which opens MainActivity when tapped.
 */
package com.elverel.chhattishgarhitube.notification;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.elverel.chhattishgarhitube.MainActivity;
import com.elverel.chhattishgarhitube.R;
import com.elverel.chhattishgarhitube.model.Video;
import com.elverel.chhattishgarhitube.service.ApiClient;
import com.elverel.chhattishgarhitube.util.Util;

import java.io.IOException;

public class MyNewIntentService extends IntentService {

    public MyNewIntentService() {
        super("MyNewIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Video video = null;
        try {
            // A blocking execute works here because IntentService calls onHandleIntent on a worker
            // thread. A non-2xx reply gives a null body, and so does an empty JSON null. Either
            // way, like an IOException, no notification is posted.
            video = ApiClient.getApiService(this).getNotificationVideo(Util.getUserId(this)).execute().body();
        } catch (IOException e) {
            // no server, no notification
        }
        if (video != null) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            // Creating the channel on every run keeps an existing channel with the same id, so
            // this only makes sure it exists before notify.
            manager.createNotificationChannel(new NotificationChannel("videos", getString(R.string.name), NotificationManager.IMPORTANCE_DEFAULT));
            // The fixed id 1 makes each new notification replace the last one.
            manager.notify(1, new Notification.Builder(this, "videos").setSmallIcon(R.drawable.ic_notification).setContentTitle(video.title)
                    .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE)).build());
        }
    }
}
