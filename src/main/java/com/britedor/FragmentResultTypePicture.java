/*
 * Shows up to four image answers to a picture question in a two-by-two grid of square tiles, and
 * opens a full-screen slider when a tile is tapped. On each resume it takes the question's answers
 * from getAnswersFromCache, or else fetches them through QuestionInteractor and caches them. It
 * then keeps only the string answers and hands them to populateImages. populateImages fills the
 * tiles in reading order, and when there are more than four answers it turns the last tile into a
 * dots button. Tapping a tile clears shouldReloadOnResume, so coming back from the slider does not
 * reload the grid.
 */
package com.britedor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.britedor.custom.LoadingView;
import com.britedor.custom.SquaredImageView;
import com.britedor.interactor.QuestionInteractor;
import com.britedor.model.Answer;
import com.britedor.model.AnswerImages;
import com.britedor.model.AnswerString;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class FragmentResultTypePicture extends FragmentResultType {

	public static final String TAG = FragmentResultTypePicture.class.getSimpleName();

	@InjectView(R.id.loading)
	LoadingView mViewLoading;

	@InjectView(R.id.image_left_bottom)
	SquaredImageView mImageLeftBottom;
    @InjectView(R.id.image_right_bottom)
	SquaredImageView mImageRightBottom;
    @InjectView(R.id.image_left_top)
    SquaredImageView mImageLeftTop;
    @InjectView(R.id.image_right_top)
	SquaredImageView mImageRightTop;

	/**
	 * Tiles in reading order (left top, right top, left bottom, right bottom), so list index i
	 * shows answer i.
	 */
	private ArrayList<SquaredImageView> mViews = new ArrayList<SquaredImageView>();
	/**
	 * This is the last list handed to populateImages, and the click handlers read it at tap time
	 * to build the slider's full image list.
	 */
	private List<AnswerString> mAnswers;
    /**
     * Cleared when a tile opens the slider and restored by the next onResume, so exactly one
     * resume is skipped.
     */
    private boolean shouldReloadOnResume = true;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_result_type_picture, container, false);
		ButterKnife.inject(this, view);

		checkNoDataAvailable(view, null);

        // Cleared because each onCreateView injects new view instances; without this, indices 0 to
        // 3 would still point at the previous tiles and images would go to discarded views.
        mViews.clear();
        mViews.add(mImageLeftTop);
		mViews.add(mImageRightTop);
		mViews.add(mImageLeftBottom);
		mViews.add(mImageRightBottom);
        return view;
	}

	public void indicateLoading(boolean loading) {
		mViewLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void indicateErrorLoading() {
		indicateNoDataAvailable(true, null);
	}

	@Override
	public void onResume() {
		super.onResume();
        // Skipped once after returning from the slider; the flag is then set back so that later
        // resumes reload.
        if (this.shouldReloadOnResume){
            // A non-null cached list avoids a request; the answers are fetched only when the cache
            // returns null.
            List<Answer> cached = getAnswersFromCache();
            if (cached != null) {
                usePicturesFromCache(cached);
            } else {
                retrievePictures();
            }
        } else {
            this.shouldReloadOnResume = true;
        }
	}

	private void usePicturesFromCache(List<Answer> answers) {
		// Answers of any other subclass are dropped, so the grid only ever holds AnswerString
		// items.
		List<AnswerString> onlyStrings = new ArrayList<AnswerString>();
		for (Answer a : answers) {
			if(a instanceof AnswerString) {
				onlyStrings.add((AnswerString)a);
			}
		}
		populateImages(onlyStrings);
	}

	private void retrievePictures() {
		// The indicator is hidden again by populateImages, onError or onCancelled.
		indicateLoading(true);
		QuestionInteractor questionInteractor = new QuestionInteractor(getActivity());
		// Requests the AnswerString answers for this dialog and question; mDialog and mQuestion
		// are inherited from the base class.
		questionInteractor.getAnswers(mDialog.getId(), mQuestion.getId(), AnswerString.class, new QuestionInteractor.ExtraAnswersCallback() {
			@Override
			public void onFinished(List<Answer> answers) {
				List<AnswerString> onlyStrings = new ArrayList<AnswerString>();
				for (Answer a : answers) {
					if(a instanceof AnswerString) {
						onlyStrings.add((AnswerString)a);
					}
				}
				// The unfiltered list is cached so that the next resume can take the cache path.
				addAnswersToCache(answers);
				populateImages(onlyStrings);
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

	private void populateImages(List<AnswerString> answers){
		mAnswers = answers;
		// Capped at four tiles. For example, 6 answers give amount 4: tiles 0 to 2 load answers 0
		// to 2 and tile 3 shows dots. With exactly 4 answers all four tiles load images, and with
		// 2 answers tiles 2 and 3 are left as they were.
		int amount = answers.size();
		if(amount > 4){
			amount = 4;
		}

		for(int i = 0; i < amount; i++){
			AnswerString answerString = answers.get(i);
			String imageUrl = Utils.getFullImageUrl(getActivity(), answerString.getAnswer());
			// Only when there are more than four answers does the fourth tile become a dots button
			// instead of an image.
			if(answers.size() > 4 && i == 3){
				ImageView image = mViews.get(3);
				image.setImageResource(R.drawable.horizontal_dots);
				// CENTER draws the dots at their own size rather than stretched to fill the tile.
				image.setScaleType(ImageView.ScaleType.CENTER);
				mViews.get(3).setVisibility(View.VISIBLE);
                final int index = i;
                this.mViews.get(3).setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ActivityImageSlider.class);
                        List<String> list = new ArrayList<String>();
                        for(AnswerString stringAnswer : mAnswers){
                            list.add(stringAnswer.getAnswer());
                        }
                        intent.putExtra("images", new AnswerImages(list));
                        // index is always 3 here, so the slider opens on the fourth answer while
                        // still receiving every answer.
                        intent.putExtra("index", index);
                        FragmentResultTypePicture.this.startActivity(intent);
                        // Stops onResume from reloading the grid when the user returns from the
                        // slider.
                        FragmentResultTypePicture.this.shouldReloadOnResume = false;
                    }

                });
			} else {
				displayImage(mViews.get(i), imageUrl, i);
			}
		}

		// Hides the indicator even when no tile was loaded, as with an empty list; image loads
		// then toggle it per tile.
		indicateLoading(false);
	}

	/**
	 * Sets the tile's click handler and starts an asynchronous load into it through the
	 * application-wide image loader; index is the answer position the slider opens on.
	 */
	private void displayImage(final SquaredImageView image, String url, final int index){
        image.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivityImageSlider.class);
                List<String> list = new ArrayList<String>();
                // The slider list is built from mAnswers at tap time, so it contains every answer,
                // not only the four shown.
                for(AnswerString stringAnswer : mAnswers){
                    list.add(stringAnswer.getAnswer());
                }
                intent.putExtra("images", new AnswerImages(list));
                intent.putExtra("index", index);
                startActivity(intent);
                FragmentResultTypePicture.this.shouldReloadOnResume = false;
            }

        });
		// Each tile's listener shows the indicator when its load starts and hides it on complete,
		// fail or cancel; with several loads in flight, the most recent event decides what is
		// shown.
		ApplicationBriteDor.IMAGE_LOADER.displayImage(url, image, new ImageLoadingListener(){

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				indicateLoading(false);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				indicateLoading(false);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				indicateLoading(false);

			}

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				indicateLoading(true);
			}

		});
	}

	/**
	 * Opens the slider with every answer and no start index.
	 */
	private void handleClick(){
		Intent intent = new Intent(getActivity(), ActivityImageSlider.class);
		List<String> list = new ArrayList<String>();
		for(AnswerString stringAnswer : mAnswers){
			list.add(stringAnswer.getAnswer());
		}
		intent.putExtra("images", new AnswerImages(list));
		startActivity(intent);
	}
}
