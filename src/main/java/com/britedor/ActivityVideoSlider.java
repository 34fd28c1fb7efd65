/*
 * Shows a swipeable list of videos: one FragmentSingleVideo per URL in the AnswerImages from the
 * intent, opened at a given page, with a circle indicator bound to the pager and a close button
 * that finishes the screen. The adapter reads mAnswers and mShouldStart from the activity, so both
 * must be set before it is attached.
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
import butterknife.InjectView;

import com.britedor.model.AnswerImages;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class ActivityVideoSlider extends BaseActivityTranslucent {

    public static final String TAG = ActivityVideoSlider.class.getSimpleName();


    @InjectView(R.id.viewpager_images) ViewPager mViewPagerImages;
    @InjectView(R.id.indicator_statements) CirclePageIndicator mPagerIndicator;
    @InjectView(R.id.btn_close) TextView mCloseButton;

    private boolean mShouldStart;

    List<String> mAnswers = null;

    private int index = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_slider);

        ButterKnife.inject(this);

        // Reads the extras "images", "index" and "shouldStart". The "images" extra must be
        // present, because item is dereferenced two lines below.
        AnswerImages item = getIntent().getParcelableExtra("images");
        index = getIntent().getIntExtra("index", 0);
        mShouldStart = getIntent().getBooleanExtra("shouldStart", false);
        mAnswers = item.getImageUrls();

        // Attached only after mAnswers is set, because getCount and getItem read it.
        mViewPagerImages.setAdapter(new VideoAdapter(getSupportFragmentManager()));
        mPagerIndicator.setViewPager(mViewPagerImages);

        // Moves the pager to the page chosen by the caller, which defaults to 0.
        mViewPagerImages.setCurrentItem(index);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public class VideoAdapter extends FragmentPagerAdapter {

        public VideoAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Each stored entry is turned into a full URL with Utils.getFullImageUrl before it
            // goes to the fragment.
            String url = Utils.getFullImageUrl(ActivityVideoSlider.this, mAnswers.get(position));
            FragmentSingleVideo fragment = new FragmentSingleVideo();
            fragment.setVideoUrl(url);
            fragment.setShouldStart(mShouldStart);

            // Cleared after the first fragment is built, so only that one fragment gets the start
            // flag and every later page, including a rebuilt one, gets false.
            mShouldStart = false;

            return fragment;
        }

        @Override
        public int getCount() {
            // One page per URL, so an empty list gives an empty pager.
            return mAnswers.size();
        }
    }
}
