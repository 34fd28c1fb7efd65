/*
 * Binds FragmentQuestion's view fields and click handlers through ButterKnife's Finder, and clears
 * those fields again in reset. inject looks up each required id, casts the view to the field's
 * type and stores it; a missing required view makes the lookup fail with the quoted field
 * description. The next button gets a debounced click listener that calls onNextClicked. The skip
 * button is optional and, when it is present, calls onSkipClicked.
 */
package com.britedor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.britedor.custom.ListenableScrollView;

public class FragmentQuestion$$ViewInjector<T extends FragmentQuestion> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.question_text, "field 'mViewQuestionText'");
    target.mViewQuestionText = finder.castView(view, R.id.question_text, "field 'mViewQuestionText'");
    view = finder.findRequiredView(source, R.id.question_count, "field 'mViewQuestionCount'");
    target.mViewQuestionCount = finder.castView(view, R.id.question_count, "field 'mViewQuestionCount'");
    view = finder.findRequiredView(source, R.id.question_background, "field 'mViewQuestionBackground'");
    target.mViewQuestionBackground = finder.castView(view, R.id.question_background, "field 'mViewQuestionBackground'");
    view = finder.findRequiredView(source, R.id.question_icon, "field 'mViewQuestionIcon'");
    target.mViewQuestionIcon = finder.castView(view, R.id.question_icon, "field 'mViewQuestionIcon'");
    // The description names both the field and the method because this one view backs mButtonNext
    // and the click handler.
    view = finder.findRequiredView(source, R.id.button_next, "field 'mButtonNext' and method 'onNextClicked'");
    target.mButtonNext = finder.castView(view, R.id.button_next, "field 'mButtonNext'");
    // The debouncing listener drops rapid repeat taps, so one burst of taps advances only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onNextClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.scroll_container, "field 'mViewScrollPanel'");
    target.mViewScrollPanel = finder.castView(view, R.id.scroll_container, "field 'mViewScrollPanel'");
    view = finder.findRequiredView(source, R.id.question_header, "field 'mViewQuestionHeader'");
    target.mViewQuestionHeader = finder.castView(view, R.id.question_header, "field 'mViewQuestionHeader'");
    // button_skip has a handler but no field; layouts without it are allowed, and then no listener
    // is set.
    view = finder.findOptionalView(source, R.id.button_skip, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View view) {
            target.onSkipClicked();
          }
        });
    }
  }

  /**
   * Only the field references are cleared; click listeners stay attached to the views themselves.
   */
  @Override public void reset(T target) {
    target.mViewQuestionText = null;
    target.mViewQuestionCount = null;
    target.mViewQuestionBackground = null;
    target.mViewQuestionIcon = null;
    target.mButtonNext = null;
    target.mViewScrollPanel = null;
    target.mViewQuestionHeader = null;
  }
}
