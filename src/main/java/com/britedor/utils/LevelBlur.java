/*
 * Precomputes progressively blurred, downscaled copies of a bitmap and swaps them into an
 * ImageView as a vertical position moves through a band ending at the container's bottom.
 * setPositionY shows the highest level whose threshold the position passes, or the original bitmap
 * above every threshold.
 */
package com.britedor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/*
 * This util tries to implement a blur effect over a specific area, subdivided into a fixed number
 * of levels. The top one is the less blurred.
 */

public class LevelBlur {

    public static final String TAG = LevelBlur.class.getSimpleName();

    // Max number of levels of blur
    public static final int LEVELS_MAX = 8;

    // Increment of blur factor per level
    public static final int BLUR_INCREMENT = 2;

    // Max blur to apply - maximum is 25
    public static final int BLUR_MAX = 25;

    // Scale factor to apply to source bitmap
    public static final int SCALING_FACTOR = 5;

    private final Context mContext;
    private final View mContainerView;
    private final ImageView mView;
    private final Bitmap mSourceBitmap;
    private final int mLevels;
    private final Bitmap[] mLevelBitmaps;

    private float mLevelHeight = 0;
    private float mRange = 0;
    /**
     * Integer.MIN_VALUE marks that the unblurred source is showing, distinct from every level
     * index.
     */
    private int mLastLevelSet = Integer.MIN_VALUE;

    private Bitmap mScaledBitmap = null;

    public LevelBlur(Context context,
                     View containerView,
                     ImageView view,
                     Bitmap bitmap,
                     int levels,
                     float range) {

        mContext = context;
        mContainerView = containerView;
        mView = view;
        mSourceBitmap = bitmap;
        mLevels = levels;

        setRange(range);

        Bitmap scaledBitmap = BitmapUtilities.scale(mSourceBitmap, SCALING_FACTOR);
        mLevelBitmaps = new Bitmap[mLevels];
        for (int i = 0; i < mLevels; i++) {
            int index = mLevels - i - 1;
            // Blur grows by 2 per level up to 25, so level 0 gets 2 and level 3 gets 8.
            int blur = Math.min(BLUR_MAX, BLUR_INCREMENT * index + BLUR_INCREMENT);
            // Each level blurs its own mutable copy, so the shared scaled bitmap can be recycled
            // after the loop.
            mLevelBitmaps[index] = BitmapUtilities.blur(mContext, scaledBitmap.copy(scaledBitmap.getConfig(), true), blur);
        }
        scaledBitmap.recycle();
    }

    public void setRange(float range) {

        mRange = range;
        mLevelHeight = mRange / mLevels;
    }

    public void setPositionY(float positionY) {

        float height = mContainerView.getHeight();
        if (height < 0) {
            return;
        }

        float[] levels = new float[mLevels];
        for (int i = 0; i < levels.length; i++) {
            int level = mLevels - i - 1;
            // Threshold of a level is height - range + levelHeight * (level + 1). With height
            // 1000, range 400 and 4 levels, thresholds are 700, 800, 900 and 1000, so y = 850
            // selects level 1.
            levels[level] = height - (mRange - (mLevelHeight * (mLevels - i)));
        }

        boolean set = false;
        for (int i = levels.length - 1; i >= 0; i--) {

            // Scanning from the highest level down, the first passed threshold wins and later ones
            // are ignored.
            if (set) {
                continue;
            }

            if (positionY > levels[i]) {
                // The ImageView is touched only when the level changes.
                if (i != mLastLevelSet) {
                    mLastLevelSet = i;
                    mView.setImageBitmap(mLevelBitmaps[i]);
                }
                set = true;
            }
        }

        if (!set && mLastLevelSet != Integer.MIN_VALUE) {
            mLastLevelSet = Integer.MIN_VALUE;
            mView.setImageBitmap(mSourceBitmap);
        }
    }
}
