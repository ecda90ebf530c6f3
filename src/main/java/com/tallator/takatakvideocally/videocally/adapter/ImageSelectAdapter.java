/*
 * Shows a grid of album images, each loaded with Glide from its AlbumFile's path. A tap on an
 * image is forwarded to SelectImageActivity with the row's position. setImages keeps the given
 * list and redraws every row.
 */
package com.tallator.takatakvideocally.videocally.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.tallator.takatakvideocally.R;
import com.tallator.takatakvideocally.videocally.activity.SelectImageActivity;
import com.tallator.takatakvideocally.videocally.modalclass.AlbumFile;

import java.util.ArrayList;

public class ImageSelectAdapter extends RecyclerView.Adapter<ImageSelectAdapter.MyViewHolder> {
    private ArrayList<AlbumFile> imageArray = new ArrayList<>();
    private Context context;

    public ImageSelectAdapter(Context context) {
        this.context = context;
    }

    public void setImages(ArrayList<AlbumFile> imageArray) {
        // The list is kept as passed, not copied, and may be null, in which case getItemCount
        // reports zero rows.
        this.imageArray = imageArray;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_image_select, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // The signature is the current time in milliseconds, so every bind builds a new cache key
        // and Glide never reuses an earlier cached result for this row.
        Glide.with(context).load(imageArray.get(position).getPath()).apply(RequestOptions.centerCropTransform()).signature(new ObjectKey(String.valueOf(System.currentTimeMillis()))).into(holder.selectedImageView);
        holder.selectedImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With any other host context, the tap does nothing.
                if (context instanceof SelectImageActivity)
                    ((SelectImageActivity) context).imageSelectAdapterTapped(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageArray != null ? imageArray.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_selected)
        ImageView selectedImageView;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
