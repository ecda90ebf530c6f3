/*
 * Lists device audio tracks whose length suits the video being made, previews them, and returns
 * the chosen track and its start time to the hosting activity. onCreateView reads the required
 * duration from the activity's intent, then a background task fills the shared static audioList
 * from the media store and attaches the adapter afterwards. The adapter calls back
 * clickedAudioPlay and clickedAudioUse, and the cut sheet calls changedAudioStartTime and
 * audioSelected. All of these work on one MediaPlayer field and the two row positions that mark
 * which track is playing or paused. A track picked in the search screen is passed straight through
 * as this activity's result.
 */
package com.tallator.takatakvideocally.videocally.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tallator.takatakvideocally.R;
import com.tallator.takatakvideocally.videocally.Custom.AudioClass;
import com.tallator.takatakvideocally.videocally.activity.MusicSearchActivity;
import com.tallator.takatakvideocally.videocally.activity.VideoCreatingActivity;
import com.tallator.takatakvideocally.videocally.adapter.LocalAudioListAdapter;

import java.util.ArrayList;

import org.parceler.Parcels;

public class LocalFragment extends Fragment {

    Cursor cursor;
    Uri uri;
    ContentResolver contentResolver;

    /**
     * Minimum track length in seconds; onCreateView replaces the 22 with the intent's DURATION
     * extra, which is 0 when absent and lets every track under the upper limit through.
     */
    int requiredTimeDuration = 22;
    /**
     * Static, so the list is shared by every instance of this fragment and outlives it; the
     * background task clears it before each fill.
     */
    public static ArrayList<AudioClass> audioList = new ArrayList<>();
    Uri sArtworkUri = Uri
            .parse("content://media/external/audio/albumart");

    RecyclerView rv_localaudio_list;
    LocalAudioListAdapter audioListAdapter;
    RelativeLayout audioErrorView;

    AudioCutBottomFragment_local audioCutBottomFragment;
    AudioClass selectedAudioClass;
    FloatingActionButton search_btn;
    /**
     * Row positions of the paused and the playing track, where -1 means none; clickedAudioPlay
     * sets them so a single row is marked at a time.
     */
    int audioPausePosition = -1;
    int audioPlayingPosition = -1;

    MediaPlayer mp = new MediaPlayer();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_local, container, false);

        // Must be read before the task below starts, since doInBackground filters tracks against
        // this value.
        requiredTimeDuration = getActivity().getIntent().getIntExtra("DURATION", 0);
        rv_localaudio_list = view.findViewById(R.id.rv_localaudio_list);
        audioErrorView = view.findViewById(R.id.no_audio_view);
        rv_localaudio_list.setLayoutManager(new LinearLayoutManager(getContext()));
        audioCutBottomFragment = new AudioCutBottomFragment_local(this);

        new GetAudioAsync().execute();

        search_btn = view.findViewById(R.id.search_btn);
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MusicSearchActivity.class);
                intent.putExtra("DURATION", requiredTimeDuration);
                intent.putExtra("fragment","localfragment");
                // The search screen gets the same minimum duration, and its result comes back
                // through onActivityResult.
                startActivityForResult(intent, VideoCreatingActivity.SELECT_MUSIC);
            }
        });

        rv_localaudio_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx,int dy){
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling down (dy > 0) brings back a hidden search button; scrolling up hides a
                // visible one.
                if (dy > 0 && search_btn.getVisibility() != View.VISIBLE){
                    search_btn.show();
                }  else if (dy < 0 && search_btn.getVisibility() == View.VISIBLE) {
                    search_btn.hide();
                }
            }
        });

        return view;
    }

    private class GetAudioAsync extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread once the query ends, so views can be changed; an empty list
            // swaps the recycler view for the no-audio view, yet the adapter is still attached.
            checkAudioList();
            audioListAdapter = new LocalAudioListAdapter(getContext(), audioList, LocalFragment.this);
            rv_localaudio_list.setAdapter(audioListAdapter);

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            audioList.clear();
            contentResolver = getContext().getContentResolver();
            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            // Fetches all columns of every external audio row with no selection or order; the
            // duration filter is applied per row below.
            cursor = contentResolver.query(uri, null, null, null,  null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int durationMillis = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                    // Integer division drops the fraction, so 21,999 ms gives 21 seconds, which
                    // fails a 22 second minimum.
                    int durationSeconds = durationMillis / 1000;

                    // Keeps tracks from the required length up to, but not including, 420 seconds.
                    if (durationSeconds >= requiredTimeDuration && durationSeconds < 420){
                        String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                        String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                        String album_name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                        long albumId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
                        // Appends the album id to the albumart base URI, so album id 5 yields that
                        // base followed by /5.
                        Uri trackImage = ContentUris.withAppendedId(sArtworkUri, albumId);

                        audioList.add(new AudioClass(name, filePath, durationMillis, trackImage, album_name));
                    }

                }
                cursor.close();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }


    }


    void checkAudioList() {
        if (audioList.size() == 0) {
            rv_localaudio_list.setVisibility(View.GONE);
            audioErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tapping the paused row resumes it, and tapping the playing row pauses it. Tapping any other
     * row releases the current player and starts a new one on that track.
     */
    public void clickedAudioPlay(int pos) {

        try {
            if (audioPausePosition == pos) {
                audioPausePosition = -1;
                audioPlayingPosition = pos;
                audioListAdapter.setAudioPlayingPausePosition(audioPlayingPosition, audioPausePosition);
                if (mp != null) {
                    mp.start();
                }

            } else if (audioPlayingPosition == pos) {

                audioPlayingPosition = -1;
                audioPausePosition = pos;
                audioListAdapter.setAudioPlayingPausePosition(audioPlayingPosition, audioPausePosition);
                if (mp != null) {
                    mp.pause();
                }

            } else {
                audioPlayingPosition = pos;
                audioPausePosition = -1;
                if (mp != null) {
                    if (mp.isPlaying()) {
                        mp.pause();
                    }
                    // A released player can't be reused, so a new one is created below for the
                    // chosen track.
                    mp.release();
                }
                try {
                    mp = new MediaPlayer();

                    // This is the track that clickedAudioUse and audioSelected later work on.
                    selectedAudioClass = audioList.get(pos);

                    mp.setDataSource(selectedAudioClass.getAudioPath()); // Go to Initialized state
                    // prepare is synchronous, so start can follow at once.
                    mp.prepare();
                    mp.start();

                    Log.d("Tag: ", " " + mp.getDuration());

                    audioListAdapter.setAudioPlayingPausePosition(audioPlayingPosition, audioPausePosition);

                } catch (Exception e) {
                    // Nothing plays: the row is not left marked as playing.
                    audioPlayingPosition = -1;
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            Log.e("Error: ", e.toString());
        }
    }

    /**
     * The sheet's arguments come from selectedAudioClass, the last track started, so if nothing
     * has been previewed the toast shows and no sheet opens.
     */
    public void clickedAudioUse(int pos) {
        if (selectedAudioClass == null) {
            Toast.makeText(getContext(), "Something went wrong. Please select audio again",Toast.LENGTH_LONG).show();
            return;
        }
        AudioClass audioClass = audioList.get(pos);

        Bundle bundle = new Bundle();
        // duration is in milliseconds as read from the media store, while fixGap is the required
        // length in seconds.
        bundle.putInt("duration", selectedAudioClass.getDuration());
        bundle.putInt("fixGap", requiredTimeDuration);

        // The sheet can't be dismissed by tapping outside or pressing back; it must be closed
        // through its own controls.
        audioCutBottomFragment.setCancelable(false);
        audioCutBottomFragment.setArguments(bundle);

        audioCutBottomFragment.show(getActivity().getSupportFragmentManager(), audioCutBottomFragment.getTag());

    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops and releases playback whenever the fragment leaves the foreground.
        try {
            if (mp != null) {
                if (mp.isPlaying()) {
                    mp.pause();
                }
                mp.release();
            }
        } catch (Exception e) {
            Log.e("Error: ", e.toString());
        }
    }

    public void changedAudioStartTime(int secs) {

        try {
            if (mp != null) {
                // The sheet gives seconds and MediaPlayer seeks in milliseconds, so 12 becomes
                // 12000.
                mp.seekTo(secs * 1000);
            }
        } catch (Exception e) {
            Log.e("Error: ", e.toString());
        }

    }

    /**
     * Ends the activity with the start time as a string and the selected track wrapped by
     * Parceler, under the keys VideoCreatingActivity reads.
     */
    public void audioSelected(int start_time) {

        Intent intent = new Intent();
        intent.putExtra(VideoCreatingActivity.START_TIME, String.valueOf(start_time));
        intent.putExtra(VideoCreatingActivity.AUDIO_PATH, Parcels.wrap(selectedAudioClass));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player replaced here was released by onPause, or made with the fragment.
        mp.release();
        mp = new MediaPlayer();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only while the fragment is on screen and being hidden, as when a pager swipes away.
        // Both positions reset so no row shows as playing or paused.
        if (isVisible() && !isVisibleToUser) {
            mp.pause();
            audioPausePosition = -1;
            audioPlayingPosition = -1;
            if (audioListAdapter != null) {
                audioListAdapter.setAudioPlayingPausePosition(-1, -1);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code isn't checked: any returned data is forwarded unchanged as this
        // activity's result, so the caller sees the same keys whichever screen chose the track.
        if(requestCode == VideoCreatingActivity.SELECT_MUSIC && data != null){

            String start_time = data.getStringExtra(VideoCreatingActivity.START_TIME);
            Log.e("start_time276", start_time);
            AudioClass audioClass = Parcels.unwrap(data.getParcelableExtra(VideoCreatingActivity.AUDIO_PATH));
            Log.e("pathaudio278", audioClass.getAudioPath());

            Intent intent = new Intent();
            intent.putExtra(VideoCreatingActivity.START_TIME,start_time);
            intent.putExtra(VideoCreatingActivity.AUDIO_PATH, Parcels.wrap(audioClass));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();

        }
    }
}
