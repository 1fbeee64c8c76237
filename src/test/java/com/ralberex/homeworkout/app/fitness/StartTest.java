/*
 * Checks the start screen under Robolectric: the sectioned exercise list, its pinned section
 * header, the exercise picker in the menu, and the saved language. Each test launches the app
 * through Launcher, so it starts the activity that the manifest names. The result is cast to
 * MainActivity wherever its views are read.
 */
package com.ralberex.homeworkout.app.fitness;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralberex.homeworkout.app.fitness.widget.PinnedSectionListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Also the README's start command: it saves the screen as target/start.png. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listShowsAndTapOpensDetails() throws Exception {
        MainActivity activity = (MainActivity) Launcher.start();
        ListView list = activity.findViewById(R.id.list);
        // There are six rows: section headers at positions 0 and 3, each followed by two
        // exercises. Headers show their title in text and exercises show theirs in txtText.
        assertEquals(6, list.getCount());
        assertEquals("Upper body", text(list.getChildAt(0), R.id.text));
        assertEquals("Plank", text(list.getChildAt(2), R.id.txtText));
        assertEquals("Lower body", text(list.getChildAt(3), R.id.text));
        // Gives the image loader's background threads real time to decode, before idling the main
        // looper delivers their images.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle(); // the images that the image loader's threads decoded
        View screen = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes this drawing produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, or the FileOutputStream constructor throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        list.performItemClick(list.getChildAt(2), 2, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
        // The extra numbers exercises from 1 and skips headers, so Plank at list position 2 is
        // exercise 2.
        assertEquals(2, next.getIntExtra("detail", 0));
    }

    @Test
    @Config(qualifiers = "h240dp")
    public void pinnedHeaderIsTheSectionAtTheTop() {
        PinnedSectionListView list = Launcher.start().findViewById(R.id.list);
        // Position 4 is an exercise under Lower body, and position 1 is under Upper body.
        list.setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Lower body", text(list.pinnedView, R.id.text));
        list.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Upper body", text(list.pinnedView, R.id.text));
    }

    /** The calculators and the reminders are opened from the menu in their own tests. */
    @Test
    public void exercisePickerOpensTheChoice() {
        MainActivity activity = (MainActivity) Launcher.start();
        shadowOf(activity).clickMenuItem(R.id.action_exercises);
        ListView picker = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        // The picker lists only the four exercises, so its item 2, the third exercise, opens
        // detail 3.
        assertEquals(4, picker.getCount());
        shadowOf(picker).performItemClick(2);
        assertEquals(3, shadowOf(activity).getNextStartedActivity().getIntExtra("detail", 0));
    }

    @Test
    public void savedLanguageReachesTheScreen() {
        // The language is stored before launching, so the activity's resources are set up with it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("language", "es").commit();
        assertEquals("es", Launcher.start().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
