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
public class SoundPickerDialog {
    private final Context context;
    private final SoundSelectedListener listener;

    public SoundPickerDialog(Context context, SoundSelectedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show() {
        RingtoneManager manager = new RingtoneManager(context);
        manager.setType(RingtoneManager.TYPE_NOTIFICATION);
        Cursor cursor = manager.getCursor();
        final ArrayList<SoundInfo> sounds = new ArrayList<SoundInfo>();
        while (cursor.moveToNext()) {
            sounds.add(new SoundInfo(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX),
                    manager.getRingtoneUri(cursor.getPosition()).toString()));
        }
        String[] names = new String[sounds.size()];
        for (int i = 0; i < names.length; i++) names[i] = sounds.get(i).name;
        new AlertDialog.Builder(context)
                .setTitle(R.string.sound)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onSoundSelected(sounds.get(which));
                    }
                })
                .show();
    }

    public interface SoundSelectedListener {
        void onSoundSelected(SoundInfo sound);
    }
}
