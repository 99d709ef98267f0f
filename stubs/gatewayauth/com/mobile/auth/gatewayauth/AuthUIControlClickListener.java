// Stand-in for the one-tap phone login SDK (not served here): told of each tap on the auth page
// (700000 back, 700001 other way, 700002 login button).
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonObj);
}
