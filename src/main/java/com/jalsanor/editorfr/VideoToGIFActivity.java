/*
 * Lets the user mark a time range of the video at Helper.mainvideopath on a slice seek bar,
 * preview it, and turn that range into a GIF with an ffmpeg command run through LoadJNI. onCreate
 * wires the player, the seek bar, the quality buttons and the ads. The Save button of OpenDailog
 * checks free space and calls runTranscoding. runTranscoding shows a progress dialog and
 * notification, then starts a worker thread for runTranscodingUsingLoader and a second thread that
 * reads progress from the ffmpeg log. The worker reports back through the handler field, which on
 * success scans the GIF and offers the preview screen. StateObserver ends a preview at the right
 * thumb.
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
import com.renvavan.ripplebutton.widget.RippleButton;

import java.io.File;

public class VideoToGIFActivity extends AppCompatActivity {

	TextView FileName;
	private InterstitialAd interstitial;
	/**
	 * Full output path, built in runTranscodingUsingLoader and later read by the handler for the
	 * media scan and for Helper.VideoToGIFPath.
	 */
	String PassVideoToGIFFilepath;
	File VideoToGIFFilepath;
	RadioButton btnHigh;
	RadioButton btnMedium;
	RadioButton btnLow;
	ImageView btnplaypause;
	VideoSliceSeekBar VideoSliceSeekBar;
	VideoView VideoView;
	TextView TextLeft;
	TextView TextRight;
	String mFilename;
	String filenameextesio;
	AdRequest adRequest;
	RippleButton btnVideoGIF;
	/**
	 * Name typed in the Save dialog; it becomes the base name of the GIF, with ".gif" appended.
	 */
	String EdittextFilename;
	long SizeofFileKB;
	RelativeLayout layout;
	/**
	 * Created anew for each job on the worker thread; the handler reads it to stop a running job,
	 * and it stays null until the first job starts.
	 */
	LoadJNI vk;
	/**
	 * workFolder is the app's private files directory, where LoadJNI is run and writes vk.log;
	 * demoVideoFolder is on external storage and receives a copy of that log after a run.
	 */
	String workFolder = null;
	String demoVideoFolder = null;
	String demoVideoPath = null;
	String vkLogPath = null;
	/**
	 * Message codes for the handler: -1 asks to stop the running ffmpeg job, 0 reports that the
	 * worker thread has returned.
	 */
	private final int STOP_TRANSCODING_MSG = -1;
	private final int FINISHED_TRANSCODING_MSG = 0;
	private boolean commandValidationFailedFlag = false;
	NotificationManager mNotifyManager;
	/**
	 * Every job posts and updates the notification under this same id, so a new job replaces the
	 * notification of an earlier one.
	 */
	private static int NOTIFICATION_ID = 0;
	Notification.Builder mBuilder;
	/**
	 * Created in runTranscoding and set back to null on the failure path; the handler treats null
	 * as "show no result".
	 */
	public ProgressDialog progressBar;
	private VideoPlayerState VideoPlayerState = new VideoPlayerState();
	/**
	 * Drives the 50 ms preview polling that stops playback at the right thumb.
	 */
	private StateObserver VideoStateObserver = new StateObserver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.videotogifactivity);

		// One ad request is built here and reused by both the interstitial and the banner below;
		// if building throws, adRequest stays null and is passed on as is.
		try {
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

		// The interstitial is shown as soon as it finishes loading, so it can appear over this
		// screen shortly after it opens.
		try {
			interstitial = new InterstitialAd(VideoToGIFActivity.this);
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
		try {
			// The banner is only added when a network is active at creation time; otherwise its
			// container is hidden, and a missing container ends in the caught
			// NullPointerException.
			if (isOnline()) {
				layout.setVisibility(View.VISIBLE); 
				try {
					AdView adView = new AdView(this);
					adView.setAdSize(AdSize.SMART_BANNER);
					adView.setAdUnitId(Helper.BannerAd);
					layout.addView(adView);
	
					adView.loadAd(adRequest);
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
		TxtTitle.setText(R.string.VideoToGIF);
		TxtTitle.setTypeface(Helper.txtface);

		setSupportActionBar(mToolbar);
		final ActionBar actionBar = getSupportActionBar();

		assert actionBar != null;
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			actionBar.setElevation(25f);
		}

		// These paths must be set before any job, because runTranscodingUsingLoader, the progress
		// thread and the library calls below all read them.
		demoVideoFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/videokit/";
		demoVideoPath = demoVideoFolder + "in.mp4";
		workFolder = getApplicationContext().getFilesDir() + "/";
		vkLogPath = workFolder + "vk.log";

		GeneralUtils.copyLicenseFromAssetsToSDIfNeeded(this, workFolder);
		GeneralUtils.copyDemoVideoFromAssetsToSDIfNeeded(this, demoVideoFolder);

		// The result of this check is not read, so transcoding is not gated on it.
		GeneralUtils.isLicenseValid(getApplicationContext(), workFolder);

		FileName = (TextView) findViewById(R.id.FileName);
		FileName.setText(Helper.mainvideopath);
		FileName.setTypeface(Helper.txtface);
		// The same path is both the playback source and the ffmpeg input, and its length drives
		// the free-space check.
		mFilename = Helper.mainvideopath;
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
		btnVideoGIF = (RippleButton) findViewById(R.id.btnVideoToGIF);
		btnVideoGIF.setText("Video To GIF");
		btnVideoGIF.setTypeface(Helper.txtface);

		// The three buttons are kept mutually exclusive by hand and store 1, 2 or 3 for High,
		// Medium or Low in the shared Helper.VideoCutter.
		btnHigh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				btnHigh.setChecked(true);
				btnMedium.setChecked(false);
				btnLow.setChecked(false);
				Helper.VideoCutter = 1;
			}
		});
		// Medium also requests and shows a fresh interstitial through AdsCall before it changes
		// the selection.
		btnMedium.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AdsCall();

				btnHigh.setChecked(false);
				btnMedium.setChecked(true);
				btnLow.setChecked(false);
				Helper.VideoCutter = 2;
			}
		});
		btnLow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				btnHigh.setChecked(false);
				btnMedium.setChecked(false);
				btnLow.setChecked(true);
				Helper.VideoCutter = 3;
			}
		});

		TextLeft = (TextView) findViewById(R.id.start);
		TextRight = (TextView) findViewById(R.id.end);

		// A tap while playing pauses and frees the thumbs again. Otherwise playback restarts at
		// the left thumb, the thumbs are locked, and StateObserver polling begins, which stops
		// playback at the right thumb.
		btnplaypause.setOnClickListener(new OnClickListener() {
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

		btnVideoGIF.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				OpenDailog();
			}
		});

		// The seek bar range needs the duration, which is only known once the player is prepared.
		VideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				try {
					VideoSliceSeekBar.setSeekBarChangeListener(new VideoSliceSeekBar.SeekBarChangeListener() {
						@Override
						public void SeekBarValueChanged(int leftThumb, int rightThumb) {
							try {
								TextLeft.setText(getTimeForTrackFormat(leftThumb, true));
								TextRight.setText(getTimeForTrackFormat(rightThumb, true));
							} catch (Exception e) {

								Toast.makeText(getApplicationContext(), "Set left and right time", Toast.LENGTH_SHORT)
										.show();

							}

						}
					});
					try {
						VideoSliceSeekBar.setMaxValue(mp.getDuration());
						VideoSliceSeekBar.setLeftProgress(0);
						VideoSliceSeekBar.setRightProgress(mp.getDuration());
						// The thumbs must stay a tenth of the duration apart: for a 60,000 ms
						// video they cannot come closer than 6,000 ms.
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
		// The listener is registered before the path is set, so it is already in place when
		// preparation completes.
		VideoView.setVideoPath(VideoPlayerState.getFilename());
	}

	/**
	 * Asks for the output name in a dialog. Only the button labeled Save starts work; the one
	 * labeled Cancel just closes the dialog.
	 */
	public void OpenDailog() {
		try {
			final AlertDialog.Builder alert = new AlertDialog.Builder(VideoToGIFActivity.this);
			final LinearLayout layout = new LinearLayout(VideoToGIFActivity.this);
			final TextView tvMessage = new TextView(this);
			tvMessage.setTextColor(Color.BLACK);
			tvMessage.setTextSize(20);
			final EditText etInput = new EditText(VideoToGIFActivity.this);
			etInput.setSingleLine();
			layout.setOrientation(LinearLayout.VERTICAL);

			layout.addView(tvMessage);
			layout.addView(etInput);

			alert.setTitle("Video To GIF");
			alert.setView(layout);
			alert.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					dialog.cancel();
				}
			});

			alert.setNegativeButton("Save", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					EdittextFilename = etInput.getText().toString();
					// The dialog closes on any button click, so after an empty name the user must
					// tap Video To GIF again to retry.
					if (EdittextFilename.isEmpty()) {
						Toast.makeText(VideoToGIFActivity.this, "Please Enter File Name", Toast.LENGTH_LONG).show();
					} else {
						final StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
						// The block count is widened to long before multiplying, since the product
						// can pass the int range: 1,000,000 blocks of 4096 bytes is 4,096,000,000
						// bytes.
						final long availableSpace = (long) stat.getAvailableBlocks() * stat.getBlockSize();

						File file = new File(mFilename);
						SizeofFileKB = 0;
						// Free space is compared with the size of the input video, not with the
						// size of the GIF to be written.
						SizeofFileKB = file.length() / 1024;

						// Both sides are whole megabytes after truncating division. With
						// 524,288,000 bytes free (500 MB) and a 1,048,576,000-byte input
						// (1,024,000 KB, so 1000 MB), 500 >= 1000 is false and only the toast is
						// shown.
						if ((availableSpace / 1024 / 1024) >= (SizeofFileKB / 1024)) {
							dialog.cancel();
							// This runs on the UI thread, which runTranscoding needs because it
							// creates and shows a dialog.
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

	/**
	 * Integer division drops the leftover milliseconds, and hours are not split out. For 125,900
	 * ms: minutes = 2, seconds = (125,900 - 120,000) / 1000 = 5, giving "02:05" with the flag set
	 * or "2:05" without it; 3,725,000 ms gives "62:05".
	 */
	public static String getTimeForTrackFormat(int timeInMills, boolean display2DigitsInMinsSection) {
		int minutes = timeInMills / (60 * 1000);
		int seconds = (timeInMills - minutes * 60 * 1000) / 1000;
		String result = (display2DigitsInMinsSection && minutes < 10) ? "0" : "";
		result += minutes + ":";
		if (seconds < 10) {
			result += "0";
		}
		result += seconds;

		return result;
	}

	/**
	 * Runs on the worker thread started by runTranscoding and blocks until vk.run returns. It then
	 * works out a status string and posts it to the UI thread.
	 */
	private void runTranscodingUsingLoader() {
		// start the Wake Lock on, to make sure the CPU is running all the time
		// and that the transcoding will not stop
		// if the screen will be shut down
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "VK_LOCK");
		wakeLock.acquire();

		File filenamepath = new File(mFilename);
		// Keeps the last four characters of the input name, such as ".mp4" from "clip.mp4".
		filenameextesio = filenamepath.getName().substring(filenamepath.getName().length() - 4,
				filenamepath.getName().length());

		VideoToGIFFilepath = new File("/sdcard/VideoEditor/VideoToGIF");
		VideoToGIFFilepath.mkdirs();
		// The typed name goes into the path unchanged: "party" gives
		// "/sdcard/VideoEditor/VideoToGIF/party.gif". mkdirs above returns false when the folder
		// already exists, and that is not an error here.
		PassVideoToGIFFilepath = VideoToGIFFilepath.getAbsolutePath() + "/" + EdittextFilename + ".gif";
		// Start and end come from the on-screen labels, which are "mm:ss" text, so only whole
		// seconds reach ffmpeg. "-ss" before "-i" seeks the input before decoding. "-y" overwrites
		// a GIF of the same name, and "-r 1" keeps one frame per second.
		String complexCommand[] = { "ffmpeg", "-ss", TextLeft.getText().toString(), "-to", TextRight.getText().toString(), "-y", "-i", mFilename, "-strict",
				"experimental", "-r", "1", PassVideoToGIFFilepath };

		// Kept in a field so the handler's stop message can reach the job running on this thread.
		vk = new LoadJNI();
		try {
			vk.run(complexCommand, workFolder, getApplicationContext());
			// The log is copied out only when run returns without throwing.
			GeneralUtils.copyFileToFolder(vkLogPath, demoVideoFolder);
		} catch (CommandValidationException e) {
			// A validation failure sets the flag that picks the status below. Any other Throwable
			// is only logged, and the status is then read from whatever the log holds.
			commandValidationFailedFlag = true;

		} catch (Throwable e) {
			Log.e("ffmpeg4android", "vk run exeption.", e);
		} finally {
			// Done in finally so the CPU lock is released even when run throws.
			if (wakeLock.isHeld()) {
				wakeLock.release();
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
		// This runnable is queued on the main thread before the worker sends FINISHED to the
		// handler, so both run in that order, and the null set below is already visible to the
		// handler.
		VideoToGIFActivity.this.runOnUiThread(new Runnable() {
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
	}

	/**
	 * Must be called on the UI thread. The progress dialog, mBuilder and mNotifyManager are then
	 * shared with the two threads started below.
	 */
	@SuppressLint("NewApi")
	public void runTranscoding() {
		// start progress dialog
		progressBar = new ProgressDialog(this);
		progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressBar.setTitle("Video To GIF");
		progressBar.setMessage("Please Wait...");
		progressBar.setMax(100);
		progressBar.setProgress(0);

		// Back cannot dismiss the dialog; only its Cancel button does, and that button also asks
		// the handler to stop ffmpeg.
		progressBar.setCancelable(false);
		progressBar.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				handler.sendEmptyMessage(STOP_TRANSCODING_MSG);
			}
		});
		progressBar.show();

		// Must come before the progress thread starts, because that thread uses mBuilder and
		// mNotifyManager without a null check of its own.
		prepareProgressNotification();

		
		Thread startThread = new Thread() {
			@Override
			public void run() {
				try {
					runTranscodingUsingLoader();
					// Sent after every return from runTranscodingUsingLoader, whatever the
					// outcome; the handler tells success from failure by whether progressBar is
					// still set.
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
		};
		startThread.start();

		/*
		 * This is progress calculation By log reading
		 */
		Thread progressCalculateThread = new Thread() {
			// Reads the same vk.log that the worker's ffmpeg run writes into workFolder.
			ProgressCalculator pc = new ProgressCalculator(vkLogPath);

			@Override
			public void run() {
				try {
					int progress = 0;
					// Polls every 300 ms; 0 means no progress has been read yet. The loop returns
					// only at 100, or when an exception escapes to the catches below.
					while (true) {
						sleep(300);
						progress = pc.calcProgress();
						if (progress == 0) {

						} else if (progress < 100) {
							// If the failure path has already set progressBar to null, this throws
							// NullPointerException, which is caught below and ends the loop.
							progressBar.setProgress(progress);
							mBuilder.setProgress(100, progress, false);

							try {
								mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
							} catch (Exception e) {
								Log.i("ffmpeg4android", "Android 2.3 or below? " + e.getMessage());
							}

						} else if (progress == 100) {
							// At 100 the calculator is reset and the notification switches to the
							// done text, with its bar removed by the 0, 0 arguments.
							pc.initCalcParamsForNextInter();
							mBuilder.setContentText("Video To GIF complete").setProgress(0, 0, false);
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

							return;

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
		};
		progressCalculateThread.start();

	}

	/**
	 * Created during activity construction on the main thread, so the worker thread's messages are
	 * handled on the UI thread. FINISHED of a job that succeeded takes the path here: dismiss,
	 * media scan, result dialog. STOP only calls fExit.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Null until runTranscoding has built the dialog, and after a failed job.
			if (null != progressBar && msg.what == FINISHED_TRANSCODING_MSG) {
				try {
					progressBar.dismiss();
					// Asks the media scanner to index the new GIF so gallery apps can list it.
					Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					File f = new File(PassVideoToGIFFilepath);
					Uri contentUri = Uri.fromFile(f);
					mediaScanIntent.setData(contentUri);
					getApplicationContext().sendBroadcast(mediaScanIntent);
					AlertDialog.Builder builder = new AlertDialog.Builder(VideoToGIFActivity.this);
					TextView alterdialogtextview = new TextView(getApplicationContext());
					builder.setTitle("Save File Location");
					alterdialogtextview.setText("Success!,New Video To GIF path :" + PassVideoToGIFFilepath);
					alterdialogtextview.setTextSize(20);
					alterdialogtextview.setTextColor(Color.BLACK);
					builder.setView(alterdialogtextview);
					// OK shows an interstitial, hands the path to the preview screen through
					// Helper.VideoToGIFPath, and closes this activity.
					builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							AdsCall();
							Intent intent = new Intent(getApplicationContext(), MyGIFPreViewActivity.class);
							Helper.VideoToGIFPath = PassVideoToGIFFilepath;
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						}
					});
					AlertDialog alert1 = builder.create();
					// A fixed size in pixels, set after create and before show.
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
			// vk is null until a job has started, so a stop before that does nothing; otherwise
			// fExit is called here on the UI thread while run is still busy on the worker thread.
			if (msg.what == STOP_TRANSCODING_MSG && vk != null) {
				vk.fExit(getApplicationContext());
			}
		}
	};

	/**
	 * Only builds the shared notification builder; nothing is posted until the progress thread
	 * reads a value between 1 and 99, or 100.
	 */
	private void prepareProgressNotification() {
		try {
			mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			mBuilder = new Notification.Builder(this);
			mBuilder.setContentTitle("Video To GIF").setContentText("Video To GIF in Progress")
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
	 * Created during activity construction on the main thread, so its messages run on the UI
	 * thread. alreadyStarted is true only while a message is queued, so a repeated start call
	 * sends no second message.
	 */
	private class StateObserver extends Handler {

		private boolean alreadyStarted = false;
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
			// Cleared first so that the delayed observerWork can queue the next poll through
			// startVideoProgressObserving.
			alreadyStarted = false;
			VideoSliceSeekBar.videoPlayingProgress(VideoView.getCurrentPosition());
			// Polls again in 50 ms while playing and before the right thumb, so playback can run
			// up to about 50 ms past it before it is paused.
			if (VideoView.isPlaying() && VideoView.getCurrentPosition() < VideoSliceSeekBar.getRightProgress()) {
				postDelayed(observerWork, 50);
			} else {
				if (VideoView.isPlaying()) {
					VideoView.pause();
				}
				VideoSliceSeekBar.setSliceBlocked(false);
				VideoSliceSeekBar.removeVideoStatusThumb();
			}
		}
	}

	@Override
	public void onBackPressed() {
			// Back always returns to ListVideoActivity and clears the activities above it, instead
			// of just closing this screen.
			Intent intent = new Intent(getApplicationContext(), ListVideoActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home mirrors the back behavior and returns true. Share, more apps and rate use Helper
		// strings, and all three fall through to the superclass call.
		int id = item.getItemId();

		if (id == android.R.id.home) {
			Intent homeIntent = new Intent(this, ListVideoActivity.class);
			homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(homeIntent);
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
			Intent intent4 = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent4);
			} catch (ActivityNotFoundException anfe) {

				// Shown when no installed app can open the link.
				Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
			}
		} else if (id == R.id.rateus) {
			Uri uri = Uri.parse(Helper.package_name);
			Intent intent4 = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent4);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * True when an active network exists and is connected or connecting. It is checked only once,
	 * in onCreate, to decide whether the banner is shown.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
	}

	/**
	 * Each call builds a new request and a new interstitial, replacing the field, and shows the ad
	 * as soon as it loads. It is called from the Medium button and from the result dialog's OK.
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
			interstitial = new InterstitialAd(VideoToGIFActivity.this);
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
