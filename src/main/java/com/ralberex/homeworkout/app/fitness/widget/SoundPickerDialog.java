/*
 * Reads the notification sounds from RingtoneManager's cursor into a titles array and a parallel
 * SoundInfo list during construction, then shows the titles. A tap passes the SoundInfo at the
 * same index, whose path is the sound's URI as text. The cursor is read once and closed before the
 * dialog is shown, so sounds added afterwards are not listed.
 */
package com.ralberex.homeworkout.app.fitness.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.RingtoneManager;

import com.ralberex.homeworkout.app.fitness.R;
import com.ralberex.homeworkout.app.fitness.model.SoundInfo;

import java.util.ArrayList;

/**
 * Lists the device's notification sounds; a choice hands its SoundInfo to the listener.
 */
public class SoundPickerDialog extends AlertDialog.Builder {
    public SoundPickerDialog(Context context, final SoundSelectedListener listener) {
        super(context);
        RingtoneManager manager = new RingtoneManager(context);
        manager.setType(RingtoneManager.TYPE_NOTIFICATION);
        Cursor cursor = manager.getCursor();
        final ArrayList<SoundInfo> sounds = new ArrayList<SoundInfo>();
        // Sized from the count so each title lands at its cursor position, in the same order as
        // sounds.
        String[] names = new String[cursor.getCount()];
        while (cursor.moveToNext()) {
            names[cursor.getPosition()] = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
            // getRingtoneUri takes the same cursor position as the title read just before it.
            sounds.add(new SoundInfo(names[cursor.getPosition()], manager.getRingtoneUri(cursor.getPosition()).toString()));
        }
        cursor.close();
        setTitle(R.string.sound);
        setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row, the same index as in sounds.
                listener.onSoundSelected(sounds.get(which));
            }
        });
    }

    public interface SoundSelectedListener {
        void onSoundSelected(SoundInfo sound);
    }
}
