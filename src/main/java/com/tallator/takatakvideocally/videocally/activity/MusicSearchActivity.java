package com.tallator.takatakvideocally.videocally.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallator.takatakvideocally.R;
import com.tallator.takatakvideocally.videocally.Custom.AudioClass;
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
    AudioClass selectedAudioClass;
    int audioPausePosition = -1;
    int audioPlayingPosition = -1;
    MediaPlayer mp = new MediaPlayer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_search);
        requiredTimeDuration = getIntent().getIntExtra("DURATION", 0);
        ArrayList<AudioClass> audioList = "localfragment".equals(getIntent().getStringExtra("fragment"))
                ? LocalFragment.audioList : PopularFragment.audioList;

        RecyclerView recyclerView = findViewById(R.id.rv_music_search_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        musicSearchListAdapter = new MusicSearchListAdapter(this, audioList);
        recyclerView.setAdapter(musicSearchListAdapter);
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

    void stopPreview() {
        try {
            if (mp != null && mp.isPlaying()) mp.pause();
        } catch (Exception e) {
            Log.e("Error: ", e.toString());
        }
        audioPausePosition = -1;
        audioPlayingPosition = -1;
        musicSearchListAdapter.setAudioPlayingPausePosition(-1, -1);
    }

    /**
     * First tap plays the track, a second pauses it, a third resumes it.
     */
    public void clickedAudioPlay(int pos, ArrayList<AudioClass> shownList) {
        try {
            if (audioPausePosition == pos) {
                audioPausePosition = -1;
                audioPlayingPosition = pos;
                musicSearchListAdapter.setAudioPlayingPausePosition(audioPlayingPosition, audioPausePosition);
                if (mp != null) mp.start();
            } else if (audioPlayingPosition == pos) {
                audioPlayingPosition = -1;
                audioPausePosition = pos;
                musicSearchListAdapter.setAudioPlayingPausePosition(audioPlayingPosition, audioPausePosition);
                if (mp != null) mp.pause();
            } else {
                audioPlayingPosition = pos;
                audioPausePosition = -1;
                if (mp != null && mp.isPlaying()) mp.pause();
                try {
                    mp = new MediaPlayer();
                    selectedAudioClass = shownList.get(pos);
                    mp.setDataSource(selectedAudioClass.getAudioPath());
                    mp.prepare();
                    mp.start();
                    // Server tracks come without a length; the cut sheet needs it.
                    if (selectedAudioClass.getDuration() == 0) selectedAudioClass.setDuration(mp.getDuration());
                    musicSearchListAdapter.setAudioPlayingPausePosition(audioPlayingPosition, audioPausePosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            Log.e("Error: ", e.toString());
        }
    }

    public void clickedAudioUse(int pos, ArrayList<AudioClass> shownList) {
        if (selectedAudioClass == null) {
            Toast.makeText(this, "Something went wrong. Please select audio again", Toast.LENGTH_LONG).show();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("duration", selectedAudioClass.getDuration());
        bundle.putInt("fixGap", requiredTimeDuration);
        audioCutBottomFragment.setCancelable(false);
        audioCutBottomFragment.setArguments(bundle);
        audioCutBottomFragment.show(getSupportFragmentManager(), audioCutBottomFragment.getTag());
    }

    public void changedAudioStartTime(int secs) {
        try {
            if (mp != null) mp.seekTo(secs * 1000);
        } catch (Exception e) {
            Log.e("Error: ", e.toString());
        }
    }

    public void audioSelected(int start_time) {
        Intent intent = new Intent();
        intent.putExtra(VideoCreatingActivity.START_TIME, String.valueOf(start_time));
        intent.putExtra(VideoCreatingActivity.AUDIO_PATH, Parcels.wrap(selectedAudioClass));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (mp != null) {
                if (mp.isPlaying()) mp.pause();
                mp.release();
            }
        } catch (Exception e) {
            Log.e("Error: ", e.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mp = new MediaPlayer();
    }
}
