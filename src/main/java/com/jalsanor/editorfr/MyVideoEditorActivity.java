/*
 * Shows the video editor menu: a full-screen layout, a toolbar with the app name, a banner ad
 * shown only when a network is connected, and fourteen image tiles that each open one editing
 * activity. Each tile handler writes a numeric code to the static Helper.VideoEditor, starts its
 * activity with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen, so the menu leaves the back
 * stack. Back, the toolbar home arrow and the options menu return to StartActivity or fire share,
 * store and rating intents. All setup happens in onCreate, which calls isOnline; AdsCall is a
 * separate interstitial loader.
 */
package com.jalsanor.editorfr;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MyVideoEditorActivity extends AppCompatActivity {
    /**
     * Container found by R.id.adView that receives the banner. It is null if the layout lacks that
     * id, and the NullPointerException from the visibility calls is then caught in onCreate.
     */
    RelativeLayout view;
    /**
     * Tappable tiles; each gets a click listener in onCreate that opens one editor.
     */
    ImageView BtnVideoCutter, BtnVideoCompressor, BtnVideoToMP3, BtnAudioVideoMixer,
            BtnVideoMute, BtnVideoJoiner, BtnVideoToPhoto,BtnVideoConverter,
            BtnFastMotion, BtnSlowMotion, BtnVideoSplitter, BtnVideoRotate, BtnVideoMirror,BtnVideoToGIF;
    /**
     * Labels for the tiles, only given Helper.txtface; they carry no listeners.
     */
    TextView VideoCutter, VideoCompressor, VideoToMP3, AudioVideoMixer,VideoMute,
            VideoJoiner, VideoToPhoto, VideoConverter,FastMotion, SlowMotion, VideoSplitter,VideoRotate,VideoMirror,VideoToGIF;

    /**
     * Used by the banner in onCreate and rebuilt in AdsCall before the interstitial loads.
     */
    AdRequest adRequest;
    /**
     * Created anew on each AdsCall; the listener reads this field to show the ad once it has
     * loaded.
     */
    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features cannot be requested once content
        // is set; this keeps the title bar off.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.videoeditoractivity);
        // Building the request is wrapped so that a failure leaves adRequest null but lets the
        // rest of the screen set up.
        try {
            view = (RelativeLayout) findViewById(R.id.adView);
            adRequest = new AdRequest.Builder().build();
        }catch (NumberFormatException e){
            e.printStackTrace();
        }catch (NoSuchMethodError e){
            e.printStackTrace();
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The banner is added only when a network is active; offline the container is set to
            // GONE so it takes no layout space.
            if (isOnline()){
                view.setVisibility(View.VISIBLE);
                try {
                    // The AdView is made in code and added to the container, using the smart
                    // banner size and the unit id in Helper.BannerAd; any failure here is
                    // swallowed after the container was already made visible.
                    AdView mAdView = new AdView(this);
                    mAdView.setAdSize(AdSize.SMART_BANNER);
                    mAdView.setAdUnitId(Helper.BannerAd);
                    view.addView(mAdView);
                    mAdView.loadAd(adRequest);
                } catch (Exception ignored) {
                }
            }else {
                view.setVisibility(View.GONE);
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }catch (NoSuchMethodError e){
            e.printStackTrace();
        }

        // The title is drawn by a TextView inside the toolbar, so the action bar's own title is
        // turned off below to avoid showing it twice.
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView TxtTitle  = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        TxtTitle.setText(R.string.app_name);
        TxtTitle.setTypeface(Helper.txtface);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        // The up arrow arrives as android.R.id.home in onOptionsItemSelected.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        // Elevation is set only on API 21 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            actionBar.setElevation(25);

        // Each label is looked up and given the shared typeface; these lookups sit outside any
        // try, so a missing id would throw here.
        VideoCutter=(TextView) findViewById(R.id.VideoCutter);
        VideoCutter.setTypeface(Helper.txtface);
        VideoCompressor=(TextView) findViewById(R.id.VideoCompressor);
        VideoCompressor.setTypeface(Helper.txtface);
        VideoToMP3=(TextView) findViewById(R.id.VideoToMP3);
        VideoToMP3.setTypeface(Helper.txtface);
        AudioVideoMixer=(TextView) findViewById(R.id.AudioVideoMixer);
        AudioVideoMixer.setTypeface(Helper.txtface);
        VideoMute=(TextView) findViewById(R.id.VideoMute);
        VideoMute.setTypeface(Helper.txtface);
        VideoJoiner=(TextView) findViewById(R.id.VideoJoiner);
        VideoJoiner.setTypeface(Helper.txtface);
        VideoToPhoto=(TextView) findViewById(R.id.VideoToPhoto);
        VideoToPhoto.setTypeface(Helper.txtface);
        VideoConverter=(TextView) findViewById(R.id.VideoConverter);
        VideoConverter.setTypeface(Helper.txtface);
        FastMotion=(TextView) findViewById(R.id.FastMotionVideo);
        FastMotion.setTypeface(Helper.txtface);
        SlowMotion=(TextView) findViewById(R.id.SlowMotionVideo);
        SlowMotion.setTypeface(Helper.txtface);
        VideoSplitter=(TextView) findViewById(R.id.VideoSplitter);
        VideoSplitter.setTypeface(Helper.txtface);
        VideoRotate=(TextView) findViewById(R.id.VideoRotate);
        VideoRotate.setTypeface(Helper.txtface);
        VideoMirror=(TextView) findViewById(R.id.VideoMirror);
        VideoMirror.setTypeface(Helper.txtface);
        VideoToGIF=(TextView) findViewById(R.id.VideoToGIF);
        VideoToGIF.setTypeface(Helper.txtface);

        // Every tile handler follows one pattern: write a distinct code to Helper.VideoEditor (1
        // here, up to 14 for the GIF tile), then start the editor with CLEAR_TOP. If an instance
        // of that editor is already in the task, CLEAR_TOP clears the activities above it. Finally
        // the handler finishes this menu.
        BtnVideoCutter=(ImageView) findViewById(R.id.BtnVideoCutter);
        BtnVideoCutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.VideoEditor=1;
                Intent intent = new Intent(getApplicationContext(), MyVideoCutterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Finishing drops this menu instance from the back stack, so backing out of the
                // editor does not resume it.
                finish();
            }
        });

        BtnVideoCompressor=(ImageView) findViewById(R.id.BtnVideoCompressor);
        BtnVideoCompressor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.VideoEditor=2;
                Intent intent = new Intent(getApplicationContext(), MyVideoCompressorActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        BtnVideoToMP3=(ImageView) findViewById(R.id.BtnVideoToMP3);
        BtnVideoToMP3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.VideoEditor=3;
                Intent intent = new Intent(getApplicationContext(), MyVideoToMP3Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        BtnAudioVideoMixer=(ImageView) findViewById(R.id.BtnAudioVideoMixer);
        BtnAudioVideoMixer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.VideoEditor=4;
                Intent intent = new Intent(getApplicationContext(), MyAudioVideoMixerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        BtnVideoMute=(ImageView) findViewById(R.id.BtnVideoMute);
        BtnVideoMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.VideoEditor=5;
                Intent intent = new Intent(getApplicationContext(), MyVideoMuteActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        BtnVideoJoiner=(ImageView) findViewById(R.id.BtnVideoJoiner);
        BtnVideoJoiner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.VideoEditor=6;
                Intent intent = new Intent(getApplicationContext(), MyVideoJoinerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        BtnVideoToPhoto=(ImageView) findViewById(R.id.BtnVideoToPhoto);
        BtnVideoToPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.VideoEditor=7;
                Intent intent = new Intent(getApplicationContext(), MyVideoToPhotoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        BtnVideoConverter=(ImageView) findViewById(R.id.BtnVideoConverter);
        BtnVideoConverter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.VideoEditor=8;
                Intent intent = new Intent(getApplicationContext(), MyVideoConverterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        BtnFastMotion=(ImageView) findViewById(R.id.BtnFastMotionVideo);
        BtnFastMotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.VideoEditor=9;
                Intent intent = new Intent(getApplicationContext(), MyFastMotionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        BtnSlowMotion=(ImageView) findViewById(R.id.BtnSlowMotionVideo);
        BtnSlowMotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.VideoEditor=10;
                Intent intent = new Intent(getApplicationContext(), MySlowMotionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        BtnVideoSplitter=(ImageView) findViewById(R.id.BtnVideoSplitter);
        BtnVideoSplitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.VideoEditor=11;
                Intent intent = new Intent(getApplicationContext(), MyVideoSplitterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        BtnVideoRotate=(ImageView) findViewById(R.id.BtnVideoRotate);
        BtnVideoRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.VideoEditor=12;
                Intent intent = new Intent(getApplicationContext(), MyVideoRotateActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        BtnVideoMirror=(ImageView) findViewById(R.id.BtnVideoMirror);
        BtnVideoMirror.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.VideoEditor=13;
                Intent intent = new Intent(getApplicationContext(), MyVideoMirrorActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        BtnVideoToGIF=(ImageView) findViewById(R.id.BtnVideoToGIF);
        BtnVideoToGIF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 14 is the highest code this screen writes; the codes follow the order in which
                // the tiles are wired.
                Helper.VideoEditor=14;
                Intent intent = new Intent(getApplicationContext(), MyVideoToGIFActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

    }
    @Override
    public void onBackPressed() {
        // Back does not just close the screen. It starts StartActivity with CLEAR_TOP, which
        // brings an existing StartActivity forward and clears what sits above it, then finishes
        // this menu.
        Intent intent = new Intent(getApplicationContext(), StartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        // Items from R.menu.main are handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        // Only the home branch returns true directly; share, more apps, rate and any other id fall
        // through to the superclass call at the end.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            Intent intent = new Intent(this, StartActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        else if (id == R.id.shareapp){
            // The shared text is Helper.share_string followed directly by Helper.package_name,
            // with no separator added here.
            String shareBody = Helper.share_string+Helper.package_name;
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(sharingIntent);
        }
        else if (id == R.id.moreapp){
            // Helper.account_string is parsed as a URI and opened with ACTION_VIEW; if no app can
            // handle it, a toast is shown and the activity keeps running.
            Uri uri = Uri.parse(Helper.account_string);
            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(myAppLinkToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        }
        else if (id == R.id.rateus){
            // Works like the more-apps branch but views the URI parsed from Helper.package_name.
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
     * True when the connectivity service reports an active network that is connected or
     * connecting. With no active network the first test is false, and the second call is skipped.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null &&
                cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * Builds a fresh request and creates a new interstitial with Helper.InterstitialAd. It starts
     * loading, then attaches a listener that shows the ad when it reports loaded. A failed load
     * does nothing.
     */
    public void AdsCall(){
        try {
            adRequest = new AdRequest.Builder().build();
        }catch (NumberFormatException e){
            e.printStackTrace();
        }catch (NoSuchMethodError e){
            e.printStackTrace();
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        try {
            interstitial = new InterstitialAd(MyVideoEditorActivity.this);
            interstitial.setAdUnitId(Helper.InterstitialAd);
            interstitial.loadAd(adRequest);

            interstitial.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    // The loaded state is checked again so show is called only on a loaded ad.
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    }
                }
                public void onAdFailedToLoad(int errorCode) {
                }
            });
        }catch (NullPointerException e){
            e.printStackTrace();
        }catch (NoSuchMethodError e){
            e.printStackTrace();
        }

    }
}
