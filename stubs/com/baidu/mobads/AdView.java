// Stand-in for the Baidu banner view: a plain strip with the word "Ad" that fetches nothing. Once it
// has a listener it tells it ready, then shown, and a click tells it clicked, until destroy()
// releases it.
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

public class AdView extends TextView {
    private AdViewListener listener;
    private boolean released;

    /**
     * The stub only logs the id, while the SDK's setAppSid registers the app id that later ad
     * requests use.
     */
    public static void setAppSid(Context context, String appId) {
        Log.i("ads", "appId " + appId);
    }

    /**
     * adPlaceId is ignored here; in the SDK it selects the ad placement to request.
     */
    public AdView(Context context, String adPlaceId) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
        setBackgroundColor(Color.rgb(21, 101, 192));
        setTextColor(Color.WHITE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!released) {
                    listener.onAdClick(new JSONObject());
                }
            }
        });
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!released) {
                    AdView.this.listener.onAdReady(AdView.this);
                    AdView.this.listener.onAdShow(new JSONObject());
                }
            }
        });
    }

    public void destroy() {
        released = true;
    }
}
