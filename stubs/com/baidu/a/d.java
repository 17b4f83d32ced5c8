// Stand-in for the Baidu stats SDK's send-strategy type: only the value the app uses.
package com.baidu.a;

public enum d {
    APP_START
}
