/*
 * Binds the stack fragment's view fields to views found by id in the inflated layout and attaches
 * the next button's click handler. The parent injector binds the fields it declares first. reset
 * nulls these same fields so the fragment keeps no view references once its view is gone.
 */
package com.britedor;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.britedor.custom.Button;
import com.britedor.utils.SwipeFlingAdapterView;
import com.britedor.utils.SwipeFlingAdapterViewHorizontal;

public class FragmentQuestionDialogueStack$$ViewInjector<T extends FragmentQuestionDialogueStack> extends FragmentQuestion$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // The parent binds its own fields first, so the views it requires must also be present in
    // source.
    super.inject(finder, target, source);

    View view;
    // Each lookup is a required one: the quoted field name is only used to describe a missing or
    // mismatched view. Every id listed here must therefore exist in the layout, and castView must
    // match the field's declared type, e.g. R.id.frame must be a SwipeFlingAdapterView.
    view = finder.findRequiredView(source, R.id.frame, "field 'flingContainer'");
    target.flingContainer = finder.castView(view, R.id.frame, "field 'flingContainer'");
    view = finder.findRequiredView(source, R.id.frame_hor, "field 'flingContainerHor'");
    target.flingContainerHor = finder.castView(view, R.id.frame_hor, "field 'flingContainerHor'");
    view = finder.findRequiredView(source, R.id.button_disagree, "field 'disagree'");
    target.disagree = finder.castView(view, R.id.button_disagree, "field 'disagree'");
    view = finder.findRequiredView(source, R.id.button_agree, "field 'agree'");
    target.agree = finder.castView(view, R.id.button_agree, "field 'agree'");
    view = finder.findRequiredView(source, R.id.button_neutral, "field 'neutral'");
    target.neutral = finder.castView(view, R.id.button_neutral, "field 'neutral'");
    view = finder.findRequiredView(source, R.id.question_background, "field 'mViewQuestionBackground'");
    target.mViewQuestionBackground = finder.castView(view, R.id.question_background, "field 'mViewQuestionBackground'");
    view = finder.findRequiredView(source, R.id.bottom_panel, "field 'bottomPanel'");
    target.bottomPanel = finder.castView(view, R.id.bottom_panel, "field 'bottomPanel'");
    view = finder.findRequiredView(source, R.id.text_thank_you, "field 'mTextThank'");
    target.mTextThank = finder.castView(view, R.id.text_thank_you, "field 'mTextThank'");
    view = finder.findRequiredView(source, R.id.title, "field 'mDemoViewTitle'");
    target.mDemoViewTitle = finder.castView(view, R.id.title, "field 'mDemoViewTitle'");
    view = finder.findRequiredView(source, R.id.stack_item_container, "field 'mDemoViewContainer'");
    target.mDemoViewContainer = finder.castView(view, R.id.stack_item_container, "field 'mDemoViewContainer'");
    view = finder.findRequiredView(source, R.id.stack_item_container_layout, "field 'mDemoViewContainerLayout'");
    target.mDemoViewContainerLayout = finder.castView(view, R.id.stack_item_container_layout, "field 'mDemoViewContainerLayout'");
    // button_next gets a listener instead of a field; the fragment never holds a reference to this
    // view through this injector.
    view = finder.findRequiredView(source, R.id.button_next, "method 'onNextClicked'");
    // The debouncing listener ignores a repeat click that arrives before the previous one has been
    // handled, so a quick double tap calls onNextClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onNextClicked();
        }
      });
  }

  @Override public void reset(T target) {
    // Only the eleven bound fields are nulled here. The click listener set on button_next stays on
    // that view.
    super.reset(target);

    target.flingContainer = null;
    target.flingContainerHor = null;
    target.disagree = null;
    target.agree = null;
    target.neutral = null;
    target.mViewQuestionBackground = null;
    target.bottomPanel = null;
    target.mTextThank = null;
    target.mDemoViewTitle = null;
    target.mDemoViewContainer = null;
    target.mDemoViewContainerLayout = null;
  }
}
