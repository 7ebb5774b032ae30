/*
 * Starts PassiveDriveService as a foreground service on any broadcast, but only once the
 * activity-recognition permission is granted; without it the broadcast is logged and ignored.
 */
package com.zalsatia.driver.passivedrive;

import android.Manifest;
import android.app.ForegroundServiceStartNotAllowedException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import timber.log.Timber;

/**
 * This receiver receives broadcast to start the [PassiveDriveService].
 * It will start the foreground service. */
public class PassiveDriveServiceBroadcaster extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.ACTIVITY_RECOGNITION);
        // Returning before the intent is built means that a missing grant never reaches
        // startForegroundService.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            Timber.i("Can't restart passive drive service due to %s - No activity_recognition permission granted.",
                    intent.getAction());
            return;
        }

        Intent i = new Intent(context, PassiveDriveService.class);
        Timber.i("Restarting passive drive service due to: %s", intent.getAction());
        // From API 31 the start can be rejected with ForegroundServiceStartNotAllowedException;
        // catching it keeps the receiver from crashing. Older versions lack that class, so they
        // call the method directly.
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
