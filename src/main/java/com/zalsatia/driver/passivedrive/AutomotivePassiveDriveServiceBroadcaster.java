/*
 * Starts AutomotivePassiveDriveService as a foreground service on every broadcast it receives, and
 * logs the triggering action; the action itself is never checked.
 */
package com.zalsatia.driver.passivedrive;

import android.app.ForegroundServiceStartNotAllowedException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import timber.log.Timber;

/**
 * This receiver receives broadcast to start the [AutomotivePassiveDriveService].
 * It will start the foreground service.
 * */
public class AutomotivePassiveDriveServiceBroadcaster  extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Intent i = new Intent(context, AutomotivePassiveDriveService.class);
        Timber.i("Restarting passive drive service due to: %s", intent.getAction());
        // From API 31 the system may refuse a foreground-service start with
        // ForegroundServiceStartNotAllowedException, a class that exists only from that level. The
        // catch therefore sits inside this branch and only logs, which leaves the service stopped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                context.startForegroundService(i);
            } catch (ForegroundServiceStartNotAllowedException e){
                Timber.e(e);
            }
        } else {
            context.startForegroundService(i);
        }
    }
}
