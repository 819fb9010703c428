/*
 * Lists files under /sdcard/VideoEditor/VideoMute, titled R.string.VideoMute.
 */
package com.jalsanor.editorfr;

public class MyVideoMuteActivity extends MyVideoListActivity {

    public MyVideoMuteActivity() {
        super("VideoMute", R.string.VideoMute);
    }
}
