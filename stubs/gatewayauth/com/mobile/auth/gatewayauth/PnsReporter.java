// Stand-in for the one-tap phone login SDK (not served here): its log switch; the stand-in keeps
// no log of its own.
package com.mobile.auth.gatewayauth;

public class PnsReporter {

    boolean loggerEnable;

    public void setLoggerEnable(boolean enable) {
        loggerEnable = enable;
    }
}
