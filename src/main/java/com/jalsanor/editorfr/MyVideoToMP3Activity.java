/*
 * Overrides createAdapter and pathAt together, so taps map to rows of one cursor: audio store
 * entries whose path contains /VideoEditor/VideoToMP3/, sorted by display name. The parent's
 * folder walk never runs.
 */
package com.jalsanor.editorfr;

import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.ListAdapter;

/**
 * The MP3s of Video To MP3, from the media store, with their size and duration.
 */
public class MyVideoToMP3Activity extends MyVideoListActivity {
    Cursor cursor;

    public MyVideoToMP3Activity() {
        super("VideoToMP3", R.string.VideoToMP3);
    }

    @Override
    ListAdapter createAdapter() {
        // The % on both sides of the LIKE pattern matches that folder at any depth and under any
        // storage root.
        cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME},
                MediaStore.Audio.Media.DATA + " LIKE ?", new String[]{"%/VideoEditor/VideoToMP3/%"}, MediaStore.Audio.Media.DISPLAY_NAME);
        return new MyVideoToMP3Adapter(this, this, R.layout.videorow, cursor);
    }

    @Override
    String pathAt(int position) {
        cursor.moveToPosition(position);
        return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
    }
}
