package com.jalsanor.editorfr;

import android.os.Bundle;
import android.widget.RadioGroup;

/**
 * Writes the whole video in the chosen container.
 */
public class VideoConverterActivity extends ToolActivity {
    /**
     * The container of each choice in Helper.ConvertVideo: 1 MP4, 2 AVI, 3 MKV.
     */
    private static final String[] CONTAINERS = {".mp4", ".avi", ".mkv"};

    public VideoConverterActivity() {
        super(R.layout.videoconverteractivity, R.string.VideoConverter, "Convert Video");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((RadioGroup) findViewById(R.id.options)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Helper.ConvertVideo = group.indexOfChild(group.findViewById(checkedId)) + 1;
            }
        });
    }

    @Override
    String[] buildCommand() {
        return new String[]{"ffmpeg", "-y", "-i", mFilename, output("VideoConverter", CONTAINERS[Helper.ConvertVideo - 1])};
    }
}
