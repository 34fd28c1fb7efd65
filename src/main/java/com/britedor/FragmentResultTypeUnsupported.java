package com.britedor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Fragment view to indicate a question type that is not supported to show results.
 */
public class FragmentResultTypeUnsupported extends FragmentResultType {
    /**
     * Only inflates and binds a static layout. There is no result data to render.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_result_type_unsupported, container, false);
        ButterKnife.inject(this, view);

        return view;
    }

    @Override
    protected void indicateErrorLoading() {
        //not applicable
    }
}
