package com.teldavo.localnotification;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.teldavo.gcm.GCMIntentService;
import com.renmetra.lib.config.exception.LOGHB;

import java.util.Calendar;

/**
 * This class receives the alarm broadcast and is responsible for
 * GCMIntentService startup when the alarm time matches.
 * 
 */

public class LocalNMReceiver extends WakefulBroadcastReceiver
{

	public static final String	TAG	= "LocalNMReceiver";
	
	public static final String HOUR_OF_DAY = "HOUR_OF_DAY";
	
	public static final String MINUTE = "MINUTES";
	
	public static final String TICKER_TEXT = "ALARM_TICKER";
	
	public static final String TITLE = "ALARM_TITLE";
	
	public static final String SUBTITLE = "ALARM_SUBTITLE";
	
	public static final String NOTIFICATION_ID = "NOTIFICATION_ID";
	
	public static final String NOTIFICATION_CLASS_NAME = "NOTIFICATION_CLASS_NAME";

	/**
	 * Compares the current time with the alarm time in the extras and hands
	 * the intent to GCMIntentService when the hour or the minute matches.
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		LOGHB.i(TAG, "LocalNMReceiver invoked!");
		Bundle bundle = intent.getExtras();
		
		// Uses the device's default time zone and locale.
		Calendar currentCal = Calendar.getInstance();
		int currentHour = currentCal.get(Calendar.HOUR_OF_DAY);
		int currentMin = currentCal.get(Calendar.MINUTE);
		
		// getInt returns 0 for a missing key, so an alarm without these extras compares against
		// hour 0 and minute 0.
		int alarmHour = bundle.getInt(HOUR_OF_DAY);
		int alarmMin = bundle.getInt(MINUTE);
		
		// Either field matching is enough. For example, an alarm set for 9:30 passes at 9:05 and
		// at 14:30.
		if(currentHour == alarmHour || currentMin == alarmMin)
		{
			// The received intent, with its extras, is redirected to GCMIntentService. The service
			// must release the wake lock that startWakefulService takes.
			try
			{
				
				// Explicitly specify that GcmIntentService will handle the
				// intent.
				Intent intentGCM = new Intent(context, GCMIntentService.class);

				// ComponentName of receiver. (GcmIntentService)
				ComponentName comp = intentGCM.getComponent();

				// Start the service, keeping the device awake while it is
				// launching.
				startWakefulService(context, (intent.setComponent(comp)));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
		}
		
		
	}
}
