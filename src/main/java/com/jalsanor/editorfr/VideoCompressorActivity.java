package com.jalsanor.editorfr;

/**
 * Re-encodes the whole video at the bitrate of the chosen level.
 */
public class VideoCompressorActivity extends ToolActivity {
    /**
     * The video bitrate of each level in Helper.VideoCompressor: 1 High, 2 Medium, 3 Low.
     */
    private static final String[] BITRATES = {"1000k", "300k", "100k"};

    public VideoCompressorActivity() {
        super(R.layout.videocompressoractivity, R.string.VideoCompressor, "Compress Video");
    }

    @Override
    void optionChosen(int option) {
        Helper.VideoCompressor = option;
    }

    @Override
    String[] buildCommand() {
        return new String[]{"ffmpeg", "-y", "-i", mFilename, "-vcodec", "mpeg4", "-b:v",
                BITRATES[Helper.VideoCompressor - 1], output("VideoCompressor", sourceExtension())};
    }
}
