package com.teldavo.batteryutils;

import org.json.JSONObject;

/**
 * Receives what CITBatteryDetail read from a battery broadcast.
 */
public interface IBatteryDetailCallback {
    /**
     * @param status       "UNPLUGGED", "CHARGING", "FULL" or "UNKOWN"
     * @param level        battery level as text
     * @param otherDetails health, icon, presence, scale, technology, temperature and voltage
     */
    void onBatteryDetailReceived(String status, String level, JSONObject otherDetails);
}
