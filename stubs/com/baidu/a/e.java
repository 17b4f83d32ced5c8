// Stand-in for the Baidu stats service: each call only logs what it was given, under the tag "stats".
package com.baidu.a;

import android.content.Context;
import android.util.Log;

public class e {
    private static final String TAG = "stats";

    public static void a(int sessionTimeout) {
        Log.i(TAG, "sessionTimeout " + sessionTimeout);
    }

    public static void b(int sendInterval) {
        Log.i(TAG, "sendInterval " + sendInterval);
    }

    public static void a(boolean wifiOnly) {
        Log.i(TAG, "wifiOnly " + wifiOnly);
    }

    public static void a(Context context, d strategy, int interval, boolean wifiOnly) {
        Log.i(TAG, "strategy " + strategy + " " + interval + " " + wifiOnly);
    }

    public static void a(Context context, String event, String label) {
        Log.i(TAG, "event " + event + " " + label);
    }

    public static void a(Context context) {
        Log.i(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void b(Context context) {
        Log.i(TAG, "pause " + context.getClass().getSimpleName());
    }
}
