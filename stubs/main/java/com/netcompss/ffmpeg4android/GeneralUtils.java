package com.netcompss.ffmpeg4android;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Scanner;

/**
 * Replacement for ffmpeg4android's file helpers. The app ships no licence and no demo video, so
 * nothing is copied from its assets, and no licence is made.
 */
public class GeneralUtils {
    public static final String STATUS = "Transcoding Status: ";
    private static final String LICENSE_FILE = "license.lic";
    private static final String DEMO_VIDEO_FILE = "in.mp4";

    public static void copyLicenseFromAssetsToSDIfNeeded(Activity activity, String workFolder) {
        copyAssetIfShipped(activity, LICENSE_FILE, workFolder);
    }

    public static void copyDemoVideoFromAssetsToSDIfNeeded(Activity activity, String demoVideoFolder) {
        new File(demoVideoFolder).mkdirs();
        copyAssetIfShipped(activity, DEMO_VIDEO_FILE, demoVideoFolder);
    }

    /**
     * Whether a licence lies in the work folder.
     */
    public static boolean isLicenseValid(Context context, String workFolder) {
        return new File(workFolder, LICENSE_FILE).isFile();
    }

    /**
     * Copies the file into the folder under its own name; false when it can't.
     */
    public static boolean copyFileToFolder(String filePath, String folderPath) {
        File file = new File(filePath);
        try (InputStream in = new FileInputStream(file)) {
            copy(in, new File(folderPath, file.getName()));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The status line that ends the log: "Transcoding Status: Finished", or
     * "Transcoding Status: Failed" for a failed job or a log that no job ended.
     */
    public static String getReturnCodeFromLog(String logPath) {
        String log = readLog(logPath);
        int start = log.lastIndexOf(STATUS);
        return start < 0 ? STATUS + "Failed" : log.substring(start).trim();
    }

    static String readLog(String logPath) {
        try (Scanner scanner = new Scanner(new File(logPath), "UTF-8")) {
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        } catch (IOException e) {
            return "";
        }
    }

    private static void copyAssetIfShipped(Context context, String name, String folder) {
        File target = new File(folder, name);
        try {
            if (!target.exists() && Arrays.asList(context.getAssets().list("")).contains(name)) {
                try (InputStream in = context.getAssets().open(name)) {
                    copy(in, target);
                }
            }
        } catch (IOException ignored) {
        }
    }

    private static void copy(InputStream in, File target) throws IOException {
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
        }
    }
}
