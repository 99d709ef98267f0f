// Stand-in for the JPush SDK's vendor-channel plugin (not served here): there are no vendor push
// channels, so following the activity's start and stop does nothing.
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;

public class JPluginPlatformInterface {

    public JPluginPlatformInterface(Context context) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }
}
