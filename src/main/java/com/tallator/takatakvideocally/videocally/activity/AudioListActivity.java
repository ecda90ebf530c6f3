package com.tallator.takatakvideocally.videocally.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tallator.takatakvideocally.R;
import com.tallator.takatakvideocally.videocally.fragment.LocalFragment;
import com.tallator.takatakvideocally.videocally.fragment.PopularFragment;

/**
 * Music picker with two tabs: the device's tracks (LocalFragment) and the server's (PopularFragment).
 * The fragments set this activity's result (start time and audio) and finish it; a result from
 * MusicSearchActivity started here is passed on to the fragment of the current tab.
 */
public class AudioListActivity extends AppCompatActivity {

    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_list);
        viewPager = findViewById(R.id.vp_audio_pages);

        // The old FragmentPagerAdapter behaviour keeps setUserVisibleHint calls, which LocalFragment
        // uses to pause its preview when its tab is left.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new LocalFragment() : new PopularFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        MainActivity.bindTabs(viewPager, findViewById(R.id.bt_tab_local), findViewById(R.id.bt_tab_popular));

        findViewById(R.id.bt_audio_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.bt_audio_list_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AudioListActivity.this, MusicSearchActivity.class);
                intent.putExtra("DURATION", getIntent().getIntExtra("DURATION", 0));
                intent.putExtra("fragment", viewPager.getCurrentItem() == 0 ? "localfragment" : "popularfragment");
                startActivityForResult(intent, VideoCreatingActivity.SELECT_MUSIC);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of searches the fragments start themselves reach them directly; this passes on
        // the result of the search started by this activity's button.
        if (requestCode == VideoCreatingActivity.SELECT_MUSIC) {
            Class<?> current = viewPager.getCurrentItem() == 0 ? LocalFragment.class : PopularFragment.class;
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (current.isInstance(fragment)) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                    return;
                }
            }
        }
    }
}
