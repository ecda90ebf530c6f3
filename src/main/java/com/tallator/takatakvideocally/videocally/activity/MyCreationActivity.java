/*
 * Lists the video files in the app's output folder in a two-column staggered grid.
 * fetchDownloadedVideosList reads the folder, sorts by modification time, keeps video files over 1
 * KB and hands the paths to CreationListAdapter. When nothing qualifies, the empty view is shown
 * in place of the grid.
 */
package com.tallator.takatakvideocally.videocally.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tallator.takatakvideocally.R;
import com.tallator.takatakvideocally.videocally.Custom.VideoThemeItemDecoration;
import com.tallator.takatakvideocally.videocally.adapter.CreationListAdapter;
import com.tallator.takatakvideocally.videocally.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The saved videos (as MyCreationFragment lists them: video files over 1 KB in the output folder),
 * newest first, or the empty view.
 */
public class MyCreationActivity extends BaseActivity {

    RecyclerView downloadedVideoRecyclerView;
    View emptyView;
    CreationListAdapter downloadVideoAdapter;
    /**
     * Reused across fetches and cleared at the start of each one.
     */
    ArrayList<String> downloadedVideos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The rows of CreationListAdapter hold a Fresco view.
        Fresco.initialize(this);
        setContentView(R.layout.activity_my_creation);
        downloadedVideoRecyclerView = findViewById(R.id.rv_my_creation_list);
        emptyView = findViewById(R.id.tv_my_creation_empty);
        findViewById(R.id.bt_my_creation_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Two vertical columns whose item heights may differ.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Lets the layout shift items between columns to close gaps as heights settle.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        downloadedVideoRecyclerView.setLayoutManager(layoutManager);
        downloadVideoAdapter = new CreationListAdapter(this, true);
        downloadedVideoRecyclerView.addItemDecoration(new VideoThemeItemDecoration(this, 8));
        downloadedVideoRecyclerView.setAdapter(downloadVideoAdapter);
        fetchDownloadedVideosList();
    }

    public void fetchDownloadedVideosList() {
        downloadedVideos.clear();
        File folder = new File(Utils.getExternalDirectoryPath(this));
        try {
            // listFiles gives null when the path is not a readable directory, and that case falls
            // through to the empty view.
            File[] filesInFolder = folder.listFiles();
            if (filesInFolder != null) {
                // Oldest first; the adapter reverses the list, so the newest shows on top.
                Arrays.sort(filesInFolder, new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        // Ascending time, so a file changed at 100 ms sorts before one changed at
                        // 200 ms.
                        return Long.compare(a.lastModified(), b.lastModified());
                    }
                });
                for (File file : filesInFolder) {
                    // The size test is strict, so a 1024-byte file is skipped and a 1025-byte one
                    // is kept.
                    if (Utils.isVideoFile(file.getPath()) && file.length() > 1024) {
                        downloadedVideos.add(file.getPath());
                    }
                }
            }
        } catch (Exception e) {
            // Any error while listing leaves whatever paths were added before it.
            Log.e("Error: ", e.toString());
        }
        // No qualifying files, including an unreadable folder, shows the empty view and hides the
        // grid.
        if (downloadedVideos.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            downloadedVideoRecyclerView.setVisibility(View.GONE);
            return;
        }
        downloadVideoAdapter.replaceDownloadedVideoList(downloadedVideos);
    }
}
