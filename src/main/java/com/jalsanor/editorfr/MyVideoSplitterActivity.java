/*
 * Lists files under /sdcard/VideoEditor/VideoSplitter, titled R.string.VideoSplitter.
 */
package com.jalsanor.editorfr;

public class MyVideoSplitterActivity extends MyVideoListActivity {

    public MyVideoSplitterActivity() {
        super("VideoSplitter", R.string.VideoSplitter);
    }
}
