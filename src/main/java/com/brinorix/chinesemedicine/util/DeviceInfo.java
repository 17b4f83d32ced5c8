/*
 * Reports the screen's width and height in pixels and its density factor as a JSON object. The
 * object is built fresh on each getInfo call from the held context's resources.
 */
package com.brinorix.chinesemedicine.util;

import android.content.Context;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describes the device's screen.
 */
public class DeviceInfo {
    private Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    public JSONObject getInfo() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        JSONObject info = new JSONObject();
        try {
            info.put("width", metrics.widthPixels);
            info.put("height", metrics.heightPixels);
            info.put("density", metrics.density);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }
}
