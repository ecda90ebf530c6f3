/*
 * Shows the effects stored in the local database in a two-column staggered grid, or an empty-state
 * layout when the table has no rows. onCreateView binds the views, sets the empty-state title and
 * loads the rows through an OrmLite helper that is taken lazily from OpenHelperManager and
 * released in onDestroy. Tapping a grid item sends a like request to the server base held in
 * HomeFragment.DECY_URL and hands the chosen effect to MainActivity to open the player.
 */
package com.tallator.takatakvideocally.videocally.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tallator.takatakvideocally.R;
import com.tallator.takatakvideocally.videocally.Database.DatabaseHelper;
import com.tallator.takatakvideocally.videocally.EffectVideoApplication;
import com.tallator.takatakvideocally.videocally.activity.MainActivity;
import com.tallator.takatakvideocally.videocally.effect_list.Adapter.EffectList_Adapter;
import com.tallator.takatakvideocally.videocally.effect_list.EffectList_Class;

import cz.msebera.android.httpclient.Header;

import java.sql.SQLException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FavouriteFragment extends Fragment {
    @BindView(R.id.rv_video_list)
    RecyclerView favouriteRecyclerView;
    @BindView(R.id.rv_no_video_view)
    RelativeLayout videoErrorView;

    @BindView(R.id.tv_empty_title)
    TextView emptyTitleText;
    EffectList_Adapter favouriteAdapter;

    ArrayList<String> downloadedVideos = new ArrayList<>();
    /**
     * Refilled by fetchFavouriteEffects and passed to the adapter, so the adapter and the tap
     * handler index the same list.
     */
    public ArrayList<EffectList_Class> favouriteEffects = new ArrayList<>();


    int clickedPosition;
    boolean isFavouriteEffectList = false;
    AsyncHttpClient client_category = new AsyncHttpClient();
    private boolean success = false;

    private DatabaseHelper database_helper = null;
    Unbinder unbinder;

    public FavouriteFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_favourite, container, false);
        // Binding has to come first because the next two lines use bound fields; the Unbinder is
        // kept for onDestroyView.
        unbinder = ButterKnife.bind(this, root);
        emptyTitleText.setText(R.string.no_effects);
        // Runs on every view creation, so coming back to this screen reloads the rows from the
        // database.
        fetchFavouriteEffects();
        return root;
    }

    void fetchFavouriteEffects() {
        try {

            // Cleared first because the list outlives the view; without this a recreated view
            // would show every row twice.
            favouriteEffects.clear();
            // queryForAll reads the whole table on the calling thread, and a SQLException lands in
            // the catch below.
            favouriteEffects.addAll(getHelper().getVideoDao().queryForAll());
            // With zero rows only the empty-state layout is shown and no adapter is set.
            if (favouriteEffects.size() == 0) {
                showEmptyListView();
            } else {
                favouriteRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                favouriteAdapter = new EffectList_Adapter(getContext(), favouriteEffects, true);
                favouriteRecyclerView.setAdapter(favouriteAdapter);
                favouriteAdapter.CustomItemClickListener((view, position) ->
                {
                    clickedPosition = position;
                    // position indexes favouriteEffects, the same list the adapter was built from.
                    view_like(favouriteEffects.get(position).getId());
                    EffectVideoApplication.mycration = false;
                    ((MainActivity) getContext()).checkAndOpenVideoPlayerActivity(favouriteEffects.get(position), favouriteEffects.get(position).getVedio_url());
                });
            }

        } catch (SQLException e) {
            // On a database error the exception is printed and the layout stays as it was
            // inflated.
            e.printStackTrace();
        }
    }

    /**
     * Sends GET DECY_URL + "like?U_id=" + U_id without waiting for the reply; for id 15 the path
     * ends in like?U_id=15. The reply only sets the success field.
     */
    void view_like(int U_id) {

        RequestParams params = new RequestParams();
        String url = HomeFragment.DECY_URL + "like?U_id="+U_id;
        Log.e("Response : ", url);
        client_category.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("Response : ", response.toString());
                JSONObject obj = null;
                try {
                    // A reply without a boolean "success" throws JSONException, which is only
                    // printed.
                    obj = new JSONObject(String.valueOf(response));
                    success = obj.getBoolean("success");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Failures are ignored; the player has already been opened.
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {


            }

        });
    }

    private DatabaseHelper getHelper() {
        // The first call, from fetchFavouriteEffects, takes the helper; later calls reuse it until
        // onDestroy releases it.
        if (database_helper == null) {
            database_helper = OpenHelperManager.getHelper(getContext(), DatabaseHelper.class);
        }
        return database_helper;
    }

    public void showEmptyListView() {
        videoErrorView.setVisibility(View.VISIBLE);
        favouriteRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bound views belong to the view being destroyed; onCreateView binds the next one.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Gives back the helper that getHelper took from OpenHelperManager.
        if (database_helper != null) {
            OpenHelperManager.releaseHelper();
            database_helper = null;
        }
    }


}
