/*
 * Sets two shared Helper fields before other screens run: txtface, the font loaded from the asset
 * named by Helper.FontStyle, and package_name, the app's store page address built from its package
 * name. Each button starts its menu without finishing this screen, which stays beneath.
 */
package com.jalsanor.editorfr;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

/**
 * Home screen. It loads the app's font and store link for every other screen, and opens the Video
 * Editor menu or My Video.
 */
public class StartActivity extends AppCompatActivity {
    Button BtnVideoEditor, BtnMyVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.startactivity);

        // Other screens pass Helper.txtface to setTypeface, so they show this font only once this
        // line has run.
        Helper.txtface = Typeface.createFromAsset(getAssets(), Helper.FontStyle);
        Helper.package_name = "https://play.google.com/store/apps/details?id=" + getPackageName();

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView TxtTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        TxtTitle.setText(R.string.app_name);
        TxtTitle.setTypeface(Helper.txtface);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        // Unlike the other screens, no up arrow is enabled here.
        actionBar.setDisplayShowTitleEnabled(false);

        // Both buttons get the shared font just loaded above.
        BtnVideoEditor = (Button) findViewById(R.id.BtnVideoEditor);
        BtnVideoEditor.setTypeface(Helper.txtface);
        BtnVideoEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), VideoEditorActivity.class));
            }
        });

        BtnMyVideo = (Button) findViewById(R.id.BtnMyVideo);
        BtnMyVideo.setTypeface(Helper.txtface);
        BtnMyVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), MyVideoEditorActivity.class));
            }
        });
    }
}
