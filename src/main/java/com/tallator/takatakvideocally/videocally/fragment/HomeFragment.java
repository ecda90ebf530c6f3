/*
 * Runs the home screen: it derives the server base URL, fetches the category list into a
 * horizontal strip, and loads the first category's effects into a two-column staggered grid,
 * reloading whenever a category is tapped. Each effects load replaces the static obj, which the
 * grid's tap handler, the report task, the pull-to-refresh shuffle and the theme dialog all read
 * by position. The first successful load also looks for the effect whose id was passed to
 * newInstance and, if it is found, shows a preview dialog. Tapping an effect sends a like request
 * and asks MainActivity to open the player, and a report posts a form from an AsyncTask.
 */
package com.tallator.takatakvideocally.videocally.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.tallator.takatakvideocally.R;
import com.tallator.takatakvideocally.videocally.EffectVideoApplication;
import com.tallator.takatakvideocally.videocally.WrapperProguard;
import com.tallator.takatakvideocally.videocally.activity.MainActivity;
import com.tallator.takatakvideocally.videocally.category.Adapter.Cat_Adapter;
import com.tallator.takatakvideocally.videocally.category.CatList;
import com.tallator.takatakvideocally.videocally.effect_list.Adapter.EffectList_Adapter;
import com.tallator.takatakvideocally.videocally.effect_list.EffectList;
import com.tallator.takatakvideocally.videocally.effect_list.EffectList_Class;
import com.tallator.takatakvideocally.videocally.utils.Utils;
import com.tallator.takatakvideocally.videocally.view.EndlessRecyclerViewScrollListener;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.simbio.encryption.Encryption;

/**
 * Also acts as the swipe-refresh listener, which is registered in onCreateView.
 */
public class HomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Replaced on every successful effects fetch; a new adapter is built from each new list, and
     * tap positions index the current value.
     */
    public static EffectList obj;
    private int theme_id;
    /**
     * Base prefix for every request URL here and in FavouriteFragment; set in onCreateView.
     */
    public static String DECY_URL = "";
    @BindView(R.id.cat_recyclerview)
    RecyclerView Cat_Recyclerview;
    @BindView(R.id.effect_recyclerview)
    RecyclerView Effect_Recyclerview;
    @BindView(R.id.spin_kit)
    SpinKitView progressBar;
    @BindView(R.id.lv_progress_container)
    LinearLayout progressContainer;
    @BindView(R.id.category_linear)
    LinearLayout category_linear;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rv_no_internet)
    RelativeLayout noInternetLayout;

    /**
     * Blocking client, used only inside passReport.doInBackground, off the main thread.
     */
    SyncHttpClient syncHttpClient = new SyncHttpClient();
    private NativeAdLayout nativeAdLayout;
    private NativeBannerAd nativeBannerAd;
    private LinearLayout adView1;
    private FrameLayout adContainerView;
    private PublisherAdView adView;
    /**
     * message and email hold the latest report's text until a new passReport copies them.
     */
    String message;
    String email;
    private Cat_Adapter cat_adapter;
    private EffectList_Adapter effectList_adapter;
    private ArrayList<String> ImageUrls = new ArrayList<>();
    private ArrayList<String> ImageNames = new ArrayList<>();
    /**
     * Position of the reported item in obj's list; read when passReport is created.
     */
    private int reportpos;
    private Object Context;
    private EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    /**
     * Index of the effect found by openNotification; the dialog reads it.
     */
    private int searched_position;
    InternetAvailabilityChecker internetAvailabilityChecker;
    private int pos;

    /**
     * Category lists and likes share this client, while effects use their own.
     */
    AsyncHttpClient client_category = new AsyncHttpClient();
    AsyncHttpClient client_effects = new AsyncHttpClient();

    private boolean success = false;
    boolean isFetchingEffect = false;
    /**
     * Pressed-state icon paths, one per category, rebuilt on each category fetch.
     */
    ArrayList<String> iconArray = new ArrayList<>();


    /**
     * theme_id is stored under "parameter" and read back in onCreate; passing an id asks for that
     * effect's dialog after the first load.
     */
    public static HomeFragment newInstance(int theme_id) {
        Bundle args = new Bundle();
        args.putInt("parameter", theme_id);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments theme_id stays 0, and openNotification then searches for an effect
        // with id 0 after the first load, finds none and opens no dialog.
        if (getArguments() != null) {
            // Read on each creation; openNotification later overwrites the field but not the
            // arguments.
            this.theme_id = getArguments().getInt("parameter");
            AsyncHttpClient.log.e("themeid135", "" + theme_id);
        }
    }

    public HomeFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home_videocally, container, false);
        Fresco.initialize(getContext());
        // Binding has to come before any bound field is touched below.
        ButterKnife.bind(this, view);
        nativeAdLayout = view.findViewById(R.id.native_banner_ad_container);
        adContainerView = view.findViewById(R.id.ad_view_container);


        internetAvailabilityChecker = InternetAvailabilityChecker.getInstance();
        Encryption enc = Encryption.getDefault("KEY_PLACEHOLDER", "SALT_PLACEHOLDER", new byte[16]);
        // Encrypting and decrypting round-trips the value; WrapperProguard then decodes the base URL
        String one = enc.encryptOrNull("5F5639986BBD7F21A39A721E7A14E2BF5463F53B4A3AA980C7F210225FD6C71985584C3C7AD109B29D6382E72DD925C3");

        String DecryptedStrig = enc.decryptOrNull(one);
        try {
            // If decryption fails, the exception is printed and DECY_URL keeps whatever value it
            // held before.
            DECY_URL = (WrapperProguard.decrypt(DecryptedStrig));
            Log.e("check298", "onCreateView: " + DECY_URL);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The connectivity check uses MainActivity.mContext, not this fragment's context. Offline,
        // only the no-internet layout is shown and the refresh listener is not attached, so no
        // request is made for this view.
        if (Utils.isConnectingToInternet(MainActivity.mContext)) {
            fetchCategoryList();
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                    android.R.color.holo_green_dark,
                    android.R.color.holo_orange_dark,
                    android.R.color.holo_blue_dark);
        } else {
            // Hides the grid and the category strip in favour of the no-internet layout.
            Effect_Recyclerview.setVisibility(View.GONE);
            category_linear.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }

        return view;
    }


    void fetchCategoryList() {
        RequestParams params = new RequestParams();
        String url = DECY_URL + "catagories";
        client_category.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("Responsecategori : ", response.toString());
                JSONObject obj = null;
                try {
                    // The reply is parsed again from its text; a missing or non-boolean "success"
                    // throws JSONException.
                    obj = new JSONObject(String.valueOf(response));
                    success = obj.getBoolean("success");

                    // With success false, the strip and grid are left unchanged and no effects are
                    // fetched.
                    if (success) {

                        CatList catList = new Gson().fromJson(obj.toString(), CatList.class);

                        // Horizontal, non-reversed list for the category strip.
                        Cat_Recyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                        // iconArray is built anew on each fetch, so entry i lines up with
                        // category i. Example: "img/cat.png" becomes "img/_cat.png". A path
                        // with no "/" makes substring(0, -1) throw
                        // StringIndexOutOfBoundsException, which the JSONException catch does not
                        // handle.
                        iconArray.clear();
                        for(int i = 0;i<catList.getCatList().size();i++){

                            String icon = catList.getCatList().get(i).getIcon();
                            Log.e("check265", "onSuccess: "+catList.getCatList().get(i).getPiority());
                            Log.e("categoryunpresspath", icon);
                            // Pressed-state icon: same file name prefixed with "_"
                            String result = icon.substring(0, icon.lastIndexOf("/")) + "/_" + icon.substring(icon.lastIndexOf("/") + 1);
                            Log.e("categorypressedpathe", result);
                            iconArray.add(result);
                        }
                        // The adapter gets both the category list and iconArray, matched by index.
                        cat_adapter = new Cat_Adapter(getContext(), catList.getCatList(), iconArray);
                        Cat_Recyclerview.setAdapter(cat_adapter);
                        cat_adapter.notifyDataSetChanged();
                        cat_adapter.CustomItemClickListener(new Cat_Adapter.CustomItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // position indexes the catList captured by this callback, the same
                                // list the adapter shows.
                                fetchEffectsList(catList.getCatList().get(position).getName());

                            }
                        });
                        // The first category is loaded right away. An empty category list makes
                        // get(0) throw IndexOutOfBoundsException, which the JSONException catch
                        // does not handle.
                        fetchEffectsList(catList.getCatList().get(0).getName());
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {

                // Shows the raw failure body as a toast, and the views stay as they were.
                Toast.makeText(getContext(), res, Toast.LENGTH_LONG).show();

            }

        });
    }

    @Override
    public void onRefresh() {
        // Refresh fetches nothing new: it reorders the loaded effects and stops the spinner at
        // once.
        shuffle();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    public void shuffle() {
        try {
            // Before the first effects load obj is null; the exception is swallowed by the empty
            // catch and refresh changes nothing.
            int size = obj.getEffectList().size();

            if (size > 0) {
                // Shuffles in place the same list the adapter holds, so notifyDataSetChanged
                // redraws the new order; an empty list skips the redraw.
                Collections.shuffle(obj.getEffectList(), new Random(System.currentTimeMillis()));
                effectList_adapter.notifyDataSetChanged();
            }

        } catch (Exception e) {

        }
    }


    void fetchEffectsList(String categoryName) {
        Log.e("check483", "fetchEffectsList: " + categoryName);

        // Example: category "Love" gives DECY_URL + "frames?Catagory=Love".
        String url = DECY_URL + "frames?Catagory=" + categoryName;
        RequestParams params = new RequestParams();
        client_effects.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("ResponseEffect : ", response.toString());
                JSONObject json = null;
                try {
                    json = new JSONObject(String.valueOf(response));
                    // success is the same field that the category and like callbacks write.
                    success = json.getBoolean("success");

                    if (success) {

                        // Replaces the list that the report task, the shuffle and the dialog read.
                        HomeFragment.obj = new Gson().fromJson(json.toString(), EffectList.class);


                        try {
                            isFetchingEffect = false;
                            // 1900 marks that the requested theme has already been shown
                            if (theme_id != 1900) {
                                // openNotification sets theme_id to 1900, so only this first
                                // successful load can show the dialog.
                                openNotification();
                            }
                            // Two columns scrolling vertically, matching FavouriteFragment's grid.
                            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                            // This gap strategy lets the grid move items between the two columns
                            // to close gaps left by items of different heights.
                            staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
                            Effect_Recyclerview.setLayoutManager(staggeredGridLayoutManager);

                            effectList_adapter = new EffectList_Adapter(getContext(), obj.getEffectList(), false);
                            // A new adapter is made on each fetch, so the listeners below are set
                            // again on each load.
                            Effect_Recyclerview.setAdapter(effectList_adapter);

                            effectList_adapter.CustomItemClickListener((view, position) ->
                            {
                                // position indexes obj's list as it stands at tap time.
                                Log.e("id267", obj.getEffectList().get(position).getId()+"");
                                pos = position;
                                view_like(obj.getEffectList().get(position).getId());
                                EffectVideoApplication.mycration = false;
                                ((MainActivity) getContext()).checkAndOpenVideoPlayerActivity(obj.getEffectList().get(position), obj.getEffectList().get(position).getVedio_url());
                            });

                            // The report task takes reportpos, message and email from the fields
                            // when it is created, not from its arguments.
                            effectList_adapter.ReportCustomItemClickListener(new EffectList_Adapter.ReportCustomItemClickListener() {
                                @Override
                                public void onReportClick(View view, int position, String email, String message) {
                                    reportpos = position;
                                    HomeFragment.this.message = message;
                                    HomeFragment.this.email = email;
                                    // The URL reaches doInBackground as params[0]; the fields are
                                    // set first so that the new task's initializers pick up this
                                    // report.
                                    new passReport().execute("http://reports.example/public/reportspam.php");
                                }
                            });
                        } catch (Throwable e) {
                            // Any Throwable from building the grid, the dialog or the listeners is
                            // only printed, leaving the grid as it was.
                            e.printStackTrace();
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {

                // A failed effects fetch leaves obj and the grid as they were, and the raw body is
                // shown as a toast.
                Toast.makeText(getContext(), res, Toast.LENGTH_LONG).show();

            }

        });
    }

    /**
     * Same fire-and-forget like request as in FavouriteFragment: GET DECY_URL + "like?U_id=" +
     * U_id, with the reply only setting success. For example, id 7 requests like?U_id=7.
     */
    void view_like(int U_id) {

        RequestParams params = new RequestParams();
        String url = DECY_URL + "like?U_id=" + U_id;
        Log.e("ckeck390", "view_like: " + url);
        Log.e("Response : ", url);
        client_category.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("Response : ", response.toString());
                JSONObject obj = null;
                try {
                    obj = new JSONObject(String.valueOf(response));
                    success = obj.getBoolean("success");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {


            }

        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The dialog cannot be closed by back or an outside touch, so only the two buttons close it.
     * Both buttons read obj at searched_position, which openNotification sets before this runs.
     */
    public void showNotificationDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.notification_dialog);
        // Transparent window background, so only the layout's own shape shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView thumbnail = dialog.findViewById(R.id.thubmnail);
        ImageView btn_preview = dialog.findViewById(R.id.btn_preview);
        ImageView btn_cancel = dialog.findViewById(R.id.btn_cancel);
        // Glide loads the found effect's thumbnail URL into the dialog image.
        Glide.with(getContext()).load(obj.getEffectList().get(searched_position).getThumb_image()).into(thumbnail);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preview counts a like, opens the player for the found effect, then closes the
                // dialog.
                view_like(obj.getEffectList().get(searched_position).getId());
                ((MainActivity) getContext()).checkAndOpenVideoPlayerActivity(obj.getEffectList().get(searched_position), obj.getEffectList().get(searched_position).getVedio_url());
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * Finds the effect whose id equals theme_id. Example: theme_id 42 with ids [7, 42] gives
     * searched_position 1. With no match (no theme asked for is 0) no dialog opens.
     */
    void openNotification() {
        EffectVideoApplication.mycration = false;
        boolean found = false;
        // Stops at the first match, so duplicate ids resolve to the earliest position.
        for (int i = 0, total = obj.getEffectList().size(); i < total; i++) {
            if (obj.getEffectList().get(i).getId() == theme_id) {
                searched_position = i;
                found = true;
                break;
            }
        }
        // Set whether or not a match was found, so the search runs only once until onCreate reads
        // the arguments again.
        theme_id = 1900;
        if (found)
            showNotificationDialog(getActivity());

    }

    /**
     * Posts one report as a form and only logs a JSON array reply; it returns nothing to the main
     * thread.
     */
    private class passReport extends AsyncTask<String, Void, Void> {
        // Taken on the main thread when the report is sent, so a later report or category
        // doesn't change this one.
        final EffectList_Class reported = obj.getEffectList().get(reportpos);
        final String reportEmail = email, reportMessage = message;

        @Override
        protected Void doInBackground(final String... params) {
            RequestParams par = new RequestParams();
            // Form fields: video_id, Name and Cat_id from the reported effect, plus the user's
            // email and message.
            par.put("video_id", reported.getId());
            par.put("Name", reported.getName());
            par.put("Cat_id", reported.getCat_id());
            par.put("email", reportEmail);
            par.put("message", reportMessage);

            Log.e("check530", "doInBackground: " + par);
            // SyncHttpClient blocks here until the request finishes, so the task ends only after
            // the reply or failure.
            syncHttpClient.post(getActivity(), params[0], par, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);

                    Log.e("check541", "onSuccess: " + response);
                }
            });

            return null;
        }

    }


}
