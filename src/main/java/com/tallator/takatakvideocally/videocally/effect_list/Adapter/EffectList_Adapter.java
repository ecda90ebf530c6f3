/*
 * Binds each effect to a row and reads its favourite and download state from the local ORMLite
 * tables at bind time. A heart tap checks the table again, then inserts or deletes favourites by
 * name. Thumbnail taps and report sends go to the listeners set through the two registration
 * methods. The helper is obtained lazily on first database use.
 */
package com.tallator.takatakvideocally.videocally.effect_list.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.tallator.takatakvideocally.R;
import com.tallator.takatakvideocally.videocally.Database.DatabaseHelper;
import com.tallator.takatakvideocally.videocally.effect_list.EffectList_Class;
import com.tallator.takatakvideocally.videocally.fragment.FavouriteFragment;
import com.tallator.takatakvideocally.videocally.modalclass.DownloadClass;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Effect grid rows: thumbnail, name, likes, favourite heart and download badge, with favourite and
 * download state matched by effect name in the local database (as SearchListAdapter does). On the
 * favourites page (isFavouriteList) removing the heart also removes the row, and removing the last
 * one shows that page's empty view.
 */
public class EffectList_Adapter extends RecyclerView.Adapter<EffectList_Adapter.MyViewHolder> {

    private final Context context;
    /**
     * The caller's list itself, so removals on the favourites page change it for the caller too.
     */
    private final List<EffectList_Class> effectList;
    private final boolean isFavouriteList;
    /**
     * Null until getHelper first runs, then reused for every query of this adapter.
     */
    private DatabaseHelper database_helper = null;
    /**
     * May stay null, and thumbnail taps are then ignored.
     */
    private CustomItemClickListener mlistener;
    /**
     * When null, every row hides its report button.
     */
    private ReportCustomItemClickListener reportListener;

    public interface CustomItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface ReportCustomItemClickListener {
        void onReportClick(View view, int position, String email, String message);
    }

    public EffectList_Adapter(Context context, List<EffectList_Class> effectList, boolean isFavouriteList) {
        this.context = context;
        this.effectList = effectList;
        this.isFavouriteList = isFavouriteList;
    }

    /**
     * Registers the thumbnail tap listener, and a later call replaces the earlier one.
     */
    public void CustomItemClickListener(CustomItemClickListener mlistener) {
        this.mlistener = mlistener;
    }

    /**
     * Register before rows are bound, since the report button's visibility is decided in
     * onBindViewHolder.
     */
    public void ReportCustomItemClickListener(ReportCustomItemClickListener reportListener) {
        this.reportListener = reportListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_effect_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        // Used only for drawing; the click handlers read the live position, because removals shift
        // rows after binding.
        final EffectList_Class effectClass = effectList.get(position);
        Glide.with(context).load(effectClass.getThumb_image()).into(holder.thumbImageView);
        holder.nameTextView.setText(effectClass.getName());
        // A null likes value shows as empty text.
        holder.likesTextView.setText(likesText(effectClass.getLikes()));

        // Each bind reads the whole favourites table, and the next line reads the whole download
        // table.
        holder.favoriteBtn.setImageResource(fetchVideoFromDatabase(effectClass) ? R.drawable.ic_action_heart_filled : R.drawable.ic_action_heart);
        holder.downloadImageView.setImageResource(fetchDownloadFromDatabase(effectClass) ? R.drawable.downloaded : R.drawable.undowload);
        holder.reportButton.setVisibility(reportListener != null ? View.VISIBLE : View.GONE);

        holder.favoriteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // State is read again from the table at click time, not from the icon.
                if (fetchVideoFromDatabase(effectClass)) {
                    removeFromDatabase(effectClass);
                    // Read at click time, since earlier removals may have moved this row.
                    int pos = holder.getAdapterPosition();
                    // A row without a position, or any row off the favourites page, keeps its
                    // place and only shows an empty heart.
                    if (isFavouriteList && pos != RecyclerView.NO_POSITION) {
                        effectList.remove(pos);
                        notifyItemRemoved(pos);
                        if (effectList.isEmpty()) {
                            // Looks up the fragment hosting the clicked view, which on the
                            // favourites page is FavouriteFragment, and asks it to show its empty
                            // view.
                            FragmentManager.<FavouriteFragment>findFragment(view).showEmptyListView();
                        }
                    } else {
                        holder.favoriteBtn.setImageResource(R.drawable.ic_action_heart);
                    }
                } else {
                    try {
                        // On SQLException the heart stays empty, since the icon change is skipped.
                        addEffectToFavorite(effectClass);
                        holder.favoriteBtn.setImageResource(R.drawable.ic_action_heart_filled);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        holder.thumbImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NO_POSITION occurs while a row is being removed, and such taps are dropped.
                int pos = holder.getAdapterPosition();
                if (mlistener != null && pos != RecyclerView.NO_POSITION) mlistener.onItemClick(view, pos);
            }
        });

        holder.reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is checked inside showReportDialog, which returns at once for
                // NO_POSITION.
                showReportDialog(view, holder.getAdapterPosition());
            }
        });
    }

    /**
     * Below 1000 the likes are shown as they are; otherwise in thousands with one decimal, e.g.
     * "1540" gives "1.5 k".
     */
    public static String likesText(String likes) {
        if (likes == null) return "";
        // "999" is returned unchanged, while "12345" becomes 12.345 and formats as "12.3 k"; the
        // decimal mark follows the default locale.
        if (Integer.parseInt(likes) < 1000) return likes;
        return new DecimalFormat("0.0").format(Double.parseDouble(likes) / 1000) + " k";
    }

    /**
     * Asks for an e-mail and a message and hands both to the report listener.
     */
    void showReportDialog(final View view, final int position) {
        // A row that is being removed opens no dialog.
        if (position == RecyclerView.NO_POSITION) return;
        // Inflated without a parent, since the dialog provides the container for setView.
        final View form = LayoutInflater.from(context).inflate(R.layout.dialog_report_effect, null);
        final EditText emailEditText = form.findViewById(R.id.et_report_email);
        final EditText messageEditText = form.findViewById(R.id.et_report_message);
        new AlertDialog.Builder(context)
                .setTitle(R.string.screens_report_title)
                .setView(form)
                .setPositiveButton(R.string.screens_send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener current when Send is pressed receives the text as typed,
                        // possibly empty, and Cancel sends nothing.
                        if (reportListener != null) {
                            // The position was captured when the dialog opened, not when Send was
                            // pressed.
                            reportListener.onReportClick(view, position, emailEditText.getText().toString(), messageEditText.getText().toString());
                        }
                    }
                })
                .setNegativeButton(R.string.screens_cancel, null)
                .show();
    }

    @Override
    public int getItemCount() {
        return effectList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbImageView;
        TextView nameTextView;
        TextView likesTextView;
        public ImageButton favoriteBtn;
        ImageView downloadImageView;
        Button reportButton;

        MyViewHolder(View itemView) {
            super(itemView);
            thumbImageView = itemView.findViewById(R.id.iv_effect_thumb);
            nameTextView = itemView.findViewById(R.id.tv_effect_name);
            likesTextView = itemView.findViewById(R.id.tv_effect_likes);
            favoriteBtn = itemView.findViewById(R.id.ib_effect_favourite);
            downloadImageView = itemView.findViewById(R.id.iv_effect_download);
            reportButton = itemView.findViewById(R.id.bt_effect_report);
        }
    }

    /**
     * True if a stored favourite has the same name; a SQLException gives false.
     */
    private boolean fetchVideoFromDatabase(EffectList_Class effectClass) {
        try {
            // Loads every stored favourite and compares names in memory, so the cost grows with
            // the table for each bound row; an effect with a null name never matches.
            for (EffectList_Class stored : getHelper().getVideoDao().queryForAll()) {
                if (stored.getName() != null && stored.getName().equals(effectClass.getName())) return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same name match against the download table.
     */
    private boolean fetchDownloadFromDatabase(EffectList_Class effectClass) {
        try {
            // Loads the whole download table for each call, so one bind reads both tables in full.
            for (DownloadClass stored : getHelper().getDownloadDao().queryForAll()) {
                if (stored.getName() != null && stored.getName().equals(effectClass.getName())) return true;
            }
        } catch (SQLException e) {
            Log.e("exception", e.toString());
        }
        return false;
    }

    /**
     * Stores a field-by-field copy, including the id.
     */
    private void addEffectToFavorite(EffectList_Class effectClass) throws SQLException {
        Dao<EffectList_Class, Integer> dao = getHelper().getVideoDao();
        // A new object is stored, not the list item itself.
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
        // Adding the same name twice inserts two rows; the name match still finds them, and
        // removeFromDatabase deletes both.
        dao.create(videoclass);
    }

    /**
     * Deletes every stored favourite whose "name" column equals this effect's name.
     */
    private void removeFromDatabase(EffectList_Class effectClass) {
        try {
            DeleteBuilder<EffectList_Class, Integer> deleteBuilder = getHelper().getVideoDao().deleteBuilder();
            // The literal must match the stored column name of the name field, or the delete finds
            // no rows.
            deleteBuilder.where().eq("name", effectClass.getName());
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private DatabaseHelper getHelper() {
        // The helper comes from OpenHelperManager on the first call and is kept for the adapter's
        // lifetime.
        if (database_helper == null) {
            database_helper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
        }
        return database_helper;
    }
}
