/*
 * Shows a bottom sheet for choosing where a fixed-length cut of an audio clip begins and sends
 * that start second to a PopularFragment. Arguments give the clip length in milliseconds
 * ("duration") and the cut length in seconds ("fixGap"). onCreateView reads them and sets up a
 * range seekbar whose thumbs stay that gap apart. Ending a drag updates the time labels and
 * reports the new start. Use reports the current start and closes; close just dismisses. Reports
 * go out only while the sheet is hosted by an AudioListActivity.
 */
package com.tallator.takatakvideocally.videocally.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.tallator.takatakvideocally.R;
import com.tallator.takatakvideocally.videocally.activity.AudioListActivity;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class AudioCutBottomFragment_popular extends BottomSheetDialogFragment {
	/**
	 * Clip length in milliseconds; whole seconds are derived from it for the bar and the end
	 * label.
	 */
	private int duration;
	/**
	 * Cut length in seconds, used as the seekbar's fixed gap and as the right thumb's start.
	 */
	private int fixedGap;

	@BindView(R.id.rangeSeekbar) CrystalRangeSeekbar crystalRangeSeekbar;
	@BindView(R.id.tv_audio_end) TextView audioEndTextView;
	@BindView(R.id.tv_cut_start) TextView cutStartTextView;
	@BindView(R.id.tv_cut_end) TextView cutEndTextView;
	@BindView(R.id.bt_trim) Button useButton;
	@BindView(R.id.bt_close) Button cancelButton;
	/**
	 * Target of changedAudioStartTime and audioSelected; each call is guarded by a check on the
	 * host activity.
	 */
	PopularFragment popularFragment;
	public AudioCutBottomFragment_popular(PopularFragment popularFragment) {
		this.popularFragment = popularFragment;
	}

	/**
	 * Used by the framework to recreate the sheet (rotation, process restore). Such a sheet has no
	 * one to report to, so it closes at once.
	 */
	public AudioCutBottomFragment_popular() {
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (popularFragment == null)
			dismiss();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_audio_cut_bottom, container, false);
		ButterKnife.bind(this, v);

		// The bundle must be present with both keys; a missing key reads as 0.
		Bundle args = getArguments();
		duration = args.getInt("duration");
		fixedGap = args.getInt("fixGap");

		setCrystalSeekbarListeners();

		return v;
	}

	void setCrystalSeekbarListeners()
	{
		// Example: 61,999 ms truncates to 61 s, so the end label shows 01:01.
		int duration_sec = duration / 1000;

		crystalRangeSeekbar.setFixGap(fixedGap);
		crystalRangeSeekbar.setMaxValue(duration_sec);
		crystalRangeSeekbar.setMinValue(0);
		crystalRangeSeekbar.setMinStartValue(0);
		// A gap of 20 starts the selection at 0 to 20, exactly one gap wide.
		crystalRangeSeekbar.setMaxStartValue(fixedGap);
		// apply() pushes the values above into the bar and must run before it is used.
		crystalRangeSeekbar.apply();
		audioEndTextView.setText(makeTimeFormatFromSeconds(duration_sec));
		cutEndTextView.setText(makeTimeFormatFromSeconds(fixedGap));
		crystalRangeSeekbar.setOnRangeSeekbarChangeListener(new ValueChangedListener());
		crystalRangeSeekbar.setOnRangeSeekbarFinalValueListener(new FinalValueListener());
	}

	class ValueChangedListener implements OnRangeSeekbarChangeListener
	{

		@Override
		public void valueChanged(Number minValue, Number maxValue) {
			Log.d("CHANGE: ", "valueChanged" + minValue + " " + maxValue);
		}
	}

	class FinalValueListener implements OnRangeSeekbarFinalValueListener
	{

		@Override
		public void finalValue(Number minValue, Number maxValue) {
			Log.d("CHANGE: ", "finalValue" + minValue + " " + maxValue);

			// Only the final position of a drag reaches the labels; the change listener merely
			// logs.
			cutStartTextView.setText(makeTimeFormatFromSeconds(minValue.intValue()));
			cutEndTextView.setText(makeTimeFormatFromSeconds(maxValue.intValue()));
			// Outside an AudioListActivity nothing is reported; only the labels change.
			if (getActivity() instanceof AudioListActivity)
				popularFragment.changedAudioStartTime(minValue.intValue());
		}
	}



	// mm:ss below an hour, hh:mm:ss from then on
	public String makeTimeFormatFromSeconds(int durationSeconds){
		String divider = ":";

		// Each part is padded to two digits with no upper limit, e.g. 7 becomes "07" and 150 stays
		// "150".
		NumberFormat f = new DecimalFormat("00");

		// Example: 600 s gives 10 minutes and 0 seconds, printed "10:00".
		if(durationSeconds < 3600){
			int minutes = durationSeconds / 60;
			int seconds = durationSeconds % 60;

			return f.format(minutes) + divider + f.format(seconds);

		}

		int minutes = durationSeconds / 60;
		int seconds = durationSeconds % 60;

		// Example: 3661 s gives 61 minutes and 1 second, then 1 hour and 1 minute, printed
		// "01:01:01".
		int hours = minutes / 60;
		minutes = minutes % 60;

		return f.format(hours) + divider + f.format(minutes) + divider + f.format(seconds);

	}

	@OnClick(R.id.bt_close)
	void onClickCancelButton()
	{
		dismiss();
	}

	@OnClick(R.id.bt_trim)
	void onClickUseButton()
	{
		// The start is the left thumb's whole-second value; dismiss runs even when the host check
		// fails.
		if (getActivity() instanceof AudioListActivity)
			popularFragment.audioSelected(crystalRangeSeekbar.getSelectedMinValue().intValue());
		dismiss();
	}
}
