/*
 * Loads a track list from the server, shows it, lets the user preview and cut a track, and returns
 * the choice to the calling activity as its result. onCreateView reads the needed duration and
 * starts fetchAudioList; the async response fills the static audioList, and showAudioList builds
 * the adapter. The adapter calls clickedAudioPlay, clickedAudioUse, changedAudioStartTime and
 * audioSelected, which all drive the one AudioPreview. audioSelected ends in returnAudio, which
 * sets RESULT_OK and finishes the activity, while the lifecycle methods release, renew or stop the
 * preview.
 */
package com.tallator.takatakvideocally.videocally.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tallator.takatakvideocally.R;
import com.tallator.takatakvideocally.videocally.Custom.AudioClass;
import com.tallator.takatakvideocally.videocally.Custom.AudioPreview;
import com.tallator.takatakvideocally.videocally.WrapperProguard;
import com.tallator.takatakvideocally.videocally.activity.VideoCreatingActivity;
import com.tallator.takatakvideocally.videocally.adapter.PopularAudioListAdapter;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

/**
 * The server's music list ("music": {"success":true,"data":[{"name":..,"url":..}]}), played, cut
 * and returned like LocalFragment's tracks.
 */
public class PopularFragment extends Fragment {

    /**
     * Static, so every instance shares it and it outlives the fragment; each response clears it
     * before filling it, so a refetch replaces the tracks instead of appending to them.
     */
    public static ArrayList<AudioClass> audioList = new ArrayList<>();

    /**
     * Overwritten in onCreateView by the DURATION extra, which is 0 when the intent lacks it.
     */
    int requiredTimeDuration = 22;
    RecyclerView rv_popular_list;
    View audioErrorView;
    PopularAudioListAdapter audioListAdapter;
    AudioCutBottomFragment_popular audioCutBottomFragment;
    /**
     * The single preview keeps the playing and paused positions and the selected track across all
     * the adapter callbacks.
     */
    AudioPreview preview = new AudioPreview();
    AsyncHttpClient client_music = new AsyncHttpClient();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_popular, container, false);

        // Handed on to the cut sheet as the clip length the user must choose.
        requiredTimeDuration = getActivity().getIntent().getIntExtra("DURATION", 0);
        rv_popular_list = view.findViewById(R.id.rv_popular_audio_list);
        audioErrorView = view.findViewById(R.id.tv_no_popular_audio);
        rv_popular_list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Created once and reused for every Use tap.
        audioCutBottomFragment = new AudioCutBottomFragment_popular(this);

        // The request is asynchronous, so the list is empty until showAudioList runs from a
        // callback.
        fetchAudioList();
        return view;
    }

    void fetchAudioList() {
        String base = "";
        try {
            base = WrapperProguard.decrypt("5F5639986BBD7F21A39A721E7A14E2BF5463F53B4A3AA980C7F210225FD6C71985584C3C7AD109B29D6382E72DD925C3");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The path "music" is appended to the decoded base address.
        client_music.get(base + "music", new RequestParams(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Cleared first so that a retry replaces the earlier list.
                audioList.clear();
                try {
                    // A response with success false leaves the list empty, which shows the
                    // empty-state view.
                    if (response.getBoolean("success")) {
                        JSONArray data = response.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject audio = data.getJSONObject(i);
                            // A track missing "name" or "url" throws JSONException and ends the
                            // loop; tracks added before it stay in the list.
                            audioList.add(new AudioClass(audio.getString("name"), audio.getString("url")));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a parse error, so the view always leaves its loading state.
                showAudioList();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Both failure overloads, for a plain-text body and for a JSON body, end the same
                // way: an empty list and the empty-state view.
                audioList.clear();
                showAudioList();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                audioList.clear();
                showAudioList();
            }
        });
    }

    void showAudioList() {
        // The response can arrive after the fragment's view is gone; without this check the code
        // would touch views that are no longer shown.
        if (getView() == null) return;
        audioListAdapter = new PopularAudioListAdapter(getContext(), audioList, this);
        rv_popular_list.setAdapter(audioListAdapter);
        // For example, 0 tracks hides the list and shows the message; 3 tracks do the opposite.
        rv_popular_list.setVisibility(audioList.size() == 0 ? View.GONE : View.VISIBLE);
        audioErrorView.setVisibility(audioList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * First tap plays the track, a second pauses it, a third resumes it.
     */
    public void clickedAudioPlay(int pos) {
        preview.tap(pos, audioList.get(pos));
        // The adapter is given the preview's new positions so its play and pause icons follow the
        // tap.
        audioListAdapter.setAudioPlayingPausePosition(preview.audioPlayingPosition, preview.audioPausePosition);
    }

    public void clickedAudioUse(int pos) {
        preview.showCutSheet(getContext(), audioCutBottomFragment, getActivity().getSupportFragmentManager(), requiredTimeDuration);
    }

    public void changedAudioStartTime(int secs) {
        preview.seekTo(secs);
    }

    public void audioSelected(int start_time) {
        // The start second is turned into a String because the result extra is read as one.
        returnAudio(String.valueOf(start_time), preview.selectedAudioClass);
    }

    void returnAudio(String start_time, AudioClass audioClass) {
        Intent intent = new Intent();
        intent.putExtra(VideoCreatingActivity.START_TIME, start_time);
        intent.putExtra(VideoCreatingActivity.AUDIO_PATH, Parcels.wrap(audioClass));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The caller receives RESULT_OK with the start time and the Parceler-wrapped track, then
        // this activity closes.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing on pause and renewing on resume keep the player from running while the screen
        // is hidden.
        preview.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        preview.renew();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only acts when the page was on screen and is now being hidden, for example when the user
        // swipes to another tab; -1, -1 clears the adapter's play and pause markers.
        if (isVisible() && !isVisibleToUser) {
            preview.stop();
            if (audioListAdapter != null) audioListAdapter.setAudioPlayingPausePosition(-1, -1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result from a nested SELECT_MUSIC screen is passed straight back up under the same
        // keys; a result without data, such as a cancel, is ignored.
        if (requestCode == VideoCreatingActivity.SELECT_MUSIC && data != null) {
            returnAudio(data.getStringExtra(VideoCreatingActivity.START_TIME),
                    Parcels.unwrap(data.getParcelableExtra(VideoCreatingActivity.AUDIO_PATH)));
        }
    }
}
