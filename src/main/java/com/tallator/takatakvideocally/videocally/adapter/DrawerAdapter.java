/*
 * Lists the drawer's menu entries and reports taps to the DrawerFragment. Labels and icons come
 * from setTabList, while the action each row triggers comes from a fixed list built in the
 * two-argument constructor and matched by position. A tap passes the row's DrawerSelection to the
 * fragment and then rebinds all rows.
 */
package com.tallator.takatakvideocally.videocally.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallator.takatakvideocally.R;
import com.tallator.takatakvideocally.videocally.fragment.DrawerFragment;

import java.util.ArrayList;
import java.util.List;

public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.MyViewHolder> {
    /**
     * Row i triggers adapterTypeArray.get(i), so this order must follow the order of the labels
     * and icons passed to setTabList.
     */
    private List<DrawerFragment.DrawerSelection> adapterTypeArray = new ArrayList<>();
    private List<Integer> imageIdArray = new ArrayList<>();
    private List<String> tabList = new ArrayList<>();
    private Context context;
    private DrawerFragment drawerFragment;

    /**
     * This constructor leaves the fragment null and the action list empty.
     */
    public DrawerAdapter(Context context) {
        this.context = context;
    }

    public DrawerAdapter(Context context, DrawerFragment drawerFragment) {
        this.context = context;
        this.drawerFragment = drawerFragment;
        adapterTypeArray.add(DrawerFragment.DrawerSelection.MYCREATION);
        adapterTypeArray.add(DrawerFragment.DrawerSelection.SHARE);
        adapterTypeArray.add(DrawerFragment.DrawerSelection.RATE);
        adapterTypeArray.add(DrawerFragment.DrawerSelection.HOWTOUSE);
        adapterTypeArray.add(DrawerFragment.DrawerSelection.PRIVACY);
        adapterTypeArray.add(DrawerFragment.DrawerSelection.FEEDBACK);
        adapterTypeArray.add(DrawerFragment.DrawerSelection.Gamezop);

    }

    @NonNull
    @Override
    public DrawerAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_adapter, parent, false));
    }

    /**
     * Both lists are read by the same index, so imageIdArray needs at least as many entries as
     * tabList, whose size sets the row count.
     */
    public void setTabList(List<String> tabList, List<Integer> imageIdArray) {
        this.tabList = tabList;
        this.imageIdArray = imageIdArray;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull DrawerAdapter.MyViewHolder holder, final int position) {

        holder.actionImageView.setImageResource(imageIdArray.get(position));
        // Only the first row's icon is tinted black. Every other row clears the filter, which a
        // recycled holder may still carry over from row 0.
        if(position == 0)
            holder.actionImageView.setColorFilter(Color.BLACK);
        else
            holder.actionImageView.clearColorFilter();
        holder.actionNameTextView.setText(tabList.get(position));

        // Each bind sets a white background, so any color the recycled row held before is
        // replaced.
        holder.rowLayout.setBackgroundColor(Color.WHITE);
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerFragment.adapterTapped(adapterTypeArray.get(position));

                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return tabList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_drawer_action_name)
        TextView actionNameTextView;
        @BindView(R.id.iv_drawer_action)
        ImageView actionImageView;
        @BindView(R.id.rv_drawer_adapter)
        RelativeLayout rowLayout;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
