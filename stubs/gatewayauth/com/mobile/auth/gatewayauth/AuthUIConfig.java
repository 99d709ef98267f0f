// Stand-in for the one-tap phone login SDK (not served here): the look of the auth page. The
// stand-in page uses the texts, colours, number size, login button background and logo; the other
// setters are accepted and have no effect.
package com.mobile.auth.gatewayauth;

import android.graphics.Color;

public class AuthUIConfig {

    String navText = "", logBtnText = "本机号码一键登录", logBtnBackgroundPath, switchAccText = "切换到其他方式", logoImgPath;
    int navColor = Color.WHITE, navTextColor = Color.BLACK, numberColor = Color.BLACK, numberSize = 28;
    int logBtnTextColor = Color.WHITE, switchAccTextColor = Color.GRAY, logoWidth = 90, logoHeight = 90, logoOffsetY;
    boolean logoHidden;

    public static class Builder {

        private final AuthUIConfig c = new AuthUIConfig();

        public Builder setNavText(String v) {
            c.navText = v;
            return this;
        }

        public Builder setNavColor(int v) {
            c.navColor = v;
            return this;
        }

        public Builder setNavTextColor(int v) {
            c.navTextColor = v;
            return this;
        }

        /**
         * The argument is ignored here, whereas the SDK's builder uses this path for the back icon
         * in the nav bar.
         */
        public Builder setNavReturnImgPath(String v) {
            return this;
        }

        /**
         * The argument is ignored here, whereas in the SDK it chooses dark status-bar text for
         * light bars.
         */
        public Builder setLightColor(boolean v) {
            return this;
        }

        public Builder setNumberColor(int v) {
            c.numberColor = v;
            return this;
        }

        public Builder setNumberSize(int v) {
            c.numberSize = v;
            return this;
        }

        public Builder setLogBtnText(String v) {
            c.logBtnText = v;
            return this;
        }

        public Builder setLogBtnTextColor(int v) {
            c.logBtnTextColor = v;
            return this;
        }

        public Builder setLogBtnBackgroundPath(String v) {
            c.logBtnBackgroundPath = v;
            return this;
        }

        public Builder setSwitchAccText(String v) {
            c.switchAccText = v;
            return this;
        }

        public Builder setSwitchAccTextColor(int v) {
            c.switchAccTextColor = v;
            return this;
        }

        public Builder setLogoHidden(boolean v) {
            c.logoHidden = v;
            return this;
        }

        public Builder setLogoImgPath(String v) {
            c.logoImgPath = v;
            return this;
        }

        public Builder setLogoWidth(int v) {
            c.logoWidth = v;
            return this;
        }

        public Builder setLogoHeight(int v) {
            c.logoHeight = v;
            return this;
        }

        public Builder setLogoOffsetY(int v) {
            c.logoOffsetY = v;
            return this;
        }

        /**
         * The argument is ignored here, whereas in the SDK it sets whether the privacy box starts
         * ticked.
         */
        public Builder setPrivacyState(boolean v) {
            return this;
        }

        public AuthUIConfig create() {
            return c;
        }
    }
}
