/*
 * Lists files under /sdcard/VideoEditor/FastMotionVideo, titled R.string.FastMotionVideo.
 */
package com.jalsanor.editorfr;

public class MyFastMotionActivity extends MyVideoListActivity {

    public MyFastMotionActivity() {
        super("FastMotionVideo", R.string.FastMotionVideo);
    }
}
