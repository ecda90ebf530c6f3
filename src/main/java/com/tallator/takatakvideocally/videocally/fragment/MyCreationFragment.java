/*
 * Shows the video files in the app's external folder in a two-column staggered grid, or an empty
 * view when none qualify. onCreateView binds the views, builds the grid and adapter, then fills
 * the list. setDownloadedVideoList must run before fetchDownloadedVideosList, because the fetch
 * hands its results to the adapter that setup creates. The unbinder obtained when binding is
 * released in onDestroyView.
 */
package com.tallator.takatakvideocally.videocally.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tallator.takatakvideocally.R;
import com.tallator.takatakvideocally.videocally.Custom.VideoThemeItemDecoration;
import com.tallator.takatakvideocally.videocally.Database.DatabaseHelper;
import com.tallator.takatakvideocally.videocally.adapter.CreationListAdapter;
import com.tallator.takatakvideocally.videocally.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class MyCreationFragment extends Fragment{

    @BindView(R.id.rv_video_list)
    RecyclerView downloadedVideoRecyclerView;

    @BindView(R.id.tv_empty_title)
    TextView emptyTitleText;

    @BindView(R.id.rv_no_video_view)
    RelativeLayout videoErrorView;

    private DatabaseHelper database_helper = null;
    /**
     * Paths of qualifying videos, refilled on each fetch and handed to the adapter.
     */
    ArrayList<String> downloadedVideos = new ArrayList<>();
    CreationListAdapter downloadVideoAdapter;
    Unbinder unbinder;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_creation, container, false);
        unbinder = ButterKnife.bind(this, view);

        Fresco.initialize(getContext());

        emptyTitleText.setText(R.string.no_video_files);
        setDownloadedVideoList();
        fetchDownloadedVideosList();

        return view;
    }

    void setDownloadedVideoList() {
        // Two columns; moving items between spans lets the grid close gaps left by items of
        // differing heights.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);

        downloadedVideoRecyclerView.setLayoutManager(layoutManager);
        downloadVideoAdapter = new CreationListAdapter(getContext(),false);

        downloadedVideoRecyclerView.addItemDecoration(new VideoThemeItemDecoration(getContext(), 8));

        downloadedVideoRecyclerView.setAdapter(downloadVideoAdapter);

    }


    public void fetchDownloadedVideosList() {
        downloadedVideos.clear();


        File folder = new File(Utils.getExternalDirectoryPath(getActivity()));
        try {
            if (folder.exists()) {
                // listFiles returns null when the folder can't be read; sorting null then throws,
                // and the catch below shows the empty view.
                File[] filesInFolder = folder.listFiles();
                // Oldest first: the adapter reverses the list, so the newest shows on top.
                Arrays.sort(filesInFolder, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));

                for (File file : filesInFolder) {
                    // Keeps only video files larger than 1024 bytes, which skips empty and tiny
                    // files.
                    if (Utils.isVideoFile(file.getPath()) && file.length() > 1024) {
                        downloadedVideos.add(file.getPath());
                    }
                }

                // With no qualifying file the empty view shows; if the folder doesn't exist,
                // nothing here runs and the grid stays as it was.
                if (downloadedVideos.size() == 0){
                    showEmptyListView();
                    return;
                }

                downloadVideoAdapter.replaceDownloadedVideoList(downloadedVideos);
                downloadVideoAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // A folder that can't be listed shows as empty rather than as a blank page.
            showEmptyListView();
            Log.e("Error: ", e.toString());
        }
    }

    public void showEmptyListView() {
        videoErrorView.setVisibility(View.VISIBLE);
        downloadedVideoRecyclerView.setVisibility(View.GONE);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Redraws from the adapter's current list without rescanning the folder, so files added
        // meanwhile appear only after fetchDownloadedVideosList runs again.
        downloadVideoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bound views belong to the view being destroyed; onCreateView binds the next one.
        unbinder.unbind();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

}
