/*
 * Stand-in for Google Mobile Ads' AdRequest: carries the test devices a caller names; no server reads it.
 */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
    /** Error code reported when the ad service has no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        private final List<String> testDevices = new ArrayList<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        /**
         * Built requests hold none of the named test devices.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
