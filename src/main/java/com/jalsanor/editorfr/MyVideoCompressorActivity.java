/*
 * Lists files under /sdcard/VideoEditor/VideoCompressor, titled R.string.VideoCompressor.
 */
package com.jalsanor.editorfr;

public class MyVideoCompressorActivity extends MyVideoListActivity {

    public MyVideoCompressorActivity() {
        super("VideoCompressor", R.string.VideoCompressor);
    }
}
