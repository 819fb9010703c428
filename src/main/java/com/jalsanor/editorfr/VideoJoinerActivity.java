/*
 * Shows the first chosen video with a two-thumb slice bar, then joins the picked slice of it with
 * the whole second video through an ffmpeg command run by LoadJNI. The Save button of the name
 * dialog checks free space and calls runTranscoding. That method opens a progress dialog and
 * starts two threads: one runs the command and then posts a finished message, and one polls vk.log
 * to move the dialog and a notification. A main-thread Handler takes the finished and stop
 * messages. Shared state lives in fields such as progressBar, vk and PassMergeVideoFilepath, and
 * in Helper statics, including the quality code Helper.VideoJoiner (1, 2 or 3).
 */
package com.jalsanor.editorfr;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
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
import com.renvavan.ripplebutton.widget.RippleButton;

import java.io.File;

public class VideoJoinerActivity extends AppCompatActivity {
    /**
     * Made fresh by each runTranscoding call. The failure path on the UI thread sets it to null,
     * and the handler reads null as "show no result".
     */
    public ProgressDialog progressBar;

    TextView FileName1, FileName2;
    ImageView btnplaypause;
    RadioButton btnHigh, btnMedium, btnLow;
    RippleButton btnMergerVideo;
    RelativeLayout layout;
    private InterstitialAd interstitial;
    AdRequest adRequest;

    Notification.Builder mBuilder;
    /**
     * Every notify call uses this same id, so each progress update replaces the one notification
     * rather than adding another.
     */
    private static int NOTIFICATION_ID = 0;
    NotificationManager mNotifyManager;

    /**
     * Both folder strings end in "/", so file names are joined to them by plain concatenation.
     */
    String workFolder = null;
    String demoVideoFolder = null;
    String demoVideoPath = null;
    String vkLogPath = null;
    String mFilename;
    /**
     * Set by the dialog's Save button. Together they make the output name; for example "trip" and
     * ".mp4" give "trip.mp4".
     */
    String EdittextFilename, filenameextesio;
    File MergeVideoFilepath;
    /**
     * Written on the worker thread before the command runs, then read on the main thread by the
     * handler for the media scan, the success text and the preview screen.
     */
    String PassMergeVideoFilepath;
    long SizeofFileKB;
    /**
     * Null until the first job starts. The stop message checks it for that reason, and each job
     * replaces it with a new loader.
     */
    LoadJNI vk;
    TextView TextLeft, TextRight;

    VideoView VideoView;
    VideoSliceSeekBar VideoSliceSeekBar;
    /**
     * Message codes that the handler matches against msg.what. The stop code comes from the
     * progress dialog's Cancel button, and the finished code comes from the worker thread.
     */
    final private int STOP_TRANSCODING_MSG = -1;
    final private int FINISHED_TRANSCODING_MSG = 0;
    /**
     * Set when the loader rejects the command. It then takes priority over the log when the status
     * text is chosen.
     */
    private boolean commandValidationFailedFlag = false;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.videojoineractivity);

        // The request is built here so the banner below and a later AdsCall can both use it.
        try {
            layout = (RelativeLayout) findViewById(R.id.adView);
            adRequest = new AdRequest.Builder().build();
        } catch (NumberFormatException Ex) {
            Ex.printStackTrace();
        } catch (NoSuchMethodError Ex) {
            Ex.printStackTrace();
        } catch (IllegalArgumentException Ex) {
            Ex.printStackTrace();
        } catch (NullPointerException Ex) {
            Ex.printStackTrace();
        } catch (Exception Ex) {
            Ex.printStackTrace();
        }

        try {
            // The banner is added only when a network is active or connecting; otherwise the ad
            // container is hidden. If the container view is missing, the NullPointerException is
            // caught and the screen goes on.
            if (isOnline()) {
                layout.setVisibility(View.VISIBLE);
                try {
                    AdView adView = new AdView(this);
                    adView.setAdSize(AdSize.SMART_BANNER);
                    adView.setAdUnitId(Helper.BannerAd);
                    layout.addView(adView);
                    adView.loadAd(adRequest);
                } catch (Exception Ex) {
                }
            } else {
                layout.setVisibility(View.GONE);
            }
        } catch (NullPointerException ne) {
            ne.printStackTrace();
        } catch (NoSuchMethodError Ex) {
            Ex.printStackTrace();
        }

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView TxtTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        TxtTitle.setText(R.string.VideoJoiner);
        TxtTitle.setTypeface(Helper.txtface);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        // Action bar elevation is set only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionBar.setElevation(25);
        }

        // set paths
        demoVideoFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/videokit/";
        demoVideoPath = demoVideoFolder + "in.mp4";
        // The internal files folder holds vk.log. ProgressCalculator polls it for progress, and
        // getReturnCodeFromLog reads the final status from it.
        workFolder = getApplicationContext().getFilesDir() + "/";
        vkLogPath = workFolder + "vk.log";
        // copy the license
        GeneralUtils.copyLicenseFromAssetsToSDIfNeeded(VideoJoinerActivity.this, workFolder);
        // copy the demo files
        GeneralUtils.copyDemoVideoFromAssetsToSDIfNeeded(VideoJoinerActivity.this, demoVideoFolder);
        // make sure we have a valid license
        GeneralUtils.isLicenseValid(getApplicationContext(), workFolder);

        // The path labels show the Helper paths as they are, so a null path shows an empty label.
        FileName1 = (TextView) findViewById(R.id.FileName1);
        FileName1.setText(Helper.mainvideopath);
        FileName1.setTypeface(Helper.txtface);

        FileName2 = (TextView) findViewById(R.id.FileName2);
        FileName2.setText(Helper.secondvideopath);
        FileName2.setTypeface(Helper.txtface);

        // The first video is used for the preview, for the free-space check and as the first
        // ffmpeg input.
        mFilename = Helper.mainvideopath;
        // This name is the field declared lower in the class, not the type. Java takes a variable
        // with that simple name first in expression context, and the field is set during
        // construction, so it is ready here.
        VideoPlayerState.setFilename(mFilename);
        VideoView = (VideoView) findViewById(R.id.video_view);
        VideoSliceSeekBar = (VideoSliceSeekBar) findViewById(R.id.seek_bar);
        btnplaypause = (ImageView) findViewById(R.id.btnplaypause);
        btnHigh = (RadioButton) findViewById(R.id.btnhigh);
        btnHigh.setText("High");
        btnHigh.setTypeface(Helper.txtface);
        btnMedium = (RadioButton) findViewById(R.id.btnmedium);
        btnMedium.setText("Medium");
        btnMedium.setTypeface(Helper.txtface);
        btnLow = (RadioButton) findViewById(R.id.btnlow);
        btnLow.setText("Low");
        btnLow.setTypeface(Helper.txtface);
        btnMergerVideo = (RippleButton) findViewById(R.id.btnVideoJoiner);
        btnMergerVideo.setText("Join Video");
        btnMergerVideo.setTypeface(Helper.txtface);
        TextLeft = (TextView) findViewById(R.id.start);
        TextRight = (TextView) findViewById(R.id.end);

        // When playing, the click pauses and frees the slice thumbs. Otherwise it seeks to the
        // left thumb, starts playback, locks the thumbs and starts the observer, which stops
        // playback at the right thumb.
        btnplaypause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                try {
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
                        // The observer polls every 50 ms, so the status thumb moves about 20 times
                        // a second.
                        VideoStateObserver.startVideoProgressObserving();
                        btnplaypause.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.mipmap.play));
                    }
                } catch (NumberFormatException Ex) {
                    Ex.printStackTrace();
                } catch (NoSuchMethodError Ex) {
                    Ex.printStackTrace();
                } catch (IllegalArgumentException Ex) {
                    Ex.printStackTrace();
                } catch (NullPointerException Ex) {
                    Ex.printStackTrace();
                } catch (Exception Ex) {
                    Ex.printStackTrace();
                }
            }
        });

        // The three radio buttons are made exclusive by hand. The code picks the output size in
        // runTranscodingUsingLoader: 1 is 640x480, 2 is 320x240 and any other value is 160x120.
        btnHigh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnHigh.setChecked(true);
                btnMedium.setChecked(false);
                btnLow.setChecked(false);
                Helper.VideoJoiner = 1;
            }
        });

        btnMedium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the medium choice also requests an interstitial ad.
                AdsCall();
                btnHigh.setChecked(false);
                btnMedium.setChecked(true);
                btnLow.setChecked(false);
                Helper.VideoJoiner = 2;
            }
        });

        btnLow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnHigh.setChecked(false);
                btnMedium.setChecked(false);
                btnLow.setChecked(true);
                Helper.VideoJoiner = 3;
            }
        });

        btnMergerVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenDailog();
            }
        });

        // The slice range can only be set once the player knows the duration, so it is done in
        // onPrepared and not in onCreate.
        VideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                try {
                    // This listener is the only code here that writes TextLeft and TextRight.
                    // Until it fires, the labels keep what they held before, and those labels
                    // later become -ss and -to.
                    VideoSliceSeekBar.setSeekBarChangeListener(new VideoSliceSeekBar.SeekBarChangeListener() {
                        @Override
                        public void SeekBarValueChanged(int leftThumb, int rightThumb) {
                            try {
                                TextLeft.setText(getTimeForTrackFormat(leftThumb, true));
                                TextRight.setText((getTimeForTrackFormat(rightThumb, true)));
                            } catch (Exception ex) {
                                Toast.makeText(getApplicationContext(), "Set left and right time", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    try {
                        // All values are in milliseconds. A 60,000 ms video gives a range of 0 to
                        // 60,000 and a minimum difference of 6,000.
                        VideoSliceSeekBar.setMaxValue(mp.getDuration());
                        VideoSliceSeekBar.setLeftProgress(0);
                        VideoSliceSeekBar.setRightProgress(mp.getDuration());
                        VideoSliceSeekBar.setProgressMinDiff(mp.getDuration() / 10);
                    } catch (Exception ex) {
                        Toast.makeText(getApplicationContext(), "Invalid set Seekbar", Toast.LENGTH_SHORT).show();
                    }
                } catch (NumberFormatException Ex) {
                    Ex.printStackTrace();
                } catch (NoSuchMethodError Ex) {
                    Ex.printStackTrace();
                } catch (IllegalArgumentException Ex) {
                    Ex.printStackTrace();
                } catch (NullPointerException Ex) {
                    Ex.printStackTrace();
                } catch (Exception Ex) {
                    Ex.printStackTrace();
                }

            }
        });
        // Preparation happens after this call, so the prepared listener above is already in place
        // when it fires.
        VideoView.setVideoPath(VideoPlayerState.getFilename());
    }

    /**
     * Builds the output-name dialog. "Cancel" sits in the positive slot and "Save" in the negative
     * slot, so Save is the button on the negative side. The message TextView is added but never
     * given text.
     */
    public void OpenDailog() {
        try {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            LinearLayout layout = new LinearLayout(this);
            final TextView tvMessage = new TextView(this);
            tvMessage.setTextColor(Color.BLACK);
            tvMessage.setTextSize(20);
            final EditText etInput = new EditText(this);
            etInput.setSingleLine();
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(tvMessage);
            layout.addView(etInput);
            alert.setTitle("Video Joiner");
            alert.setView(layout);
            alert.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            alert.setNegativeButton("Save", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    EdittextFilename = etInput.getText().toString();
                    // AlertDialog buttons close the dialog on their own, so an empty name shows
                    // the toast and the user must open the dialog again.
                    if (EdittextFilename.isEmpty()) {
                        Toast.makeText(VideoJoinerActivity.this, "Please Enter File Name", Toast.LENGTH_LONG).show();
                    } else {
                        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                        // The block count is widened to long before multiplying, since the product
                        // can pass the int range; 1,000,000 blocks of 4096 bytes is 4,096,000,000
                        // bytes.
                        long bytesAvailable = (long) stat.getAvailableBlocks() * stat.getBlockSize();
                        // Only mFilename is measured; the second input's size does not enter the
                        // check.
                        File file = new File(mFilename);
                        SizeofFileKB = 0;
                        SizeofFileKB = file.length() / 1024;
                        // Both sides are whole megabytes. A 5,242,880-byte file gives 5120 KB in
                        // SizeofFileKB, then 5 MB here, so 5 MB free is enough. Only the first
                        // input's size is compared.
                        if ((bytesAvailable / 1024) / 1024 >= SizeofFileKB / 1024) {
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
        } catch (NumberFormatException Ex) {
            Ex.printStackTrace();
        } catch (NoSuchMethodError Ex) {
            Ex.printStackTrace();
        } catch (IllegalArgumentException Ex) {
            Ex.printStackTrace();
        } catch (NullPointerException Ex) {
            Ex.printStackTrace();
        } catch (Exception Ex) {
            Ex.printStackTrace();
        }

    }

    /**
     * Splits milliseconds into whole minutes and leftover seconds, dropping the remainder below a
     * second. 125,000 ms gives 2 min 5 s, so "02:05" with the flag or "2:05" without it. Minutes
     * have no upper limit, so 3,723,000 ms gives "62:03".
     */
    public static String getTimeForTrackFormat(int timeInMills, boolean display2DigitsInMinsSection) {
        String result = "";
        int minutes = timeInMills / (1000 * 60);
        int seconds = (timeInMills - (minutes * 60 * 1000)) / 1000;

        if (display2DigitsInMinsSection && (minutes < 10)) {
            result += "0";
        }
        result += minutes + ":";
        if (seconds < 10) {
            result += "0" + seconds;
        } else {
            result += seconds;
        }
        return result;
    }

    /**
     * Runs on the worker thread started by runTranscoding. The three branches are the same except
     * for the scale and -s size, chosen by Helper.VideoJoiner. Each branch builds the command,
     * runs it while holding a partial wake lock, works out a status, and reports failures on the
     * UI thread.
     */
    private void runTranscodingUsingLoader() {
        // wake lock (stay on)
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen is off. Each branch releases
        // it in its finally block, after the run.
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "VK_LOCK");
        wl.acquire();
        if (Helper.VideoJoiner == 1) {
            File filenamepath = new File(Helper.mainvideopath);
            // The extension is taken from the last dot of the name, so "clip.mp4" gives ".mp4".
            // Names with no dot throw here.
            filenameextesio = filenamepath.getName().substring(filenamepath.getName().lastIndexOf('.'), filenamepath.getName().length());
            // start video join
            MergeVideoFilepath = new File("/sdcard/VideoEditor/VideoJoiner");
            MergeVideoFilepath.mkdirs();
            PassMergeVideoFilepath = MergeVideoFilepath.getAbsolutePath() + "/" + EdittextFilename + filenameextesio;
            // With -ss and -to placed before the first -i they trim that input only, and the
            // second video is joined whole. They take the mm:ss text shown under the slice thumbs,
            // so they follow getTimeForTrackFormat's output.
            String complexCommand[] = {"ffmpeg",
                    "-ss", TextLeft.getText().toString(), "-to", TextRight.getText().toString(),
                    "-y", "-i", mFilename,
                    "-i", Helper.secondvideopath,
                    "-strict", "experimental",
                    "-filter_complex", "[0:v]scale=640x480,setsar=1:1[v0];[1:v]scale=640x480,setsar=1:1[v1];[v0][0:a][v1][1:a] concat=n=2:v=1:a=1",
                    "-ab", "48000", "-ac", "2", "-ar", "22050",
                    "-s", "640x480", "-r", "30", "-vcodec", "mpeg4",
                    "-b", "2097k",
                    PassMergeVideoFilepath};

            // The new loader is kept in the field so the stop message from the Cancel button can
            // call fExit on it.
            vk = new LoadJNI();
            try {
                // The log copy runs only after run returns, and the status below is read from
                // vk.log in the internal folder.
                vk.run(complexCommand, workFolder, getApplicationContext());
                // copying vk.log (internal native log) to the videokit folder
                GeneralUtils.copyFileToFolder(vkLogPath, demoVideoFolder);
            } catch (CommandValidationException e) {
                commandValidationFailedFlag = true;
            } catch (Throwable e) {
                // Any other throwable is only logged. The status then comes from whatever vk.log
                // holds.
                Log.e("ffmpeg4android", "vk run exeption.", e);
            } finally {
                if (wl.isHeld()) {
                    wl.release();
                    Log.i("ffmpeg4android", "Wake lock released");
                } else {
                    Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
                }
            }
            // The status is final so the anonymous Runnable below can capture it.
            final String status;
            if (commandValidationFailedFlag) {
                status = "Command Vaidation Failed";
            } else {
                status = GeneralUtils.getReturnCodeFromLog(vkLogPath);
            }
            VideoJoinerActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    // Success is matched on the exact text "Transcoding Status: Finished". Any
                    // other text, including the validation message, counts as failure.
                    if (!status.equals("Transcoding Status: Finished")) {
                        // A failed or cancelled job tells its status; the finished message
                        // that follows then finds no progress dialog and shows no result.
                        progressBar.dismiss();
                        progressBar = null;
                        Toast.makeText(getApplicationContext(), status, Toast.LENGTH_LONG).show();
                    }

                }
            });
        } else if (Helper.VideoJoiner == 2) {
            // Same steps as the first branch, but everything is scaled to 320x240.
            File filenamepath = new File(Helper.mainvideopath);
            filenameextesio = filenamepath.getName().substring(filenamepath.getName().lastIndexOf('.'), filenamepath.getName().length());
            // start video join
            MergeVideoFilepath = new File("/sdcard/VideoEditor/VideoJoiner");
            MergeVideoFilepath.mkdirs();
            PassMergeVideoFilepath = MergeVideoFilepath.getAbsolutePath() + "/" + EdittextFilename + filenameextesio;
            // Only the scale sizes and -s differ from the 640x480 command. Audio, frame rate,
            // codec and bitrate are unchanged.
            String complexCommand[] = {"ffmpeg",
                    "-ss", TextLeft.getText().toString(), "-to", TextRight.getText().toString(),
                    "-y", "-i", mFilename,
                    "-i", Helper.secondvideopath,
                    "-strict", "experimental",
                    "-filter_complex", "[0:v]scale=320x240,setsar=1:1[v0];[1:v]scale=320x240,setsar=1:1[v1];[v0][0:a][v1][1:a] concat=n=2:v=1:a=1",
                    "-ab", "48000", "-ac", "2", "-ar", "22050",
                    "-s", "320x240", "-r", "30", "-vcodec", "mpeg4",
                    "-b", "2097k",
                    PassMergeVideoFilepath};
            vk = new LoadJNI();
            try {
                vk.run(complexCommand, workFolder, getApplicationContext());
                // copying vk.log (internal native log) to the videokit folder
                GeneralUtils.copyFileToFolder(vkLogPath, demoVideoFolder);
            } catch (CommandValidationException e) {
                commandValidationFailedFlag = true;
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
            if (commandValidationFailedFlag) {
                status = "Command Vaidation Failed";
            } else {
                status = GeneralUtils.getReturnCodeFromLog(vkLogPath);
            }
            VideoJoinerActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    if (!status.equals("Transcoding Status: Finished")) {
                        progressBar.dismiss();
                        progressBar = null;
                        Toast.makeText(getApplicationContext(), status, Toast.LENGTH_LONG).show();
                    }

                }
            });
        } else {
            // Any quality value other than 1 or 2 lands here and gives 160x120 output.
            File filenamepath = new File(Helper.mainvideopath);
            filenameextesio = filenamepath.getName().substring(filenamepath.getName().lastIndexOf('.'), filenamepath.getName().length());
            // start video join
            MergeVideoFilepath = new File("/sdcard/VideoEditor/VideoJoiner");
            MergeVideoFilepath.mkdirs();
            PassMergeVideoFilepath = MergeVideoFilepath.getAbsolutePath() + "/" + EdittextFilename + filenameextesio;
            String complexCommand[] = {"ffmpeg",
                    "-ss", TextLeft.getText().toString(), "-to", TextRight.getText().toString(),
                    "-y", "-i", mFilename,
                    "-i", Helper.secondvideopath,
                    "-strict", "experimental",
                    "-filter_complex", "[0:v]scale=160x120,setsar=1:1[v0];[1:v]scale=160x120,setsar=1:1[v1];[v0][0:a][v1][1:a] concat=n=2:v=1:a=1",
                    "-ab", "48000", "-ac", "2", "-ar", "22050",
                    "-s", "160x120", "-r", "30", "-vcodec", "mpeg4",
                    "-b", "2097k",
                    PassMergeVideoFilepath};
            vk = new LoadJNI();
            try {
                vk.run(complexCommand, workFolder, getApplicationContext());
                // copying vk.log (internal native log) to the videokit folder
                GeneralUtils.copyFileToFolder(vkLogPath, demoVideoFolder);
            } catch (CommandValidationException e) {
                commandValidationFailedFlag = true;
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
            if (commandValidationFailedFlag) {
                status = "Command Vaidation Failed";
            } else {
                status = GeneralUtils.getReturnCodeFromLog(vkLogPath);
            }
            VideoJoinerActivity.this.runOnUiThread(new Runnable() {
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

    /**
     * The handler is built during activity construction on the main thread, so handleMessage runs
     * on the UI thread even for messages sent from the worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (progressBar != null && msg.what == FINISHED_TRANSCODING_MSG) {
                try {
                    progressBar.dismiss();
                    // The media scanner broadcast with the file Uri lets the gallery index the new
                    // video.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    File f = new File(PassMergeVideoFilepath);
                    Uri contentUri = Uri.fromFile(f);
                    mediaScanIntent.setData(contentUri);
                    getApplicationContext().sendBroadcast(mediaScanIntent);
                    AlertDialog.Builder builder = new AlertDialog.Builder(VideoJoinerActivity.this);
                    final TextView alterdialogtextview = new TextView(getApplicationContext());
                    builder.setTitle("Save File Location");
                    alterdialogtextview.setText("Success!,New Video Joiner path :" + PassMergeVideoFilepath);
                    alterdialogtextview.setTextSize(20);
                    alterdialogtextview.setTextColor(Color.BLACK);
                    builder.setView(alterdialogtextview);
                    builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // OK requests an interstitial, passes the output path to the preview
                            // screen through Helper.VideoViewPath, clears the activities above it
                            // and closes this one.
                            AdsCall();
                            Intent j = new Intent(getApplicationContext(), MyEditVideoPreViewActivity.class);
                            Helper.VideoViewPath = PassMergeVideoFilepath;
                            j.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(j);
                            finish();
                        }
                    });
                    AlertDialog alert1 = builder.create();
                    // The dialog window is sized to a fixed 600 by 320 pixels after create and
                    // before show.
                    alert1.getWindow().setLayout(600, 320); //Controlling width and height.
                    alert1.show();
                } catch (NumberFormatException Ex) {
                    Ex.printStackTrace();
                } catch (NoSuchMethodError Ex) {
                    Ex.printStackTrace();
                } catch (IllegalArgumentException Ex) {
                    Ex.printStackTrace();
                } catch (NullPointerException Ex) {
                    Ex.printStackTrace();
                } catch (Exception Ex) {
                    Ex.printStackTrace();
                }

            }
            // Only the finished message of a job that succeeded takes the dismiss, media-scan
            // and dialog steps above. The stop message only calls fExit.
            if (msg.what == STOP_TRANSCODING_MSG && vk != null) {
                vk.fExit(getApplicationContext());
            }
        }
    };

    /**
     * Drives the slice preview. alreadyStarted lets only one tick wait in the queue at a time.
     * Each tick moves the status thumb to the playback position, then either stops playback or
     * schedules the next tick 50 ms later.
     */
    private class StateObserver extends Handler {
        private boolean alreadyStarted = false;
        /**
         * Later ticks come back through startVideoProgressObserving, so they also pass the
         * alreadyStarted check.
         */
        private Runnable observerWork = new Runnable() {
            @Override
            public void run() {
                startVideoProgressObserving();
            }
        };

        private void startVideoProgressObserving() {
            if (!alreadyStarted) {
                alreadyStarted = true;
                sendEmptyMessage(0);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // The flag is cleared first so that the rescheduled tick, or a new play click, can
            // queue the next message.
            alreadyStarted = false;
            VideoSliceSeekBar.videoPlayingProgress(VideoView.getCurrentPosition());
            // With the right thumb at 30,000 ms, a position of 30,020 ms pauses playback and frees
            // the thumbs. A video that has already stopped only frees them.
            if (!VideoView.isPlaying() || VideoView.getCurrentPosition() >= VideoSliceSeekBar.getRightProgress()) {
                if (VideoView.isPlaying()) {
                    VideoView.pause();
                }
                VideoSliceSeekBar.setSliceBlocked(false);
                VideoSliceSeekBar.removeVideoStatusThumb();
            } else {
                postDelayed(observerWork, 50);
            }
        }
    }

    /**
     * Field initializers run during construction on the main thread, so StateObserver's Handler is
     * bound to the main looper before onCreate uses it.
     */
    private VideoPlayerState VideoPlayerState = new VideoPlayerState();
    private StateObserver VideoStateObserver = new StateObserver();


    /**
     * The order matters. The dialog is built and shown first, and the notification builder is set
     * up next because the progress thread uses mBuilder. Only then do the worker and progress
     * threads start.
     */
    @SuppressLint("NewApi")
    public void runTranscoding() {
        progressBar = new ProgressDialog(this);
        progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressBar.setTitle("Video Joiner");
        progressBar.setMessage("Please Wait...");
        progressBar.setMax(100);
        progressBar.setProgress(0);
        // The dialog cannot be dismissed with back or an outside touch. Its Cancel button is the
        // only way to send the stop message.
        progressBar.setCancelable(false);
        progressBar.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                handler.sendEmptyMessage(STOP_TRANSCODING_MSG);
            }
        });
        progressBar.show();

        prepareProgressNotification();

        // The worker thread sends the finished message after the loader returns, whatever the
        // outcome. The handler decides what to show from whether progressBar is still set.
        new Thread() {
            public void run() {
                try {
                    runTranscodingUsingLoader();
                    handler.sendEmptyMessage(FINISHED_TRANSCODING_MSG);
                } catch (NumberFormatException Ex) {
                    Ex.printStackTrace();
                } catch (NoSuchMethodError Ex) {
                    Ex.printStackTrace();
                } catch (IllegalArgumentException Ex) {
                    Ex.printStackTrace();
                } catch (NullPointerException Ex) {
                    Ex.printStackTrace();
                } catch (Exception Ex) {
                    Log.e("threadmessage", Ex.getMessage());
                }

            }
        }.start();

        // The progress thread polls every 300 ms. Values from 1 to 99 move the dialog and the
        // notification, 0 is skipped, and 100 posts the completion notification and ends the loop.
        new Thread() {
            ProgressCalculator pc = new ProgressCalculator(vkLogPath);

            public void run() {
                try {

                    while (true) {
                        sleep(300);

                        int progress = pc.calcProgress();
                        // For example, a calcProgress of 37 sets the dialog to 37 of 100 and the
                        // notification bar to 37 of 100, as a determinate bar.
                        if ((progress != 0) && (progress < 100)) {
                            progressBar.setProgress(progress);
                            mBuilder.setProgress(100, progress, false);
                            try {
                                mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
                            } catch (Exception ex) {
                                Log.i("ffmpeg4android", "Android 2.3 or below? " + ex.getMessage());
                            }
                        } else if (progress == 100) {
                            pc.initCalcParamsForNextInter();
                            mBuilder.setContentText("Video Joiner complete")
                                    .setProgress(0, 0, false);
                            try {
                                mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
                            } catch (NumberFormatException Ex) {
                                Ex.printStackTrace();
                            } catch (NoSuchMethodError Ex) {
                                Ex.printStackTrace();
                            } catch (IllegalArgumentException Ex) {
                                Ex.printStackTrace();
                            } catch (NullPointerException Ex) {
                                Ex.printStackTrace();
                            } catch (Exception Ex) {
                                Log.i("ffmpeg4android", "Android 2.3 or below? " + Ex.getMessage());
                            }
                            break;
                        }
                    }
                } catch (NumberFormatException Ex) {
                    Ex.printStackTrace();
                } catch (NoSuchMethodError Ex) {
                    Ex.printStackTrace();
                } catch (IllegalArgumentException Ex) {
                    Ex.printStackTrace();
                } catch (NullPointerException Ex) {
                    Ex.printStackTrace();
                } catch (Exception Ex) {
                    Log.e("threadmessage", Ex.getMessage());
                }
            }
        }.start();
    }

    /**
     * Only the builder and manager are set up here. Nothing is posted until the progress thread
     * calls notify.
     */
    private void prepareProgressNotification() {
        try {
            mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mBuilder = new Notification.Builder(this);
            mBuilder.setContentTitle("Video Joiner")
                    .setContentText("Video Joiner in progress")
                    .setSmallIcon(R.mipmap.ic_launcher);
        } catch (NumberFormatException Ex) {
            Ex.printStackTrace();
        } catch (NoSuchMethodError Ex) {
            Ex.printStackTrace();
        } catch (IllegalArgumentException Ex) {
            Ex.printStackTrace();
        } catch (NullPointerException Ex) {
            Ex.printStackTrace();
        } catch (Exception Ex) {
            Ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        Intent j = new Intent(getApplicationContext(), ListVideoActivity.class);
        j.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(j);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Home behaves like back. Share sends Helper.share_string followed by Helper.package_name as
     * plain text. The two market items open Uris built from Helper strings, and a missing handler
     * only shows a toast. Every item except home falls through to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            Intent intent = new Intent(this, ListVideoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        } else if (id == R.id.shareapp) {
            String selectedText = Helper.share_string + Helper.package_name;
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, selectedText);
            startActivity(sendIntent);
        } else if (id == R.id.moreapp) {
            Uri uri = Uri.parse(Helper.account_string);
            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(myAppLinkToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.rateus) {
            Uri uri = Uri.parse(Helper.package_name);
            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(myAppLinkToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true only when an active network exists and it is connected or connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null &&
                cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * Each call builds a new request and a new interstitial, and shows the ad as soon as it loads.
     * Load failures are ignored. It is called from the medium quality button and from the success
     * dialog's OK button.
     */
    public void AdsCall() {

        try {
            adRequest = new AdRequest.Builder().build();
        } catch (NumberFormatException Ex) {
            Ex.printStackTrace();
        } catch (NoSuchMethodError Ex) {
            Ex.printStackTrace();
        } catch (IllegalArgumentException Ex) {
            Ex.printStackTrace();
        } catch (NullPointerException Ex) {
            Ex.printStackTrace();
        } catch (Exception Ex) {
            Ex.printStackTrace();
        }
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
                public void onAdFailedToLoad(int i) {
                }
            });
        } catch (NullPointerException ne) {
            ne.printStackTrace();
        } catch (NoSuchMethodError Ex) {
            Ex.printStackTrace();
        }
    }
}
