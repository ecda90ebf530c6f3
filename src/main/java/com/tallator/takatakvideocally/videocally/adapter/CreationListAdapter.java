/*
 * Shows a list of video file paths as thumbnails and lets the user play, share or delete each one.
 * The list arrives through replaceDownloadedVideoList, which reverses it in place, so the last
 * path given appears first. Binding a row loads the thumbnail with Glide and attaches three
 * listeners. A tap on the image hands the path to the hosting activity, the share card sends the
 * file through a FileProvider URI, and the delete card asks for confirmation before removing the
 * file and the row.
 */
package com.tallator.takatakvideocally.videocally.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.tallator.takatakvideocally.R;
import com.tallator.takatakvideocally.videocally.WrapContentDraweeView;
import com.tallator.takatakvideocally.videocally.activity.MainActivity;
import com.tallator.takatakvideocally.videocally.activity.MyCreationActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CreationListAdapter extends RecyclerView.Adapter<CreationListAdapter.MyViewHolder> {
    private List<String> videosList = new ArrayList<>();
    private Context context;
    private int pos;
    /**
     * Decides which activity the context is cast to when a thumbnail is tapped: MyCreationActivity
     * when true, MainActivity otherwise.
     */
    boolean isMyCreationActivity;

    public  CreationListAdapter(Context context,boolean isMyCreationActivity) {
        this.context = context;
        this.isMyCreationActivity = isMyCreationActivity;
    }
    @NonNull
    @Override
    public CreationListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_creation_list, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull final CreationListAdapter.MyViewHolder holder, final int position) {
        try {
            // Glide loads the path as a bitmap. Any exception from this call is caught and
            // ignored, so the row still gets its three listeners.
            Glide.with(context).asBitmap().load(videosList.get(position)).into(holder.effectImageView);
        } catch (Exception e) {
        }
        holder.effectImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pos = position;
                // The path is passed as the second argument, with null as the first. The cast
                // requires the context given to the constructor to be the matching activity;
                // otherwise it throws a ClassCastException.
                if (isMyCreationActivity)
                ((MyCreationActivity) context).checkAndOpenVideoPlayerActivity(null, videosList.get(position));
                else
                ((MainActivity) context).checkAndOpenVideoPlayerActivity(null, videosList.get(position));
            }
        });

        holder.shareVideoCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String videoPath = videosList.get(position);
                // The authority is the package name plus ".provider", which must match a provider
                // declared for the app. The file must also lie under one of that provider's
                // configured paths, or getUriForFile throws IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(context,
                        context.getPackageName()+ ".provider", new File(videoPath));


                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.setType("video/*");
                // NEW_TASK lets the chooser start even when the context is not an activity.
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "share an Video");
                context.startActivity(Intent.createChooser(shareIntent, "Share Status Using!"));
            }
        });

        holder.deleteVideoCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.Dialog);
                builder.setTitle("Delete Video")
                        .setMessage("Are you sure you want to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The file and its list entry are removed only if the file still
                                // exists. If the file is already gone, the row stays.
                                File file = new File(videosList.get(position));
                                if(file.exists()) {
                                    file.delete();
                                    videosList.remove(position);
                                    notifyItemRemoved(position);
                                    notifyDataSetChanged();
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        });
    }

    public void replaceDownloadedVideoList(List<String> downloadedVideos) {
        // The caller's list object is kept, not copied, so a later delete here also removes the
        // path from the caller's list. For example, passing [a, b, c] shows c first, then b, then
        // a.
        Collections.reverse(downloadedVideos);
        this.videosList = downloadedVideos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return videosList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cv_delete)
        CardView deleteVideoCardView;
        @BindView(R.id.cv_share)
        CardView shareVideoCardView;
        @BindView(R.id.iv_theme_image)
        WrapContentDraweeView effectImageView;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }
}
