/*
 * Drives the exercise details screen end to end under Robolectric. Each test opens the start list,
 * taps an exercise and builds the details activity from the intent that the tap started. For the
 * video tests it then presses play. A local HTTP server, started before and stopped after every
 * test, supplies the only downloadable video, and its address reaches the app through the default
 * shared preferences. The play helper waits for background work and returns the intent of the
 * player screen, or null when the download fails or there is no network.
 */
package com.ralberex.homeworkout.app.fitness;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.ralberex.homeworkout.app.fitness.common.AppUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {
    /**
     * Only its length matters: the download test compares the saved file's size with it, so all
     * 100000 bytes must arrive.
     */
    private static final byte[] VIDEO = new byte[100000];
    private HttpServer server;

    /** The video server: serves squat.mp4 and nothing else. */
    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below; a backlog of 0 means
        // the server's default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every other path gets the server's default 404, which is how the plank video fails to
        // download.
        server.createContext("/squat.mp4", exchange -> {
            // The response has a fixed content length, and closing the body through
            // try-with-resources ends the exchange.
            exchange.sendResponseHeaders(200, VIDEO.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(VIDEO);
            }
        });
        server.start();
        // commit() writes synchronously, so the base URL is stored before any activity reads it;
        // it ends in a slash so a file name can follow.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("video_server", "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Opens the details of the exercise at that position of the start's list. */
    private static DetailsActivity open(int position) {
        // Positions count the section headers too, so 1 is Push-ups under the first header and 5
        // is Lunges.
        MainActivity main = (MainActivity) Launcher.start();
        ListView list = main.findViewById(R.id.list);
        list.performItemClick(list.getChildAt(position), position, 0);
        return Robolectric.buildActivity(DetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static Intent play(DetailsActivity details) throws Exception {
        details.findViewById(R.id.btnPlay).performClick();
        // get() blocks until the empty task has run on AppUtils' executor. Idling the main looper
        // then handles what the background work posted back, such as a started activity or a
        // toast.
        AppUtils.getExecutor().submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        // This is null when nothing was started, which the failure tests assert.
        return shadowOf(details).getNextStartedActivity();
    }

    @Test
    public void showsEachExercise() {
        DetailsActivity details = open(1);
        assertEquals("Push-ups", details.getTitle());
        ViewPager pager = details.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The pager's first child is an ImageView, and its drawable must already be set.
        assertNotNull(((ImageView) ((ViewGroup) pager).getChildAt(0)).getDrawable());
        TextView text = details.findViewById(R.id.text);
        assertEquals("Hands under the shoulders, body straight.\nLower the chest to the floor and push back up.", text.getText().toString());

        details = open(5);
        assertEquals("Lunges", details.getTitle());
        // An exercise without a description hides the text view instead of showing it empty.
        assertEquals(View.GONE, details.findViewById(R.id.text).getVisibility());
    }

    @Test
    public void playsADownloadedVideo() throws Exception {
        File file = new File(AppUtils.getVideoPath("pushup.mp4"));
        file.getParentFile().mkdirs();
        // An empty file at the video path counts as already downloaded, so play skips the download
        // and puts this path in the path extra.
        new FileOutputStream(file).close();
        Intent intent = play(open(1));
        assertEquals(file.getPath(), intent.getStringExtra("path"));

        PlayViewActivity player = Robolectric.buildActivity(PlayViewActivity.class, intent).setup().get();
        // The player's content view holds the VideoView directly as its first child.
        VideoView video = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(file.getPath(), shadowOf(video).getVideoPath());
        // Completing playback, even with a null player, finishes the activity.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
    }

    @Test
    public void downloadsThenPlays() throws Exception {
        // Position 4 is the exercise whose video the server serves, so play downloads it first.
        Intent intent = play(open(4));
        assertEquals(PlayViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(VIDEO.length, new File(intent.getStringExtra("path")).length());
    }

    @Test
    public void failedDownloadLeavesNoFile() throws Exception {
        // Position 2 asks for plank.mp4, which the server answers with 404.
        assertEquals(null, play(open(2)));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.download_fails), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(AppUtils.getVideoPath("plank.mp4")).exists());
    }

    @Test
    public void noNetwork() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app refuses to play, even though the server would serve this
        // video.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(null, play(open(4)));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_network_connection), ShadowToast.getTextOfLatestToast());
    }
}
