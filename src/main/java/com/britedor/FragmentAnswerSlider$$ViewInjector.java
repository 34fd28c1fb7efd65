/*
 * Binds the five slider views of a FragmentAnswerSlider to its fields and clears them again.
 * inject looks up each id in the given source and casts the view to the field's type. reset nulls
 * the same five fields, so it pairs with inject when the view is torn down.
 */
package com.britedor;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.britedor.custom.CircularSeekBar;
import com.britedor.custom.SliderSeekBar;

/**
 * Injects the views of {@link FragmentAnswerSlider}.
 * 
 */
public class FragmentAnswerSlider$$ViewInjector<T extends FragmentAnswerSlider> implements ButterKnife.Injector<T> {

	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		// Each message string names the field and goes into the error that findRequiredView or
		// castView raise when the id is missing or the view has another type, so a mismatched
		// layout fails here.
		target.mViewProgress = finder.castView(finder.findRequiredView(source, R.id.progress, "field 'mViewProgress'"), R.id.progress, "field 'mViewProgress'");
		target.mViewProgressMin = finder.castView(finder.findRequiredView(source, R.id.progress_min, "field 'mViewProgressMin'"), R.id.progress_min, "field 'mViewProgressMin'");
		target.mViewProgressMax = finder.castView(finder.findRequiredView(source, R.id.progress_max, "field 'mViewProgressMax'"), R.id.progress_max, "field 'mViewProgressMax'");
		target.mViewCircular = finder.castView(finder.findRequiredView(source, R.id.progress_arc, "field 'mViewCircular'"), R.id.progress_arc, "field 'mViewCircular'");
		target.mViewProgressText = finder.castView(finder.findRequiredView(source, R.id.progress_text, "field 'mViewProgressText'"), R.id.progress_text, "field 'mViewProgressText'");
	}

	@Override
	public void reset(T target) {
		target.mViewProgress = null;
		target.mViewProgressMin = null;
		target.mViewProgressMax = null;
		target.mViewCircular = null;
		target.mViewProgressText = null;
	}
}
