/*
 * Queries the media store's external videos into a cursor, shows them through MyVideoToMP3Adapter
 * and reads the tapped row's file path from that same cursor. Helper.VideoEditor chooses the flow:
 * other codes open their tool on the first tap, while codes 6 and 4 take two taps and keep
 * firstVideoPicked between them. Paths reach the tools only through static Helper fields, so each
 * is set before the tool screen starts.
 */
package com.jalsanor.editorfr;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The device's videos. A tap picks the video for the tool whose code Helper.VideoEditor holds and
 * opens that tool. The joiner takes a second video, and the audio video mixer an audio file, at a
 * second tap.
 */
public class ListVideoActivity extends AppCompatActivity {
    /**
     * The tool screen of each code in Helper.VideoEditor.
     */
    private static final Class<?>[] TOOLS = {null, VideoCutterActivity.class, VideoCompressorActivity.class,
            VideoToMP3Activity.class, AudioVideoMixerActivity.class, VideoMuteActivity.class, VideoJoinerActivity.class,
            VideoToPhotoActivity.class, VideoConverterActivity.class, FastMotionVideoActivity.class,
            SlowMotionVideoActivity.class, VideoSplitterActivity.class, VideoRotateActivity.class,
            VideoMirrorActivity.class, VideoToGIFActivity.class};
    ListView listView;
    /**
     * The rows now shown; the mixer's second step swaps in the audio query, and the click handler
     * reads from whichever cursor is current.
     */
    Cursor cursor;
    /**
     * Set once the first file of a two-step tool is taken, so the next tap fills the second slot
     * instead of the main video.
     */
    boolean firstVideoPicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, hence this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.listvideoactivity);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView TxtTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        TxtTitle.setText(R.string.SelectVideo);
        TxtTitle.setTypeface(Helper.txtface);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        // External videos with id, path and name, sorted by display name.
        cursor = query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(new MyVideoToMP3Adapter(null, this, R.layout.videorow, cursor));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions match cursor rows one for one, so this row's DATA column is the
                // tapped file.
                cursor.moveToPosition(position);
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                // Second tap, reached only for codes 6 and 4: 6 keeps a second video and 4 the
                // mixer's audio.
                if (firstVideoPicked) {
                    if (Helper.VideoEditor == 6) {
                        Helper.secondvideopath = path;
                    } else {
                        Helper.mainaudiopath = path;
                    }
                } else {
                    Helper.mainvideopath = path;
                    // The screen stays open for the second tap; for the mixer the list switches to
                    // audio files, and changeCursor closes the old video cursor.
                    if (Helper.VideoEditor == 6 || Helper.VideoEditor == 4) {
                        firstVideoPicked = true;
                        if (Helper.VideoEditor == 4) {
                            cursor = query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                            ((CursorAdapter) listView.getAdapter()).changeCursor(cursor);
                        }
                        Toast.makeText(getApplicationContext(), Helper.VideoEditor == 6 ? "Select second video" : "Select audio", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The code indexes TOOLS, e.g. code 2 opens VideoCompressorActivity; the picker
                // then finishes.
                Intent intent = new Intent(getApplicationContext(), TOOLS[Helper.VideoEditor]);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Every row of the given store URI, unfiltered, with the three columns both the video and
     * audio lists need, ordered by display name.
     */
    private Cursor query(Uri media) {
        return getContentResolver().query(media, new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DISPLAY_NAME}, null, null, MediaStore.MediaColumns.DISPLAY_NAME);
    }

    @Override
    public void onBackPressed() {
        // Back leaves for the Video Editor menu with CLEAR_TOP instead of returning to the
        // previous screen.
        Intent intent = new Intent(getApplicationContext(), VideoEditorActivity.class);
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
