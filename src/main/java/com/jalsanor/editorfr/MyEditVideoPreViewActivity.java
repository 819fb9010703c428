/*
 * Reads Helper.VideoViewPath once in onCreate, so MyVideoListActivity.openPreview or
 * ToolActivity.showResult sets it before starting this screen. Playback starts as soon as the
 * layout is built, and the toolbar's up arrow leads to the same place as Back.
 */
package com.jalsanor.editorfr;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * Plays the file at Helper.VideoViewPath and shows its path. Back returns to My Video.
 */
public class MyEditVideoPreViewActivity extends AppCompatActivity {
    VideoView VideoView;
    TextView FileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.myeditvideopreviewactivity);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView TxtTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        TxtTitle.setText(R.string.VideoPreview);
        TxtTitle.setTypeface(Helper.txtface);
        // The layout's Toolbar becomes the action bar with its own title hidden, so only the
        // custom TextView shows the title.
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        FileName = (TextView) findViewById(R.id.FileName);
        FileName.setText(Helper.VideoViewPath);
        FileName.setTypeface(Helper.txtface);
        VideoView = (VideoView) findViewById(R.id.video_view);
        VideoView.setVideoPath(Helper.VideoViewPath);
        VideoView.start();
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP brings back the My Video menu if it is in the task and closes the screens
        // above it, the list included.
        Intent intent = new Intent(getApplicationContext(), MyVideoEditorActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
