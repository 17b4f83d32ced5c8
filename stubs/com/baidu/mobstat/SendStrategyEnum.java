// Stand-in for the Baidu stats SDK's send-strategy type: only the value the app uses.
package com.baidu.mobstat;

public enum SendStrategyEnum {
    APP_START
}
