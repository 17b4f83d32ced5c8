// Stand-in for the Baidu banner's listener interface.
package com.baidu.mobads;

import org.json.JSONObject;

public interface c {
    /** The banner is ready. */
    void a(b adView);

    /** The banner is shown. */
    void a(JSONObject info);

    /** The banner failed. */
    void a(String reason);

    /** The banner switched to another ad. */
    void a();

    /** The banner was clicked. */
    void b(JSONObject info);
}
