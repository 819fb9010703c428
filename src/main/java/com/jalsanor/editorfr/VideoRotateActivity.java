/*
 * Lets the user pick a flip or rotation for the video at Helper.mainvideopath, preview a slice of
 * it, and write a transformed copy with the ffmpeg4android loader. onCreate wires the player, the
 * slice seek bar and four radio buttons that store the chosen mode in Helper.RotateVideo; the Done
 * menu item opens a name dialog, which checks free space and then calls runTranscoding.
 * runTranscoding shows a progress dialog and builds the notification, then starts one thread that
 * runs the ffmpeg command and another that polls vk.log for progress. Completion and cancel both
 * go through a main-thread handler, which on success scans the new file into the media store and
 * offers to open it in the preview activity. The fields progressBar, PassRotateVideoFilepath,
 * EdittextFilename and vk carry state between these threads and callbacks.
 */
package com.jalsanor.editorfr;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.StatFs;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.netcompss.ffmpeg4android.CommandValidationException;
import com.netcompss.ffmpeg4android.GeneralUtils;
import com.netcompss.ffmpeg4android.ProgressCalculator;
import com.netcompss.loader.LoadJNI;
import com.jalsanor.editorfr.VideoSliceSeekBar.SeekBarChangeListener;

import java.io.File;

public class VideoRotateActivity extends AppCompatActivity {
    /**
     * Base name typed in the save dialog; runTranscodingUsingLoader appends the source extension
     * to it to build the output path.
     */
    String EdittextFilename;
    File RotateVideoFilepath;

    /**
     * One id is used for every notify call, so each progress update replaces the same notification
     * instead of adding a new one.
     */
    private static int NOTIFICATION_ID = 0;
    AdRequest adRequest;
    RelativeLayout layout;
    private InterstitialAd interstitial;
    VideoView VideoView;
    ImageView btnplaypause;
    VideoSliceSeekBar VideoSliceSeekBar;
    TextView FileName;
    /**
     * Holds the source path between onCreate and the setVideoPath call at the end of onCreate.
     */
    private VideoPlayerState VideoPlayerState = new VideoPlayerState();
    /**
     * Drives the moving play thumb on the slice seek bar while the preview plays.
     */
    private StateObserver VideoStateObserver = new StateObserver();
    String mFilename;
    /**
     * App-private files directory with a trailing slash; the loader runs there and writes vk.log
     * into it, and the progress thread reads that log.
     */
    String workFolder = null;
    /**
     * Folder on external storage where the demo video is copied and where vk.log is copied after
     * each run.
     */
    String demoVideoFolder = null;
    String demoVideoPath = null;
    String vkLogPath = null;
    /**
     * Created anew for each run in runTranscodingUsingLoader; the handler calls fExit on it only
     * when the user cancels and a run has already created it.
     */
    LoadJNI vk;
    /**
     * Full output path, set on the worker thread before ffmpeg runs and read later on the main
     * thread for the media scan and the result dialog.
     */
    String PassRotateVideoFilepath;
    // Rotation options
    RadioButton btnVFlip, btnHFlip, btn90Degree, btn180Dgree;
    // Notification
    NotificationManager mNotifyManager;
    Notification.Builder mBuilder;
    /**
     * Source size in whole kilobytes, used only for the free-space check in the save dialog.
     */
    long SizeofFileKB;
    /**
     * Message codes for the handler: -1 asks the running job to stop, 0 reports that the worker
     * thread has returned.
     */
    private final int STOP_TRANSCODING_MSG = -1;
    private final int FINISHED_TRANSCODING_MSG = 0;
    /**
     * Set when the loader rejects the command, so the status shown comes from this flag instead of
     * the log.
     */
    private boolean commandValidationFailedFlag = false;
    TextView TextLeft, TextRight;

    /**
     * Shared by the UI thread, the worker's runOnUiThread block and the progress thread; it is set
     * to null after a failed run, and the handler checks for that null.
     */
    public ProgressDialog progressBar;
    String filenameextesio;

    @SuppressWarnings("deprecation")
    @SuppressLint({"SimpleDateFormat", "SdCardPath"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.videorotateactivity);

        //*****************Google Ads****************//
        try {
            // If the ad container or the request cannot be made, the exception is only printed and
            // the next block then sees a null layout.
            layout = (RelativeLayout) findViewById(R.id.adView);
            adRequest = new AdRequest.Builder().build();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A banner is added only when a network is up; otherwise the container is hidden so it
        // takes no space. A null layout from the block above ends in the NullPointerException
        // catch.
        try {
            if (isOnline()) {
                layout.setVisibility(View.VISIBLE);
                try {
                    AdView mAdView = new AdView(this);
                    mAdView.setAdSize(AdSize.SMART_BANNER);
                    mAdView.setAdUnitId(Helper.BannerAd);
                    layout.addView(mAdView);
                    mAdView.loadAd(adRequest);
                } catch (Exception e) {
                }
            } else {
                layout.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView TxtTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        TxtTitle.setText(R.string.VideoRotate);
        TxtTitle.setTypeface(Helper.txtface);
        setSupportActionBar(mToolbar);

        final ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionBar.setElevation(25);
        }
        // The loader needs a license file in workFolder and logs to vk.log there, so these paths
        // and copies must be in place before any transcoding starts.
        demoVideoFolder = (Environment.getExternalStorageDirectory().getAbsolutePath() + "/videokit/");
        demoVideoPath = demoVideoFolder + "in.mp4";
        workFolder = getApplicationContext().getFilesDir() + "/";
        vkLogPath = workFolder + "vk.log";
        GeneralUtils.copyLicenseFromAssetsToSDIfNeeded(this, workFolder);
        GeneralUtils.copyDemoVideoFromAssetsToSDIfNeeded(this, demoVideoFolder);
        GeneralUtils.isLicenseValid(getApplicationContext(), workFolder);

        FileName = (TextView) findViewById(R.id.FileName);
        FileName.setText(Helper.mainvideopath);
        FileName.setTypeface(Helper.txtface);
        mFilename = Helper.mainvideopath;

        // The player path is stored first and only applied by setVideoPath at the end of onCreate,
        // after the prepared listener is in place to receive the duration.
        VideoPlayerState.setFilename(mFilename);
        VideoView = (VideoView) findViewById(R.id.video_view);
        VideoSliceSeekBar = (VideoSliceSeekBar) findViewById(R.id.seek_bar);

        btnplaypause = (ImageView) findViewById(R.id.btnplaypause);
        btnVFlip = (RadioButton) findViewById(R.id.btnVFlip);
        btnHFlip = (RadioButton) findViewById(R.id.btnHFlip);
        btn90Degree = (RadioButton) findViewById(R.id.btn90Degree);
        btn180Dgree = (RadioButton) findViewById(R.id.btn180degree);

        btnVFlip.setTypeface(Helper.txtface);
        btnHFlip.setTypeface(Helper.txtface);
        btn90Degree.setTypeface(Helper.txtface);
        btn180Dgree.setTypeface(Helper.txtface);

        TextLeft = (TextView) findViewById(R.id.start);
        TextRight = (TextView) findViewById(R.id.end);


        btnplaypause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Pausing unlocks the slice thumbs and hides the play marker; starting seeks
                    // to the left thumb, locks the thumbs so the slice cannot change mid-play, and
                    // starts the observer that stops playback at the right thumb.
                    if (VideoView.isPlaying()) {
                        btnplaypause.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.mipmap.pause));
                        VideoView.pause();
                        VideoSliceSeekBar.setSliceBlocked(false);
                        VideoSliceSeekBar.removeVideoStatusThumb();
                    } else {
                        VideoView.seekTo(VideoSliceSeekBar.getLeftProgress());
                        VideoView.start();
                        VideoSliceSeekBar.setSliceBlocked(true);
                        VideoSliceSeekBar.videoPlayingProgress(VideoSliceSeekBar.getLeftProgress());
                        VideoStateObserver.startVideoProgressObserving();
                        btnplaypause.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.mipmap.play));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        /*
         * Code Of Main Function Rotate
		 * */

        btnVFlip.setOnClickListener(new OnClickListener() {
            // Each of the four buttons clears the other three by hand and stores its mode in
            // Helper.RotateVideo: 1 vertical flip, 2 horizontal flip, 3 rotate 90 degrees, 4
            // rotate 180 degrees.
            @Override
            public void onClick(View v) {
                btnVFlip.setChecked(true);
                btnHFlip.setChecked(false);
                btn90Degree.setChecked(false);
                btn180Dgree.setChecked(false);
                Helper.RotateVideo = 1;
            }
        });
        btnHFlip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                btnVFlip.setChecked(false);
                btnHFlip.setChecked(true);
                btn90Degree.setChecked(false);
                btn180Dgree.setChecked(false);
                Helper.RotateVideo = 2;
            }
        });
        btn90Degree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                btnVFlip.setChecked(false);
                btnHFlip.setChecked(false);
                btn90Degree.setChecked(true);
                btn180Dgree.setChecked(false);
                Helper.RotateVideo = 3;
            }
        });
        btn180Dgree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing 180 degrees also requests an interstitial ad before the selection is
                // applied.
                AdsCall();
                btnVFlip.setChecked(false);
                btnHFlip.setChecked(false);
                btn90Degree.setChecked(false);
                btn180Dgree.setChecked(true);
                Helper.RotateVideo = 4;
            }
        });

        // The seek bar range can only be set once the player knows the duration, which is why this
        // runs in onPrepared and not in onCreate.
        VideoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                try {
                    VideoSliceSeekBar
                            .setSeekBarChangeListener(new SeekBarChangeListener() {
                                @Override
                                public void SeekBarValueChanged(int leftThumb, int rightThumb) {
                                    try {
                                        TextLeft.setText(getTimeForTrackFormat(leftThumb, true));
                                        TextRight.setText(getTimeForTrackFormat(rightThumb, true));
                                    } catch (Exception e) {
                                        Toast.makeText(getApplicationContext(), "Set left and right time", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                    try {
                        VideoSliceSeekBar.setMaxValue(mp.getDuration());
                        VideoSliceSeekBar.setLeftProgress(0);
                        VideoSliceSeekBar.setRightProgress(mp.getDuration());
                        // The thumbs must stay at least a tenth of the video apart; for a 60000 ms
                        // video that is 6000 ms.
                        VideoSliceSeekBar.setProgressMinDiff(mp.getDuration() / 10);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Invalid set Seekbar", Toast.LENGTH_SHORT).show();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        VideoView.setVideoPath(VideoPlayerState.getFilename());

    }

    // Save dialog asking for the output file name
    public void OpenDailog() {
        try {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            LinearLayout layout = new LinearLayout(this);
            TextView tvMessage = new TextView(this);
            tvMessage.setTextColor(Color.BLACK);
            tvMessage.setTextSize(20);
            final EditText etInput = new EditText(this);
            etInput.setSingleLine();
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(tvMessage);
            layout.addView(etInput);
            alert.setTitle("Video Rotate");
            alert.setView(layout);
            // The positive button is labelled Cancel and only closes the dialog; the negative
            // button is labelled Save and does the work.
            alert.setPositiveButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            alert.setNegativeButton("Save",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            EdittextFilename = etInput.getText().toString();
                            // An empty name only shows a message; the dialog stays open and
                            // nothing runs.
                            if (EdittextFilename.isEmpty()) {
                                Toast.makeText(VideoRotateActivity.this, "Please Enter File Name", Toast.LENGTH_LONG).show();
                            } else {
                                // Available Space
                                StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                                // The block count is cast to long before multiplying so large
                                // volumes do not overflow int.
                                @SuppressWarnings("deprecation") long bytesAvailable = (long) stat.getAvailableBlocks() * stat.getBlockSize();
                                File file = new File(mFilename);
                                SizeofFileKB = 0;
                                SizeofFileKB = file.length() / 1024;
                                // Both sides are whole megabytes after integer division. A
                                // 5,000,000 byte source is 4882 KB, so 4 MB; with 3 MB free the
                                // check fails and the Out of Memory toast shows. A source under 1
                                // MB counts as 0 MB and always passes.
                                if ((bytesAvailable / 1024 / 1024) >= (SizeofFileKB / 1024)) {
                                    dialog.cancel();
                                    runTranscoding();
                                } else {
                                    Toast.makeText(getApplicationContext(), "Out of Memory!......", Toast.LENGTH_SHORT).show();
                                    dialog.cancel();
                                }
                            }
                        }
                    });
            alert.show();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Moves the seek bar thumb while the video plays and stops at the right thumb
    private class StateObserver extends Handler {
        /**
         * Keeps two polling chains from running at once if play is pressed again before the first
         * message is handled.
         */
        private boolean alreadyStarted = false;

        /**
         * Sends message 0 only when no chain is pending; the flag stays set until handleMessage
         * runs.
         */
        private void startVideoProgressObserving() {
            if (!alreadyStarted) {
                alreadyStarted = true;
                sendEmptyMessage(0);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // The flag is cleared first so observerWork can schedule the next poll through
            // startVideoProgressObserving.
            alreadyStarted = false;
            VideoSliceSeekBar.videoPlayingProgress(VideoView.getCurrentPosition());
            // Polling continues every 50 ms while the video plays and is still left of the right
            // thumb. Once it reaches the right thumb, or playback ends or is paused, the video is
            // paused if needed and the thumbs are unlocked.
            if (VideoView.isPlaying()
                    && VideoView.getCurrentPosition() < VideoSliceSeekBar.getRightProgress()) {
                postDelayed(observerWork, 50);
            } else {
                if (VideoView.isPlaying()) {
                    VideoView.pause();
                }
                VideoSliceSeekBar.setSliceBlocked(false);
                VideoSliceSeekBar.removeVideoStatusThumb();
            }
        }

        private Runnable observerWork = new Runnable() {
            @Override
            public void run() {
                startVideoProgressObserving();
            }
        };

    }

    /**
     * Turns milliseconds into minutes and seconds, dropping the remainder below one second.
     * Example: 125000 ms gives 2 minutes and 5 seconds, so "02:05" with two-digit minutes or
     * "2:05" without. Minutes are not capped at 60: 3725000 ms gives "62:05".
     */
    public static String getTimeForTrackFormat(int timeInMills, boolean display2DigitsInMinsSection) {
        String result = "";
        final int minutes = timeInMills / (1000 * 60);
        final int seconds = (timeInMills - minutes * 60 * 1000) / 1000;
        if (display2DigitsInMinsSection) {
            result += (minutes < 10) ? "0" + minutes : minutes;
        } else {
            result += minutes;
        }
        result += ":";

        result += (seconds < 10) ? "0" + seconds : seconds;

        return result;
    }

    // Runs the ffmpeg command for the chosen rotation
    private void runTranscodingUsingLoader() {
        // A partial wake lock keeps the CPU running if the screen turns off during the run; every
        // branch releases it in its finally block.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        @SuppressWarnings("deprecation") PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "VK_LOCK");
        wl.acquire();
        // Picks the ffmpeg video filter from Helper.RotateVideo. Values 1 to 3 have their own
        // branch, and every other value, 4 included, falls to the last branch.
        if (Helper.RotateVideo == 1) {
            File filenamepath = new File(Helper.mainvideopath);
            // The extension is taken from the last dot of the source name, so "clip.mp4" gives
            // ".mp4". A name with no dot makes substring throw. The output keeps the source's
            // extension so ffmpeg picks the same container.
            filenameextesio = filenamepath.getName().substring(filenamepath.getName().lastIndexOf('.'), filenamepath.getName().length());
            // The output folder is created if missing, and mkdirs does nothing if it already
            // exists.
            RotateVideoFilepath = new File("/sdcard/VideoEditor/VideoRotate");
            RotateVideoFilepath.mkdirs();
            PassRotateVideoFilepath = RotateVideoFilepath.getAbsolutePath() + "/" + EdittextFilename + filenameextesio;

            // vflip turns the picture upside down; -c:a copy passes the audio through without
            // re-encoding, so only the video stream is processed.
            String[] complexCommand = {"ffmpeg", "-i", mFilename, "-vf", "vflip", "-c:a", "copy", PassRotateVideoFilepath};
            vk = new LoadJNI();
            try {
                vk.run(complexCommand, workFolder, getApplicationContext());
                // The log is copied only when run returns without throwing; the status below still
                // reads the log in workFolder.
                GeneralUtils.copyFileToFolder(vkLogPath, demoVideoFolder);
            } catch (CommandValidationException e) {
                this.commandValidationFailedFlag = true;
            } catch (Throwable e) {
                Log.e("ffmpeg4android", "vk run exeption.", e);
            } finally {
                if (wl.isHeld()) {
                    wl.release();
                    Log.i("ffmpeg4android", "Wake lock released");
                } else {
                    Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
                }
            }
            // The status string decides the outcome; only the exact text "Transcoding Status:
            // Finished" counts as success.
            final String status;
            if (this.commandValidationFailedFlag) {
                status = "Command Vaidation Failed";
            } else {
                status = GeneralUtils.getReturnCodeFromLog(vkLogPath);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!status.equals("Transcoding Status: Finished")) {
                        // A failed or cancelled job tells its status; the finished message
                        // that follows then finds no progress dialog and shows no result.
                        progressBar.dismiss();
                        progressBar = null;
                        Toast.makeText(getApplicationContext(), status, Toast.LENGTH_LONG).show();
                    }
                }
            });

        } else if (Helper.RotateVideo == 2) {
            // Same steps as the vertical flip branch; only the filter differs.
            File filenamepath = new File(Helper.mainvideopath);
            filenameextesio = filenamepath.getName().substring(filenamepath.getName().lastIndexOf('.'), filenamepath.getName().length());
            RotateVideoFilepath = new File("/sdcard/VideoEditor/VideoRotate");
            RotateVideoFilepath.mkdirs();
            PassRotateVideoFilepath = RotateVideoFilepath.getAbsolutePath() + "/" + EdittextFilename + filenameextesio;

            // hflip mirrors the picture left to right.
            String[] complexCommand = {"ffmpeg", "-i", mFilename, "-vf", "hflip", "-c:a", "copy", PassRotateVideoFilepath};
            vk = new LoadJNI();
            try {
                vk.run(complexCommand, workFolder, getApplicationContext());
                GeneralUtils.copyFileToFolder(vkLogPath, demoVideoFolder);
            } catch (CommandValidationException e) {
                this.commandValidationFailedFlag = true;
            } catch (Throwable e) {
                Log.e("ffmpeg4android", "vk run exeption.", e);
            } finally {
                if (wl.isHeld()) {
                    wl.release();
                    Log.i("ffmpeg4android", "Wake lock released");
                } else {
                    Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
                }
            }
            final String status;
            if (this.commandValidationFailedFlag) {
                status = "Command Vaidation Failed";
            } else {
                status = GeneralUtils.getReturnCodeFromLog(vkLogPath);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!status.equals("Transcoding Status: Finished")) {
                        progressBar.dismiss();
                        progressBar = null;
                        Toast.makeText(getApplicationContext(), status, Toast.LENGTH_LONG).show();
                    }
                }
            });

        } else if (Helper.RotateVideo == 3) {
            File filenamepath = new File(Helper.mainvideopath);
            filenameextesio = filenamepath.getName().substring(filenamepath.getName().lastIndexOf('.'), filenamepath.getName().length());
            RotateVideoFilepath = new File("/sdcard/VideoEditor/VideoRotate");
            RotateVideoFilepath.mkdirs();
            PassRotateVideoFilepath = RotateVideoFilepath.getAbsolutePath() + "/" + EdittextFilename + filenameextesio;

            // transpose=1 rotates the picture 90 degrees clockwise, which swaps its width and
            // height.
            String[] complexCommand = {"ffmpeg", "-i", mFilename, "-vf", "transpose=1", "-c:a", "copy", PassRotateVideoFilepath};
            vk = new LoadJNI();
            try {
                vk.run(complexCommand, workFolder, getApplicationContext());
                GeneralUtils.copyFileToFolder(vkLogPath, demoVideoFolder);
            } catch (CommandValidationException e) {
                this.commandValidationFailedFlag = true;
            } catch (Throwable e) {
                Log.e("ffmpeg4android", "vk run exeption.", e);
            } finally {
                if (wl.isHeld()) {
                    wl.release();
                    Log.i("ffmpeg4android", "Wake lock released");
                } else {
                    Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
                }
            }
            final String status;
            if (this.commandValidationFailedFlag) {
                status = "Command Vaidation Failed";
            } else {
                status = GeneralUtils.getReturnCodeFromLog(vkLogPath);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!status.equals("Transcoding Status: Finished")) {
                        progressBar.dismiss();
                        progressBar = null;
                        Toast.makeText(getApplicationContext(), status, Toast.LENGTH_LONG).show();
                    }
                }
            });

        } else {
            File filenamepath = new File(Helper.mainvideopath);
            filenameextesio = filenamepath.getName().substring(filenamepath.getName().lastIndexOf('.'), filenamepath.getName().length());
            RotateVideoFilepath = new File("/sdcard/VideoEditor/VideoRotate");
            RotateVideoFilepath.mkdirs();
            PassRotateVideoFilepath = RotateVideoFilepath.getAbsolutePath() + "/" + EdittextFilename + filenameextesio;

           // Applying both flips together gives the same result as a 180 degree rotation.
           String[] complexCommand = {"ffmpeg", "-i", mFilename, "-vf", "hflip,vflip", "-c:a", "copy", PassRotateVideoFilepath};
            vk = new LoadJNI();
            try {
                vk.run(complexCommand, workFolder, getApplicationContext());
                GeneralUtils.copyFileToFolder(vkLogPath, demoVideoFolder);
            } catch (CommandValidationException e) {
                this.commandValidationFailedFlag = true;
            } catch (Throwable e) {
                Log.e("ffmpeg4android", "vk run exeption.", e);
            } finally {
                if (wl.isHeld()) {
                    wl.release();
                    Log.i("ffmpeg4android", "Wake lock released");
                } else {
                    Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
                }
            }
            final String status;
            if (this.commandValidationFailedFlag) {
                status = "Command Vaidation Failed";
            } else {
                status = GeneralUtils.getReturnCodeFromLog(vkLogPath);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!status.equals("Transcoding Status: Finished")) {
                        progressBar.dismiss();
                        progressBar = null;
                        Toast.makeText(getApplicationContext(), status, Toast.LENGTH_LONG).show();
                    }
                }
            });

        }
    }

    // Transcoding For check Progess
    @SuppressLint("NewApi")
    public void runTranscoding() {
        // The dialog cannot be dismissed by back or an outside tap; its only way out is the Cancel
        // button or the handler.
        progressBar = new ProgressDialog(this);
        progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressBar.setTitle("Video Rotate");
        progressBar.setMessage("Please Wait...");
        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressBar.setCancelable(false);
        progressBar.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The stop request goes through the same handler as completion. That handler
                // only calls vk.fExit for this message.
                handler.sendEmptyMessage(STOP_TRANSCODING_MSG); //stop
            }
        });
        progressBar.show();

        // Must run before the progress thread starts, because that thread uses mBuilder and
        // mNotifyManager straight away.
        prepareProgressNotification();

        // Worker thread: the loader blocks here for the whole job, then FINISHED_TRANSCODING_MSG
        // is sent whatever the outcome, and the handler decides what to show.
        new Thread() {
            public void run() {
                try {
                    runTranscodingUsingLoader();
                    handler.sendEmptyMessage(FINISHED_TRANSCODING_MSG);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    Log.e("threadmessage", e.getMessage());
                }
            }
        }.start();
        // Progress thread: every 300 ms it reads vk.log and mirrors the percentage into the dialog
        // and the notification. It ends only when the calculator reports 100 or an exception is
        // caught.
        new Thread() {
            ProgressCalculator pc = new ProgressCalculator(vkLogPath);

            public void run() {
                try {
                    while (true) {
                        sleep(300);
                        int progress = pc.calcProgress();
                        // 0 is skipped because it means no progress has been parsed yet, and 100
                        // is handled separately as the end.
                        if (progress != 0 && progress < 100) {
                            // After a failed run progressBar is null, so this throws a
                            // NullPointerException that the outer catch turns into the end of the
                            // thread.
                            progressBar.setProgress(progress);
                            mBuilder.setProgress(100/*max*/, progress, false);
                            try {
                                mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
                            } catch (Exception e) {
                                Log.i("ffmpeg4android", "Android 2.3 or below? " + e.getMessage());
                            }
                        } else if (progress == 100) {
                            // Resets the calculator's state, then replaces the progress bar in the
                            // notification with a completion text before the thread returns.
                            pc.initCalcParamsForNextInter();
                            mBuilder.setContentText("Video Rotate complete")
                                    .setProgress(0, 0, false);
                            try {
                                mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            } catch (NoSuchMethodError e) {
                                e.printStackTrace();
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                Log.i("ffmpeg4android", "Android 2.3 or below? " + e.getMessage());
                            }
                            return;//exit thread
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    Log.e("threadmessage", e.getMessage());
                }
            }
        }.start();
    }


    @SuppressLint("NewApi")
    private void prepareProgressNotification() {
        try {
            // Creates the notification manager and builder that the progress thread fills in; an
            // exception here leaves them null.
            mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            //setup the notification parameters
            mBuilder = new Notification.Builder(this);
            mBuilder.setContentTitle("Video Rotate")
                    .setContentText("Video Rotate in Progress")
                    .setSmallIcon(R.mipmap.ic_launcher);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created with the activity, so it runs on the main thread; both worker messages and the
     * cancel button arrive here.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A null progressBar means the worker already reported a failure, so no success dialog
            // is shown.
            if (progressBar != null && msg.what == FINISHED_TRANSCODING_MSG) {
                try {
                    progressBar.dismiss();
                    // Broadcasting a media scan makes the new file appear in gallery apps without
                    // waiting for a rescan.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    File f = new File(PassRotateVideoFilepath);
                    Uri contentUri = Uri.fromFile(f);
                    mediaScanIntent.setData(contentUri);
                    getApplicationContext().sendBroadcast(mediaScanIntent);
                    AlertDialog.Builder builder = new AlertDialog.Builder(VideoRotateActivity.this);
                    TextView alterdialogtextview = new TextView(getApplicationContext());
                    builder.setTitle("Save File Location");
                    alterdialogtextview.setText("Success!,New Video Rotate path :" + PassRotateVideoFilepath);
                    alterdialogtextview.setTextSize(20);
                    alterdialogtextview.setTextColor(Color.BLACK);
                    builder.setView(alterdialogtextview);
                    // OK requests an interstitial, hands the output path to the preview activity
                    // through Helper.VideoViewPath, and closes this screen.
                    builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AdsCall();
                            Intent j = new Intent(getApplicationContext(), MyEditVideoPreViewActivity.class);
                            Helper.VideoViewPath = PassRotateVideoFilepath;
                            j.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(j);
                            finish();
                        }
                    });
                    AlertDialog alert1 = builder.create();
                    // The size is in pixels and is applied before show.
                    alert1.getWindow().setLayout(600, 320);
                    alert1.show();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (msg.what == STOP_TRANSCODING_MSG && vk != null) {
                // fExit is called only for the stop message, which skips the completion
                // dialog code above.
                vk.fExit(getApplicationContext());
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back always returns to the video list and clears the screens above it, instead of just
        // finishing this one.
        Intent j = new Intent(getApplicationContext(), ListVideoActivity.class);
        j.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(j);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_picker, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Intent i = new Intent(this, ListVideoActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
            return true;
        } else if (item.getItemId() == R.id.Done) {
            // Done only opens the name dialog; transcoding starts from that dialog's Save button.
            // The call then falls through to the superclass.
            OpenDailog();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Counts a network that is still connecting as online.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * Each call builds a new request and a new interstitial, which shows itself as soon as it
     * loads. A failed load is ignored and nothing is retried.
     */
    public void AdsCall() {
        try {
            adRequest = new AdRequest.Builder().build();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Call Interstitial Ad
        try {
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(Helper.InterstitialAd);
            interstitial.loadAd(adRequest);
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }
    }


}
