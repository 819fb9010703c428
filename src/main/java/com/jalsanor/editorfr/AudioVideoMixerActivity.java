/*
 * A ToolActivity tool: the constructor gives layout, title and button text, onCreate shows the
 * audio's path, and buildCommand gives the job run after Save.
 */
package com.jalsanor.editorfr;

import android.os.Bundle;
import android.widget.TextView;

/**
 * Replaces the video's sound with the audio picked after it, Helper.mainaudiopath.
 */
public class AudioVideoMixerActivity extends ToolActivity {
    TextView FileName2;

    public AudioVideoMixerActivity() {
        super(R.layout.audiovideomixeractivity, R.string.AudioVideoMixer, "Mix Audio");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FileName2 = (TextView) findViewById(R.id.FileName2);
        FileName2.setText(Helper.mainaudiopath);
        FileName2.setTypeface(Helper.txtface);
    }

    @Override
    String[] buildCommand() {
        // Input 0 gives only video and input 1 only audio; video is copied unencoded and the
        // output ends with the shorter input.
        return new String[]{"ffmpeg", "-y", "-i", mFilename, "-i", Helper.mainaudiopath, "-map", "0:v", "-map", "1:a",
                "-vcodec", "copy", "-shortest", output("AudioVideoMixer", sourceExtension())};
    }
}
