/*
 * Binds the popup container, title, description and numbered-circle views of a
 * FragmentOrderSingleItem from a view source, and clears all four references on reset.
 */
package com.britedor;

import butterknife.ButterKnife;

public class FragmentOrderSingleItem$$ViewInjector<T extends FragmentOrderSingleItem>
  implements ButterKnife.Injector<T>
{
  /**
   * Unlike the other injectors, the target is not final here, because no listener captures it.
   */
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    target.mPopup = finder.castView(finder.findRequiredView(source, R.id.popup, "field 'mPopup'"), R.id.popup, "field 'mPopup'");
    target.mTitle = finder.castView(finder.findRequiredView(source, R.id.text, "field 'mTitle'"), R.id.text, "field 'mTitle'");
    target.mDescription = finder.castView(finder.findRequiredView(source, R.id.description, "field 'mDescription'"), R.id.description, "field 'mDescription'");
    // The circle field is bound to the handler id, not to an id named after the field.
    target.mCircle = finder.castView(finder.findRequiredView(source, R.id.handler, "field 'mCircle'"), R.id.handler, "field 'mCircle'");
  }
  
  public void reset(T target)
  {
    target.mPopup = null;
    target.mTitle = null;
    target.mDescription = null;
    target.mCircle = null;
  }
}
