/*
 * Sets up the home screen's pager and binds one button to each of its pages. Page changes from
 * swipes and from button taps both go through bindTabs, which keeps the marked button in line with
 * the shown page. The drawer fragment is added once into the drawer layout, and back first closes
 * an open drawer before leaving. onCreate stores this activity in a static field so other code can
 * reach a Context.
 */
package com.tallator.takatakvideocally.videocally.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.tallator.takatakvideocally.R;
import com.tallator.takatakvideocally.videocally.adapter.ScreenSlidePagerAdapter;
import com.tallator.takatakvideocally.videocally.fragment.DrawerFragment;

/**
 * Home screen: the three pages of ScreenSlidePagerAdapter (home, my creations, favourites) with a
 * button for each, the drawer menu and a search button. The theme id for the home page comes from
 * the THEME_ID extra (0 if none).
 */
public class MainActivity extends BaseActivity {

    /**
     * Intent extra key read in onCreate; a missing extra gives theme id 0.
     */
    public static final String THEME_ID = "theme_id";
    /**
     * Read by HomeFragment for its connectivity check.
     */
    public static Context mContext;

    DrawerLayout drawerLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Replaced on each onCreate, so it always points at the most recently created
        // MainActivity.
        mContext = this;

        drawerLayout = findViewById(R.id.dl_main);
        viewPager = findViewById(R.id.vp_main_pages);

        int themeId = getIntent().getIntExtra(THEME_ID, 0);
        viewPager.setAdapter(new ScreenSlidePagerAdapter(this, getSupportFragmentManager(), themeId));
        bindTabs(viewPager, findViewById(R.id.bt_tab_home), findViewById(R.id.bt_tab_my_creations), findViewById(R.id.bt_tab_favourites));

        // After re-creation the fragment manager restores the DrawerFragment it already held, so a
        // new one is only placed on first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_main_drawer, new DrawerFragment()).commit();
        }

        findViewById(R.id.bt_main_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        findViewById(R.id.bt_main_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, EffectSearchAtivity.class));
            }
        });
    }

    /**
     * Each button shows its page and the shown page's button is marked (also AudioListActivity's tabs).
     */
    static void bindTabs(final ViewPager viewPager, final Button... tabButtons) {
        // Keeps the marked button in line when the user swipes rather than taps.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showSelectedTab(tabButtons, position);
            }
        });
        for (int i = 0; i < tabButtons.length; i++) {
            // Copied into a final local so each listener keeps its own page index.
            final int page = i;
            tabButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
        }
        // ViewPager does not call onPageSelected for the first page, so page 0 is marked by hand.
        showSelectedTab(tabButtons, 0);
    }

    static void showSelectedTab(Button[] tabButtons, int position) {
        for (int i = 0; i < tabButtons.length; i++) {
            tabButtons[i].setSelected(i == position);
            // With three buttons and position 1, the alphas are 0.6, 1 and 0.6, and only the
            // middle button is selected.
            tabButtons[i].setAlpha(i == position ? 1f : 0.6f);
        }
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, and only a second back leaves the activity.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawer();
        } else {
            super.onBackPressed();
        }
    }
}
