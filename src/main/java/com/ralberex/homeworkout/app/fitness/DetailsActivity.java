/*
 * Shows one exercise, loaded by the "detail" intent extra (default 1), as a paged image gallery
 * with a circle indicator, a description, and the exercise name scrolling in the toolbar.
 * initViews loads the exercise and must run before setupActionBar and any click, since both read
 * it. The play button opens PlayViewActivity with the local video path. If the file is not there
 * yet, it downloads the file first when a network is available and opens the player once the
 * download succeeds; otherwise it shows a toast.
 */
package com.ralberex.homeworkout.app.fitness;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralberex.homeworkout.app.fitness.adapter.TitledFragmentPagerAdapter;
import com.ralberex.homeworkout.app.fitness.common.AdManager;
import com.ralberex.homeworkout.app.fitness.common.AppUtils;
import com.ralberex.homeworkout.app.fitness.common.VideoDownloadTask;
import com.ralberex.homeworkout.app.fitness.db.ExerciseDataSource;
import com.ralberex.homeworkout.app.fitness.model.Exercise;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Field;

public class DetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private int detailIndex;
    private Exercise exercise;
    private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    private ExerciseDataSource dataHelper;
    private TitledFragmentPagerAdapter pagerAdapter;
    private TextView descriptionText;
    private AdManager adManager;

    private void initViews() {
        adManager = new AdManager(this, true, false);
        dataHelper = new ExerciseDataSource(this);
        // The loaded exercise is kept in a field because setupActionBar and onClick both read it.
        exercise = dataHelper.getExercise(detailIndex);
        descriptionText = (TextView) findViewById(R.id.text);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        pagerAdapter = new TitledFragmentPagerAdapter(getSupportFragmentManager(),
                exercise.getImages());
        viewPager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(viewPager);
        // A null, empty or whitespace-only description hides the text view.
        if (exercise.getDescription() != null && exercise.getDescription().trim().length() != 0) {
            // The pattern matches a literal backslash followed by n in the stored text, so "Step
            // 1\nStep 2" stored with those two characters is shown on two lines.
            descriptionText.setText(exercise.getDescription().replaceAll("\\\\n",
                    System.getProperty("line.separator")));
        } else {
            descriptionText.setVisibility(View.GONE);
        }
    }

    private void setupActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setTitle(exercise.getName());
        // Let a long title scroll as a marquee in the toolbar
        try {
            // getDeclaredField only sees fields declared on the toolbar's own runtime class. If
            // the field is missing or cannot be accessed, the exception is swallowed and the plain
            // title set above stays.
            final Field f = toolbar.getClass().getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            final TextView textView = (TextView) f.get(toolbar);
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setFocusable(true);
            textView.setFocusableInTouchMode(true);
            textView.requestFocus();
            textView.setSingleLine(true);
            // A marquee only scrolls while its view is selected, and a repeat limit of -1 keeps it
            // scrolling without end.
            textView.setSelected(true);
            textView.setMarqueeRepeatLimit(-1);
            textView.setText(exercise.getName());
        } catch (NoSuchFieldException ignored) {
        } catch (IllegalAccessException ignored) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.slide_out_down);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnPlay) {
            // The video file is named after the exercise code, so the same name is used for the
            // downloaded check, the download and the player path.
            final String fileName = exercise.getCode() + ".mp4";
            if (AppUtils.isVideoDownloaded(fileName)) {
                Intent intent = new Intent(DetailsActivity.this, PlayViewActivity.class);
                intent.putExtra("path", AppUtils.getVideoPath(fileName));
                startActivity(intent);
                overridePendingTransition(R.anim.zoom_in, R.anim.stay);
            } else if (AppUtils.isNetworkAvailable(this)) {
                VideoDownloadTask task = new VideoDownloadTask(this, fileName);
                task.setListener(new VideoDownloadTask.DownloadListener() {
                    @Override
                    public void onDownloadFinished(boolean result) {
                        if (result) {
                            Intent intent = new Intent(DetailsActivity.this, PlayViewActivity.class);
                            intent.putExtra("path", AppUtils.getVideoPath(fileName));
                            startActivity(intent);
                            overridePendingTransition(R.anim.zoom_in, R.anim.stay);
                        } else {
                            Toast.makeText(DetailsActivity.this, R.string.download_fails, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // Runs on the shared executor from AppUtils instead of AsyncTask's default serial
                // executor.
                task.executeOnExecutor(AppUtils.getExecutor());
            } else {
                Toast.makeText(this, R.string.no_network_connection, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before setContentView, so the layout is inflated after the change.
        AppUtils.applyLocale(this);
        detailIndex = getIntent().getIntExtra("detail", 1);
        setContentView(R.layout.activity_details);
        Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar is installed here because setupActionBar calls getSupportActionBar, which
        // needs it.
        setSupportActionBar(toolBar);
        initViews();
        setupActionBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
