/*
 * Shows a list of audio entries by name, with play, pause and use controls, for PopularFragment.
 * The adapter copies the given list at construction and redraws all rows when the fragment reports
 * the playing row. Row and use-card taps call back into that fragment with the row position. The
 * background image view is bound but no image is loaded into it here.
 */
package com.tallator.takatakvideocally.videocally.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallator.takatakvideocally.R;
import com.tallator.takatakvideocally.videocally.Custom.AudioClass;
import com.tallator.takatakvideocally.videocally.fragment.PopularFragment;

import java.util.ArrayList;

public class PopularAudioListAdapter extends RecyclerView.Adapter<PopularAudioListAdapter.MyViewHolder> {

    /**
     * Filled by copying the caller's entries, so later changes to the caller's list do not show
     * here.
     */
    private ArrayList<AudioClass> audioList = new ArrayList<>();
    private Context context;
    PopularFragment popularFragment;
    /**
     * -1 means no row; only audioPlayingPosition changes how rows are drawn.
     */
    private int audioPlayingPosition = -1, audioPausePosition = -1;

    MediaPlayer mp;

    public PopularAudioListAdapter(Context context, ArrayList<AudioClass> audioList, PopularFragment fragment) {
        this.context = context;
        // A null list throws here.
        this.audioList.addAll(audioList);
        this.popularFragment = fragment;
    }

    /**
     * Both the old and the new playing row change look, so every row is rebound.
     */
    public void setAudioPlayingPausePosition(int playingPosition, int pausePosition) {
        audioPlayingPosition = playingPosition;
        audioPausePosition = pausePosition;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent supplies
        // layout params.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.serveraudio_list_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        AudioClass audioClass = audioList.get(position);
        holder.audioNameTextView.setText(audioClass.getAudioName());
        // The playing row shows pause and the use card; the others show play and keep the use card
        // INVISIBLE, so it still takes its space.
        if(audioPlayingPosition == position) {
            holder.audioPlayImageView.setVisibility(View.GONE);
            holder.audioPauseImageView.setVisibility(View.VISIBLE);
            holder.useCardView.setVisibility(View.VISIBLE);
        } else {
            holder.audioPlayImageView.setVisibility(View.VISIBLE);
            holder.audioPauseImageView.setVisibility(View.GONE);
            holder.useCardView.setVisibility(View.INVISIBLE);
        }


        // Listeners are set on every bind with the position captured now, so a recycled row
        // reports its current row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popularFragment.clickedAudioPlay(position);
            }
        });

        holder.useCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popularFragment.clickedAudioUse(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return audioList != null ? audioList.size() : 0;
    }

    /**
     * ButterKnife.bind fills these through the generated binding class, so every id must exist in
     * the inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ic_background_image)
        ImageView audioBackgroundImageView;
        @BindView(R.id.cv_play_pause)
        CardView audioImageCardView;
        @BindView(R.id.tv_audio_name)
        TextView audioNameTextView;
        @BindView(R.id.ic_action_pause)
        ImageView audioPauseImageView;
        @BindView(R.id.ic_action_play)
        ImageView audioPlayImageView;
        @BindView(R.id.cv_use)
        CardView useCardView;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
