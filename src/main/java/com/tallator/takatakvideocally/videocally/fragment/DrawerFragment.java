/*
 * Builds the drawer's seven rows and turns a tapped row into an action: opening My creations,
 * sharing or rating the app, showing how-to-use steps, or opening the privacy, feedback and games
 * links. onCreateView gives DrawerAdapter seven labels and seven copies of one icon, and the
 * adapter calls back adapterTapped with a DrawerSelection. adapterTapped closes the drawer when
 * the host is MainActivity, then starts an intent. External links go through openUrl and
 * openIntent, whose catch for ActivityNotFoundException keeps the screen running when no app can
 * open them.
 */
package com.tallator.takatakvideocally.videocally.fragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallator.takatakvideocally.R;
import com.tallator.takatakvideocally.videocally.Voice_lock_Const;
import com.tallator.takatakvideocally.videocally.activity.MainActivity;
import com.tallator.takatakvideocally.videocally.activity.MyCreationActivity;
import com.tallator.takatakvideocally.videocally.adapter.DrawerAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * Drawer menu. Its rows come in DrawerAdapter's order, and a tapped row comes back through
 * adapterTapped.
 */
public class DrawerFragment extends Fragment {

    /**
     * Seven actions, one for each label built in onCreateView, so a row, its label and its action
     * line up only while all three lists keep the same order.
     */
    public enum DrawerSelection {
        MYCREATION, SHARE, RATE, HOWTOUSE, PRIVACY, FEEDBACK, Gamezop
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root is the RecyclerView itself, so the inflated view is cast and returned
        // as the fragment's whole view.
        RecyclerView drawerList = (RecyclerView) inflater.inflate(R.layout.fragment_drawer, container, false);
        drawerList.setLayoutManager(new LinearLayoutManager(getContext()));
        DrawerAdapter drawerAdapter = new DrawerAdapter(getContext(), this);
        // Same order as DrawerAdapter's action list.
        List<String> names = Arrays.asList(getString(R.string.screens_drawer_my_creation), getString(R.string.screens_drawer_share),
                getString(R.string.screens_drawer_rate), getString(R.string.screens_drawer_how_to_use), getString(R.string.screens_drawer_privacy),
                getString(R.string.screens_drawer_feedback), getString(R.string.screens_drawer_games));
        Integer icon = R.drawable.screens_ic_drawer;
        // The icon list needs one entry per label, seven in all, and every row shares the same
        // drawable.
        drawerAdapter.setTabList(names, Arrays.asList(icon, icon, icon, icon, icon, icon, icon));
        drawerList.setAdapter(drawerAdapter);
        return drawerList;
    }

    public void adapterTapped(DrawerSelection selection) {
        // The drawer is closed before the action starts; under any other host activity this step
        // is skipped.
        if (getActivity() instanceof MainActivity) ((MainActivity) getActivity()).closeDrawer();
        // Used to build the store links for both sharing and rating.
        String packageName = requireContext().getPackageName();
        switch (selection) {
            case MYCREATION:
                startActivity(new Intent(getContext(), MyCreationActivity.class));
                break;
            case SHARE:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The shared text is filled with the app name and the store web address with this
                // package name appended.
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.screens_share_text, getString(R.string.app_name), getString(R.string.screens_store_web_url) + packageName));
                startActivity(Intent.createChooser(share, getString(R.string.screens_drawer_share)));
                break;
            case RATE:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    openUrl(getString(R.string.screens_store_web_url) + packageName);
                }
                break;
            case HOWTOUSE:
                // A null listener on the OK button means it only dismisses the dialog.
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.screens_drawer_how_to_use)
                        .setMessage(R.string.screens_how_to_use_steps)
                        .setPositiveButton(R.string.screens_ok, null)
                        .show();
                break;
            case PRIVACY:
                openUrl(Voice_lock_Const.PRIVACY_POLICY);
                break;
            case FEEDBACK:
                // A bare mailto: URI with no address limits the choice to email apps; sending it
                // through openIntent means a device without one does not crash.
                Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                mail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.screens_feedback_subject, getString(R.string.app_name)));
                openIntent(mail);
                break;
            case Gamezop:
                openUrl(getString(R.string.screens_games_url));
                break;
        }
    }

    void openUrl(String url) {
        openIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * An intent no installed app handles is dropped instead of crashing the screen.
     */
    void openIntent(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
