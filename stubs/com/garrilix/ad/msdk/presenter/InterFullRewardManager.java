// Stand-in for the ad module's full-screen video manager: no ad network; a full-screen video "plays" at once,
// to the end, and is reported (as a FullRewardEvent, through RewardAdCallback) with the eCPM it holds.
package com.garrilix.ad.msdk.presenter;

import android.app.Activity;

import unnamed.RewardAdCallback;
import unnamed.RewardAdRequest;

public class InterFullRewardManager {
    /** Ad type of a full-screen video watched to the end: the reward is paid by its eCPM. */
    public static final int FULL_VIDEO = 2;
    /** eCPM (yuan per thousand shows) of the videos this stand-in plays. */
    public static String ecpm = "28.80";
    private static final InterFullRewardManager INSTANCE = new InterFullRewardManager();

    public static InterFullRewardManager getInstance(Activity activity) {
        return INSTANCE;
    }

    public void show(Activity activity, int adCode) {
        RewardAdRequest request = new RewardAdRequest(activity, FULL_VIDEO);
        request.setRewardInfo(adCode, "", "");
        RewardAdCallback callback = new RewardAdCallback(request);
        callback.onFullVideoComplete(ecpm);
        callback.onAdClose();
    }
}
