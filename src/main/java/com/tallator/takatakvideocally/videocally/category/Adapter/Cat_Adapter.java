/*
 * Shows a list of CatClass categories in a RecyclerView and hands each tap to a
 * CustomItemClickListener, sometimes after an interstitial ad. The first entry of
 * Max_Taka_Tak_Splash_Screen_Activity.adConfigList picks the ad network through
 * category_adapter_inter: "admob" uses Google's interstitial and "fb" uses Facebook's. Any other
 * value, or an empty or null list, skips ads. Each bind reloads the chosen ad. A tap records the
 * row and view, then either shows a ready ad, whose close callback later rebinds the list and
 * calls the listener, or does both at once. row_index decides which row shows its iconArray image.
 */
package com.tallator.takatakvideocally.videocally.category.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.tallator.takatakvideocally.Max_Taka_Tak_Splash_Screen_Activity;
import com.tallator.takatakvideocally.R;
import com.tallator.takatakvideocally.videocally.WrapContentDraweeView;
import com.tallator.takatakvideocally.videocally.category.CatClass;

import java.util.ArrayList;
import java.util.List;

public class Cat_Adapter extends RecyclerView.Adapter<Cat_Adapter.MyViewHolder> {

    /**
     * Replaced by the constructor argument; getItemCount and every bind read it by position.
     */
    List<CatClass> catList = new ArrayList<>();
    Context context;
    /**
     * The row view from the last tap, kept so an ad's close callback can still pass it to the
     * listener.
     */
    private View myview;
    CustomItemClickListener mlistener;
    /**
     * Position of the last tapped row, shared by binds and both ad close callbacks; 0 until the
     * first tap.
     */
    private int row_index;
    private final ArrayList<Integer> selected = new ArrayList<>();
    /**
     * Facebook interstitial, replaced by loadFbInter on each bind while the config says "fb".
     */
    private InterstitialAd interstitialAd;
    /**
     * Google interstitial, replaced by loadAdmobInter on each bind while the config says "admob".
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Images for the selected state, indexed by row position in parallel with catList.
     */
    ArrayList<String> iconArray = new ArrayList<>();

    /**
     * catList must be non-null because size() is called right away. iconArray must hold an entry
     * for any row that becomes row_index. row_index starts at 0, so entry 0 is read as soon as the
     * list is non-empty.
     */
    public Cat_Adapter(Context context, List<CatClass> catList,ArrayList<String > iconArray) {
        this.context = context;
        this.catList = catList;
        this.iconArray=iconArray;
        Log.e("30check", "Cate_Adapter: "+ catList.size());
    }

    /**
     * Despite its name this only stores the listener; it must be set before the first tap because
     * every tap path calls mlistener.
     */
    public void CustomItemClickListener(CustomItemClickListener mlistener)
    {
        this.mlistener = mlistener;
    }

    /**
     * Reads adConfigList.get(0) outside the try. Only call it after the list has been checked
     * as non-empty, as onBindViewHolder does.
     */
    private void loadFbInter(){
        // Called on every bind, so the previous ad is destroyed before the field points at a new
        // one.
        if (interstitialAd != null)
            interstitialAd.destroy();
        interstitialAd = new InterstitialAd(context, Max_Taka_Tak_Splash_Screen_Activity.adConfigList.get(0).fbinter4);
        try {
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                // Delivers the tap that opened the ad: all rows rebind for the new row_index, the
                // listener gets the saved view and row, and a new load starts for the next tap.
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    notifyDataSetChanged();
                    mlistener.onItemClick(myview, row_index);
                    interstitialAd.loadAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };
            interstitialAd.setAdListener(interstitialAdListener);
            // Loading runs in the background; until it finishes isAdLoaded is false, and a tap
            // goes straight to the listener.
            interstitialAd.loadAd();
        }
        catch (Exception e){

        }
    }

    /**
     * mInterstitialAd must already exist. Only loadAdmobInter calls this, after creating it.
     */
    private void requestNewInterstitial() {
        // Starts a new load on the current mInterstitialAd; isLoaded stays false until the load
        // completes.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Builds a new Google interstitial with admob_main_inter_id from the first config entry,
     * attaches the close handler and starts loading; any exception is swallowed.
     */
    private void loadAdmobInter(){
        try {
            mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
            mInterstitialAd.setAdUnitId(Max_Taka_Tak_Splash_Screen_Activity.adConfigList.get(0).admob_main_inter_id);

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {

                    // The same delayed delivery as the Facebook path, after which the same
                    // instance is asked for another ad.
                    notifyDataSetChanged();
                    mlistener.onItemClick(myview, row_index);
                    requestNewInterstitial();

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLoaded() {

                }
            });

            requestNewInterstitial();
        }
        catch (Exception e){

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.cat_item_list, null));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.Cat_name.setText(catList.get(position).getName());
        Glide.with(context).load(catList.get(position).getIcon()).into(holder.Img_clickborder);

        // Runs on every bind, so each bound row replaces the shared ad object and starts a new
        // load; the null and size checks keep get(0) in range.
        if (Max_Taka_Tak_Splash_Screen_Activity.adConfigList != null && Max_Taka_Tak_Splash_Screen_Activity.adConfigList.size() > 0) {
            if (Max_Taka_Tak_Splash_Screen_Activity.adConfigList.get(0).category_adapter_inter.equals("admob")) {
                loadAdmobInter();
            } else if (Max_Taka_Tak_Splash_Screen_Activity.adConfigList.get(0).category_adapter_inter.equals("fb")) {
                loadFbInter();
            }
        }

        holder.Btn_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is captured at bind time; these two fields carry the tap to whichever
                // path delivers it, either now or after the ad closes.
                row_index = position;
                myview = view;
                if (Max_Taka_Tak_Splash_Screen_Activity.adConfigList != null &&
                        Max_Taka_Tak_Splash_Screen_Activity.adConfigList.size() > 0) {


                    if (Max_Taka_Tak_Splash_Screen_Activity.adConfigList.get(0).category_adapter_inter.equals("admob")) {

                        // mInterstitialAd exists only if a bind has already run loadAdmobInter
                        // under the same "admob" setting.
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            // No ad is ready, so the tap is delivered at once, with the same
                            // rebind that follows a closed ad.
                            notifyDataSetChanged();
                            mlistener.onItemClick(myview, row_index);
                        }
                    } else if (Max_Taka_Tak_Splash_Screen_Activity.adConfigList.get(0).category_adapter_inter.equals("fb")) {
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                        } else {
                            notifyDataSetChanged();
                            mlistener.onItemClick(myview, row_index);
                        }
                    } else if (Max_Taka_Tak_Splash_Screen_Activity.adConfigList.get(0).category_adapter_inter.equals("off")) {
                        notifyDataSetChanged();
                        mlistener.onItemClick(myview, row_index);
                    } else {
                        notifyDataSetChanged();
                        mlistener.onItemClick(myview, row_index);
                    }

                } else {
                    notifyDataSetChanged();
                    mlistener.onItemClick(myview, row_index);
                }

            }
        });

        // The tapped row shows its iconArray image; every other row shows its category icon. On
        // the first bind, row 0 counts as selected. The Glide load above would replace the image
        // set here when it arrives, so it is called off.
        Glide.with(context).clear(holder.Img_clickborder);
        // Example: after a tap on row 2, notifyDataSetChanged rebinds every row; row 2 takes
        // iconArray.get(2) and row 0 goes back to its catList icon.
        if (row_index == position) {
            holder.Img_clickborder.setImageURI(iconArray.get(position));

        }
        else {
            holder.Img_clickborder.setImageURI(catList.get(position).getIcon() );

        }
    }


    @Override
    public int getItemCount() {

        return catList.size();
    }

    /**
     * Receives the tapped view and the adapter position captured when that row was bound.
     */
    public interface CustomItemClickListener {
        public void onItemClick(View v, int position);
    }

    /**
     * Holds four views found in cat_item_list; binding uses the name text, the click area and the
     * image view.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView  Img_catid;
        TextView Cat_name;
        RelativeLayout Btn_category;
        WrapContentDraweeView Img_clickborder;

        public MyViewHolder(View itemView) {
            super(itemView);

            Img_catid = itemView.findViewById(R.id.img_catid);
            Cat_name = itemView.findViewById(R.id.txt_catname);
            Btn_category = itemView.findViewById(R.id.btn_category);
            Img_clickborder = itemView.findViewById(R.id.btn_clickcatid);

        }


    }
}
