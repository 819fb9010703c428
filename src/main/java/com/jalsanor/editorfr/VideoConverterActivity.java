package com.jalsanor.editorfr;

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
    void optionChosen(int option) {
        Helper.ConvertVideo = option;
    }

    @Override
    String[] buildCommand() {
        return new String[]{"ffmpeg", "-y", "-i", mFilename, output("VideoConverter", CONTAINERS[Helper.ConvertVideo - 1])};
    }
}
