/*
 * Looks up the two picker containers, the time and date pickers, and the hint text in an inflated
 * layout, and assigns them to the date/time fragment. Reset nulls all five.
 */
package com.britedor;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.ButterKnife;

// Injector for com.britedor.FragmentAnswerDateTime
public class FragmentAnswerDateTime$$ViewInjector<T extends com.britedor.FragmentAnswerDateTime> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.time_picker_container, "field 'mViewTimePickerContainer'");
        // The containers are only shown or hidden, so they are kept as plain View without a cast.
        target.mViewTimePickerContainer = view;
        view = finder.findRequiredView(source, R.id.date_picker_container, "field 'mViewDatePickerContainer'");
        target.mViewDatePickerContainer = view;
        view = finder.findRequiredView(source, R.id.time_picker, "field 'mViewTimePicker'");
        // The cast is checked against the field type, so a view of another class under this id
        // fails here.
        target.mViewTimePicker = finder.castView(view, R.id.time_picker, "field 'mViewTimePicker'");
        view = finder.findRequiredView(source, R.id.date_picker, "field 'mViewDatePicker'");
        target.mViewDatePicker = finder.castView(view, R.id.date_picker, "field 'mViewDatePicker'");
        view = finder.findRequiredView(source, R.id.hint, "field 'mViewHint'");
        target.mViewHint = finder.castView(view, R.id.hint, "field 'mViewHint'");
    }

    /**
     * Clearing every field stops the fragment from keeping views after its view is destroyed.
     */
    @Override public void reset(T target) {
        target.mViewTimePickerContainer = null;
        target.mViewDatePickerContainer = null;
        target.mViewTimePicker = null;
        target.mViewDatePicker = null;
        target.mViewHint = null;
    }
}
