/*
 * Lets the user preview the video at Helper.mainvideopath, pick a segment length of 10 to 60
 * seconds, and cut the whole file into numbered MP4 pieces inside a folder named after a name they
 * type. Choosing Done opens a name dialog, which checks free space and then calls runTranscoding.
 * That shows a progress dialog and a notification, runs the ffmpeg segment command through LoadJNI
 * on one worker thread, and polls the log file for progress on a second thread. The worker reports
 * back through the handler field; on success the new files are sent to the media scanner and
 * VideoLoad shows the output path. The chosen length travels through the static Helper.VideoSplit,
 * and the output folder through SplitVideoFilepath, which the worker sets before the handler reads
 * it.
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
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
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

import java.io.File;

public class VideoSplitterActivity extends AppCompatActivity {
    LoadJNI vk;
    /**
     * Filled in onCreate. workFolder is the app's private files directory with a trailing slash,
     * demoVideoFolder is a videokit folder on shared external storage, and vkLogPath is vk.log
     * inside workFolder. Both the progress poller and the final status check read that log.
     */
    String workFolder = null;
    String demoVideoFolder = null;
    String demoVideoPath = null;
    String vkLogPath = null;
    /**
     * Message codes for the handler field. STOP comes from the progress dialog's Cancel button.
     * FINISHED comes from the worker thread once the split returns, whether the job succeeded or
     * failed.
     */
    private final int STOP_TRANSCODING_MSG = -1;
    private final int FINISHED_TRANSCODING_MSG = 0;
    /**
     * Set when a run throws CommandValidationException. While it is true, the status shown to the
     * user is a fixed validation message instead of the return code read from the log.
     */
    private boolean commandValidationFailedFlag = false;
    /**
     * The player state holds the path that onCreate passes to setVideoPath. StateObserver moves
     * the seek bar's playing marker while the preview runs.
     */
    private VideoPlayerState VideoPlayerState = new VideoPlayerState();
    private StateObserver VideoStateObserver = new StateObserver();

    //TextView
    TextView TextRight, TextLeft, FileName;

    //ImageView
    ImageView btnplaypause;

    //Layout
    RelativeLayout layout;

    //VideoView
    VideoView VideoView;
    /**
     * Source video path, taken from Helper.mainvideopath. The save dialog measures this file's
     * size for its free-space check.
     */
    String mFilename;

    //Custom Media Controller
    VideoSliceSeekBar VideoSliceSeekBar;

    /**
     * Created by runTranscoding. The worker's failure runnable sets it to null, and the handler
     * only shows a result while it is still non-null.
     */
    public ProgressDialog progressBar;
    /**
     * Output folder, assigned on the worker thread before FINISHED is sent. The handler scans its
     * files and VideoLoad prints its path.
     */
    File SplitVideoFilepath;
    /**
     * Name typed in the save dialog. It serves as both the output folder name and the prefix of
     * every segment file.
     */
    String EdittextFilename;

    //RadioButton
    RadioButton btn10Sec, btn20Sec, btn30Sec, btn40Sec, btn50Sec, btn60Sec;

    AdRequest adRequest;
    private InterstitialAd interstitial;

    NotificationManager mNotifyManager;
    Notification.Builder mBuilder;
    /**
     * A single id, so each progress update replaces the same notification instead of adding a new
     * one.
     */
    private static int NOTIFICATION_ID = 0;

    /**
     * Source size in whole kilobytes, recomputed each time Save is pressed.
     */
    long SizeofFileKB;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; the platform rejects a feature
        // request made after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.videosplitteractivity);


        // If this lookup or the request builder throws, layout stays null. The next block's
        // NullPointerException catch then absorbs the failure when layout is used.
        try {
            //Banner Ad Admob
            layout = (RelativeLayout) findViewById(R.id.adView);
            adRequest = new AdRequest.Builder().build();
        }catch (NumberFormatException e){e.printStackTrace();}
        catch (NoSuchMethodError e){e.printStackTrace();}
        catch (IllegalArgumentException e) {e.printStackTrace();}
        catch (NullPointerException e){e.printStackTrace();}
        catch (Exception e){e.printStackTrace();}

        try {
            // The banner is only built when a network is active or connecting. When offline, the
            // container is set to GONE so it takes no room in the layout.
            if (isOnline()) {
                layout.setVisibility(View.VISIBLE);
                try {
                    final AdView adView = new AdView(this);
                    adView.setAdSize(AdSize.SMART_BANNER);
                    adView.setAdUnitId(Helper.BannerAd);
                    layout.addView(adView);
                    adView.loadAd(adRequest);
                } catch (Exception e) {

                }
            } else {
                layout.setVisibility(View.GONE);
            }
        }catch (NullPointerException e) {e.printStackTrace();}
        catch (NoSuchMethodError e) { e.printStackTrace();}

        //toolbar
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView TxtTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        TxtTitle.setText(R.string.VideoSplitter);
        TxtTitle.setTypeface(Helper.txtface);
        setSupportActionBar(mToolbar);
        final ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        //Show the Up button in the action bar.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionBar.setElevation(25f);
        }

        // The demo folder receives a copy of vk.log after each run that returns normally. The
        // private work folder is passed to the library as its working directory for every run.
        demoVideoFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/videokit/";
        demoVideoPath = demoVideoFolder + "in.mp4";
        workFolder = getApplicationContext().getFilesDir() + "/";
        vkLogPath = workFolder + "vk.log";

        // These GeneralUtils calls run once per creation, before any split can start, with
        // workFolder and demoVideoFolder as their targets.
        GeneralUtils.copyLicenseFromAssetsToSDIfNeeded(this, workFolder);
        GeneralUtils.copyDemoVideoFromAssetsToSDIfNeeded(this, demoVideoFolder);
        GeneralUtils.isLicenseValid(getApplicationContext(), workFolder);


        FileName= (TextView) findViewById(R.id.FileName);
        FileName.setText(Helper.mainvideopath);
        FileName.setTypeface(Helper.txtface);

        // The preview and the size check use this path. The ffmpeg command reads
        // Helper.mainvideopath directly, so both refer to the same file only while Helper is
        // unchanged.
        mFilename = Helper.mainvideopath;
        VideoPlayerState.setFilename(mFilename);

        VideoView = (VideoView)findViewById(R.id.video_view);
        VideoSliceSeekBar = (VideoSliceSeekBar)findViewById(R.id.seek_bar);
        btnplaypause = (ImageView) findViewById(R.id.btnplaypause);

        btn10Sec = (RadioButton) findViewById(R.id.btn10Sec);
        btn20Sec = (RadioButton) findViewById(R.id.btn20Sec);
        btn30Sec = (RadioButton) findViewById(R.id.btn30Sec);
        btn40Sec = (RadioButton) findViewById(R.id.btn40Sec);
        btn50Sec = (RadioButton) findViewById(R.id.btn50Sec);
        btn60Sec = (RadioButton) findViewById(R.id.btn60Sec);
        btn10Sec.setTypeface(Helper.txtface);
        btn20Sec.setTypeface(Helper.txtface);
        btn30Sec.setTypeface(Helper.txtface);
        btn40Sec.setTypeface(Helper.txtface);
        btn50Sec.setTypeface(Helper.txtface);
        btn60Sec.setTypeface(Helper.txtface);

        TextLeft = (TextView)findViewById(R.id.start);
        TextRight = (TextView)findViewById(R.id.end);

        // Every start seeks to the left thumb, so the preview always plays the selected slice from
        // its beginning. While playing, the slice is blocked and StateObserver is started so
        // playback stops at the right thumb. Pausing unblocks the slice and removes the playing
        // marker.
        btnplaypause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                        VideoStateObserver.startVideoProgressObserving();
                        btnplaypause.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.mipmap.play));
                    }
                }catch (NumberFormatException e){e.printStackTrace();}
                catch (NoSuchMethodError e){e.printStackTrace();}
                catch (IllegalArgumentException e) {e.printStackTrace();}
                catch (NullPointerException e){e.printStackTrace();}
                catch (Exception e){e.printStackTrace();}
            }
        });

        btn10Sec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.VideoSplit =1;
            }
        });

        btn20Sec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.VideoSplit=2;
            }
        });
        btn30Sec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.VideoSplit =3;
            }
        });
        btn40Sec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.VideoSplit =4;
            }
        });
        btn50Sec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.VideoSplit =5;
            }
        });
        btn60Sec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.VideoSplit =6;
            }
        });




        // Each button checks itself, unchecks the other five, and stores its index from 1 to 6 in
        // Helper.VideoSplit. runTranscodingUsingLoader turns that index into a segment length of
        // index × 10 seconds, so 4 means 40-second pieces.
        btn10Sec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn10Sec.setChecked(true);
                btn20Sec.setChecked(false);
                btn30Sec.setChecked(false);
                btn40Sec.setChecked(false);
                btn50Sec.setChecked(false);
                btn60Sec.setChecked(false);
                Helper.VideoSplit = 1;

            }
        });
        btn20Sec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn10Sec.setChecked(false);
                btn20Sec.setChecked(true);
                btn30Sec.setChecked(false);
                btn40Sec.setChecked(false);
                btn50Sec.setChecked(false);
                btn60Sec.setChecked(false);
                Helper.VideoSplit = 2;
            }
        });
        btn30Sec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn10Sec.setChecked(false);
                btn20Sec.setChecked(false);
                btn30Sec.setChecked(true);
                btn40Sec.setChecked(false);
                btn50Sec.setChecked(false);
                btn60Sec.setChecked(false);
                Helper.VideoSplit = 3;
            }
        });
        btn40Sec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn10Sec.setChecked(false);
                btn20Sec.setChecked(false);
                btn30Sec.setChecked(false);
                btn40Sec.setChecked(true);
                btn50Sec.setChecked(false);
                btn60Sec.setChecked(false);
                Helper.VideoSplit = 4;
            }
        });
        btn50Sec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn10Sec.setChecked(false);
                btn20Sec.setChecked(false);
                btn30Sec.setChecked(false);
                btn40Sec.setChecked(false);
                btn50Sec.setChecked(true);
                btn60Sec.setChecked(false);
                Helper.VideoSplit = 5;
            }
        });
        btn60Sec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn10Sec.setChecked(false);
                btn20Sec.setChecked(false);
                btn30Sec.setChecked(false);
                btn40Sec.setChecked(false);
                btn50Sec.setChecked(false);
                btn60Sec.setChecked(true);
                Helper.VideoSplit = 6;
            }
        });




        // onPrepared runs after the VideoView has loaded the path set at the end of onCreate, so
        // the media player's duration is known at that point. The listener is registered before
        // that path is set.
        VideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                try {

                    VideoSliceSeekBar.setSeekBarChangeListener(new VideoSliceSeekBar.SeekBarChangeListener()
                    {
                        @Override
                        public void SeekBarValueChanged(int leftThumb, int rightThumb) {
                            try {
                                // Thumb values are milliseconds turned into text by
                                // getTimeForTrackFormat; for example, 75000 shows as 01:15.
                                TextLeft.setText(getTimeForTrackFormat(leftThumb, true));
                                TextRight.setText(getTimeForTrackFormat(rightThumb, true));
                            } catch (Exception ex) {
                                Toast.makeText(getApplicationContext(), "Set left and right time", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });

                    try {
                        // Both thumbs start at the ends, so the whole video is selected at first.
                        // The minimum difference passed is a tenth of the duration; for example, a
                        // 120000 ms video gives 12000.
                        VideoSliceSeekBar.setMaxValue(mediaPlayer.getDuration());
                        VideoSliceSeekBar.setLeftProgress(0);
                        VideoSliceSeekBar.setRightProgress(mediaPlayer.getDuration());
                        VideoSliceSeekBar.setProgressMinDiff(mediaPlayer.getDuration()/10);

                    } catch (Exception ex) {
                        Toast.makeText(getApplicationContext(), "Invalid set Seekbar", Toast.LENGTH_SHORT).show();
                    }
                }catch (NumberFormatException e){e.printStackTrace();}
                catch (NoSuchMethodError e){e.printStackTrace();}
                catch (IllegalArgumentException e) {e.printStackTrace();}
                catch (NullPointerException e){e.printStackTrace();}
                catch (Exception e){e.printStackTrace();}
            }
        });

        // Preparation is asynchronous; once it completes, the prepared listener above configures
        // the seek bar.
        VideoView.setVideoPath(VideoPlayerState.getFilename());
    }

    /**
     * Builds a dialog with an empty message TextView and a single-line EditText for the name.
     * Nothing runs until the Save button is pressed.
     */
    public void OpenDailog(){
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
            alert.setTitle("Video Splitter");

            // Set an EditText view to get user input
            alert.setView(layout);

            // The positive slot only cancels; the split is wired to the negative slot labelled
            // Save.
            alert.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.cancel();
                }
            });

            alert.setNegativeButton("Save", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    EdittextFilename = etInput.getText().toString();
                    // AlertDialog buttons dismiss the dialog after their click handler returns. An
                    // empty name therefore closes the dialog with only a toast, and the user must
                    // choose Done again.
                    if (EdittextFilename.isEmpty()) {
                        Toast.makeText(VideoSplitterActivity.this, "Please Enter File Name", Toast.LENGTH_LONG).show();
                    } else {

                        // Free space is checked in whole megabytes against the source size, since
                        // the split copies streams rather than re-encoding. The block count is cast
                        // to long before multiplying so blocks × block size cannot overflow int on
                        // large volumes.
                        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                        long bytesAvailable = (long) stat.getAvailableBlocks()
                                * stat.getBlockSize();
                        //Size of the source file in KB
                        File file = new File(mFilename);
                        SizeofFileKB = 0;
                        SizeofFileKB = file.length() / 1024;

                        // Example: a 150 MB source gives SizeofFileKB = 153600 KB, compared as
                        // 150 MB, so at least 150 MB must be free. Integer division truncates, so
                        // a 1.9 MB file needs only 1 MB.
                        if (((bytesAvailable / 1024) / 1024) >= SizeofFileKB / 1024) {
                            // The name dialog is closed before runTranscoding opens the progress
                            // dialog, so only one dialog is on screen during the split.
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
        }catch (NumberFormatException e){e.printStackTrace();}
        catch (NoSuchMethodError e){e.printStackTrace();}
        catch (IllegalArgumentException e) {e.printStackTrace();}
        catch (NullPointerException e){e.printStackTrace();}
        catch (Exception e){e.printStackTrace();}
    }

    /**
     * Drives the seek bar's playing marker in a loop of messages. alreadyStarted stays true from
     * the moment a tick is queued until handleMessage runs, so a second play press in that window
     * queues no extra tick and only one chain runs at a time.
     */
    private class StateObserver extends Handler {
        private boolean alreadyStarted = false;

        private void startVideoProgressObserving() {
            if (!alreadyStarted) {
                alreadyStarted = true;
                sendEmptyMessage(0);
            }
        }

        /**
         * Delayed ticks re-enter through startVideoProgressObserving, so the alreadyStarted check
         * also applies to them.
         */
        private Runnable observerWork = new Runnable() {
            @Override
            public void run() {
                startVideoProgressObserving();
            }
        };

        @Override
        public void handleMessage(Message msg) {
            // The flag is cleared first so the tick posted below is accepted by
            // startVideoProgressObserving.
            alreadyStarted = false;

            VideoSliceSeekBar.videoPlayingProgress(VideoView.getCurrentPosition());

            // Ticks repeat every 50 ms, about 20 updates a second, while the video plays short of
            // the right thumb. For example, with the right thumb at 30000 the video is paused by
            // the first tick that reads a position of 30000 or more, up to about 50 ms late.
            if (VideoView.isPlaying() && VideoView.getCurrentPosition() < VideoSliceSeekBar.getRightProgress()) {
                postDelayed(observerWork, 50);
            } else {

                if (VideoView.isPlaying()) {
                    VideoView.pause();
                }
                VideoSliceSeekBar.setSliceBlocked(false);
                VideoSliceSeekBar.removeVideoStatusThumb();
            }
        } }

    /**
     * Whole minutes are not capped at 59, and seconds are always padded to two digits. With the
     * flag set, minutes below 10 get a leading zero. Examples: 75000 gives 01:15, 605000 gives
     * 10:05, and 3725000 gives 62:05. Without the flag, 75000 gives 1:15.
     */
    public static String getTimeForTrackFormat(int timeInMills, boolean display2DigitsInMinsSection) {
        String result = "";
        int minutes = timeInMills / (1000 * 60);
        int seconds = (timeInMills - minutes * 60 * 1000) / 1000;
        if(display2DigitsInMinsSection && minutes < 10) {
            result = "0";
        }
        result += minutes + ":";
        if(seconds < 10) {
            result += "0" + seconds;
        }
        else {
            result += seconds;
        }
        return result;
    }

    /**
     * Shows an indeterminate wait dialog while the background step only sleeps ten seconds. It
     * then replaces that dialog with one giving the output folder path.
     */
    private class VideoLoad extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(VideoSplitterActivity.this, "Video Scanner","Please wait...", true);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(10000);
            }catch (NumberFormatException | NullPointerException e){}
            catch (Exception e){}
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(VideoSplitterActivity.this);

                TextView alterdialogtextview = new TextView(getApplicationContext());

                builder.setTitle("Save File Location");
                // SplitVideoFilepath is assigned by the worker before FINISHED is sent, so it is
                // set whenever the handler starts this task.
                alterdialogtextview.setText("Success!,New Splitter Video path :" + SplitVideoFilepath.getAbsolutePath());
                alterdialogtextview.setTextSize(20);
                alterdialogtextview.setTextColor(Color.BLACK);
                builder.setView(alterdialogtextview);

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // OK opens MyVideoSplitterActivity, clearing any activities above an
                        // existing instance in the task, and finishes this screen.
                        Intent intent = new Intent(getApplicationContext(), MyVideoSplitterActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                });
                AlertDialog alert = builder.create();
                // The window size of 600 × 320 pixels is set on the created dialog before it is
                // shown.
                alert.getWindow().setLayout(600, 320);
                alert.show();
            }catch (NumberFormatException | NullPointerException e){}
            catch (Exception e){}
            super.onPostExecute(result);
        }
    }

    /**
     * Runs on the worker thread started by runTranscoding and blocks until the split ends. The six
     * branches differ only in -segment_time. Helper.VideoSplit values 1 to 5 give 10 to 50
     * seconds, and any other value falls to the last branch with 60.
     */
    private void runTranscodingUsingLoader() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "VK_LOCK");
        // A partial wake lock keeps the CPU running if the screen turns off during a long split.
        // Each branch releases it in a finally block, even when the run throws.
        wl.acquire();
        if (Helper.VideoSplit==1) {
            // mkdirs creates the output folder and any missing parents. The %d pattern in the
            // command then writes pieces named after the typed name, numbered from 0.
            SplitVideoFilepath = new File("/sdcard/VideoEditor/VideoSplitter/" + EdittextFilename);
            SplitVideoFilepath.mkdirs();
            // Both streams are copied without re-encoding and fed to ffmpeg's segment muxer.
            // -reset_timestamps 1 starts each piece at time zero, -map 0 keeps every input stream,
            // and -sn drops subtitles. Because copied streams can only be cut at keyframes, pieces
            // are about 10 s long; a 95 s input yields roughly ten files.
            String[] complexCommand = {"ffmpeg", "-i", Helper.mainvideopath, "-acodec", "copy", "-f", "segment", "-segment_time", "10", "-vcodec", "copy", "-reset_timestamps", "1", "-map", "0", "-sn", "/sdcard/VideoEditor/VideoSplitter/" + EdittextFilename + "/" + EdittextFilename + "%d.mp4"};
            vk = new LoadJNI();
            try {
                // The log is copied to demoVideoFolder only when the run returns without throwing.
                vk.run(complexCommand, workFolder, getApplicationContext());
                GeneralUtils.copyFileToFolder(vkLogPath, demoVideoFolder);
            } catch (CommandValidationException e) {
                // A validation failure is remembered through the flag. Any other Throwable is only
                // logged, and the status is then read from the log.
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
            // Only the exact text Transcoding Status: Finished counts as success. Any other return
            // text, or the validation message, is shown to the user as a toast.
            final String status = (commandValidationFailedFlag) ? "Command Vaidation Failed" : GeneralUtils.getReturnCodeFromLog(vkLogPath);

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
        }else if (Helper.VideoSplit==2) {
            // Same steps as the first branch, with 20-second pieces for Helper.VideoSplit 2.
            SplitVideoFilepath = new File("/sdcard/VideoEditor/VideoSplitter/" + EdittextFilename);
            SplitVideoFilepath.mkdirs();
            String[] complexCommand = {"ffmpeg", "-i", Helper.mainvideopath, "-acodec", "copy", "-f", "segment", "-segment_time", "20", "-vcodec", "copy", "-reset_timestamps", "1", "-map", "0", "-sn", "/sdcard/VideoEditor/VideoSplitter/" + EdittextFilename + "/" + EdittextFilename + "%d.mp4"};

            vk = new LoadJNI();
            try {
                vk.run(complexCommand, workFolder, getApplicationContext());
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
            final String status = (commandValidationFailedFlag) ? "Command Vaidation Failed" : GeneralUtils.getReturnCodeFromLog(vkLogPath);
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
        }else if (Helper.VideoSplit==3) {
            // Same steps as the first branch, with 30-second pieces for Helper.VideoSplit 3.
            SplitVideoFilepath = new File("/sdcard/VideoEditor/VideoSplitter/" + EdittextFilename);
            SplitVideoFilepath.mkdirs();
            String[] complexCommand = {"ffmpeg", "-i", Helper.mainvideopath, "-acodec", "copy", "-f", "segment", "-segment_time", "30", "-vcodec", "copy", "-reset_timestamps", "1", "-map", "0", "-sn", "/sdcard/VideoEditor/VideoSplitter/" + EdittextFilename + "/" + EdittextFilename + "%d.mp4"};

            vk = new LoadJNI();
            try {
                vk.run(complexCommand, workFolder, getApplicationContext());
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
            final String status = (commandValidationFailedFlag) ? "Command Vaidation Failed" : GeneralUtils.getReturnCodeFromLog(vkLogPath);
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
        }else if (Helper.VideoSplit==4) {
            // Same steps as the first branch, with 40-second pieces for Helper.VideoSplit 4.
            SplitVideoFilepath = new File("/sdcard/VideoEditor/VideoSplitter/" + EdittextFilename);
            SplitVideoFilepath.mkdirs();
            String[] complexCommand = {"ffmpeg", "-i", Helper.mainvideopath, "-acodec", "copy", "-f", "segment", "-segment_time", "40", "-vcodec", "copy", "-reset_timestamps", "1", "-map", "0", "-sn", "/sdcard/VideoEditor/VideoSplitter/" + EdittextFilename + "/" + EdittextFilename + "%d.mp4"};

            vk = new LoadJNI();
            try {
                vk.run(complexCommand, workFolder, getApplicationContext());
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
            final String status = (commandValidationFailedFlag) ? "Command Vaidation Failed" : GeneralUtils.getReturnCodeFromLog(vkLogPath);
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
        }else if (Helper.VideoSplit==5) {
            // Same steps as the first branch, with 50-second pieces for Helper.VideoSplit 5.
            SplitVideoFilepath = new File("/sdcard/VideoEditor/VideoSplitter/" + EdittextFilename);
            SplitVideoFilepath.mkdirs();
            String[] complexCommand = {"ffmpeg", "-i", Helper.mainvideopath, "-acodec", "copy", "-f", "segment", "-segment_time", "50", "-vcodec", "copy", "-reset_timestamps", "1", "-map", "0", "-sn", "/sdcard/VideoEditor/VideoSplitter/" + EdittextFilename + "/" + EdittextFilename + "%d.mp4"};

            vk = new LoadJNI();
            try {
                vk.run(complexCommand, workFolder, getApplicationContext());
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
            final String status = (commandValidationFailedFlag) ? "Command Vaidation Failed" : GeneralUtils.getReturnCodeFromLog(vkLogPath);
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
        }else {
            // Reached for 6 or any value outside 1 to 5, with 60-second pieces.
            SplitVideoFilepath = new File("/sdcard/VideoEditor/VideoSplitter/" + EdittextFilename);
            SplitVideoFilepath.mkdirs();
            String[] complexCommand = {"ffmpeg", "-i", Helper.mainvideopath, "-acodec", "copy", "-f", "segment", "-segment_time", "60", "-vcodec", "copy", "-reset_timestamps", "1", "-map", "0", "-sn", "/sdcard/VideoEditor/VideoSplitter/" + EdittextFilename + "/" + EdittextFilename + "%d.mp4"};

            vk = new LoadJNI();
            try {
                vk.run(complexCommand, workFolder, getApplicationContext());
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
            final String status = (commandValidationFailedFlag) ? "Command Vaidation Failed" : GeneralUtils.getReturnCodeFromLog(vkLogPath);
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

    @SuppressLint("NewApi")
    public void runTranscoding() {

        // The progress dialog runs from 0 to 100 and cannot be dismissed by back or an outside
        // tap. Its Cancel button posts STOP to the handler instead.
        progressBar = new ProgressDialog(this);
        progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressBar.setTitle("Video Splitter");
        progressBar.setMessage("Please Wait...");
        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressBar.setCancelable(false);
        progressBar.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        handler.sendEmptyMessage(STOP_TRANSCODING_MSG);
                    }
                });


        progressBar.show();
        // The notification builder and manager must exist before the poller thread below starts,
        // because that thread uses both on every update.
        prepareProgressNotification();


        // The worker sends FINISHED only when runTranscodingUsingLoader returns. If one of the
        // exceptions listed below escapes it, the exception is logged and no FINISHED message is
        // sent.
        new Thread() {
            public void run() {
                try {
                    runTranscodingUsingLoader();
                    handler.sendEmptyMessage(FINISHED_TRANSCODING_MSG);
                }catch (NumberFormatException e){e.printStackTrace();}
                catch (NoSuchMethodError e){e.printStackTrace();}
                catch (IllegalArgumentException e) {e.printStackTrace();}
                catch (NullPointerException e){e.printStackTrace();}
                catch (Exception e) {
                    Log.e("threadmessage", e.getMessage());
                }
            }
        }.start();


        // Polls the log every 300 ms through a ProgressCalculator built on vkLogPath. A value of 0
        // means no progress yet, and values from 1 to 99 update both the dialog and the
        // notification. At 100 the calculator is reset, the notification switches to its finished
        // text with the bar removed, and the loop ends.
        new Thread() {
            ProgressCalculator pc = new ProgressCalculator(vkLogPath);

            public void run() {
                int progressCounter = 0;
                try {
                    while (true) {
                        sleep(300);

                        progressCounter = pc.calcProgress();
                        if (progressCounter == 0) {
                            continue;
                        } else if (progressCounter < 100) {
                            progressBar.setProgress(progressCounter);
                            mBuilder.setProgress(100, progressCounter, false);
                            try {
                                mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
                            } catch (Exception e) {
                                Log.i("ffmpeg4android", "Android 2.3 or below? " + e.getMessage());
                            }
                        } else if (progressCounter == 100) {
                            pc.initCalcParamsForNextInter();
                            mBuilder.setContentText("Video Splitter complete")
                                    .setProgress(0, 0, false);
                            try {
                                mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
                            }catch (NumberFormatException e){e.printStackTrace();}
                            catch (NoSuchMethodError e){e.printStackTrace();}
                            catch (IllegalArgumentException e) {e.printStackTrace();}
                            catch (NullPointerException e){e.printStackTrace();}
                            catch (Exception e) {
                                Log.i("ffmpeg4android", "Android 2.3 or below? " + e.getMessage()); }
                            break;
                        }
                    }
                }catch (NumberFormatException e){e.printStackTrace();}
                catch (NoSuchMethodError e){e.printStackTrace();}
                catch (IllegalArgumentException e) {e.printStackTrace();}
                catch (NullPointerException e){e.printStackTrace();}
                catch (Exception e) {
                    Log.e("threadmessage", e.getMessage());
                }
            }
        }.start();

    }

    /**
     * Builds the notification shown during the split. It is posted only by the poller thread,
     * which also updates its progress and text.
     */
    private void prepareProgressNotification() {
        try {
            mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mBuilder = new Notification.Builder(this);
            mBuilder.setContentTitle("Video Splitter")
                    .setContentText("Video Splitter in Progress")
                    .setSmallIcon(R.mipmap.ic_launcher);
        }catch (NumberFormatException e){e.printStackTrace();}
        catch (NoSuchMethodError e){e.printStackTrace();}
        catch (IllegalArgumentException e) {e.printStackTrace();}
        catch (NullPointerException e){e.printStackTrace();}
        catch (Exception e){e.printStackTrace();}
    }

    // handler for the background transcoding
    private Handler handler = new Handler() {
        // FINISHED of a job that succeeded dismisses the dialog, broadcasts a media scan for
        // each file in the output folder so the segments appear in media apps, then starts
        // VideoLoad. STOP only calls vk.fExit.
        public void handleMessage(Message msg) {
            if (progressBar != null && msg.what == FINISHED_TRANSCODING_MSG) {
                progressBar.dismiss();
                File folder;
                try {
                    folder = new File(SplitVideoFilepath.getAbsolutePath() + "/");
                    File[] listOfFiles = folder.listFiles();

                    // If the output folder cannot be listed, listFiles yields null and the loop
                    // throws a NullPointerException. That exception is caught, so VideoLoad is not
                    // started.
                    for (final File file : listOfFiles) {
                        if (file.isFile()) {
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri contentUri = Uri.fromFile(file);
                            mediaScanIntent.setData(contentUri);
                            VideoSplitterActivity.this.getApplicationContext().sendBroadcast(mediaScanIntent);
                        }
                    }
                    // Started only after every file in the folder has been broadcast without an
                    // exception.
                    new VideoLoad().execute();
                }catch (NumberFormatException e){e.printStackTrace();}
                catch (NoSuchMethodError e){e.printStackTrace();}
                catch (IllegalArgumentException e) {e.printStackTrace();}
                catch (NullPointerException e){e.printStackTrace();}
                catch (Exception e){e.printStackTrace();}
            }
            // This check is separate from the FINISHED branch. Cancel has an effect only once the
            // worker has assigned vk; a press before that does nothing.
            if (msg.what == STOP_TRANSCODING_MSG && vk != null) {
                vk.fExit(getApplicationContext());
            }

        }

    };

    /**
     * Back returns to ListVideoActivity, clearing any activities above an existing instance, and
     * finishes this screen.
     */
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), ListVideoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Inflates menu_picker, whose Done item opens the save dialog.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_picker, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, ListVideoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            handled = true;
        } else {
            // Done opens the save dialog, then the item still goes to the superclass, whose result
            // is returned.
            if(item.getItemId() == R.id.Done){
                OpenDailog();
            }
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
    /**
     * Returns false when there is no active network. Otherwise it returns true while that network
     * is connected or connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * Builds a fresh request and an interstitial that is shown as soon as it finishes loading. A
     * failure to load is ignored.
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

        try {
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(Helper.InterstitialAd);
            interstitial.loadAd(adRequest);
            interstitial.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    }
                }

                public void onAdFailedToLoad(int errorCode) {
                }
            });
        } catch (NullPointerException e) {e.printStackTrace();}catch (NoSuchMethodError e) {e.printStackTrace();}
    }
}
