/*
 * Feeds a RecyclerView of effect rows from a caller's list and narrows that list with a
 * case-insensitive name filter. Each bind does several things: it colours the card at random,
 * loads the thumbnail with Glide, formats the likes count and a relative time, and scans two
 * ORMLite tables to choose the favourite and download icons. Tapping the heart adds or removes a
 * copy of the effect in the video DAO table. Tapping the thumbnail sends a like request for the
 * effect id and asks the hosting EffectSearchAtivity to open the player. The database helper is
 * created on first use and kept for the adapter's lifetime.
 */
package com.tallator.takatakvideocally.videocally.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tallator.takatakvideocally.R;
import com.tallator.takatakvideocally.videocally.Database.DatabaseHelper;
import com.tallator.takatakvideocally.videocally.WrapContentDraweeView;
import com.tallator.takatakvideocally.videocally.activity.EffectSearchAtivity;
import com.tallator.takatakvideocally.videocally.effect_list.EffectList_Class;
import com.tallator.takatakvideocally.videocally.fragment.HomeFragment;
import com.tallator.takatakvideocally.videocally.modalclass.DownloadClass;
import com.tallator.takatakvideocally.videocally.utils.TimeAgo;

import cz.msebera.android.httpclient.Header;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows effect rows from shownList. Favourite and download state is read from the local
 * database on every bind and matched by effect name.
 */
public class SearchListAdapter extends RecyclerView.Adapter<SearchListAdapter.MyViewHolder> {

    /**
     * The unfiltered source. Filtering only reads it, and an empty query hands back this same
     * list.
     */
    List<EffectList_Class> searchList = new ArrayList<>();
    Context context;
    private DatabaseHelper database_helper = null;
    /**
     * Shared by every bind and overwritten each time. It only ever holds the created_at value most
     * recently parsed.
     */
    private Date date;
    /**
     * One async HTTP client is reused for every like request this adapter sends.
     */
    AsyncHttpClient client_category = new AsyncHttpClient();

    /**
     * getItemCount, onBindViewHolder and the click handlers all index into this list. Adapter
     * positions refer to it, not to searchList.
     */
    private List<EffectList_Class> shownList  = new ArrayList<>();

    /**
     * Holds the "success" flag from the most recent like response to arrive.
     */
    private boolean success = false;

    /**
     * Both fields end up pointing at the caller's list object. Until a filter result is published,
     * the rows shown are exactly that list.
     */
    public SearchListAdapter(Context context, List<EffectList_Class> searchList) {

        this.context = context;
        this.searchList = searchList;
        this.shownList = searchList;
    }

    /**
     * Returns a new Filter on each call. Matching lowercases both the name and the query, so the
     * query "FIRE" matches a row named "Campfire".
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString();
                // An empty query shows the whole searchList again rather than an empty result.
                // This runs off the main thread: the shown list is swapped only in publishResults.
                List<EffectList_Class> filteredList = new ArrayList<>();
                if (charString.isEmpty()) {
                    filteredList = searchList;
                } else {
                    for (EffectList_Class row : searchList) {
                        if (row.getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the shown list and refreshes the whole view. Row positions from before
                // the filter no longer line up with shownList.
                shownList = (ArrayList<EffectList_Class>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // passed only so the layout params resolve.
        return new MyViewHolder( LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search_video_list,parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {

        // A new random colour from R.array.androidcolors is picked on every bind, so a row may
        // change colour when it is re-bound. The card and the bottom bar share that colour.
        int[] androidcolors = context.getResources().getIntArray(R.array.androidcolors);
        int randomAndroidColor = androidcolors[new Random().nextInt(androidcolors.length)];
        myViewHolder.main_cardview.setCardBackgroundColor(randomAndroidColor);
        myViewHolder.bottom_relative.setBackgroundColor(randomAndroidColor);

        final EffectList_Class effectClass = shownList.get(position);
        Glide.with(context).load(effectClass.getThumb_image()).into(myViewHolder.effectImageView);
        myViewHolder.effectNameTextView.setText(effectClass.getName());
        myViewHolder.bottom_relative.setVisibility(View.VISIBLE);


        // likes is a numeric string. Values below 1000 are shown as they are. Anything larger is
        // divided by 1000 and shown with one decimal, for example "15400" becomes 15.4 and then
        // "15.4 k".
        if (shownList.get(position).getLikes() != null) {

            if (Integer.parseInt(shownList.get(position).getLikes()) < 1000) {
                myViewHolder.likesTextView.setText(shownList.get(position).getLikes());
            } else {
                double likesInThousands = Double.parseDouble(shownList.get(position).getLikes()) / 1000;
                String likesText = new DecimalFormat("0.0").format(likesInThousands);
                myViewHolder.likesTextView.setText(likesText + " k");
            }
        }


        // The created_at string must match this pattern (24-hour time); a row whose time is
        // missing or doesn't match shows none.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
        // Cleared first so that a failed or null parse gives empty text here, rather than the date
        // left over from the previous bind.
        date = null;
        try {
            date = format.parse(shownList.get(position).getCreated_at());
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }
        TimeAgo timeAgo = new TimeAgo(context);

        // shift the server time by 5 h 30 min
        String timeAgoText = date == null ? "" : timeAgo.timeAgo(date.getTime() + 18000000 + 1800000);

        myViewHolder.txt_date.setText(timeAgoText);

        // Each bind reads every row of both the favourite table and the download table and
        // compares names. The cost of binding grows with the size of those tables.
        if(fetchVideoFromDatabase(effectClass)){
            myViewHolder.favoriteBtn.setImageResource(R.drawable.ic_action_heart_filled);
        }else {
            myViewHolder.favoriteBtn.setImageResource(R.drawable.ic_action_heart);
            myViewHolder.lottieAnimationView.setVisibility(View.GONE);
        }

        if(fetchDownloadFromDatabase(effectClass)){
            myViewHolder.effectDownloadbtn.setImageResource(R.drawable.downloaded);
        }else {
            myViewHolder.effectDownloadbtn.setImageResource(R.drawable.undowload);
        }

        // The listener captures this bind's effect and holder. It re-queries the table on every
        // tap instead of reusing the bind-time result, so repeated taps keep toggling correctly.
        myViewHolder.favoriteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fetchVideoFromDatabase(effectClass)) {
                    myViewHolder.favoriteBtn.setImageResource(R.drawable.ic_action_heart);
                    myViewHolder.lottieAnimationView.setVisibility(View.GONE);
                    removeFromDatabase(effectClass);
                } else {
                    // The heart turns filled before the insert runs. If addEffectToFavorite
                    // throws, the exception is only printed, and the icon stays filled until the
                    // row is re-bound.
                    myViewHolder.lottieAnimationView.playAnimation();
                    myViewHolder.lottieAnimationView.setVisibility(View.VISIBLE);
                    myViewHolder.favoriteBtn.setImageResource(R.drawable.ic_action_heart_filled);
                    try {
                        addEffectToFavorite(effectClass);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        myViewHolder.effectImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time but reads shownList when the tap
                // happens, so it looks at whatever list is current then.
                view_like(shownList.get(position).getId());
                ((EffectSearchAtivity) context).checkAndOpenVideoPlayerActivity(shownList.get(position), null);
            }
        });
    }

    /**
     * Sends a GET to HomeFragment.DECY_URL + "like?U_id=" + u_id with empty params. On success it
     * stores the response's boolean "success" in the success field, and it does nothing on
     * failure.
     */
    void view_like(int u_id){
        RequestParams params = new RequestParams();
        String url = HomeFragment.DECY_URL+"like?U_id="+u_id;
        Log.e("Response : ",url);
        client_category.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                Log.e("Response : ",response.toString());
                try {
                    // getBoolean throws JSONException if "success" is missing or not a boolean.
                    // The catch below absorbs that, leaving success unchanged.
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    success = jsonObject.getBoolean("success");
                    if (success){

                    }else {
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return shownList.size();
    }

    /**
     * Uses integer arithmetic, multiplying before dividing. For example, width 540 with height 540
     * gives 540*16/9 = 960, and any other width with height 1920 gives 1920*9/16 = 1080.
     */
    private int getVideoHeight(int videoWidth, int videoHeight) {

        int height;
        if (videoWidth == 540)
            height = ((videoHeight * 16) / 9);
        else
            height = ((videoHeight * 9) / 16);

        return height;
    }

    /**
     * The annotated fields are filled when ButterKnife.bind runs in the constructor. They must not
     * be used before that call.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.gradient_view)
        View effectGradientView;
        @BindView(R.id.effect_thumbimage)
        WrapContentDraweeView effectImageView;
        @BindView(R.id.tv_theme_name)
        TextView effectNameTextView;
        @BindView(R.id.ib_favorite)
        public
        ImageButton favoriteBtn;
        @BindView(R.id.effect_download)
        public ImageButton effectDownloadbtn;
        @BindView(R.id.bottom_relative)
        public RelativeLayout bottom_relative;
        @BindView(R.id.cv_adapter_cardView)
        CardView main_cardview;
        @BindView(R.id.ib_favorite_anim)
        public LottieAnimationView lottieAnimationView;

        @BindView(R.id.txt_likes)
        TextView likesTextView;

        @BindView(R.id.txt_launch_day)
        TextView txt_date;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Returns true if any row in the video DAO table has a name equal to this effect's name. A row
     * with a null name throws inside the inner try and is skipped. A failed query counts as not
     * favourite.
     */
    private boolean fetchVideoFromDatabase(EffectList_Class effectClass ){
        boolean flag = false;
        try {
            Dao<EffectList_Class,Integer> dao = getHelper().getVideoDao();
            List<EffectList_Class> list = dao.queryForAll();
            for(int i=0; i<list.size(); i++) {
                try {
                    if(list.get(i).getName().equals(effectClass.getName())) {
                        flag = true;
                    }
                }catch (Exception e){

                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Works the same way against the download table. Per-row exceptions are logged rather than
     * ignored, and a failed query counts as not downloaded.
     */
    private boolean fetchDownloadFromDatabase(EffectList_Class effectClass ){
        boolean flag = false;
        try {
            Dao<DownloadClass,Integer> dao = getHelper().getDownloadDao();
            List<DownloadClass> list = dao.queryForAll();
            for(int i=0; i<list.size(); i++) {
                try {
                    if(list.get(i).getName().equals(effectClass.getName())) {
                        flag = true;
                    }
                }catch (Exception e){
                    Log.e("exception",e.toString());
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Inserts a new object carrying nine fields copied from the list item, so the stored row is a
     * separate instance. An SQLException is not caught here; it reaches the click handler's catch.
     */
    private void addEffectToFavorite(EffectList_Class effectClass) throws SQLException {

        Dao<EffectList_Class,Integer> dao = getHelper().getVideoDao();
        EffectList_Class videoclass = new EffectList_Class();
        videoclass.setId(effectClass.getId());
        videoclass.setName(effectClass.getName());
        videoclass.setThumb_image(effectClass.getThumb_image());
        videoclass.setVedio_url(effectClass.getVedio_url());
        videoclass.setAsset_url(effectClass.getAsset_url());
        videoclass.setWidth(effectClass.getWidth());
        videoclass.setHeight(effectClass.getHeight());
        videoclass.setLikes(effectClass.getLikes());
        videoclass.setCreated_at(effectClass.getCreated_at());

        dao.create(videoclass);

    }

    /**
     * Deletes every favourite row whose "name" column equals this effect's name. Any exception,
     * including an SQL failure, is only printed.
     */
    private void removeFromDatabase(EffectList_Class effectClass) {
        try {
            Dao<EffectList_Class,Integer> dao =getHelper().getVideoDao();
            List<EffectList_Class> favourites=dao.queryForAll();
            for(int i=0;i<favourites.size();i++){
                DeleteBuilder<EffectList_Class, Integer> deleteBuilder = dao.deleteBuilder();
                deleteBuilder.where().eq("name",effectClass.getName());
                deleteBuilder.delete();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Obtains the ORMLite helper through OpenHelperManager on the first call. Every later DAO
     * access reuses that same instance.
     */
    private DatabaseHelper getHelper() {
        if (database_helper == null) {
            database_helper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
        }
        return database_helper;
    }
}
