/*
 * Shows the images chosen for a video, by file path, and lets the user reorder them by dragging.
 * Its behavior depends on the host. In SelectImageActivity the select and edit overlays are hidden
 * and no drag starts. Otherwise, taps on the overlays go to VideoCreatingActivity, and a long
 * press on the image asks the OnStartDragListener to begin a drag. Moves reported through
 * onItemMove rearrange the list itself, and the holder's callbacks shade a row and clear it again.
 */
package com.tallator.takatakvideocally.videocally.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.tallator.takatakvideocally.R;
import com.tallator.takatakvideocally.videocally.Custom.ItemTouchHelperAdapter;
import com.tallator.takatakvideocally.videocally.Custom.ItemTouchHelperViewHolder;
import com.tallator.takatakvideocally.videocally.Custom.OnStartDragListener;
import com.tallator.takatakvideocally.videocally.activity.SelectImageActivity;
import com.tallator.takatakvideocally.videocally.activity.VideoCreatingActivity;

import java.util.ArrayList;

public class ImageSelectionAdapter extends RecyclerView.Adapter<ImageSelectionAdapter.MyViewHolder>
        implements ItemTouchHelperAdapter {
    /**
     * Receives the holder on a long press, so it can start the drag for that row.
     */
    private final OnStartDragListener mDragStartListener;
    private ArrayList<String> imageArray = new ArrayList<>();
    private Context context;

    public ImageSelectionAdapter(Context context, OnStartDragListener dragStartListener) {
        this.context = context;
        mDragStartListener = dragStartListener;

    }

    /**
     * The given list is kept, not copied, so onItemMove reorders the caller's list too. A null
     * list is allowed and shows no rows.
     */
    public void setImages(ArrayList<String> imageArray) {
        this.imageArray = imageArray;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_selection_adapter_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // A timestamp signature makes each bind a fresh cache entry, so Glide loads the file anew
        // rather than reusing a cached bitmap.
        Glide.with(context).load(imageArray.get(position)).apply(RequestOptions.centerCropTransform()).signature(new ObjectKey(String.valueOf(System.currentTimeMillis()))).into(holder.selectedImageView);
        // The path, not the bound position, is captured for the listeners. After a drag moves rows
        // without rebinding, indexOf still finds the image's current index. If a path is listed
        // twice, indexOf returns the first match.
        final String imagePath = imageArray.get(position);
        if (context instanceof SelectImageActivity) {
            holder.selectImageLayout.setVisibility(View.GONE);
            holder.editImageLayout.setVisibility(View.GONE);
        } else {
            holder.selectImageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((VideoCreatingActivity) context).clickedOnImageSelectionAdapter(imageArray.indexOf(imagePath));
                }
            });
            holder.editImageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((VideoCreatingActivity) context).clickedOnImageAdapterForEdit(imageArray.indexOf(imagePath));
                }
            });

            holder.selectedImageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mDragStartListener.onStartDrag(holder);
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return imageArray != null ? imageArray.size() : 0;
    }

    /**
     * Moves the entry and the row without rebinding, so the list keeps the order the rows show,
     * also when a fast drag reports a move past several rows.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // remove shifts later entries left before add inserts the entry. For example, [a, b, c]
        // moved from 0 to 2 becomes [b, c] and then [b, c, a].
        imageArray.add(toPosition, imageArray.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

        @BindView(R.id.iv_selected)
        ImageView selectedImageView;
        @BindView(R.id.fl_image_select)
        FrameLayout selectImageLayout;
        @BindView(R.id.fl_image_edit)
        FrameLayout editImageLayout;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void onItemSelected() {
            // The light gray stays until onItemClear resets the row to transparent.
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            // Fully transparent, which clears the drag highlight.
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }

    }
}
