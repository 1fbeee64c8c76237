/*
 * Fetches one video over HTTP on the AsyncTask background thread, streams it into a hidden part
 * file beside the target, and renames it into place only once the body is complete. It then
 * reports true or false to the listener on the main thread. The file name is appended directly to
 * the server base text to form the URL.
 */
package com.ralberex.homeworkout.app.fitness.common;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.ralberex.homeworkout.app.fitness.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a video from the video server (the preference "video_server", else the string
 * video_server) into AppUtils.getVideoPath. A failed download leaves no file behind.
 */
public class VideoDownloadTask extends AsyncTask<Void, Void, Boolean> {
    private final String url;
    private final File file;
    /**
     * May stay null, in which case the result is simply dropped.
     */
    private DownloadListener listener;

    public VideoDownloadTask(Context context, String fileName) {
        url = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("video_server", context.getString(R.string.video_server)) + fileName;
        file = new File(AppUtils.getVideoPath(fileName));
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Same folder, name prefixed with a dot, so isVideoDownloaded does not see a partial file
        // and the final rename stays within one directory.
        File part = new File(file.getParentFile(), "." + file.getName());
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // -1 when the server sends no length.
                long length = connection.getContentLength();
                long stored = 0;
                // Creates the whole folder chain if it is missing.
                file.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    // stored grows after each write, counting the bytes actually written.
                    for (int n; (n = in.read(buffer)) != -1; stored += n) out.write(buffer, 0, n);
                }
                // Success needs the byte count to match a known length (any count when the length
                // is unknown) and the rename to work. Example: length 1000 but stored 800 after a
                // dropped stream falls through to false.
                if ((length < 0 || stored == length) && part.renameTo(file)) return true;
            }
            connection.disconnect();
        } catch (IOException ignored) {
        }
        // Reached alike for non-200 responses, short bodies, failed renames and IOExceptions.
        part.delete();
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Runs on the main thread after doInBackground returns.
        if (listener != null) listener.onDownloadFinished(result);
    }

    public interface DownloadListener {
        void onDownloadFinished(boolean result);
    }
}
