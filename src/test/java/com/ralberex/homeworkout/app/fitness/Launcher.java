/*
 * Builds and sets up the activity that the package's launch intent names, using that same intent,
 * and returns it for tests to cast. A class missing from the classpath becomes an AssertionError,
 * so callers need not declare the checked exception.
 */
package com.ralberex.homeworkout.app.fitness;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the device's launcher would: the activity that the manifest names.
 */
class Launcher {
    static Activity start() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

}
