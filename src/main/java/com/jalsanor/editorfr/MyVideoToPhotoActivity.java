/*
 * Lists files under /sdcard/VideoEditor/VideoToPhoto, titled R.string.VideoToPhoto.
 */
package com.jalsanor.editorfr;

public class MyVideoToPhotoActivity extends MyVideoListActivity {

    public MyVideoToPhotoActivity() {
        super("VideoToPhoto", R.string.VideoToPhoto);
    }
}
