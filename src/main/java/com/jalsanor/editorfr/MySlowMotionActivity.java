/*
 * Lists files under /sdcard/VideoEditor/SlowMotionVideo, titled R.string.SlowMotionVideo.
 */
package com.jalsanor.editorfr;

public class MySlowMotionActivity extends MyVideoListActivity {

    public MySlowMotionActivity() {
        super("SlowMotionVideo", R.string.SlowMotionVideo);
    }
}
