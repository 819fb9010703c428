/*
 * Runs one job per Save: OpenDailog checks the name and free space, then runTranscoding shows the
 * progress dialog and starts two threads. The worker builds the subclass's command and runs it
 * through LoadJNI, while the other polls the log at vkLogPath for a percentage for the dialog and
 * notification. The worker's end reaches handler, which on success scans the new file and shows
 * the result dialog. EdittextFilename feeds output(), whose PassVideoFilepath the scan, the dialog
 * and showResult read.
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
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.netcompss.ffmpeg4android.CommandValidationException;
import com.netcompss.ffmpeg4android.GeneralUtils;
import com.netcompss.ffmpeg4android.ProgressCalculator;
import com.netcompss.loader.LoadJNI;
import com.renvavan.ripplebutton.widget.RippleButton;

import java.io.File;

/**
 * The shape of a tool screen, for the tools that have no screen of their own: the picked video with
 * play and pause, its options, a RippleButton that asks for the file name, then the ffmpeg run with
 * its progress dialog and notification, and the "Success!" dialog whose OK shows the result. Each
 * tool gives its layout, title and button text, builds its command from its options and may show
 * its result elsewhere than the video preview.
 */
public abstract class ToolActivity extends AppCompatActivity {
    /**
     * Never reassigned, so each job's notification replaces the previous one's, across all tools.
     */
    private static int NOTIFICATION_ID = 0;
    /**
     * Message codes for handler: -1 asks the loader to stop, 0 marks the worker thread's end
     * whatever the outcome.
     */
    private final int STOP_TRANSCODING_MSG = -1;
    private final int FINISHED_TRANSCODING_MSG = 0;
    /**
     * From the subclass constructor; titleId also names the dialogs, the notification and the
     * success text.
     */
    private final int layoutId, titleId;
    private final String buttonText;
    /**
     * Banner holder; like toolbar, FileName, video_view, btnplaypause and btnstart, every tool
     * layout must have it, or onCreate fails on a null view.
     */
    RelativeLayout layout;
    AdRequest adRequest;
    /**
     * Made per job in runTranscoding and also written by the poll thread; handler treats null as a
     * job that did not succeed.
     */
    public ProgressDialog progressBar;
    NotificationManager mNotifyManager;
    Notification.Builder mBuilder;
    ImageView btnplaypause;
    RippleButton btnstart;
    TextView FileName;
    VideoView VideoView;
    /**
     * Assigned by the worker thread per job; before the first assignment Cancel finds it null and
     * stops nothing.
     */
    LoadJNI vk;
    String mFilename, EdittextFilename, PassVideoFilepath;
    /**
     * workFolder is the app's private files folder with a trailing slash; vkLogPath is where the
     * job's status and progress are read from.
     */
    String workFolder, vkLogPath;

    private Handler handler = new Handler() {
        // The finished message of a job that succeeded shows the result dialog; the cancel message
        // only ends the job.
        public void handleMessage(Message msg) {
            // The worker's UI runnable and this message both go through the main thread's queue,
            // and the runnable was queued first, so a failed job has already nulled progressBar
            // here.
            if (progressBar != null && msg.what == FINISHED_TRANSCODING_MSG) {
                progressBar.dismiss();
                // The scan broadcast lets the media store, which the video picker and
                // MyVideoToMP3Activity query, list the new file.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(Uri.fromFile(new File(PassVideoFilepath)));
                getApplicationContext().sendBroadcast(mediaScanIntent);
                AlertDialog.Builder builder = new AlertDialog.Builder(ToolActivity.this);
                TextView alterdialogtextview = new TextView(getApplicationContext());
                builder.setTitle("Save File Location");
                alterdialogtextview.setText("Success!,New " + getString(titleId) + " path :" + PassVideoFilepath);
                alterdialogtextview.setTextSize(20);
                alterdialogtextview.setTextColor(Color.BLACK);
                builder.setView(alterdialogtextview);
                // OK runs showResult before finish, so the result opens as the tool closes;
                // closing the dialog with Back skips both.
                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        showResult();
                        finish();
                    }
                });
                AlertDialog alert1 = builder.create();
                alert1.getWindow().setLayout(600, 320);
                alert1.show();
            }
            // Cancel only asks the running loader to exit; the worker's own end then reports the
            // status.
            if (msg.what == STOP_TRANSCODING_MSG && vk != null) {
                vk.fExit(getApplicationContext());
            }
        }
    };

    ToolActivity(int layoutId, int titleId, String buttonText) {
        this.layoutId = layoutId;
        this.titleId = titleId;
        this.buttonText = buttonText;
    }

    /**
     * The ffmpeg command for the chosen options; it sets PassVideoFilepath through output().
     */
    abstract String[] buildCommand();

    /**
     * For a tool with options: the user checked the option at this position, counted from 1.
     */
    void optionChosen(int option) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(layoutId);

        layout = (RelativeLayout) findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        // Checked once at creation: with no network the holder is hidden and no ad view is added.
        if (isOnline()) {
            layout.setVisibility(View.VISIBLE);
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(Helper.BannerAd);
            layout.addView(adView);
            adView.loadAd(adRequest);
        } else {
            layout.setVisibility(View.GONE);
        }

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView TxtTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        TxtTitle.setText(titleId);
        TxtTitle.setTypeface(Helper.txtface);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionBar.setElevation(25);
        }

        workFolder = getApplicationContext().getFilesDir() + "/";
        vkLogPath = workFolder + "vk.log";

        // Read once here, so ListVideoActivity has set the main video before this screen started.
        mFilename = Helper.mainvideopath;
        FileName = (TextView) findViewById(R.id.FileName);
        FileName.setText(mFilename);
        FileName.setTypeface(Helper.txtface);
        VideoView = (VideoView) findViewById(R.id.video_view);
        btnplaypause = (ImageView) findViewById(R.id.btnplaypause);
        btnplaypause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (VideoView.isPlaying()) {
                    btnplaypause.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.mipmap.pause));
                    VideoView.pause();
                } else {
                    VideoView.start();
                    btnplaypause.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.mipmap.play));
                }
            }
        });

        // Only tool layouts with a RadioGroup named options get this listener. The checked child's
        // index plus one is passed, e.g. the third button gives 3; when the group is cleared
        // checkedId is -1, findViewById finds nothing, indexOfChild gives -1 and optionChosen gets
        // 0.
        RadioGroup options = (RadioGroup) findViewById(R.id.options);
        if (options != null) {
            options.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    optionChosen(group.indexOfChild(group.findViewById(checkedId)) + 1);
                }
            });
        }

        btnstart = (RippleButton) findViewById(R.id.btnstart);
        btnstart.setText(buttonText);
        btnstart.setTypeface(Helper.txtface);
        btnstart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenDailog();
            }
        });

        VideoView.setVideoPath(mFilename);
    }

    /**
     * Asks for the file name. An empty name, or less free space than the video's size in whole
     * megabytes, starts no job.
     */
    public void OpenDailog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        LinearLayout layout = new LinearLayout(this);
        final EditText etInput = new EditText(this);
        etInput.setSingleLine();
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(etInput);
        alert.setTitle(titleId);
        alert.setView(layout);
        alert.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alert.setNegativeButton("Save", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // A blank name returns early; the dialog still closes, as it does for any of its
                // buttons, so the user taps the start button again.
                EdittextFilename = etInput.getText().toString();
                if (EdittextFilename.isEmpty()) {
                    Toast.makeText(ToolActivity.this, "Please Enter File Name", Toast.LENGTH_LONG).show();
                    return;
                }
                StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                // getAvailableBlocks and getBlockSize are ints, so one is cast to long before
                // multiplying to keep large storage from overflowing.
                long bytesAvailable = (long) stat.getAvailableBlocks() * stat.getBlockSize();
                // Both sides are cut to whole megabytes: 900 MB free against a 900.7 MB video
                // compares 900 >= 900 and starts the job. Only the source video's size is
                // compared.
                if (bytesAvailable / 1024 / 1024 >= new File(mFilename).length() / 1024 / 1024) {
                    dialog.cancel();
                    runTranscoding();
                } else {
                    Toast.makeText(getApplicationContext(), "Out of Memory!......", Toast.LENGTH_SHORT).show();
                    dialog.cancel();
                }
            }
        });
        alert.show();
    }

    /**
     * /sdcard/VideoEditor/folder/(typed name)(extension), made ready for ffmpeg and kept as the
     * job's output.
     */
    String output(String folder, String extension) {
        File outputFolder = new File("/sdcard/VideoEditor/" + folder);
        outputFolder.mkdirs();
        // E.g. folder VideoMute, typed name trip and extension .mp4 give
        // /sdcard/VideoEditor/VideoMute/trip.mp4, which handler and showResult read later.
        PassVideoFilepath = outputFolder.getAbsolutePath() + "/" + EdittextFilename + extension;
        return PassVideoFilepath;
    }

    String sourceExtension() {
        // Everything from the last dot, so /x/clip.mp4 gives .mp4; with no dot lastIndexOf returns
        // -1 and substring throws, and a dot only in a folder name yields that folder name's tail.
        return mFilename.substring(mFilename.lastIndexOf('.'));
    }

    /**
     * On the result dialog's OK: the new video in the preview.
     */
    void showResult() {
        // Tools whose result is not a video may override this; here the path goes through
        // Helper.VideoViewPath, which the preview reads in onCreate.
        Helper.VideoViewPath = PassVideoFilepath;
        Intent intent = new Intent(getApplicationContext(), MyEditVideoPreViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Runs on the worker thread from runTranscoding and blocks until the command returns. The
     * partial wake lock keeps the CPU running while the screen is off and is released in finally,
     * even when the command fails validation, which is only logged.
     */
    private void runTranscodingUsingLoader() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "VK_LOCK");
        wakeLock.acquire();
        // Built off the UI thread after Save, so EdittextFilename is set when output() uses it.
        String[] complexCommand = buildCommand();
        vk = new LoadJNI();
        try {
            vk.run(complexCommand, workFolder, getApplicationContext());
        } catch (CommandValidationException e) {
            Log.e("ffmpeg4android", "Command validation failed.", e);
        } finally {
            wakeLock.release();
        }
        // Read from the log after the run; only the exact text checked below counts as success.
        final String status = GeneralUtils.getReturnCodeFromLog(vkLogPath);
        runOnUiThread(new Runnable() {
            public void run() {
                // A failed or cancelled job tells its status; the finished message
                // that follows then finds no progress dialog and shows no result.
                if (!status.equals("Transcoding Status: Finished")) {
                    progressBar.dismiss();
                    progressBar = null;
                    Toast.makeText(getApplicationContext(), status, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * The notification is prepared before either thread starts, since the poll thread uses
     * mBuilder and mNotifyManager.
     */
    @SuppressLint("NewApi")
    public void runTranscoding() {
        progressBar = new ProgressDialog(this);
        progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressBar.setTitle(titleId);
        progressBar.setMessage("Please Wait...");
        progressBar.setMax(100);
        progressBar.setProgress(0);
        // Back and outside taps can't close it, so its Cancel button is the only way to stop the
        // job from here.
        progressBar.setCancelable(false);
        progressBar.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.sendEmptyMessage(STOP_TRANSCODING_MSG);
            }
        });
        progressBar.show();
        prepareProgressNotification();

        new Thread() {
            public void run() {
                runTranscodingUsingLoader();
                // Posted after the worker's UI runnable whatever the outcome; handler decides from
                // progressBar.
                handler.sendEmptyMessage(FINISHED_TRANSCODING_MSG);
            }
        }.start();

        // Polls the log every 300 ms: 0 is no progress yet, and 100 is the end of the job.
        new Thread() {
            ProgressCalculator pc = new ProgressCalculator(vkLogPath);

            public void run() {
                try {
                    while (true) {
                        sleep(300);
                        int progress = pc.calcProgress();
                        // At 100 the notification's bar is removed, its text says complete, and
                        // polling stops.
                        if (progress == 100) {
                            pc.initCalcParamsForNextInter();
                            mBuilder.setContentText(getString(titleId) + " complete").setProgress(0, 0, false);
                            mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
                            break;
                        } else if (progress > 0) {
                            progressBar.setProgress(progress);
                            mBuilder.setProgress(100, progress, false);
                            mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
                        }
                    }
                } catch (InterruptedException e) {
                    Log.e("threadmessage", e.getMessage());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Only builds the notification; nothing is posted until the poll thread first sees progress.
     */
    private void prepareProgressNotification() {
        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new Notification.Builder(this);
        mBuilder.setContentTitle(getString(titleId))
                .setContentText(getString(titleId) + " in progress")
                .setSmallIcon(R.mipmap.ic_launcher);
    }

    @Override
    public void onBackPressed() {
        // Back and the up arrow go to the file picker with CLEAR_TOP, not to the previous screen.
        Intent intent = new Intent(getApplicationContext(), ListVideoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * True only when an active network exists and is connected or connecting; onCreate uses it to
     * decide on the banner.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }
}
