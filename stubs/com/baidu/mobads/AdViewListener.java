// Stand-in for the Baidu banner's listener interface.
package com.baidu.mobads;

import org.json.JSONObject;

public interface AdViewListener {
    /** The banner is ready. */
    void onAdReady(AdView adView);

    /** The banner is shown. */
    void onAdShow(JSONObject info);

    /** The banner failed. */
    void onAdFailed(String reason);

    /** The banner switched to another ad. */
    void onAdSwitch();

    /** The banner was clicked. */
    void onAdClick(JSONObject info);
}
