/*
 * Restarts DownloadService when this broadcast arrives, based on the network type from
 * DeviceStateChecker. Type 1 sends ACTION_RESUME with MODE_DEFAULT, type 2 sends ACTION_RETRY with
 * mode 800, and any other value starts nothing.
 */
package com.galnezo.dub.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.galnezo.dub.dservice.mservice.DownloadService;
import com.galnezo.dub.util.DeviceStateChecker;

public class ServiceStartReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int networkType = DeviceStateChecker.getNetworkType(context);
        if (networkType != 1) {
            if (networkType == 2) {
                // Any exception while building or starting the service is swallowed, so the
                // broadcast ends without a restart and without crashing.
                try {
                    Intent mI = new Intent(context, DownloadService.class);
                    mI.putExtra(DownloadService.EXTRA_MODE, 800);
                    mI.setAction(DownloadService.ACTION_RETRY);
                    // From API 26, a service started while the app may be in the background has to
                    // go through startForegroundService. Older releases use startService.
                    if (Build.VERSION.SDK_INT >= 26) {
                        context.startForegroundService(mI);
                    } else {
                        context.startService(mI);
                    }
                } catch (Exception ignored) {
                }
            }
        } else {
            try {
                Intent mI = new Intent(context, DownloadService.class);
                mI.setAction(DownloadService.ACTION_RESUME);
                mI.putExtra(DownloadService.EXTRA_MODE, DownloadService.MODE_DEFAULT);
                if (Build.VERSION.SDK_INT >= 26) {
                    context.startForegroundService(mI);
                } else {
                    context.startService(mI);
                }
            } catch (Exception ignored) {
            }
        }
    }
}
