/*
 * Extracts the source video's sound into an MP3 with an ffmpeg job, then opens the list of MP3
 * results rather than a preview.
 */
package com.jalsanor.editorfr;

import android.content.Intent;

/**
 * Writes the video's sound as an MP3.
 */
public class VideoToMP3Activity extends ToolActivity {

    public VideoToMP3Activity() {
        super(R.layout.videotomp3activity, R.string.VideoToMP3, "Convert To MP3");
    }

    @Override
    String[] buildCommand() {
        // -vn drops the video stream, so only libmp3lame audio is written.
        return new String[]{"ffmpeg", "-y", "-i", mFilename, "-vn", "-acodec", "libmp3lame", output("VideoToMP3", ".mp3")};
    }

    @Override
    void showResult() {
        Intent intent = new Intent(getApplicationContext(), MyVideoToMP3Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
