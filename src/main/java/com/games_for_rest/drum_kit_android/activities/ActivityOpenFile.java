/*
 * Hosts a two-page file picker. onCreate reads the start mode, looks up layout and view ids by
 * name through SourceResolver, and wires a ViewPager2 whose pages are FileListHolder views, with
 * tabs titled by mode. Each bound page builds a FileList for mode firstMode + position and scans
 * it. A file click goes through a confirm dialog that sets the result and finishes. refresh
 * rebinds both pages so their lists are scanned again.
 */
package com.games_for_rest.drum_kit_android.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.core.SourceResolver;
import app.drums.ResourceStrings;
import app.filelist.FileList;
import app.filelist.FileListHolder;
import app.files.ActivityHolder;

/**
 * The file picker, started for result (request code 0) with {@link #EXTRA_MODE}. It shows two
 * pages of files (FileListHolder pages of a ViewPager2, one tab each) and finishes with
 * setResult(1 track | 2 own take | 3 rhythm pattern, intent with "URI" and "DISPLAY_NAME").
 */
public class ActivityOpenFile extends AppCompatActivity {
    public static String TAG = "ActivityOpenFile";
    /** Int extra: the list mode of the first page; the second page is the next mode. */
    public static final String EXTRA_MODE = "MODE";
    /** Music tracks: page 0 internal storage, page 1 external storage. */
    public static final int MODE_TRACKS = 0;
    /** MIDI files: page 2 own takes, page 3 built-in rhythm patterns. */
    public static final int MODE_MIDI = 2;

    public SourceResolver resourceHelper;
    public int firstMode;
    public PageAdapter pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resourceHelper = new SourceResolver(this);
        // Without the extra, the picker opens in MIDI mode.
        firstMode = getIntent().getIntExtra(EXTRA_MODE, MODE_MIDI);
        setContentView(resourceHelper.getResourceId("activity_open_file", "layout"));
        ViewPager2 pager = findViewById(resourceHelper.getResourceId("view_pager_files", "id"));
        TabLayout tabs = findViewById(resourceHelper.getResourceId("tab_layout_files", "id"));
        pages = new PageAdapter();
        pager.setAdapter(pages);
        // The titles are indexed by list mode and the tab adds its position to firstMode, so
        // MODE_MIDI tabs get entries 2 and 3; firstMode + 1 must stay below four.
        final String[] titles = {ResourceStrings.internalLabel, ResourceStrings.externalLabel,
                ResourceStrings.tracksLabel, ResourceStrings.rhythmPatternsLabel};
        new TabLayoutMediator(tabs, pager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                tab.setText(titles[firstMode + position]);
            }
        }).attach();
        // The external page lists nothing until the read permission is granted.
        if (firstMode == MODE_TRACKS && Build.VERSION.SDK_INT >= 23 && !FileList.canReadExternal(this)) {
            // The answer reaches onRequestPermissionsResult, which refreshes on any outcome, so
            // the external page is scanned again once access is granted.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Rebinds the pages whatever the request code or grant results are.
        refresh();
    }

    /** Lists the files of the pages again (after a delete, a rename or a permission answer). */
    public void refresh() {
        // Makes the adapter rebind both pages, and onBindViewHolder scans each list again.
        pages.notifyDataSetChanged();
    }

    public void toast(String message, String name) {
        // Shows the name in single quotes after the message.
        Toast.makeText(this, message + " '" + name + "'", Toast.LENGTH_SHORT).show();
    }

    /** Asks open_file_quest; "open" finishes with resultCode and the file's URI and name. */
    public void onFileClicked(final String uri, final String displayName, final int resultCode) {
        // Cancel only closes the dialog; only the positive button sets a result and finishes.
        new AlertDialog.Builder(this)
                .setTitle(ResourceStrings.openFileQuestion)
                .setMessage(displayName)
                .setNegativeButton(ResourceStrings.cancelLabel, null)
                .setPositiveButton(ResourceStrings.openLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The caller gets back the resultCode passed in, together with these two
                        // extras.
                        setResult(resultCode, new Intent().putExtra("URI", uri).putExtra("DISPLAY_NAME", displayName));
                        finish();
                    }
                })
                .show();
    }

    /** The two pages; binding a page lists its files again. */
    public class PageAdapter extends RecyclerView.Adapter<FileListHolder> {
        @Override
        public int getItemCount() {
            // Always two pages: firstMode and the mode after it.
            return 2;
        }

        @Override
        public FileListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each holder gets the shared SourceResolver and an ActivityHolder that wraps this
            // activity.
            return new FileListHolder(getLayoutInflater().inflate(resourceHelper.getResourceId("page_file_list", "layout"), parent, false),
                    resourceHelper, new ActivityHolder(ActivityOpenFile.this));
        }

        @Override
        public void onBindViewHolder(FileListHolder holder, int position) {
            // A new FileList is built and scanned on every bind, so each rebind lists the files
            // again; here the ActivityHolder wraps the view holder.
            new FileList(resourceHelper, firstMode + position, new ActivityHolder(holder)).scan();
        }
    }
}
