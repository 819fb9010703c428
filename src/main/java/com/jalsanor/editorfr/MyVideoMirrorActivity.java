/*
 * Lists files under /sdcard/VideoEditor/VideoMirror, titled R.string.VideoMirror.
 */
package com.jalsanor.editorfr;

public class MyVideoMirrorActivity extends MyVideoListActivity {

    public MyVideoMirrorActivity() {
        super("VideoMirror", R.string.VideoMirror);
    }
}
