/*
 * Lists files under /sdcard/VideoEditor/VideoCutter, titled R.string.VideoCutter.
 */
package com.jalsanor.editorfr;

public class MyVideoCutterActivity extends MyVideoListActivity {

    public MyVideoCutterActivity() {
        super("VideoCutter", R.string.VideoCutter);
    }
}
