// Stand-in for the ad service's SDK, which is not rebuilt here: it lets the calculators' calls run
// and shows no ad.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String developerId, String appId, boolean returnAds) {
    }
}
