/*
 * Binds the ID text view and the remove-account button of a FragmentBriteDorID from a view source,
 * and clears both references on reset.
 */
package com.britedor;

import butterknife.ButterKnife;

public class FragmentBriteDorID$$ViewInjector<T extends FragmentBriteDorID>
  implements ButterKnife.Injector<T>
{
  public void inject(ButterKnife.Finder finder, final T target, Object source)
  {
    // findRequiredView fails if the id is absent from the layout, so both views must exist in it.
    target.mTextViewID = finder.castView(finder.findRequiredView(source, R.id.mdid, "field 'mTextViewID'"), R.id.mdid, "field 'mTextViewID'");
    target.mButtonRemoveAccount = finder.castView(finder.findRequiredView(source, R.id.button_remove, "field 'mButtonRemoveAccount'"), R.id.button_remove, "field 'mButtonRemoveAccount'");
  }
  
  public void reset(T target)
  {
    target.mTextViewID = null;
    target.mButtonRemoveAccount = null;
  }
}
