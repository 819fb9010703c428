package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * The device's media store, for runs under Robolectric: it answers video and audio queries, with
 * their projection, selection and sort order, from the media files that lie under the device's
 * external storage when the query is made.
 */
public class MediaStoreProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only URIs with a video or audio path segment are answered here; any other media URI,
        // such as one for images, gives null, while Android's media store answers those too.
        String kind = uri.getPathSegments().contains("video") ? "video/" : uri.getPathSegments().contains("audio") ? "audio/" : null;
        if (kind == null) {
            return null;
        }
        // Each query builds a new in-memory table from the files present at that moment, where
        // Android's media store keeps an index of its own.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE media (" + MediaStore.MediaColumns._ID + " INTEGER PRIMARY KEY, "
                + MediaStore.MediaColumns.DATA + " TEXT, " + MediaStore.MediaColumns.DISPLAY_NAME + " TEXT, "
                + MediaStore.MediaColumns.TITLE + " TEXT, " + MediaStore.MediaColumns.MIME_TYPE + " TEXT, "
                + MediaStore.MediaColumns.SIZE + " INTEGER, " + MediaStore.MediaColumns.DATE_ADDED + " INTEGER, "
                + MediaStore.MediaColumns.DURATION + " INTEGER)");
        addFiles(db, Environment.getExternalStorageDirectory(), kind);
        return db.query("media", projection, selection, selectionArgs, null, null, sortOrder);
    }

    private void addFiles(SQLiteDatabase db, File dir, String kind) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File file : children) {
            String name = file.getName();
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    name.substring(name.lastIndexOf('.') + 1).toLowerCase());
            if (file.isDirectory()) {
                addFiles(db, file, kind);
            } else if (mimeType != null && mimeType.startsWith(kind)) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                values.put(MediaStore.MediaColumns.TITLE, name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
                values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
                values.put(MediaStore.MediaColumns.SIZE, file.length());
                values.put(MediaStore.MediaColumns.DATE_ADDED, file.lastModified() / 1000);
                values.put(MediaStore.MediaColumns.DURATION, DeviceApplication.durationOf(file.getAbsolutePath()));
                db.insert("media", null, values);
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Insert, delete and update change nothing in this stub and report null or 0, unlike Android's
     * media store, which adds, removes and changes rows.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
