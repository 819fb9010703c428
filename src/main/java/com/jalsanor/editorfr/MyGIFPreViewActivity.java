package com.jalsanor.editorfr;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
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

public class MyGIFPreViewActivity extends AppCompatActivity
{
	
	private GifWebView gifView;
	/**
	 * One button per share target; onCreate binds each one to a fixed package name, except
	 * BtnMore, which goes to any app.
	 */
	ImageView BtnGmail,BtnFacebook,BtnWhatsapp,BtnTwitter,BtnMassager,BtnHike,BtnTelegram,BtnMore;
	RelativeLayout layout;
	TextView TxtFileName;
	/**
	 * Built once in onCreate and handed to the banner's loadAd; it is the only ad request this
	 * screen makes.
	 */
	AdRequest adRequest1;
	String mFilename;
	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, because Android throws once the
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.gifpreviewactivity);
		
		Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
		TextView TxtTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
		
		TxtTitle.setText(R.string.GIFPreview);
		TxtTitle.setTypeface(Helper.txtface);
		
		// Must come before getSupportActionBar, which otherwise returns no bar for the Up and
		// title settings below.
		setSupportActionBar(mToolbar);
	       
        ActionBar actionBar = getSupportActionBar();
     	assert actionBar != null;
        
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
     	// setElevation exists on the action bar only from API 21, so older devices keep the
     	// default flat bar.
     	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
     		actionBar.setElevation(25f);
     	
     	  
		try {
			// This RelativeLayout is only the container; the AdView itself is created in code
			// below and added into it.
			layout = (RelativeLayout) findViewById(R.id.adView);
			/** * Initialize ad */
			adRequest1 = new AdRequest.Builder().build();
		    
		   } catch(NumberFormatException e) { e.printStackTrace(); } 
           catch(NoSuchMethodError e) {  e.printStackTrace(); }  
		     catch (IllegalArgumentException e) { e.printStackTrace(); } 
		       catch(NullPointerException e) { e.printStackTrace(); }  
		          catch(Exception e) { e.printStackTrace(); }

			/** * show the banner only if the device is online */
		try {
		// The container is shown only when a network is active; offline it is GONE, so it takes no
		// layout space.
		if (isOnline()) {
				layout.setVisibility(View.VISIBLE);
				try {
					// Any failure while building or loading the banner is swallowed here, so the
					// preview and share buttons still work without an ad.
					AdView adView = new AdView(this);
					// SMART_BANNER sizes the ad to the screen width, and the unit id comes from
					// Helper.BannerAd.
					adView.setAdSize(AdSize.SMART_BANNER);
					adView.setAdUnitId(Helper.BannerAd);
					layout.addView(adView);
					adView.loadAd(adRequest1);
				} catch (Exception e) { }
			} else {
				layout.setVisibility(View.GONE);
			}
		
		} 
		catch (NullPointerException e) {
			e.printStackTrace();
            } catch (NoSuchMethodError e) {
			e.printStackTrace();
	        }
		
		
		gifView= (GifWebView) findViewById(R.id.gif_view);
		gifView.setGifPath(Helper.VideoToGIFPath);
		// Every share button sends this copy rather than Helper.VideoToGIFPath. Reassigning
		// Helper.VideoToGIFPath later does not change what this screen shares.
		mFilename=Helper.VideoToGIFPath;
		
		TxtFileName = (TextView) findViewById(R.id.FileName);
		TxtFileName.setText(mFilename);
		TxtFileName.setTypeface(Helper.txtface);
		
		BtnGmail = (ImageView) findViewById(R.id.BtnGmail);
		BtnFacebook = (ImageView) findViewById(R.id.BtnFacebook);
		BtnWhatsapp = (ImageView) findViewById(R.id.BtnWhatsapp);
		BtnTwitter = (ImageView) findViewById(R.id.BtnTwitter);
		BtnMassager = (ImageView) findViewById(R.id.BtnMassager);
		BtnHike = (ImageView) findViewById(R.id.BtnHike);
		BtnTelegram = (ImageView) findViewById(R.id.BtnTelegram);
		BtnMore = (ImageView) findViewById(R.id.BtnMore);
		
	//Gmail Share Button
		BtnGmail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// A package name that is not installed shows a toast instead of an intent.
				// setPackage limits the chooser to share targets in that one app.
				if(isPackageInstalled("com.google.android.gm", MyGIFPreViewActivity.this))
				{
				Intent shareIntent1 = new Intent();
				shareIntent1.setAction(Intent.ACTION_SEND);
				shareIntent1.setPackage("com.google.android.gm");
				Uri screenshotUri1 = Uri.fromFile(new File(mFilename));
				shareIntent1.setType("image/*");
				shareIntent1.putExtra(Intent.EXTRA_STREAM, screenshotUri1);
				Intent openInChooser1 = Intent.createChooser(shareIntent1, "Share image using");
				startActivity(openInChooser1);
				}
				else
				{
				Toast.makeText(getApplicationContext(), "Please Install Gmail", Toast.LENGTH_LONG).show();
				}
			}
		});
//FB Share Button 
		BtnFacebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Same flow as Gmail, with com.facebook.katana as the target package.
				if(isPackageInstalled("com.facebook.katana", MyGIFPreViewActivity.this))
				{
				Intent shareIntent2 = new Intent();
				shareIntent2.setAction(Intent.ACTION_SEND);
				shareIntent2.setPackage("com.facebook.katana");
				Uri screenshotUri2 = Uri.fromFile(new File(mFilename));
				shareIntent2.setType("image/*");
				shareIntent2.putExtra(Intent.EXTRA_STREAM, screenshotUri2);
				Intent openInChooser2 = Intent.createChooser(shareIntent2, "Share image using");
				startActivity(openInChooser2);
				}
				else
				{
				Toast.makeText(getApplicationContext(), "Please Install Facebook", Toast.LENGTH_LONG).show();
				}
			  
			}
		});
	
	//Whatsapp Share Button
		BtnWhatsapp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    
				// Same flow as Gmail, with com.whatsapp as the target package.
				if(isPackageInstalled("com.whatsapp", MyGIFPreViewActivity.this))
				{
				Intent shareIntent3 = new Intent();
				shareIntent3.setAction(Intent.ACTION_SEND);
				shareIntent3.setPackage("com.whatsapp");
				Uri screenshotUri3 = Uri.fromFile(new File(mFilename));
				shareIntent3.setType("image/*");
				shareIntent3.putExtra(Intent.EXTRA_STREAM, screenshotUri3);
				Intent openInChooser3 = Intent.createChooser(shareIntent3, "Share image using");
				startActivity(openInChooser3);
				}
				else
				{
				Toast.makeText(getApplicationContext(), "Please Install Whatsapp", Toast.LENGTH_LONG).show();
				}
			}
		});
	
	//Twitter Share Button 
		BtnTwitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    
				// Same flow as Gmail, with com.twitter.android as the target package.
				if(isPackageInstalled("com.twitter.android", MyGIFPreViewActivity.this))
				{
				Intent shareIntent4 = new Intent();
				shareIntent4.setAction(Intent.ACTION_SEND);
				shareIntent4.setPackage("com.twitter.android");
				Uri screenshotUri4 = Uri.fromFile(new File(mFilename));
				shareIntent4.setType("image/*");
				shareIntent4.putExtra(Intent.EXTRA_STREAM, screenshotUri4);
				Intent openInChooser4 = Intent.createChooser(shareIntent4, "Share image using");
				startActivity(openInChooser4);
				}
				else
				{
				Toast.makeText(getApplicationContext(), "Please Install Twitter", Toast.LENGTH_LONG).show();
				}
				
			}
		});
	//Messenger Share Button 
		BtnMassager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    
				// Same flow as Gmail, with com.facebook.orca as the target package.
				if(isPackageInstalled("com.facebook.orca", MyGIFPreViewActivity.this))
				{
				Intent shareIntent5 = new Intent();
				shareIntent5.setAction(Intent.ACTION_SEND);
				shareIntent5.setPackage("com.facebook.orca");
				Uri screenshotUri5 = Uri.fromFile(new File(mFilename));
				shareIntent5.setType("image/*");
				shareIntent5.putExtra(Intent.EXTRA_STREAM, screenshotUri5);
				Intent openInChooser5 = Intent.createChooser(shareIntent5, "Share image using");
				startActivity(openInChooser5);
				}
				else
				{
				Toast.makeText(getApplicationContext(), "Please Install Massager", Toast.LENGTH_LONG).show();
				}
				
			}
		});
	//Hike Share Button 
		BtnHike.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			 
				// Same flow as Gmail, with com.bsb.hike as the target package.
				if(isPackageInstalled("com.bsb.hike", MyGIFPreViewActivity.this))
				{
				Intent shareIntent6 = new Intent();
				shareIntent6.setAction(Intent.ACTION_SEND);
				shareIntent6.setPackage("com.bsb.hike");
				Uri screenshotUri6 = Uri.fromFile(new File(mFilename));
				shareIntent6.setType("image/*");
				shareIntent6.putExtra(Intent.EXTRA_STREAM, screenshotUri6);
				Intent openInChooser6 = Intent.createChooser(shareIntent6, "Share image using");
				startActivity(openInChooser6);
				}
				else
				{
				Toast.makeText(getApplicationContext(), "Please Install Hike", Toast.LENGTH_LONG).show();
				}
			}
		});
	//Telegram Share Button
		BtnTelegram.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			   
				// Same flow as Gmail, with org.telegram.messenger as the target package.
				if(isPackageInstalled("org.telegram.messenger", MyGIFPreViewActivity.this))
				{
				Intent shareIntent7 = new Intent();
				shareIntent7.setAction(Intent.ACTION_SEND);
				shareIntent7.setPackage("org.telegram.messenger");
				Uri screenshotUri7 = Uri.fromFile(new File(mFilename));
				shareIntent7.setType("image/*");
				shareIntent7.putExtra(Intent.EXTRA_STREAM, screenshotUri7);
				Intent openInChooser7 = Intent.createChooser(shareIntent7, "Share image using");
				startActivity(openInChooser7);
				}
				else
				{
				Toast.makeText(getApplicationContext(), "Please Install Telegram", Toast.LENGTH_LONG).show();
				}
				
			}
		});
	//More Share Button
		BtnMore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent shareIntent8 = new Intent();
				shareIntent8.setAction(Intent.ACTION_SEND);
				Uri screenshotUri8 = Uri.fromFile(new File(mFilename));
				shareIntent8.setType("image/*");
				shareIntent8.putExtra(Intent.EXTRA_STREAM, screenshotUri8);
				Intent openInChooser8 = Intent.createChooser(shareIntent8, "Share image using");
				startActivity(openInChooser8);
			}
		});
	}
	
	
	@Override
	public void onBackPressed() {
		// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing MyVideoToGIFActivity in
		// the task. finish then closes this screen even when a new instance was started.
		Intent intent = new Intent(getApplicationContext(), MyVideoToGIFActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	
	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
	 * becomes false. The returned info and its activity list are discarded, because only existence
	 * matters.
	 */
	private boolean isPackageInstalled(String packagename, Context context)
	{
	    PackageManager pm = context.getPackageManager();
	    try
	    {
	          pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
	        return true;
	    } catch (NameNotFoundException e)
	    {
	        return false;
	    }
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true makes the inflated menu appear in the toolbar.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Up branch keeps this true without calling super. Every other id, including unknown
		// ones, ends with the result of super.onOptionsItemSelected.
		boolean res = true;
		int id = item.getItemId();

		if (id == android.R.id.home) {

			// The Up arrow repeats onBackPressed's navigation, so both exits land on the same
			// screen.
			Intent upIntent = new Intent(this, MyVideoToGIFActivity.class);
			upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(upIntent);
			finish();
		}
		else {
			if (id == R.id.shareapp) {
				// The plain-text message is Helper.share_string followed directly by
				// Helper.package_name, sent without a chooser.
				String fullstring = Helper.share_string + Helper.package_name;
				Intent Sharingintent = new Intent();
				Sharingintent.setAction(Intent.ACTION_SEND);
				Sharingintent.setType("text/plain");
				Sharingintent.putExtra(Intent.EXTRA_TEXT, fullstring);
				startActivity(Sharingintent);
			}
			else if (id == R.id.moreapp) {
				// If no installed app can open this Uri, startActivity throws
				// ActivityNotFoundException, and a toast is shown instead.
				Uri uri = Uri.parse(Helper.account_string);
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
				}

			}
			else if (id == R.id.rateus) {

				// The Uri is parsed from Helper.package_name, the same value appended to the share
				// text above. Failure is handled with the same toast as moreapp.
				Uri uri = Uri.parse(Helper.package_name);
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
				}
			}
			// Reached after shareapp, moreapp, rateus or an unhandled id, so super's return value
			// becomes this method's result.
			res = super.onOptionsItemSelected(item);
		}

		return res;
	}
	
	public boolean isOnline() {
		// getActiveNetworkInfo returns null when no network is active, giving false.
		// isConnectedOrConnecting is also true while a connection is still being set up, so the
		// banner can be added before data flows.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() != null) {
			return cm.getActiveNetworkInfo().isConnectedOrConnecting();
		}
		return false;
	}
	
	
	
}
