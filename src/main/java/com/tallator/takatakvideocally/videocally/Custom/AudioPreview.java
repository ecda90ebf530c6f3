package com.tallator.takatakvideocally.videocally.Custom;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * The track preview of PopularFragment and MusicSearchActivity, played as LocalFragment plays its
 * tracks: a tap on a row plays it, a second tap pauses it, a third resumes it, and another row
 * starts afresh.
 */
public class AudioPreview {

    public AudioClass selectedAudioClass;
    public int audioPausePosition = -1;
    public int audioPlayingPosition = -1;
    MediaPlayer mp = new MediaPlayer();

    public void tap(int pos, AudioClass audio) {
        try {
            if (audioPausePosition == pos) {
                audioPausePosition = -1;
                audioPlayingPosition = pos;
                mp.start();
            } else if (audioPlayingPosition == pos) {
                audioPlayingPosition = -1;
                audioPausePosition = pos;
                mp.pause();
            } else {
                audioPlayingPosition = pos;
                audioPausePosition = -1;
                if (mp.isPlaying()) mp.pause();
                mp.release();
                mp = new MediaPlayer();
                selectedAudioClass = audio;
                mp.setDataSource(audio.getAudioPath());
                mp.prepare();
                mp.start();
                // Server tracks come without a length; the cut sheet needs it.
                if (audio.getDuration() == 0) audio.setDuration(mp.getDuration());
            }
        } catch (Exception e) {
            // Nothing plays: the row is not left marked as playing.
            audioPlayingPosition = -1;
            Log.e("Error: ", e.toString());
        }
    }

    /** Opens the cut sheet for the track last started, as LocalFragment.clickedAudioUse does. */
    public void showCutSheet(Context context, BottomSheetDialogFragment sheet, FragmentManager manager, int fixGap) {
        if (selectedAudioClass == null) {
            Toast.makeText(context, "Something went wrong. Please select audio again", Toast.LENGTH_LONG).show();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("duration", selectedAudioClass.getDuration());
        bundle.putInt("fixGap", fixGap);
        sheet.setCancelable(false);
        sheet.setArguments(bundle);
        sheet.show(manager, sheet.getTag());
    }

    public void seekTo(int secs) {
        try {
            mp.seekTo(secs * 1000);
        } catch (Exception e) {
            Log.e("Error: ", e.toString());
        }
    }

    /** Pauses the track; no row is playing or paused any more. */
    public void stop() {
        try {
            if (mp.isPlaying()) mp.pause();
        } catch (Exception e) {
            Log.e("Error: ", e.toString());
        }
        audioPausePosition = -1;
        audioPlayingPosition = -1;
    }

    /** On the host's pause: the player is let go, and a new one is made on its resume. */
    public void release() {
        try {
            if (mp.isPlaying()) mp.pause();
            mp.release();
        } catch (Exception e) {
            Log.e("Error: ", e.toString());
        }
    }

    public void renew() {
        // The player replaced here was released on pause, or made with this preview.
        mp.release();
        mp = new MediaPlayer();
    }
}
