/*
 * Listens for battery-changed broadcasts and turns each one into a status label, a level string
 * and a JSON object of other readings. It saves all three to the "BatteryPreference" preferences
 * and then passes them to the callback given at construction. The fields hold only the latest
 * broadcast's values, and jsonObject is a single instance reused on every call, so its keys are
 * overwritten rather than rebuilt. registerBroadcast attaches this instance and
 * unRegisterBroadcast detaches the same one.
 */
package com.teldavo.batteryutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;

import org.json.JSONObject;

public class CITBatteryDetail extends BroadcastReceiver {
    int scale;
    int temperature;
    int voltage;
    int health;
    int icon_small;
    boolean isCharging;
    int batterylevel;
    int plugged;
    boolean present;
    String technology;
    boolean isUnknown;
    boolean isFull;
    String batteryHealth;
    String batteryLevel;
    String batteryStatus;
    JSONObject jsonObject = new JSONObject();
    IBatteryDetailCallback iBatteryDetailCallback;
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;



    public CITBatteryDetail(IBatteryDetailCallback iBatteryDetailCallback){
        this.iBatteryDetailCallback = iBatteryDetailCallback;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            // Preferences and editor are fetched again on each broadcast from the context the
            // system passes in.
            sharedpreferences = context.getSharedPreferences("BatteryPreference", Context.MODE_PRIVATE);
            editor = sharedpreferences.edit();

            // -1 stands in when the extra is absent; it matches none of the three status
            // constants, so all three flags end false.
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;
            isUnknown = status == BatteryManager.BATTERY_STATUS_UNKNOWN;
            isFull = status == BatteryManager.BATTERY_STATUS_FULL;
            plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
            icon_small = intent.getIntExtra(BatteryManager.EXTRA_ICON_SMALL, 0);
            // Extras are read directly here; an absent boolean extra reads as false.
            present = intent.getExtras().getBoolean(BatteryManager.EXTRA_PRESENT);
            scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
            technology = intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
            temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            batterylevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            // The raw level is kept, not a percentage, and scale is stored separately in the JSON,
            // so a level of 45 on a scale of 100 is saved as "45".
            batteryLevel = String.valueOf(batterylevel);


            // Being unplugged outranks every status flag, so a full battery with plugged 0 reports
            // UNPLUGGED. A missing plugged extra gives -1, which falls through to the charging and
            // full checks.
            if (plugged == 0)
                batteryStatus = "UNPLUGGED";
            else if (isCharging)
                batteryStatus = "CHARGING";
            else if (isFull)
                batteryStatus = "FULL";
            else {
                batteryStatus = "UNKOWN";
            }
            // The unknown and unspecified-failure cases, and any unlisted value, assign nothing,
            // so batteryHealth keeps the previous broadcast's label, or null on the first one.
            switch (health) {

                case BatteryManager.BATTERY_HEALTH_UNKNOWN:

                    break;

                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                    batteryHealth = "overheat";

                    break;

                case BatteryManager.BATTERY_HEALTH_DEAD:
                    batteryHealth = "dead";
                    break;

                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    batteryHealth = "overvoltage";
                    break;

                case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:

                    break;

                case BatteryManager.BATTERY_HEALTH_COLD:
                    batteryHealth = "cold";
                    break;

                case BatteryManager.BATTERY_HEALTH_GOOD:
                    batteryHealth = "good";
                    break;

            }

            jsonObject.put("batteryHealth", batteryHealth);
            jsonObject.put("BatteryIconSmall", String.valueOf(icon_small));
            jsonObject.put("BatteryPresent", String.valueOf(present));
            jsonObject.put("BatteryScale", String.valueOf(scale));
            jsonObject.put("BatteryTechnology", String.valueOf(technology));
            jsonObject.put("BatteryTemperature", String.valueOf(temperature));
            jsonObject.put("BatteryVoltage", String.valueOf(voltage));

            // commit() writes synchronously, so the values are stored before the callback runs.
            editor.putString("batteryState", batteryStatus);
            editor.putString("batteryLevel", batteryLevel);
            editor.putString("otherDetails", jsonObject.toString());
            editor.commit();

            // An exception anywhere above skips this call, and the catch below only prints it.
            iBatteryDetailCallback.onBatteryDetailReceived(batteryStatus,batteryLevel,jsonObject);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void registerBroadcast(Context context){
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering normally delivers the
        // current state to onReceive at once.
        context.registerReceiver(this,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public void unRegisterBroadcast(Context context){
        context.unregisterReceiver(this);
    }




}
