/*
 * Each My Video screen is a subclass that passes its output folder name and title string. onCreate
 * takes the list from createAdapter and routes a tap through pathAt and openPreview; the default
 * pair reads the files list filled by a folder walk, so positions line up, and a subclass
 * overriding one must override the other. openPreview picks the preview screen by extension and
 * hands it the path through a Helper field.
 */
package com.jalsanor.editorfr;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One tool's list in My Video: the files in its output folder under /sdcard/VideoEditor, with the
 * folders inside it. A tap opens the file's preview; Back returns to My Video.
 */
public class MyVideoListActivity extends AppCompatActivity {
    /**
     * Made absolute at construction, e.g. "VideoCutter" becomes /sdcard/VideoEditor/VideoCutter,
     * where ToolActivity.output writes for that name.
     */
    private final String folder;
    private final int title;
    ListView listView;
    /**
     * Same order as the names shown, so a list position indexes it directly.
     */
    List<File> files = new ArrayList<>();

    MyVideoListActivity(String folder, int title) {
        this.folder = "/sdcard/VideoEditor/" + folder;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.listvideoactivity);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView TxtTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        TxtTitle.setText(title);
        TxtTitle.setTypeface(Helper.txtface);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(createAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openPreview(pathAt(position));
            }
        });
    }

    ListAdapter createAdapter() {
        // Called once per onCreate on a new instance, so files starts empty and names are not
        // doubled.
        addFiles(new File(folder));
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        return new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
    }

    String pathAt(int position) {
        return files.get(position).getAbsolutePath();
    }

    /**
     * Depth-first: each folder's entries are sorted by path, and a subfolder's files go where it
     * sorts, so a.mp4, b/, c.mp4 lists a.mp4, b's files, then c.mp4. A missing or unreadable
     * folder yields null and adds nothing.
     */
    private void addFiles(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                addFiles(child);
            } else {
                files.add(child);
            }
        }
    }

    void openPreview(String path) {
        // Lowercased only for the test, so CLIP.JPG counts as a photo while the original path is
        // passed on.
        String name = path.toLowerCase();
        Intent intent;
        if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
            Helper.VideoToPhotoPath = path;
            intent = new Intent(getApplicationContext(), MyPhotoPreViewActivity.class);
        } else if (name.endsWith(".gif")) {
            Helper.VideoToGIFPath = path;
            intent = new Intent(getApplicationContext(), MyGIFPreViewActivity.class);
        } else {
            Helper.VideoViewPath = path;
            intent = new Intent(getApplicationContext(), MyEditVideoPreViewActivity.class);
        }
        // This list stays open beneath the preview.
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back and the up arrow both go to the My Video menu, closing screens above it.
        Intent intent = new Intent(getApplicationContext(), MyVideoEditorActivity.class);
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
}
