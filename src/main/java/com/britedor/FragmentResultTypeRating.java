/*
 * Shows the results of a 1-to-5 rating question as five circular progress views with percentage
 * labels, each animated to its share and tinted with its rating color. On every resume it calls
 * retrieveCachedQuestionStats from the base class, and showData matches each stats value to a
 * rating position. Error and no-data states go through the base class with the stats container. It
 * also implements SensorEventListener, computing a smoothed change in acceleration magnitude that
 * it only logs.
 */
package com.britedor;

import android.animation.ValueAnimator;
import android.content.res.TypedArray;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;

import com.britedor.custom.CheckableImageView;
import com.britedor.custom.CircularProgressView;
import com.britedor.custom.LoadingView;
import com.britedor.model.QuestionStatsChoiceValue;

import java.util.List;

public class FragmentResultTypeRating extends FragmentResultTypeChoiceAbs implements SensorEventListener {

    @InjectView(R.id.loading)
    LoadingView mViewLoading;

    @InjectView(R.id.stats_container)
    View mViewStatsContainer;

    @InjectViews({ R.id.rating_option_1, R.id.rating_option_2, R.id.rating_option_3,
            R.id.rating_option_4, R.id.rating_option_5})
    List<CheckableImageView> mViewsRatingOptions;

    @InjectViews({R.id.rating_result_1, R.id.rating_result_2, R.id.rating_result_3,
            R.id.rating_result_4, R.id.rating_result_5})
    List<CircularProgressView> mViewResultOptions;

    @InjectViews({ R.id.rating_text_1, R.id.rating_text_2, R.id.rating_text_3,
            R.id.rating_text_4, R.id.rating_text_5})
    List<TextView> mViewTextOptions;

    private int x = 0;
    private int y = 0;
    private SensorManager mSensorManager;
    /**
     * Smoothed change in acceleration magnitude; each event decays it by 0.9 and adds the newest
     * delta.
     */
    private float mAccel;
    /**
     * Magnitudes of the latest and the previous acceleration vectors, in the sensor's units.
     */
    private float mAccelCurrent;
    private float mAccelLast;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_result_type_rating, container, false);
        ButterKnife.inject(this, view);

        // Show no data available instead
        checkNoDataAvailable(view, mViewStatsContainer);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        retrieveCachedQuestionStats();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        Log.d("Changed", "x:" + x + "y:" + y + "z:" + z);
        mAccelLast = mAccelCurrent;
        // Magnitude of the three-axis vector; for example, (0, 0, 9.8) gives 9.8.
        mAccelCurrent = (float)Math.sqrt(x * x + y * y + z * z);
        float delta = mAccelCurrent - mAccelLast;
        // Exponential smoothing: if the magnitude jumps from 9.8 to 16.0 with mAccel at 0, delta
        // is 6.2 and mAccel becomes 6.2, which is above 5 and so is logged. On a following steady
        // reading it decays to 5.58.
        mAccel = mAccel * 0.9f + delta;
        if(mAccel > 5){
            Log.d("Accelartion", ""+mAccel);

        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void showData(List<QuestionStatsChoiceValue> values) {
        // Positions 0 to 4 map to rating values "1" to "5". For example, a value "3" at 42 percent
        // animates position 2 to 42 and colors it with the third rating color. Positions without a
        // matching value keep their current progress and color, and only the first match is used.
        for (int i = 0; i < mViewResultOptions.size(); i++) {
            for (QuestionStatsChoiceValue val : values) {
                if (val.getValue().equals(String.valueOf(i + 1))) {
                    animateProgress(i, val.getPercent());

                    colorSelectedAnswer(i);
                    break;
                }
            }
        }
    }

    @Override
    public void indicateInvalidAnswer() {
        // Invalid answers doesn't apply here.
    }

    @Override
    public void indicateEmptyAnswer() {
        // Empty answers doesn't apply here.
    }

    @Override
    public void indicateLoading(boolean loading) {
        mViewLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    private void colorSelectedAnswer(int position) {
        // Positions are numbered from 0.
        Log.d(TAG, "Coloring selected index: " + position);

        // Colors are read by position from the rating_colors resource array.
        TypedArray ta = getActivity().getResources().obtainTypedArray(R.array.rating_colors);

        if (position < 0) {
            Log.e(TAG, "Invalid color index provided.");
            return;
        }

        if (position > ta.length()) {
            Log.e(TAG, "Invalid color index provided.");
            return;
        }

        if (position > mViewResultOptions.size()) {
            Log.e(TAG, "No views at the given index.");
            return;
        }

        if (position > mViewTextOptions.size()) {
            Log.e(TAG, "No views at the given index.");
            return;
        }

        // Falls back to rating_disabled_dark when the entry at that position holds no color.
        int color = ta.getColor(position, getResources().getColor(R.color.rating_disabled_dark));
        // Recycled only after the last read, since a TypedArray must not be read once it is
        // recycled.
        ta.recycle();

        mViewResultOptions.get(position).setColor(color);
        mViewTextOptions.get(position).setTextColor(color);
    }

    private void animateProgress(int index, float finalProgress) {
        final CircularProgressView cpv = mViewResultOptions.get(index);
        final TextView tv = mViewTextOptions.get(index);

        // Starts from the view's current progress, so a later showData animates from the old value
        // rather than from zero.
        ValueAnimator animator = ValueAnimator.ofFloat(cpv.getProgress(), finalProgress);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // Waits 400 ms, then runs for one second, easing in and out.
        animator.setStartDelay(400);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (Float) animation.getAnimatedValue();
                cpv.setProgress((Float) animation.getAnimatedValue());
                // The label shows the rounded value, so 66.6 becomes 67%.
                tv.setText(String.valueOf(Math.round(v)) + "%");
            }
        });
        animator.start();
    }

    @Override
    protected void indicateErrorLoading() {
        // Passes the same stats container that onCreateView gave to the base class's no-data
        // check.
        indicateNoDataAvailable(true, mViewStatsContainer);
    }

}
