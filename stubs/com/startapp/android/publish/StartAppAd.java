// Stand-in for the ad service's ad, which is not rebuilt here: it takes the screen's pause and
// resume calls, does nothing with them and shows no ad.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {
    public StartAppAd(Context context) {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
