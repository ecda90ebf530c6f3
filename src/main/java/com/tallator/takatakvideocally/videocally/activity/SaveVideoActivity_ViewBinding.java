/*
 * Connects SaveVideoActivity to its layout. The constructor looks up the four views the activity
 * keeps, finds the seven clickable views, and gives each clickable view a listener that calls the
 * matching activity method. unbind undoes this by clearing the activity's view fields and every
 * listener, and it may be called only once.
 */
package com.tallator.takatakvideocally.videocally.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.tallator.takatakvideocally.R;

public class SaveVideoActivity_ViewBinding implements Unbinder {
    private SaveVideoActivity target;

    /**
     * These seven clickable views are kept only so that unbind can detach their listeners.
     */
    private View view2131362224;
    private View view2131362215;
    private View view2131362216;
    private View view2131362217;
    private View view2131362212;
    private View view2131362035;
    private View view2131361946;

    public SaveVideoActivity_ViewBinding(SaveVideoActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public SaveVideoActivity_ViewBinding(final SaveVideoActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws, naming the quoted field or method, if the id is missing or the view
        // has the wrong type.
        target.pauseBtn = Utils.findRequiredViewAsType(source, R.id.iv_pause, "field 'pauseBtn'", ImageView.class);
        target.playBtn = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'playBtn'", ImageView.class);
        target.playerCardView = Utils.findRequiredViewAsType(source, R.id.cv_player_parent, "field 'playerCardView'", CardView.class);
        target.playerView = Utils.findRequiredViewAsType(source, R.id.pv_video_player, "field 'playerView'", PlayerView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickBack'");
        view2131362212 = view;
        // DebouncingOnClickListener ignores a click that arrives right after another, so a quick
        // double tap runs the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.cv_next, "method 'onClickHome'");
        view2131362035 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickHome();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_full_player, "method 'onClickVideoPlayer'");
        view2131361946 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickVideoPlayer();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_whatsapp, "method 'onClickWhatsapp'");
        view2131362224 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickWhatsapp();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_facebook, "method 'onClickFacebook'");
        view2131362215 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFacebook();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_instagram, "method 'onClickInstagram'");
        view2131362216 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickInstagram();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_more, "method 'onClickMore'");
        view2131362217 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMore();
            }
        });
    }

    @Override
    public void unbind() {
        SaveVideoActivity target = this.target;
        // A second call throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pauseBtn = null;
        target.playBtn = null;
        target.playerCardView = null;
        target.playerView = null;

        // Removing each listener drops that listener's reference to the activity.
        view2131362212.setOnClickListener(null);
        view2131362212 = null;
        view2131362035.setOnClickListener(null);
        view2131362035 = null;
        view2131361946.setOnClickListener(null);
        view2131361946 = null;
        view2131362224.setOnClickListener(null);
        view2131362224 = null;
        view2131362215.setOnClickListener(null);
        view2131362215 = null;
        view2131362216.setOnClickListener(null);
        view2131362216 = null;
        view2131362217.setOnClickListener(null);
        view2131362217 = null;
    }
}
