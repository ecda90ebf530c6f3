/*
 * Backs the music search screen with two lists: the full audio list as given and a filtered list
 * that alone drives the rows. getFilter returns a Filter that matches names by case-insensitive
 * substring off the main thread. Its results replace the shown list on the main thread and redraw.
 * The activity marks the playing row through setAudioPlayingPausePosition. Row and use-card taps
 * are sent to the context, which must therefore be a MusicSearchActivity.
 */
package com.tallator.takatakvideocally.videocally.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.tallator.takatakvideocally.R;
import com.tallator.takatakvideocally.videocally.Custom.AudioClass;
import com.tallator.takatakvideocally.videocally.activity.MusicSearchActivity;

import java.util.ArrayList;

/**
 * Searchable audio list. Rows come from shownList, not audioList, so the list shows nothing
 * until a filter with non-empty text has run. Clicks pass both the position and the list being
 * shown to MusicSearchActivity.
 */
public class MusicSearchListAdapter extends RecyclerView.Adapter<MusicSearchListAdapter.MyViewHolder> {

    /**
     * Replaced in the constructor by the caller's own list, not a copy, so the filter searches
     * whatever that list holds when it runs.
     */
    private ArrayList<AudioClass> audioList = new ArrayList<>();
    /**
     * Starts empty, so getItemCount is zero before the first publishResults.
     */
    private ArrayList<AudioClass> shownList = new ArrayList<>();
    Context context;
    /**
     * Positions index shownList, so they refer to filtered rows, not to places in audioList.
     */
    private int audioPlayingPosition = -1, audioPausePosition = -1;

    public MusicSearchListAdapter(Context context, ArrayList<AudioClass> audioList) {
        this.context = context;
        this.audioList = audioList;


    }

    /**
     * Each call builds a new Filter; matching reads audioList on a worker thread and only
     * publishResults touches shownList.
     */
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String keyword = charSequence.toString();
                // Empty text gives no results, so the list shows zero rows. This runs off the
                // main thread: the shown list is replaced only in publishResults.
                ArrayList<AudioClass> filterList = new ArrayList<>();
                if (!keyword.isEmpty()) {
                    for (AudioClass audioClass : audioList) {
                        // Both sides are lowercased, so keyword "LoVe" matches "Love Song" and
                        // also "Glove", since any substring counts.
                        if (audioClass.getAudioName().toLowerCase().contains(keyword.toLowerCase())) {
                            filterList.add(audioClass);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filterList;
                return filterResults;

            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // The cast holds because performFiltering always stores a non-null ArrayList. The
                // click listeners read this field when tapped, so they pass whichever list is
                // shown at that moment.
                shownList = (ArrayList<AudioClass>) filterResults.values;
                notifyDataSetChanged();

            }
        };
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // position indexes the filtered list, matching getItemCount.
        AudioClass audioClass = shownList.get(position);

        holder.audioNameTextView.setText(audioClass.getAudioName());
        holder.audioAlbumTextView.setText(audioClass.getAlbumName());
        holder.audioAlbumTextView.setMaxLines(1);

        // Rows without an image skip Glide; load errors are logged and binding continues.
        if (shownList.get(position).getImage() != null) {
            try {
                Glide.with(context).load(audioClass.getImage())
                        .centerCrop()
                        .into(holder.audioBackgroundImageView);
            } catch (Exception e) {
                Log.e("Errr: ", e.toString());
            }

        }


        // The playing row shows pause and the use card; other rows show play with the use card
        // INVISIBLE, keeping its space.
        if (audioPlayingPosition == position) {
            holder.audioPlayImageView.setVisibility(View.GONE);
            holder.audioPauseImageView.setVisibility(View.VISIBLE);
            holder.useCardView.setVisibility(View.VISIBLE);
        } else {
            holder.audioPlayImageView.setVisibility(View.VISIBLE);
            holder.audioPauseImageView.setVisibility(View.GONE);
            holder.useCardView.setVisibility(View.INVISIBLE);
        }


        // The cast is checked only at tap time, so a context that is not a MusicSearchActivity
        // throws ClassCastException then.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MusicSearchActivity) context).clickedAudioPlay(position, shownList);
            }
        });

        holder.useCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MusicSearchActivity) context).clickedAudioUse(position, shownList);
            }
        });
    }

    @Override
    public int getItemCount() {

        // No null check is needed since shownList starts non-null and publishResults always
        // assigns a list.
        return shownList.size();

    }

    /**
     * Redraws all rows, since the old and new playing rows both change look.
     */
    public void setAudioPlayingPausePosition(int playingPosition, int pausePosition) {
        audioPlayingPosition = playingPosition;
        audioPausePosition = pausePosition;
        notifyDataSetChanged();
    }

    /**
     * Fields are filled by ButterKnife.bind through its generated binding class.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ic_background_image)
        ImageView audioBackgroundImageView;
        @BindView(R.id.cv_play_pause)
        CardView audioImageCardView;
        @BindView(R.id.tv_audio_name)
        TextView audioNameTextView;
        @BindView(R.id.tv_audio_album)
        TextView audioAlbumTextView;
        @BindView(R.id.ic_action_pause)
        ImageView audioPauseImageView;
        @BindView(R.id.ic_action_play)
        ImageView audioPlayImageView;
        @BindView(R.id.cv_use)
        CardView useCardView;

        public MyViewHolder(@NonNull View itemView) {

            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
