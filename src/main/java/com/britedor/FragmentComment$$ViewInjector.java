/*
 * Binds the text, image, background, icon and header container views of a FragmentComment from a
 * view source, and wires the next button to its onNextClicked method. reset clears the five field
 * references but leaves the click listener on the button.
 */
package com.britedor;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class FragmentComment$$ViewInjector<T extends FragmentComment>
  implements ButterKnife.Injector<T>
{
  public void inject(ButterKnife.Finder finder, final T target, Object source)
  {
    target.mViewText = finder.castView(finder.findRequiredView(source, R.id.text, "field 'mViewText'"), R.id.text, "field 'mViewText'");
    target.mViewImage = finder.castView(finder.findRequiredView(source, R.id.image, "field 'mViewImage'"), R.id.image, "field 'mViewImage'");
    target.mViewQuestionBackground = finder.castView(finder.findRequiredView(source, R.id.question_background, "field 'mViewQuestionBackground'"), R.id.question_background, "field 'mViewQuestionBackground'");
    target.mViewQuestionIcon = finder.castView(finder.findRequiredView(source, R.id.question_icon, "field 'mViewQuestionIcon'"), R.id.question_icon, "field 'mViewQuestionIcon'");
    // The header container is stored as a plain View, so no cast is applied.
    target.mViewHeaderImageContainer = finder.findRequiredView(source, R.id.header_image_container, "field 'mViewHeaderImageContainer'");
    ((View)finder.findRequiredView(source, R.id.button_next, "method 'onNextClicked'")).setOnClickListener(new DebouncingOnClickListener()
    {
      // Clicks pass through a debouncing listener, so quick repeated taps do not call
      // onNextClicked several times.
      public void doClick(View p0)
      {
        target.onNextClicked();
      }
    });
  }
  
  public void reset(T target)
  {
    target.mViewText = null;
    target.mViewImage = null;
    target.mViewQuestionBackground = null;
    target.mViewQuestionIcon = null;
    target.mViewHeaderImageContainer = null;
  }
}
