package com.teldavo.reminder;

import android.content.Context;
import android.os.PowerManager;

/**
 * Holds one wake lock that turns the screen on while a fired alarm starts its screen.
 */
public class WakeLockManager {

    /**
     * The lock is released by itself after this time if nobody releases it.
     */
    private static final long WAKE_LOCK_TIMEOUT = 60 * 1000L;

    private static PowerManager.WakeLock wakeLock;

    public static synchronized void acquireWakeLock(Context context) {
        if (wakeLock != null && wakeLock.isHeld()) {
            return;
        }
        PowerManager powerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            // The screen stays on briefly after release, long enough for the alarm screen to show.
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "teldavo:reminder");
            wakeLock.acquire(WAKE_LOCK_TIMEOUT);
        }
    }

    /**
     * Safe to call when no lock is held.
     */
    public static synchronized void releaseWakeLock() {
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            wakeLock = null;
        }
    }
}
