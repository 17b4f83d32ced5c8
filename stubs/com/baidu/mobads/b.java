// Stand-in for the Baidu banner view: a plain strip with the word "Ad" that fetches nothing. Once it
// has a listener it tells it ready, then shown, and a click tells it clicked, until a() releases it.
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

public class b extends TextView {
    private c listener;
    private boolean released;

    public static void a(Context context, String appId) {
        Log.i("ads", "appId " + appId);
    }

    public b(Context context, String adPlaceId) {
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
                    listener.b(new JSONObject());
                }
            }
        });
    }

    public void setListener(c listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!released) {
                    b.this.listener.a(b.this);
                    b.this.listener.a(new JSONObject());
                }
            }
        });
    }

    public void a() {
        released = true;
    }
}
