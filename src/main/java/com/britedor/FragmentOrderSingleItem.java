/*
 * Shows one entry of an ordering answer: a title, an optional description and a coloured circle
 * with its one-based position. Tapping the popup removes this fragment through the parent's
 * fragment manager. setData must be called before the view is created, since the view reads those
 * fields.
 */
package com.britedor;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

public class FragmentOrderSingleItem extends Fragment {
    private String title;
    private String description;
    private int pos;
    /**
     * Stored only in plain fields, not in fragment arguments, so these values exist only on the
     * instance setData was called on.
     */
    private FragmentAnswerOrder parent;
    @InjectView(R.id.text)
    TextView mTitle;
    @InjectView(R.id.popup)
    RelativeLayout mPopup;
    @InjectView(R.id.description)
    TextView mDescription;
    @InjectView(R.id.handler)
    TextView mCircle;
    private int color;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_order_single, container, false);

        ButterKnife.inject(this, v);

        // With no title, the text from the layout is kept.
        if(title!=null)
            mTitle.setText(title);

        // The description is made visible only when one was given.
        if(description!=null){
            mDescription.setVisibility(View.VISIBLE);
            mDescription.setText(description);
        }

        mPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the parent's fragment manager, so a click before setData supplies a parent
                // fails.
                parent.getFragmentManager().beginTransaction().remove(FragmentOrderSingleItem.this).commit();
            }
        });

        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setShape(new OvalShape());
        drawable.getPaint().setColor(color);
        mCircle.setBackground(drawable);
        // pos is zero-based and shown one-based, so a pos of 0 shows "1".
        mCircle.setText(String.valueOf(pos+1));

        return v;
    }

    /**
     * Must run before onCreateView, which reads every one of these values.
     */
    public void setData(String title, String description, FragmentAnswerOrder parent, int color, int pos){
        this.title=title;
        this.description=description;
        this.parent=parent;
        this.color=color;
        this.pos=pos;
    }
}
