/*
 * On launch, counts the open and makes sure a server-issued user id is stored, fetching one for
 * the device's ANDROID_ID when none is saved. It then fetches settings to keep the YouTube API
 * key, schedules a daily broadcast to MyReceiver and asks for notification permission. getSettings
 * needs the id, so on a first launch it runs from the id callback and not straight away.
 */
package com.elverel.chhattishgarhitube;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.elverel.chhattishgarhitube.notification.MyReceiver;
import com.elverel.chhattishgarhitube.service.ApiClient;
import com.elverel.chhattishgarhitube.util.Util;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.updateAppOpenCount(this);
        // An empty saved id means no id has been stored yet. A failed request saves nothing, so
        // the next launch asks again.
        if (Util.getUserId(this).isEmpty()) {
            String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            ApiClient.enqueue(ApiClient.getApiService(this).getUserId(deviceId), userId -> {
                Util.saveUserId(this, userId);
                getSettings();
            });
        } else {
            getSettings();
        }
        ((AlarmManager) getSystemService(ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, PendingIntent.getBroadcast(this, 0, new Intent(this, MyReceiver.class), PendingIntent.FLAG_IMMUTABLE));
        requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
    }

    /**
     * Sends the open count with the user id; only youtubeApi is kept from the reply.
     */
    private void getSettings() {
        ApiClient.enqueue(ApiClient.getApiService(this).getSettings(Util.getUserId(this), Util.getAppOpenCount(this)),
                setting -> Util.saveYoutubeApiKey(this, setting.youtubeApi));
    }
}
