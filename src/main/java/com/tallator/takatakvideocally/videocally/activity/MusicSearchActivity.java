/*
 * Lets the user filter a track list by name, preview tracks and choose one, then returns it with
 * its start time. The list is taken at launch from the static list of LocalFragment or
 * PopularFragment. Row taps go through AudioPreview, whose play and pause positions are copied to
 * the adapter after each tap. The cut sheet calls changedAudioStartTime while seeking and
 * audioSelected at the end, which sets the result and finishes. The player is released in onPause
 * and a new one is made in onResume.
 */
package com.tallator.takatakvideocally.videocally.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallator.takatakvideocally.R;
import com.tallator.takatakvideocally.videocally.Custom.AudioClass;
import com.tallator.takatakvideocally.videocally.Custom.AudioPreview;
import com.tallator.takatakvideocally.videocally.adapter.MusicSearchListAdapter;
import com.tallator.takatakvideocally.videocally.fragment.AudioCutBottomFragment;
import com.tallator.takatakvideocally.videocally.fragment.LocalFragment;
import com.tallator.takatakvideocally.videocally.fragment.PopularFragment;

import java.util.ArrayList;

import org.parceler.Parcels;

/**
 * Searches the tab list named by the "fragment" extra ("localfragment": the device's tracks,
 * otherwise the server's) by name; a track is played and cut here and returned like the tabs do.
 */
public class MusicSearchActivity extends AppCompatActivity {

    int requiredTimeDuration;
    MusicSearchListAdapter musicSearchListAdapter;
    AudioCutBottomFragment audioCutBottomFragment;
    AudioPreview preview = new AudioPreview();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_search);
        // The required length from the caller, 0 if missing, is handed to the cut sheet as its
        // fixGap.
        requiredTimeDuration = getIntent().getIntExtra("DURATION", 0);
        // Any other value, null included, picks the server list, and whatever that static list
        // holds at launch is what is searched.
        ArrayList<AudioClass> audioList = "localfragment".equals(getIntent().getStringExtra("fragment"))
                ? LocalFragment.audioList : PopularFragment.audioList;

        RecyclerView recyclerView = findViewById(R.id.rv_music_search_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        musicSearchListAdapter = new MusicSearchListAdapter(this, audioList);
        recyclerView.setAdapter(musicSearchListAdapter);
        // One cut sheet per activity, reused for every track chosen here.
        audioCutBottomFragment = new AudioCutBottomFragment(this);

        EditText searchEditText = findViewById(R.id.et_music_search);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The shown positions change with the text, so the play state starts over.
                stopPreview();
                musicSearchListAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        findViewById(R.id.bt_music_search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Clears both the preview's positions and the adapter's marks, so no row stays shown as
     * playing.
     */
    void stopPreview() {
        preview.stop();
        musicSearchListAdapter.setAudioPlayingPausePosition(-1, -1);
    }

    /**
     * First tap plays the track, a second pauses it, a third resumes it.
     */
    public void clickedAudioPlay(int pos, ArrayList<AudioClass> shownList) {
        // pos indexes the filtered list the adapter currently shows, not the full track list.
        preview.tap(pos, shownList.get(pos));
        // After a failed start, the playing position is -1, so no row is marked.
        musicSearchListAdapter.setAudioPlayingPausePosition(preview.audioPlayingPosition, preview.audioPausePosition);
    }

    public void clickedAudioUse(int pos, ArrayList<AudioClass> shownList) {
        // The sheet is opened for the track last started by a play tap, whatever row was tapped;
        // if none was started yet, a toast asks for a new selection.
        preview.showCutSheet(this, audioCutBottomFragment, getSupportFragmentManager(), requiredTimeDuration);
    }

    public void changedAudioStartTime(int secs) {
        // Seconds are turned into milliseconds by the preview, for example 15 becomes 15000.
        preview.seekTo(secs);
    }

    public void audioSelected(int start_time) {
        Intent intent = new Intent();
        // The start time is sent as a String, for example 15 becomes "15".
        intent.putExtra(VideoCreatingActivity.START_TIME, String.valueOf(start_time));
        // The track is wrapped with Parceler so the caller can unwrap the same AudioClass.
        intent.putExtra(VideoCreatingActivity.AUDIO_PATH, Parcels.wrap(preview.selectedAudioClass));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Frees the player while the screen is hidden.
        preview.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs after onCreate, so the first resume replaces the player built with the preview
        // too.
        preview.renew();
    }
}
