/*
 * Shows the photo stored at Helper.VideoToPhotoPath and lets the user share it through one of
 * seven fixed packages or through any app that accepts images. onCreate does all setup in a fixed
 * order: it makes the window full-screen, sets the layout, adds a banner ad if a network is
 * present, sets up the toolbar, decodes the bitmap and attaches one click listener per share
 * button. Every share listener reads mFilename, which is captured once in onCreate. All of them
 * except More first ask isPackageInstalled whether their target package exists. Back and the
 * toolbar's up arrow both return to MyVideoToPhotoActivity and finish this screen. The options
 * menu offers app sharing, a more-apps link and a rating link built from Helper strings.
 */
package com.jalsanor.editorfr;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;

/**
 * Views and the path are set only in onCreate, so a recreated activity reads
 * Helper.VideoToPhotoPath again.
 */
public class MyPhotoPreViewActivity extends AppCompatActivity
{
    /**
     * Copied from Helper.VideoToPhotoPath right after the bitmap is decoded; the share listeners
     * read it when tapped, so it is always set before any button can fire.
     */
    String mFilename;// photo path
/**
 * Eight share buttons, each with its own listener; seven are bound to one package and BtnMore is
 * open to any app.
 */
ImageView BtnGmail,BtnWhatsapp,BtnMassager,BtnHike,BtnFacebook,BtnTwitter,BtnTelegram,BtnMore;
    TextView TxtFileName;
    /**
     * Shows the bitmap decoded at full pixel size, with no downsampling, so a very large photo is
     * loaded in full.
     */
    private ImageView gifView;

    /**
     * Ad container, made visible only when isOnline reports a network during onCreate and hidden
     * otherwise.
     */
    RelativeLayout layout;
    /**
     * Built once in onCreate and handed to the banner's loadAd; if building throws, the field
     * stays null.
     */
    AdRequest adRequest1;

	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, because the platform throws once
        // the window content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//Hide the title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //Hide the Status bar
        setContentView(R.layout.photopreviewactivity);

        //Ad---------
        try{
            // findViewById returns null if the layout lacks this id; the setVisibility call below
            // then throws NullPointerException, the outer catch prints it, and the screen still
            // opens without an ad.
            layout = (RelativeLayout) findViewById(R.id.adView);
            adRequest1 = new AdRequest.Builder().build();
        }
        catch (NumberFormatException e) {
            e.printStackTrace();
        }
        catch (NoSuchMethodError e){
            e.printStackTrace();
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        catch (NullPointerException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Network state is checked only here, so a connection gained later does not bring the
            // banner back until the activity is created again.
            if (isOnline())
            {
                layout.setVisibility(View.VISIBLE);
                try{
                    // The banner is created in code so it exists only when online; its size and
                    // unit id are both set before loadAd, as the ads library expects.
                    AdView adView = new AdView(this);
                    adView.setAdSize(AdSize.SMART_BANNER);
                    adView.setAdUnitId(Helper.BannerAd);
                    layout.addView(adView);
                    // Any exception while building or loading the banner is ignored, which leaves
                    // the container visible but empty.
                    adView.loadAd(adRequest1);
                } catch (Exception e) {
                }

            }
            else
            {
                layout.setVisibility(View.GONE);
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        } catch (NoSuchMethodError e){
            e.printStackTrace();
        }
        //Ad--------



        //---Toolbar----
        Toolbar mToolbar =(Toolbar)findViewById(R.id.toolbar);
        // The title is a custom TextView inside the toolbar, so the default action bar title is
        // switched off below to avoid showing two titles.
        TextView TxtTitle=(TextView)mToolbar.findViewById(R.id.toolbar_title);
        TxtTitle.setText(R.string.PhotoPreview);
        TxtTitle.setTypeface(Helper.txtface);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        // Elevation is set only on API 21 and newer; older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {actionBar.setElevation(25.0f);}
        //---Toolbar----

        gifView = (ImageView)findViewById(R.id.gif_view);
        // decodeFile returns null when the file is missing or cannot be decoded, and
        // setImageBitmap(null) then leaves the view empty instead of failing.
        Bitmap bitmap = BitmapFactory.decodeFile(Helper.VideoToPhotoPath);
        gifView.setImageBitmap(bitmap);
        // Copying the path after decoding means every later share sends the same file the preview
        // was drawn from, even if the Helper field changes afterwards.
        mFilename=Helper.VideoToPhotoPath;

        TxtFileName=(TextView)findViewById(R.id.FileName);
        // Shows the whole stored path, not only the file name.
        TxtFileName.setText(mFilename);
        TxtFileName.setTypeface(Helper.txtface);
        BtnGmail=(ImageView)findViewById(R.id.BtnGmail);
        BtnFacebook=(ImageView)findViewById(R.id.BtnFacebook);
        BtnWhatsapp=(ImageView)findViewById(R.id.BtnWhatsapp);
        BtnTwitter=(ImageView)findViewById(R.id.BtnTwitter);
        BtnMassager=(ImageView)findViewById(R.id.BtnMassager);
        BtnHike=(ImageView)findViewById(R.id.BtnHike);
        BtnTelegram=(ImageView)findViewById(R.id.BtnTelegram);
        BtnMore=(ImageView)findViewById(R.id.BtnMore);

        BtnGmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A missing package gets a toast instead of an intent, since an intent bound to an
                // absent package has no target.
                if (isPackageInstalled("com.google.android.gm",MyPhotoPreViewActivity.this))
                {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    // setPackage limits the chooser to that one package's activities; the other
                    // six bound buttons repeat this block with their own package name and toast
                    // text.
                    shareIntent.setPackage("com.google.android.gm");
                    Uri screenshotUri = Uri.fromFile(new File(mFilename));
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                    // Each app's button binds the share to that app's package; only More offers
                    // every image handler.
                    Intent chooser = Intent.createChooser(shareIntent, "Share image using");
                    startActivity(chooser);
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Please Install Gmail", Toast.LENGTH_LONG).show();
                }
            }
        });

        BtnFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


              if (isPackageInstalled("com.facebook.katana",MyPhotoPreViewActivity.this))
                {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setPackage("com.facebook.katana");
                    Uri screenshotUri = Uri.fromFile(new File(mFilename));
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                    Intent chooser = Intent.createChooser(shareIntent, "Share image using");
                    startActivity(chooser);
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Please Install Facebook", Toast.LENGTH_LONG).show();
                }
            }
        });

        BtnWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isPackageInstalled("com.whatsapp",MyPhotoPreViewActivity.this))
                {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setPackage("com.whatsapp");
                    Uri screenshotUri = Uri.fromFile(new File(mFilename));
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                    Intent chooser = Intent.createChooser(shareIntent, "Share image using");
                    startActivity(chooser);
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Please Install Whatsapp", Toast.LENGTH_LONG).show();
                }
            }
        });

        BtnTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (isPackageInstalled("com.twitter.android",MyPhotoPreViewActivity.this))
                {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setPackage("com.twitter.android");
                    Uri screenshotUri = Uri.fromFile(new File(mFilename));
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                    Intent chooser = Intent.createChooser(shareIntent, "Share image using");
                    startActivity(chooser);
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Please Install Twitter", Toast.LENGTH_LONG).show();
                }
            }
        });

        BtnMassager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same flow as the buttons above; only the package name and toast differ between
                // these seven listeners, so any change to the share format has to be made in each
                // one.
                if (isPackageInstalled("com.facebook.orca",MyPhotoPreViewActivity.this))
                {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setPackage("com.facebook.orca");
                    Uri screenshotUri = Uri.fromFile(new File(mFilename));
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                    Intent chooser = Intent.createChooser(shareIntent, "Share image using");
                    startActivity(chooser);
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Please Install Massager", Toast.LENGTH_LONG).show();
                }
            }
        });
        BtnHike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (isPackageInstalled("com.bsb.hike",MyPhotoPreViewActivity.this))
                {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setPackage("com.bsb.hike");
                    Uri screenshotUri = Uri.fromFile(new File(mFilename));
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                    Intent chooser = Intent.createChooser(shareIntent, "Share image using");
                    startActivity(chooser);
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Please Install Hike", Toast.LENGTH_LONG).show();
                }
            }
        });
        BtnTelegram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (isPackageInstalled("org.telegram.messenger",MyPhotoPreViewActivity.this))
                {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setPackage("org.telegram.messenger");
                    Uri screenshotUri = Uri.fromFile(new File(mFilename));
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                    Intent chooser = Intent.createChooser(shareIntent, "Share image using");
                    startActivity(chooser);
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Please Install Telegram", Toast.LENGTH_LONG).show();
                }
            }
        });
        BtnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                Uri screenshotUri = Uri.fromFile(new File(mFilename));
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                Intent chooser = Intent.createChooser(shareIntent, "Share image using");
                startActivity(chooser);
            }
        });


	}

    @Override
    public void onBackPressed()
    {
        // Back does not simply pop the stack: FLAG_ACTIVITY_CLEAR_TOP removes everything above an
        // existing MyVideoToPhotoActivity in the task before bringing it forward.
        Intent i= new Intent(getApplicationContext(), MyVideoToPhotoActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        // finish also closes this screen when no earlier instance existed and CLEAR_TOP had
        // nothing to remove.
        finish();
    }

    private boolean isPackageInstalled(String packagename, Context context)
    {
        // getPackageInfo throws NameNotFoundException for an unknown package, so that exception is
        // the false case; the returned info, including the activity list requested by the flag, is
        // discarded.
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //---Menu----
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        int id = item.getItemId();
        // The up arrow does the same as onBackPressed, so both ways out lead to the same screen.
        if (id == android.R.id.home) {
            Intent i= new Intent(this, MyVideoToPhotoActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
            return true;
        }
        if (id == R.id.shareapp)
        {
            // The shared text is share_string followed directly by package_name with no separator
            // added here, so any spacing has to be inside share_string.
            String selectedText=Helper.share_string+Helper.package_name;
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT,selectedText);
            // Sent without a chooser, so the system uses a default text handler or asks the user
            // to choose one.
            startActivity(sendIntent);
        }
        else if (id==R.id.moreapp)
        {
            // account_string is parsed as a URI and opened with ACTION_VIEW; which app handles it
            // depends on its scheme.
            Uri uri = Uri.parse(Helper.account_string);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // If Play Store is not installed
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }

        }
        else if (id==R.id.rateus)
        {
            // package_name serves as share text above and as a viewable URI here, so the rating
            // link opens only if some app can view that value; otherwise the toast below appears.
            Uri uri = Uri.parse(Helper.package_name);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // If Play Store is not installed
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        }
        // The share, more-apps and rating branches do not return true themselves; they fall
        // through to the superclass result.
        return super.onOptionsItemSelected(item);
    }
//Ads
    public boolean isOnline()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, and the null test
        // catches that before isConnectedOrConnecting runs; a network that is still connecting
        // counts as online.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }
}
