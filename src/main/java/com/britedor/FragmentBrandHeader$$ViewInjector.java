/*
 * Binds the header views of a dialogue page into a FragmentBrandHeader: the brand image, the
 * dialogue title, the date, the maximum respondents, and the code label and code value. It only
 * looks up each id in the source, casts the view and stores it on the target, with no listeners
 * attached. reset nulls all six fields when the views are released.
 */
package com.britedor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class FragmentBrandHeader$$ViewInjector<T extends FragmentBrandHeader>
    implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with the quoted field description, so the header
    // layout must contain all six views.
    view = finder.findRequiredView(source, R.id.image_brand, "field 'mBrandImage'");
    target.mBrandImage = finder.castView(view, R.id.image_brand, "field 'mBrandImage'");
    view = finder.findRequiredView(source, R.id.text_dialog, "field 'mDialogTitle'");
    target.mDialogTitle = finder.castView(view, R.id.text_dialog, "field 'mDialogTitle'");
    view = finder.findRequiredView(source, R.id.dialogue_date, "field 'mViewDialogueDate'");
    target.mViewDialogueDate = finder.castView(view, R.id.dialogue_date, "field 'mViewDialogueDate'");
    view = finder.findRequiredView(source, R.id.max_number_of_respondents, "field 'mViewMaxRespondents'");
    target.mViewMaxRespondents = finder.castView(view, R.id.max_number_of_respondents, "field 'mViewMaxRespondents'");
    // The label is bound separately from the code text so the fragment can reveal it only when a
    // code exists.
    view = finder.findRequiredView(source, R.id.label_dialogue_code, "field 'mViewDialogueCodeLabel'");
    target.mViewDialogueCodeLabel = finder.castView(view, R.id.label_dialogue_code, "field 'mViewDialogueCodeLabel'");
    view = finder.findRequiredView(source, R.id.text_dialogue_code, "field 'mViewDialogueCode'");
    target.mViewDialogueCode = finder.castView(view, R.id.text_dialogue_code, "field 'mViewDialogueCode'");
  }

  /**
   * Releases only the view references; the fragment's dialogue and brand data are not touched.
   */
  @Override public void reset(T target) {
    target.mBrandImage = null;
    target.mDialogTitle = null;
    target.mViewDialogueDate = null;
    target.mViewMaxRespondents = null;
    target.mViewDialogueCodeLabel = null;
    target.mViewDialogueCode = null;
  }
}
