/*
 * Builds a multi-choice dialog of weekday names from the default locale's DateFormatSymbols, all
 * unticked. On OK it reads the checked rows from the dialog's list view and turns row i into a
 * RepeatDay with Calendar.DAY_OF_WEEK value i + 1, while Cancel just closes. The listener gets an
 * empty list when nothing is ticked.
 */
package com.ralberex.homeworkout.app.fitness.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ralberex.homeworkout.app.fitness.R;
import com.ralberex.homeworkout.app.fitness.model.RepeatDay;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The seven days to tick; OK hands the ticked days, Sunday first, to the listener.
 */
public class RepeatPickerDialog extends AlertDialog.Builder {
    public RepeatPickerDialog(Context context, final RepeatSelectedListener listener) {
        super(context);
        // getWeekdays() is indexed by Calendar.DAY_OF_WEEK, 1 (Sunday) to 7.
        final String[] names = Arrays.copyOfRange(DateFormatSymbols.getInstance().getWeekdays(), 1, 8);
        setTitle(R.string.repeat);
        // No ticked array and no listener: the list view keeps the ticks itself, and they are read
        // only on OK.
        setMultiChoiceItems(names, null, null);
        setNegativeButton(android.R.string.cancel, null);
        setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ArrayList<RepeatDay> days = new ArrayList<RepeatDay>();
                for (int i = 0; i < 7; i++) {
                    // Example: ticking Monday and Wednesday, rows 1 and 3, yields days 2 and 4,
                    // the values nextReminderTime looks for.
                    if (((AlertDialog) dialog).getListView().isItemChecked(i)) days.add(new RepeatDay(i + 1, names[i]));
                }
                listener.onRepeatSelected(days);
            }
        });
    }

    public interface RepeatSelectedListener {
        void onRepeatSelected(ArrayList<RepeatDay> selectedDays);
    }
}
