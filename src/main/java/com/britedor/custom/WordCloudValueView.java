/*
 * Shows a word in a TextView with four triangle arrows around it, all inflated from a layout into
 * this LinearLayout. After any show call at most one arrow is visible. setWordScale maps a scale
 * linearly between minimum and maximum font size and padding, which are fixed from dp values at
 * construction. setWordColor stores the color and passes it to the arrows only; the word's text
 * color is not touched.
 */
package com.britedor.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britedor.R;
import com.britedor.Utils;

public class WordCloudValueView extends LinearLayout {

    private TextView mViewWord = null;
    private WordCloudValueArrowView mViewArrowTopLeft = null;
    private WordCloudValueArrowView mViewArrowTopRight = null;
    private WordCloudValueArrowView mViewArrowBottomLeft = null;
    private WordCloudValueArrowView mViewArrowBottomRight = null;

    /**
     * These bounds stay negative infinity until initialize replaces them with pixel values, so
     * setWordScale gives usable sizes only after construction.
     */
    private float mMaxFont = Float.NEGATIVE_INFINITY;
    private float mMinFont = Float.NEGATIVE_INFINITY;
    private float mMaxPaddingVertical = Float.NEGATIVE_INFINITY;
    private float mMinPaddingVertical = Float.NEGATIVE_INFINITY;
    private float mMaxPaddingHorizontal = Float.NEGATIVE_INFINITY;
    private float mMinPaddingHorizontal = Float.NEGATIVE_INFINITY;

    private int mColor = Color.BLACK;

    public WordCloudValueView(Context context) {
        super(context);
        initialize();
    }

    public WordCloudValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public WordCloudValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this as the root attaches the layout's views as children, so the lookups
        // below search this view's own children.
        View v = inflater.inflate(R.layout.word_cloud_value, this);

        mViewWord = (TextView) v.findViewById(R.id.word);
        mViewArrowTopLeft = (WordCloudValueArrowView) v.findViewById(R.id.arrow_top_left);
        mViewArrowTopRight = (WordCloudValueArrowView) v.findViewById(R.id.arrow_top_right);
        mViewArrowBottomLeft = (WordCloudValueArrowView) v.findViewById(R.id.arrow_bottom_left);
        mViewArrowBottomRight = (WordCloudValueArrowView) v.findViewById(R.id.arrow_bottom_right);

        mMinFont = Utils.dpToPx(getContext(), 8);
        mMaxFont = Utils.dpToPx(getContext(), 26);
        mMinPaddingVertical = Utils.dpToPx(getContext(), 2);
        mMaxPaddingVertical = Utils.dpToPx(getContext(), 12);
        mMinPaddingHorizontal = Utils.dpToPx(getContext(), 4);
        mMaxPaddingHorizontal = Utils.dpToPx(getContext(), 16);

        // Arrows start with the default black until setWordColor is called.
        mViewArrowTopLeft.setColor(mColor);
        mViewArrowTopRight.setColor(mColor);
        mViewArrowBottomLeft.setColor(mColor);
        mViewArrowBottomRight.setColor(mColor);

        // This replaces any layout params given by the parent or XML with wrap_content in both
        // directions.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);
    }

    /**
     * Hiding all arrows first keeps only the one asked for visible; the same holds for the other
     * three show methods.
     */
    public void showArrowTopLeft() {
        hideAllArrows();
        if (mViewArrowTopLeft != null)
            mViewArrowTopLeft.setVisibility(View.VISIBLE);
    }

    public void showArrowTopRight() {
        hideAllArrows();
        if (mViewArrowTopRight != null)
            mViewArrowTopRight.setVisibility(View.VISIBLE);
    }

    public void showArrowBottomLeft() {
        hideAllArrows();
        if (mViewArrowBottomLeft != null)
            mViewArrowBottomLeft.setVisibility(View.VISIBLE);
    }

    public void showArrowBottomRight() {
        hideAllArrows();
        if (mViewArrowBottomRight != null)
            mViewArrowBottomRight.setVisibility(View.VISIBLE);
    }

    /**
     * An exception, such as a null arrow when the layout lacks its id, is swallowed, but it stops
     * at that arrow, so the arrows after it keep their visibility.
     */
    private void hideAllArrows() {
        try {
            mViewArrowTopLeft.setVisibility(GONE);
            mViewArrowTopRight.setVisibility(GONE);
            mViewArrowBottomLeft.setVisibility(GONE);
            mViewArrowBottomRight.setVisibility(GONE);
        }
        catch (Exception ignore) {
        }
    }

    public void setWordText(String text) {
        mViewWord.setText(text);
    }

    public void setWordBackground(int resourceId) {
        mViewWord.setBackgroundResource(resourceId);
    }

    public void setWordColor(int color) {
        mColor = color;
        try {
            mViewArrowTopLeft.setColor(mColor);
            mViewArrowTopRight.setColor(mColor);
            mViewArrowBottomLeft.setColor(mColor);
            mViewArrowBottomRight.setColor(mColor);
        }
        catch (Exception ignore) {
        }
    }

    /**
     * With scale 0 the result is the minimum and with 1 the maximum; at 0.5 the font is 17dp in
     * pixels. Nothing clamps the scale, so 2 gives 44dp.
     */
    public void setWordScale(float scale) {
        // change font size
        float fontSize = mMinFont + (mMaxFont - mMinFont) * scale;
        mViewWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        // change paddings
        int paddingVertical = (int)(mMinPaddingVertical + ((mMaxPaddingVertical - mMinPaddingVertical) * scale));
        int paddingHorizontal = (int)(mMinPaddingHorizontal + ((mMaxPaddingHorizontal - mMinPaddingHorizontal) * scale));
        mViewWord.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
    }

}
