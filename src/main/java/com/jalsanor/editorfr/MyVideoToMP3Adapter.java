/*
 * Binds rows of a video cursor to a list layout. Each row shows the file's display name, its size
 * in KB or MB, and its playing time, which is read by preparing a MediaPlayer on the file path.
 * bindView reads both strings through getString and sets the asset font from Helper.FontStyle on
 * every label. It swallows any exception, so a bad row is left partly filled rather than failing
 * the list.
 */
package com.jalsanor.editorfr;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

public class MyVideoToMP3Adapter extends ResourceCursorAdapter {
    /**
     * Each bindView assigns a new player here and releases it at the end.
     */
    MediaPlayer mp;
    private Utilities utils;
    MyVideoToMP3Adapter(MyVideoToMP3Activity videoActivity, Context context, int layout, Cursor c)  {
        super(context, layout, c);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        try {
            String filepath = getString(cursor, MediaStore.Video.Media.DATA);
            String fileName = getString(cursor, MediaStore.Video.Media.DISPLAY_NAME);
            // A name with no dot gives the whole name here instead of throwing.
            fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length());
            TextView fileNameView = (TextView) view.findViewById(R.id.filename);
            fileNameView.setText(fileName);
            Typeface type = Typeface.createFromAsset(context.getAssets(),Helper.FontStyle);
            fileNameView.setTypeface(type);

            // The file size stuff.
            File file = new File(filepath);
            // Bytes to KB and MB: 5,242,880 bytes gives kb 5120 and mb 5.0, shown as 5.0 MB; 1,536
            // bytes gives kb 1.5, shown as 1.5 KB.
            double kb = file.length()/1024.0;
            double mb = (kb/1024);

            // Only sizes strictly above 1024 KB switch to MB, so exactly 1 MB shows as 1024.0 KB.
            // Rounding keeps two decimals: 2.3456 becomes 234.56, rounds to 235 and divides back
            // to 2.35.
            if(kb > 1024)
            {
                TextView filesize = (TextView) view.findViewById(R.id.filesize);
                filesize.setText(Math.round(mb * 100) / 100.0+" MB");
                filesize.setTypeface(type);
            }
            else
            {
                TextView filesize = (TextView) view.findViewById(R.id.filesize);
                filesize.setText(Math.round(kb * 100) / 100.0+" KB");
                filesize.setTypeface(type);
            }

            // The video duration stuff.
            mp = new MediaPlayer();
            // Prepare errors are printed and the code goes on, so the duration below is read from
            // whatever state the player reached.
            try {
                mp.reset();
                mp.setDataSource(filepath);
                mp.prepare();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            utils = new Utilities();
            TextView fileduration = (TextView) view.findViewById(R.id.fileduartion);
            fileduration.setText(""+ utils.milliSecondsToTimer(mp.getDuration()));
            fileduration.setTypeface(type);
            mp.release();

        }catch (IllegalStateException ignored){
        }catch(NumberFormatException ignored){
        }catch(NullPointerException ignored){
        }catch (Exception ignored) {
        }
    }

    private String getString(Cursor cursor, String columnName) {
        // Throws IllegalArgumentException when the column is absent, and the outer catch in
        // bindView swallows it.
        final int index = cursor.getColumnIndexOrThrow(columnName);
        return cursor.getString(index);
    }
}
