package com.britedor;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.britedor.custom.LoadingView;
import com.britedor.interactor.QuestionInteractor;
import com.britedor.model.Answer;
import com.britedor.model.AnswerImages;
import com.britedor.model.AnswerString;
import com.sprylab.android.widget.TextureVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Result screen for video answers. It shows up to four answer videos in a 2x2 grid, each paused on
 * an early frame, and opens ActivityVideoSlider when a cell is tapped.
 */
public class FragmentResultTypeVideo extends FragmentResultType {

    public static final String TAG = FragmentResultTypeVideo.class.getSimpleName();

	@InjectView(R.id.loading)
	LoadingView mViewLoading;

    // Layout fields
	@InjectView(R.id.bottom_left)
	FrameLayout mBottomLeft;
	@InjectView(R.id.bottom_right)
	FrameLayout mBottomRight;
	@InjectView(R.id.top_left)
	FrameLayout mTopLeft;
	@InjectView(R.id.top_right)
	FrameLayout mTopRight;
	@InjectView(R.id.video_left_bottom)
	TextureVideoView mImageLeftBottom;
	@InjectView(R.id.video_right_bottom)
	TextureVideoView mImageRightBottom;
	@InjectView(R.id.video_left_top)
	TextureVideoView mImageLeftTop;
	@InjectView(R.id.video_right_top)
	TextureVideoView mImageRightTop;
	@InjectView(R.id.play_bottom_right)
	ImageView mPlayBottomRight;
	@InjectView(R.id.more_videos)
	ImageView mMoreVideos;

    private ArrayList<FrameLayout> mContainers = new ArrayList<>();
    private ArrayList<TextureVideoView> mViews = new ArrayList<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_result_type_video, container, false);
		ButterKnife.inject(this, view);

		// If there's no data available, show that on screen:
		checkNoDataAvailable(view, null);

        // Initialize arrays (used to easily put images in the correct place):
        mContainers.clear();
	    mContainers.add(mTopLeft);
	    mContainers.add(mTopRight);
	    mContainers.add(mBottomLeft);
	    mContainers.add(mBottomRight);

        // Same cell order as mContainers: top-left, top-right, bottom-left, bottom-right.
        // populateVideos uses one index i into both lists, so the two orders must stay matched.
        mViews.clear();
        mViews.add(mImageLeftTop);
	    mViews.add(mImageRightTop);
        mViews.add(mImageLeftBottom);
        mViews.add(mImageRightBottom);

		return view;
	}

	private void indicateLoading(boolean loading) {
		if (loading) {
			mViewLoading.setVisibility(View.VISIBLE);
		} else {
			mViewLoading.setVisibility(View.GONE);
		}
	}

	@Override
	protected void indicateErrorLoading() {
		indicateNoDataAvailable(true, null);
	}

    /**
     * Cached answers are reused without a request. The network is only asked when the cache
     * returns null.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Get data from cache if not available, retrieve it again:
        List<Answer> answers = getAnswersFromCache();
        if (answers != null) {
            useVideosFromCache(answers);
        } else {
            retrieveVideos();
        }
    }

    /**
     * Only AnswerString entries are kept. Other Answer subtypes in the list are skipped, not cast.
     */
    private void useVideosFromCache(List<Answer> answers) {
        // This can only hold strings, no images. So I can cast it safely.
        List<AnswerString> onlyStrings = new ArrayList<>();
        for (Answer answer : answers) {
            if (answer instanceof AnswerString) {
                onlyStrings.add((AnswerString) answer);
            }
        }
        populateVideos(onlyStrings);
    }

    /**
     * The loading view stays visible until populateVideos hides it. On error or cancel only the
     * loading view is hidden and the grid is left as it was.
     */
    private void retrieveVideos() {
        indicateLoading(true);
        QuestionInteractor questionInteractor = new QuestionInteractor(getActivity());
        questionInteractor.getAnswers(mDialog.getId(), mQuestion.getId(), AnswerString.class,
                new QuestionInteractor.ExtraAnswersCallback() {
                    @Override
                    public void onFinished(List<Answer> answers) {
                        List<AnswerString> onlyStrings = new ArrayList<>();
                        for (Answer answer : answers) {
                            if (answer instanceof AnswerString) {
                                onlyStrings.add((AnswerString) answer);
                            }
                        }
                        // The unfiltered list is cached, so a later onResume rebuilds through
                        // useVideosFromCache.
                        addAnswersToCache(answers);
                        populateVideos(onlyStrings);
                    }

                    @Override
                    public void onError() {
                        indicateLoading(false);
                    }

                    @Override
                    public void onCancelled() {
                        indicateLoading(false);
                    }
                });
    }

    /**
     * Fills grid cells in answer order, with the count capped at 4. Example: 7 answers means cells
     * 0-2 play videos 0-2 and cell 3 becomes the 'more videos' tile. With exactly 4 answers, all
     * four cells play. With fewer than 4, the remaining containers are not touched.
     */
    private void populateVideos(final List<AnswerString> answers) {

        // Check how much images there are in the list:
        int amount = answers.size();

        // There are more than 4 images, we only display 3. The 4th gets the extra images.
        if (amount > 4) {
            amount = 4;
        }

        // Loop through the images and display them:
        for (int i = 0; i < amount; i++) {

            // This is the current Video.
            final AnswerString answer = answers.get(i);
            // getActivity() is null while the fragment is detached, for example when the callback
            // arrives after leaving the screen. That cell is skipped then.
            if (getActivity() != null) {

                // Get the full URL (if necessary):
                final String fullImage = Utils.getFullImageUrl(getActivity(), answer.getAnswer());

                // There are more than 4 images available, add the 'more-button' instead of last
                // image (which is only a part of all images).
                // Make it possible to navigate through all images, starting at point index we
                // currently see:
                final int index = i;
                // The tile only replaces the fourth cell when there are more than 4 answers. With
                // exactly 4, cell 3 plays like the others.
                if (answers.size() > 4 && i == 3) {

                    // Show the labels:
                    mBottomRight.setVisibility(View.VISIBLE);
                    mMoreVideos.setVisibility(View.VISIBLE);

                    // If we show the 'more videos' label, there shouldn't be a play button:
                    mPlayBottomRight.setVisibility(View.GONE);
                    // The video view in this cell is hidden, so the tile shows the label instead
                    // of a frame.
                    mImageRightBottom.setVisibility(View.GONE);

                    // When clicked, go to activity that'll show all videos:
                    mBottomRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), ActivityVideoSlider.class);
                            List<String> fullImages = new ArrayList<>();
                            // Every answer is passed, not just the four shown, so the slider can
                            // reach all videos. It opens at index 3.
                            for (AnswerString answer : answers) {
                                fullImages.add(answer.getAnswer());
                            }
                            intent.putExtra("images", new AnswerImages(fullImages));
                            // index is this cell's position, so the slider opens on the video that
                            // was tapped.
                            intent.putExtra("index", index);
                            startActivity(intent);
                        }
                    });

                } else {
                    // Startup the video:
                    displayVideo(mContainers.get(i), mViews.get(i), fullImage);

                    // Whenever clicked, show this video in full screen.
                    mContainers.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), ActivityVideoSlider.class);
                            List<String> fullImages = new ArrayList<>();
                            for (AnswerString answer : answers) {
                                fullImages.add(answer.getAnswer());
                            }
                            intent.putExtra("images", new AnswerImages(fullImages));
                            intent.putExtra("index", index);
                            // Only a tapped video cell asks the slider to start playback. The
                            // 'more' tile opens without shouldStart.
                            intent.putExtra("shouldStart", true);
                            startActivity(intent);
                        }
                    });
                }
            }
        }
        // Runs even when no cell was filled, for example with an empty list, so the loading view
        // never stays up.
        indicateLoading(false);
    }

    /**
     * Makes the cell visible and loads the video. The cell ends up showing a paused frame rather
     * than playing.
     */
    private void displayVideo(final FrameLayout container, final TextureVideoView view, String video) {
        container.setVisibility(View.VISIBLE);
        view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                // Start, seek to 50 ms, then pause. This renders a still frame from near the start
                // instead of an empty texture, without continuing playback.
                player.start();
                player.seekTo(50);
                player.pause();
            }
        });
        // The prepared listener is set before the URI, so it is already in place when preparation
        // completes.
        view.setVideoURI(Uri.parse(video));
    }
}
