/*
 * Binds FragmentSimpleInformation's name text, image and description views by resource id from the
 * given source, and clears them again. inject looks each view up as required, and the quoted field
 * names label any failure. reset nulls all three fields so the fragment keeps no views after
 * teardown.
 */
package com.britedor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class FragmentSimpleInformation$$ViewInjector<T extends FragmentSimpleInformation> implements ButterKnife.Injector<T>{


public void inject(final ButterKnife.Finder finder, final T target, Object source)
{
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'mViewName'");
    target.mViewName = finder.castView(view, R.id.name, "field 'mViewName'");
    view = finder.findRequiredView(source, R.id.image, "field 'mViewImage'");
    target.mViewImage = finder.castView(view, R.id.image, "field 'mViewImage'");
    view = finder.findRequiredView(source, R.id.description, "field 'mViewDescription'");
    target.mViewDescription = finder.castView(view, R.id.description, "field 'mViewDescription'");
}

public void reset(final T target) {
    target.mViewName = null;
    target.mViewImage = null;
    target.mViewDescription = null;
}


}
