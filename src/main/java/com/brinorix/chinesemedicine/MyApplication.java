/*
 * Application object that counts launches in onCreate, reads int preferences, and holds the ad
 * identifiers the home screen uses for its banner.
 */
package com.brinorix.chinesemedicine;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

public class MyApplication extends Application {
    public boolean firstRun = true;
    private String appId = "YOUR_BAIDU_APP_ID";
    private String adPlaceId = "YOUR_AD_PLACE_ID";
    private String adToken = "YOUR_AD_TOKEN";

    private void countLogin() {
        SharedPreferences sp = getSharedPreferences("milumofang", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
//        登录次数加一；达到Int最大值时重置为7
        if (sp.getInt("loginCount", 0) == 0) {
            editor.commit();
        }
        // The count rises by one per launch and wraps instead of overflowing: a stored
        // Integer.MAX_VALUE - 1 gives num Integer.MAX_VALUE, so 7 is stored.
        int num = sp.getInt("loginCount", 0) + 1;
        editor.putInt("loginCount", num == Integer.MAX_VALUE ? 7 : num);
        editor.commit();
    }

    /**
     * Reads from the "preferences" file, separate from the "milumofang" file that holds
     * loginCount.
     */
    public int getIntPreference(String key, int defaultValue) {
        return getSharedPreferences("preferences", MODE_PRIVATE).getInt(key, defaultValue);
    }

    public String getAdPlaceId() {
        return adPlaceId;
    }

    public String getAppId() {
        return appId;
    }

    @Override
    public void onCreate() {
        countLogin();
        super.onCreate();
        Log.e("MyApplication", "onCreate");
    }

    @Override
    public void onTerminate() {
        Log.e("MyApplication", "onTerminate");
        super.onTerminate();
    }

}
