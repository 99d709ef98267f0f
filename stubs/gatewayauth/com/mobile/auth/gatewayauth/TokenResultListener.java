// Stand-in for the one-tap phone login SDK (not served here): receives each result as a JSON
// string with the keys code, msg and token.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
