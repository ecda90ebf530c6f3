/*
 * Shows a list of audio entries in a RecyclerView, each row with name, album, an optional cover
 * image and play, pause and use controls. The adapter keeps its own copy of the list passed at
 * construction. The owning LocalFragment marks the playing row through
 * setAudioPlayingPausePosition, which redraws every row. Taps on a row or on its use card go back
 * to that fragment with the row position.
 */
package com.tallator.takatakvideocally.videocally.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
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

import com.bumptech.glide.Glide;
import com.tallator.takatakvideocally.R;
import com.tallator.takatakvideocally.videocally.Custom.AudioClass;
import com.tallator.takatakvideocally.videocally.fragment.LocalFragment;

import java.util.ArrayList;

public class LocalAudioListAdapter extends RecyclerView.Adapter<LocalAudioListAdapter.MyViewHolder> {

    /**
     * Filled by copying the caller's entries in the constructor, so adding or removing items in
     * the caller's list later does not change the rows here.
     */
    private ArrayList<AudioClass> audioList = new ArrayList<>();
    private Context context;
    LocalFragment localFragment;
    /**
     * -1 means no row; only audioPlayingPosition affects how rows are drawn.
     */
    private int audioPlayingPosition = -1, audioPausePosition = -1;

    MediaPlayer mp;

    public LocalAudioListAdapter(Context context, ArrayList<AudioClass> audioList, LocalFragment fragment) {
        this.context = context;
        // A null list passed in throws here, before getItemCount is ever reached.
        this.audioList.addAll(audioList);
        this.localFragment = fragment;
    }

    /**
     * Rebinds every row because two rows change at once, for example moving play from row 2 to row
     * 5 redraws row 2 with the play icon and row 5 with the pause icon and use card.
     */
    public void setAudioPlayingPausePosition(int playingPosition, int pausePosition) {
        audioPlayingPosition = playingPosition;
        audioPausePosition = pausePosition;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the row gets its layout params.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_list_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        AudioClass audioClass = audioList.get(position);

        holder.audioNameTextView.setText(audioClass.getAudioName());
        holder.audioAlbumTextView.setText(audioClass.getAlbumName());
        holder.audioAlbumTextView.setMaxLines(1);

        // Only entries with an image start a Glide load; any exception from it is logged and the
        // row is still bound.
        if (audioList.get(position).getImage() != null) {
            try {
                Glide.with(context).load(audioClass.getImage())
                        .centerCrop()
                        .into(holder.audioBackgroundImageView);
            } catch (Exception e) {
                Log.e("Errr: ", e.toString());
            }

        }

        // The playing row swaps play for pause and shows the use card; other rows keep the use
        // card INVISIBLE, which still takes its space, unlike GONE.
        if (audioPlayingPosition == position) {
            holder.audioPlayImageView.setVisibility(View.GONE);
            holder.audioPauseImageView.setVisibility(View.VISIBLE);
            holder.useCardView.setVisibility(View.VISIBLE);
        } else {
            holder.audioPlayImageView.setVisibility(View.VISIBLE);
            holder.audioPauseImageView.setVisibility(View.GONE);
            holder.useCardView.setVisibility(View.INVISIBLE);
        }


        // position is captured at bind time; both listeners are set again on every bind, so a
        // recycled row reports the row it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                localFragment.clickedAudioPlay(position);
            }
        });

        holder.useCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                localFragment.clickedAudioUse(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return audioList != null ? audioList.size() : 0;
    }

    /**
     * Its fields are filled by ButterKnife.bind through the generated ViewBinding class, which
     * needs each id below in the inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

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

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
