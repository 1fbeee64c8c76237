package com.ralberex.homeworkout.app.fitness;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void listShowsAndTapOpensDetails() {
        MainActivity activity = (MainActivity) Launcher.start();
        ListView list = activity.findViewById(R.id.list);
        assertEquals(6, list.getCount());
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("detail", 0));
    }
}
