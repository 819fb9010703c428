/*
 * Lets the user place a slice on the seek bar and writes one JPEG frame from the slice's start.
 * Once the player is prepared, the bar's range becomes the video's duration, and every thumb move
 * rewrites the start and end labels. buildCommand later reads the start label back as ffmpeg's
 * seek time, so the label text is what selects the frame. After the job, the inherited
 * PassVideoFilepath goes into Helper.VideoToPhotoPath before the photo preview opens.
 */
package com.jalsanor.editorfr;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Saves the frame at the slice's start as a JPEG.
 */
public class VideoToPhotoActivity extends ToolActivity {
    VideoSliceSeekBar VideoSliceSeekBar;
    TextView TextLeft, TextRight;

    public VideoToPhotoActivity() {
        super(R.layout.videotophotoactivity, R.string.VideoToPhoto, "Save Photo");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoSliceSeekBar = (VideoSliceSeekBar) findViewById(R.id.seek_bar);
        TextLeft = (TextView) findViewById(R.id.start);
        TextRight = (TextView) findViewById(R.id.end);
        VideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The listener is set before the thumbs, so the two setter calls below fill both
                // labels straight away.
                VideoSliceSeekBar.setSeekBarChangeListener(new VideoSliceSeekBar.SeekBarChangeListener() {
                    @Override
                    public void SeekBarValueChanged(int leftThumb, int rightThumb) {
                        TextLeft.setText(VideoCutterActivity.getTimeForTrackFormat(leftThumb, true));
                        TextRight.setText(VideoCutterActivity.getTimeForTrackFormat(rightThumb, true));
                    }
                });
                VideoSliceSeekBar.setMaxValue(mp.getDuration());
                // Left is set first while the right thumb still holds its old value; 0 is floored
                // to 0 either way. The right call then opens the slice to the full duration.
                VideoSliceSeekBar.setLeftProgress(0);
                VideoSliceSeekBar.setRightProgress(mp.getDuration());
            }
        });
    }

    @Override
    String[] buildCommand() {
        // -ss before -i seeks the input, and -frames:v 1 writes a single frame. The seek time is
        // the label text, such as "00:02".
        return new String[]{"ffmpeg", "-y", "-ss", TextLeft.getText().toString(), "-i", mFilename, "-frames:v", "1",
                output("VideoToPhoto", ".jpg")};
    }

    @Override
    void showResult() {
        Helper.VideoToPhotoPath = PassVideoFilepath;
        Intent intent = new Intent(getApplicationContext(), MyPhotoPreViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
