/*
 * Full-screen pager of answer images that opens at a chosen page and closes from a button.
 * onCreate reads an AnswerImages parcelable under "images" and a start index under "index" from
 * the launching Intent, then keeps its URL list in mAnswers. PictureAdapter turns each URL into a
 * FragmentSingleImage after expanding it with Utils.getFullImageUrl, and it takes the page count
 * from the list size. The circle indicator follows the pager.
 */
package com.britedor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.britedor.model.AnswerImages;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class ActivityImageSlider extends BaseActivityTranslucent {

    public static final String TAG = ActivityImageSlider.class.getSimpleName();

    ViewPager mViewPagerImages;

    CirclePageIndicator mPagerIndicator;

    TextView mCloseButton;

    List<String> mAnswers = null;
    private int index = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_slider);
        ButterKnife.inject(this);

        // The "images" extra is expected to be present. Its URL list backs both getCount and
        // getItem.
        AnswerImages images = getIntent().getParcelableExtra("images");
        index = getIntent().getIntExtra("index", 0);
        mAnswers = images.getImageUrls();
        mViewPagerImages.setAdapter(new PictureAdapter(getSupportFragmentManager()));
        // The indicator is attached only after the adapter is set, so it sees the page count. The
        // pager then jumps to the requested index, which defaults to 0.
        mPagerIndicator.setViewPager(mViewPagerImages);
        mViewPagerImages.setCurrentItem(index);

        // Closing only finishes the activity. No result is set.
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public class PictureAdapter extends FragmentPagerAdapter {

        public PictureAdapter(final FragmentManager fm) {
            super(fm);
        }

        /**
         * The pager calls this for each page it creates, with positions from 0 to mAnswers.size()
         * - 1. A relative URL such as the one stored in the list is turned into a full one before
         * it is handed to the fragment.
         */
        @Override
        public Fragment getItem(final int position) {
            final String imageUrl =
                    Utils.getFullImageUrl(ActivityImageSlider.this, mAnswers.get(position));
            final FragmentSingleImage fragment = new FragmentSingleImage();
            fragment.setImageUrl(imageUrl);
            return fragment;
        }

        @Override
        public int getCount() {
            return mAnswers.size();
        }

    }
}
