/*
 * Lists files under /sdcard/VideoEditor/VideoRotate, titled R.string.VideoRotate.
 */
package com.jalsanor.editorfr;

public class MyVideoRotateActivity extends MyVideoListActivity {

    public MyVideoRotateActivity() {
        super("VideoRotate", R.string.VideoRotate);
    }
}
