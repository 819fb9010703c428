package device;

import android.app.Application;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The device's part, for runs under Robolectric: the app runs in this Application, which gives it
 * the device's external storage (/sdcard, as on a phone), its storage figures for StatFs, the media
 * store (MediaStoreProvider) and media players that know each file's real duration, read with
 * Debian's ffprobe.
 */
public class DeviceApplication extends Application {
    public static final File STORAGE = new File("/sdcard");

    @Override
    public void onCreate() {
        super.onCreate();
        STORAGE.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
        ShadowStatFs.registerStats(STORAGE, blocks(STORAGE.getTotalSpace()), blocks(STORAGE.getFreeSpace()),
                blocks(STORAGE.getUsableSpace()));
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                long duration = durationOf(ReflectionHelpers.<String>getField(dataSource, "dataSource"));
                return duration < 0 ? null : new ShadowMediaPlayer.MediaInfo((int) duration, 0);
            }
        });
    }

    private static int blocks(long bytes) {
        return (int) Math.min(Integer.MAX_VALUE, bytes / ShadowStatFs.BLOCK_SIZE);
    }

    /**
     * The file's duration in milliseconds, as ffprobe reads it; -1 for what is no media file.
     */
    public static long durationOf(String path) {
        try {
            Process ffprobe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "default=noprint_wrappers=1:nokey=1", path).redirectErrorStream(true).start();
            String line;
            try (BufferedReader out = new BufferedReader(new InputStreamReader(ffprobe.getInputStream()))) {
                line = out.readLine();
            }
            return ffprobe.waitFor() == 0 && line != null ? Math.round(Double.parseDouble(line) * 1000) : -1;
        } catch (IOException | InterruptedException | NumberFormatException e) {
            return -1;
        }
    }
}
