package com.ralberex.homeworkout.app.fitness.common;

import android.app.Activity;

/**
 * Stand-in for the ad service, which is not rebuilt: it shows no ad.
 */
public class AdManager {
    public AdManager(Activity activity, boolean firstOption, boolean secondOption) {
    }
}
