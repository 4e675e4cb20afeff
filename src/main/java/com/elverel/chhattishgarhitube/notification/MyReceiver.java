/*
 * Reacts to any broadcast it receives by starting MyNewIntentService with a new, empty intent, so
 * nothing from the incoming intent is passed on.
 */
package com.elverel.chhattishgarhitube.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, MyNewIntentService.class));
    }
}
