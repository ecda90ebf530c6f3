/*
 * Fetches the effect list of one category from the effects server once, when the screen is
 * created. A successful JSON reply is mapped by Gson into an EffectList, which backs a new
 * SearchListAdapter. Text typed in the search field runs that adapter's filter, both while typing
 * and once the list arrives. A failed or unsuccessful reply leaves the list empty.
 */
package com.tallator.takatakvideocally.videocally.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tallator.takatakvideocally.R;
import com.tallator.takatakvideocally.videocally.WrapperProguard;
import com.tallator.takatakvideocally.videocally.adapter.SearchListAdapter;
import com.tallator.takatakvideocally.videocally.effect_list.EffectList;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the "Random" effects as MainScreen loads them and narrows them by name as the user types.
 * A tap (SearchListAdapter) opens the effect's preview.
 */
public class EffectSearchAtivity extends BaseActivity {

    /**
     * One client per screen, so only the fetch started in onCreate goes through it.
     */
    AsyncHttpClient client_effects = new AsyncHttpClient();
    RecyclerView searchRecyclerView;
    EditText searchEditText;
    SearchListAdapter searchListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The rows of SearchListAdapter hold a Fresco view.
        Fresco.initialize(this);
        setContentView(R.layout.activity_effect_search);
        searchRecyclerView = findViewById(R.id.rv_effect_search_list);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchEditText = findViewById(R.id.et_effect_search);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter exists only after a successful reply, so text typed earlier is not
                // filtered here and is applied when the list arrives.
                if (searchListAdapter != null) searchListAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        findViewById(R.id.bt_effect_search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The list is fetched once per creation of the screen, and typing never reloads it.
        fetchEffectsList("Random");
    }

    void fetchEffectsList(String category) {
        // Starts empty so the URL can still be built if the lookup below throws.
        String base = "";
        try {
            base = WrapperProguard.decrypt("5F5639986BBD7F21A39A721E7A14E2BF5463F53B4A3AA980C7F210225FD6C71985584C3C7AD109B29D6382E72DD925C3");
        } catch (Exception e) {
            e.printStackTrace();
        }
        client_effects.get(base + "frames?Catagory=" + category, new RequestParams(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // A reply whose "success" is false is ignored, and no adapter is set, so the
                    // list stays empty.
                    if (response.getBoolean("success")) {
                        EffectList effectList = new Gson().fromJson(response.toString(), EffectList.class);
                        // A new adapter is made for each successful reply and replaces any earlier
                        // one.
                        searchListAdapter = new SearchListAdapter(EffectSearchAtivity.this, effectList.getEffectList());
                        searchRecyclerView.setAdapter(searchListAdapter);
                        // Text typed before the list arrived applies at once.
                        if (searchEditText.length() > 0) searchListAdapter.getFilter().filter(searchEditText.getText().toString());
                    }
                } catch (JSONException e) {
                    // getBoolean throws when "success" is missing or not a boolean, and the list
                    // then stays empty.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Only the status code is logged, and no retry or message is shown.
                Log.e("EffectSearch", "loading effects failed: " + statusCode);
            }
        });
    }
}
