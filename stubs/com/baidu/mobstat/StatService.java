// Stand-in for the Baidu stats service: each call only logs what it was given, under the tag "stats".
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
    private static final String TAG = "stats";

    public static void setLogSenderDelayed(int seconds) {
        Log.i(TAG, "logSenderDelayed " + seconds);
    }

    public static void setSessionTimeOut(int seconds) {
        Log.i(TAG, "sessionTimeOut " + seconds);
    }

    public static void setDebugOn(boolean debugOn) {
        Log.i(TAG, "debugOn " + debugOn);
    }

    /**
     * The context argument is ignored here, whereas the real stats service uses it to collect and
     * send its logs.
     */
    public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int interval, boolean wifiOnly) {
        Log.i(TAG, "strategy " + strategy + " " + interval + " " + wifiOnly);
    }

    public static void onEvent(Context context, String event, String label) {
        Log.i(TAG, "event " + event + " " + label);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "pause " + context.getClass().getSimpleName());
    }
}
