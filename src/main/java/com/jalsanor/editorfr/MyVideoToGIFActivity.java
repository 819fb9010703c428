/*
 * Lists files under /sdcard/VideoEditor/VideoToGIF, titled R.string.VideoToGIF.
 */
package com.jalsanor.editorfr;

public class MyVideoToGIFActivity extends MyVideoListActivity {

    public MyVideoToGIFActivity() {
        super("VideoToGIF", R.string.VideoToGIF);
    }
}
