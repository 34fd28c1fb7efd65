/*
 * Shows answers to an open question as a word cloud of text bubbles. On resume it requests the
 * question's stats, checks that they are a non-empty list of word values, and builds one hidden
 * bubble per word, scaled by its percentage and given a background and color chosen by position.
 * Two tasks posted to the thread's queue then run in order: the first places the bubbles on a
 * spiral around the cloud center without overlap, and the second slides them one after another
 * from the center to those spots. Pausing cancels pending requests, and failures go to the base
 * class's no-data display for the cloud container.
 */
package com.britedor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import butterknife.ButterKnife;

import com.britedor.custom.LoadingView;
import com.britedor.custom.WordCloudValueView;
import com.britedor.interactor.QuestionInteractor;
import com.britedor.model.QuestionStats;
import com.britedor.model.QuestionStatsWordsValue;

import java.util.ArrayList;
import java.util.List;

public class FragmentResultTypeOpen extends FragmentResultType
{

    /**
     * Set by the view injector when onCreateView calls ButterKnife.inject, and cleared by its
     * reset; null before then.
     */
    ViewGroup  mViewCloud;
    View       mViewCloudContainer;
    LoadingView mViewLoading;

    // ----- animation parameters -----
    private static final int   WORD_ANIMATION_DURATION
                                       = 60;                    // duration of word animation in ms
    private static final float MAX_STEPS = 2000.0f;
    private static final float MAX_SCALE = 1.0f;
    private static final float STEPS_PER_CYCLE
                                         = 60.0f;

    // ----- resources -----
    private static final int[] BACKGROUNDS = new int[]
    {
        R.drawable.background_wordcloud_1,
        R.drawable.background_wordcloud_2,
        R.drawable.background_wordcloud_3,
        R.drawable.background_wordcloud_4,
        R.drawable.background_wordcloud_5,
        R.drawable.background_wordcloud_6,
    };

    /**
     * Paired with BACKGROUNDS by the same position; both arrays hold six entries, so the seventh
     * word reuses the first background and the first color.
     */
    private static final int[] COLORS = new int[]
    {
        R.color.chart_color_0,
        R.color.chart_color_1,
        R.color.chart_color_2,
        R.color.chart_color_3,
        R.color.chart_color_4,
        R.color.chart_color_5,
    };

    // ----- other -----
    private Context mContext;
    /**
     * Created in onCreate; onResume starts a request through it and onPause cancels what is
     * pending.
     */
    private QuestionInteractor          mInteractorQuestions
                                                = null;
    /**
     * Bubbles of the current cloud in the order of the stats list; showData replaces the contents,
     * and both positioning and animation walk the list in this order, so earlier words take the
     * first free spiral spots and animate first.
     */
    private List<WordCloudValueView>    mWordCloudValues
                                                = null;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mInteractorQuestions = new QuestionInteractor(getActivity());
        mWordCloudValues     = new ArrayList<WordCloudValueView>();
        mContext             = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.fragment_result_type_open, container, false);
        ButterKnife.inject(this, view);
        // Waits for the first layout of the container so the cloud has its real size; the listener
        // removes itself so it runs once. The posted animation works on the bubbles that exist at
        // that moment, and if none have been added yet its only effect is making the container
        // visible.
        mViewCloudContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    @Override
                    public void onGlobalLayout()
                    {
                        mViewCloudContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        final Handler handler = new Handler();
                        handler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                animatePositionsSlideFromCenter();
                            }
                        });
                    }
                });
        return view;
    }


    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every resume, so returning to the fragment fetches the stats again and rebuilds
        // the cloud.
        retrieveQuestionStats();
    }

    @Override
    public void onPause()
    {
        if (mInteractorQuestions != null)
        {
            // Cancels the requests this interactor still has pending before the fragment finishes
            // pausing.
            mInteractorQuestions.cancelAndRemoveAll();
        }
        super.onPause();
    }

    /**
     * Retrieves question stats.
     */
    public void retrieveQuestionStats()
    {
        // Every callback hides the indicator again.
        indicateLoading(true);
        // The callback accepts the stats only if getStats returns a List whose first element is a
        // QuestionStatsWordsValue; a null or non-list value, an empty list or a first element of
        // another type each end in indicateErrorLoading. Later elements of other types are dropped
        // without a message, so a list of three words and one other object yields three bubbles.
        mInteractorQuestions
            .getQuestionStats(mQuestion.getId(), new QuestionInteractor.StatsCallback()
            {
                /**
                 * {@inheritDoc}
                 */
                @Override
                public void onFinished(QuestionStats stats)
                {
                    indicateLoading(false);
                    List<QuestionStatsWordsValue> statsData;
                    Object                        currentStatsData
                                                          = stats.getStats();
                    if (!(currentStatsData instanceof List))
                    {
                        Log.w(TAG, "Stats are not present.");
                        indicateErrorLoading();
                    } else
                    {
                        @SuppressWarnings("unchecked") final List<Object> currentStatsDataList
                                = (List<Object>)currentStatsData;
                        if (currentStatsDataList.isEmpty())
                        {
                            Log.w(TAG, "Stats are empty.");
                            indicateErrorLoading();
                        } else
                        {
                            final Object firstItem = currentStatsDataList.get(0);
                            if (!(firstItem instanceof QuestionStatsWordsValue))
                            {
                                Log.e(TAG, "Wrong stats type: "
                                        + firstItem.getClass().getSimpleName()
                                        + "; should be: "
                                        + QuestionStatsWordsValue.class.getSimpleName());
                                indicateErrorLoading();
                            } else
                            {
                                statsData = new ArrayList<QuestionStatsWordsValue>();
                                for (Object item : currentStatsDataList)
                                {
                                    if (item instanceof QuestionStatsWordsValue)
                                    {
                                        statsData.add((QuestionStatsWordsValue)item);
                                    }
                                }
                                onRetrievedQuestionStats(statsData);
                            }
                        }
                    }
                }

               /**
                 * {@inheritDoc}
                 */
                @Override
                public void onError()
                {
                    indicateLoading(false);
                    indicateErrorLoading();
                }

                /**
                 * {@inheritDoc}
                 */
                @Override
                public void onCancelled()
                {
                    // Cancellation only hides the indicator and does not call
                    // indicateErrorLoading.
                    indicateLoading(false);
                }
            });
    }

    /**
     * Called when question stats were retrieved.
     * 
     * @param statsData
     *            data list to display
     */
    public void onRetrievedQuestionStats(List<QuestionStatsWordsValue> statsData)
    {
        indicateLoading(false);
        showData(statsData);

        // defer positioning of views until all tasks in the UI thread queue are done
        final Handler updatePositionsHandler = new Handler();
        // Both tasks go to the same handler and run in the order posted: updatePositions must set
        // each bubble's X and Y first, because the slide animation reads those values as its end
        // points. If the order were swapped, bubbles would slide to wherever they sat before
        // positioning.
        updatePositionsHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                updatePositions();
            }
        });
        updatePositionsHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                animatePositionsSlideFromCenter();
            }
        });
    }

    /**
     * Adds words of question stats to word cloud.
     * 
     * @param statsData
     *            words to show
     */
    public void showData(List<QuestionStatsWordsValue> statsData)
    {
        // Clearing both the list and the cloud first means repeated calls, such as on each resume,
        // replace the old bubbles instead of adding to them.
        mWordCloudValues.clear();
        mViewCloud.removeAllViews();

        // Percentages become fractions, so 40 turns into 0.4, and the loop tracks the smallest and
        // the largest.
        float maxPercent = Float.NEGATIVE_INFINITY;
        float minPercent = Float.POSITIVE_INFINITY;
        for (QuestionStatsWordsValue word : statsData)
        {
            final float percent = ((float)word.getPercentage()) / 100.0f;
            if (percent > maxPercent)
            {
                maxPercent = percent;
            }
            if (percent < minPercent)
            {
                minPercent = percent;
            }
        }
        // The largest word gets a scale equal to scaleRangeCenter, half the spread plus 0.5, and
        // the others shrink in proportion. Example with 40 and 10 percent: max 0.4, min 0.1,
        // center 0.15 + 0.5 = 0.65, factor 0.65 / 0.4 = 1.625, so the words get scales 0.65 and
        // 0.1625. A wider spread makes the largest bubble bigger, reaching 1.0 when one word has
        // 100 percent and another has 0.
        float scaleRangeCenter  = ((maxPercent - minPercent) / 2.0f) + 0.5f;
        float scaleAdjustFactor = 1.0f / maxPercent * scaleRangeCenter;

        int pos = 0;
        for (QuestionStatsWordsValue word : statsData)
        {
            final WordCloudValueView wordView = new WordCloudValueView(mContext);
            // Bubbles start invisible; the slide animation makes each one visible only when its
            // own part starts, so none shows at a spot before it is positioned and animated.
            wordView.setVisibility(View.INVISIBLE);
            wordView.setWordText(word.getWord());
            wordView.setWordBackground(BACKGROUNDS[getBackgroundIndex(pos)]);
            wordView.setWordColor(mContext.getResources().getColor(COLORS[getColorIndex(pos)]));
            wordView.setWordScale(
                    (float)word.getPercentage() / 100.0f * scaleAdjustFactor);

            mWordCloudValues.add(wordView);
            mViewCloud.addView(wordView);
            pos++;
        }
    }

    /**
     * Gets background index base on position. Uses modulo for overflowing positions.
     * 
     * @param pos
     *            position
     * @return
     *          background index
     */
    private int getBackgroundIndex(int pos)
    {
        // Example: pos 8 with six backgrounds gives index 2. pos is never negative here because
        // showData counts up from zero.
        return pos % BACKGROUNDS.length;
    }

    /**
     * Gets color index base on position. Uses modulo for overflowing positions.
     * 
     * @param pos
     *            position
     * @return
     *          color index
     */
    private int getColorIndex(int pos)
    {
        // Same modulo as getBackgroundIndex, so while both arrays have equal length a word's
        // background and color always come from the same index.
        return pos % COLORS.length;
    }


    /**
     * Fades in the words one after another.
     */
    private void animatePositionsFadeIn()
    {
        // Builds one linear alpha fade of WORD_ANIMATION_DURATION per bubble and plays them back
        // to back, so ten words take about 600 ms in all. Each bubble becomes visible only when
        // its own fade starts; an exception while building or starting is logged and the remaining
        // steps are skipped.
        try
        {
            final List<Animator> animList = new ArrayList<Animator>();
            for (final WordCloudValueView wordView : mWordCloudValues)
            {
                final ObjectAnimator anim = ObjectAnimator
                        .ofFloat(wordView, View.ALPHA, 0.0f, 1.0f);
                anim.setDuration(WORD_ANIMATION_DURATION);
                anim.setInterpolator(new LinearInterpolator());
                anim.addListener(new AnimatorListenerAdapter()
                {
                    /**
                     * {@inheritDoc}
                     */
                    @Override
                    public void onAnimationStart(Animator _animation)
                    {
                        wordView.setVisibility(View.VISIBLE);
                    }
                });

                animList.add(anim);
            }
            final AnimatorSet animSet = new AnimatorSet();
            animSet.playSequentially(animList);
            animSet.start();
        } catch (Exception _ex)
        {
            Log.w(TAG, "Error while animation words.", _ex);
        }
    }

    /**
     * Animates words from center to final positions.
     */
    private void animatePositionsSlideFromCenter()
    {
        // The start point puts each bubble's center on the cloud center, and the end point is the
        // X and Y it holds now, as set by updatePositions. Example: in a 400 by 600 cloud, a 100
        // by 40 bubble starts at (150, 280).
        try
        {
            final float centerX = mViewCloud.getWidth() / 2.0f;
            final float centerY = mViewCloud.getHeight() / 2.0f;

            final List<Animator> animList = new ArrayList<Animator>();
            for (final WordCloudValueView wordView : mWordCloudValues)
            {
                final float startX
                        = centerX - (wordView.getWidth() / 2.0f);
                final float startY
                        = centerY - (wordView.getHeight() / 2.0f);
                final float endX   = wordView.getX();
                final float endY   = wordView.getY();

                // X, Y and alpha run together for one bubble, and the per-bubble sets are then
                // chained, so bubbles leave the center one at a time, 60 ms each, slowing down as
                // they near their spots.
                final AnimatorSet animSetX = new AnimatorSet();
                animSetX.playTogether(
                        ObjectAnimator.ofFloat(wordView, View.X, startX, endX),
                        ObjectAnimator.ofFloat(wordView, View.Y, startY, endY),
                        ObjectAnimator.ofFloat(wordView, View.ALPHA, 0.0f, 1.0f));
                animSetX.setDuration(WORD_ANIMATION_DURATION);
                animSetX.setInterpolator(new DecelerateInterpolator());
                animSetX.addListener(new AnimatorListenerAdapter()
                {
                    /**
                     * {@inheritDoc}
                     */
                    @Override
                    public void onAnimationStart(Animator _animation)
                    {
                        wordView.setVisibility(View.VISIBLE);
                    }
                });

                animList.add(animSetX);
            }
            final AnimatorSet animSet = new AnimatorSet();
            animSet.playSequentially(animList);
            animSet.start();

            // The container is shown right after the chain starts; bubbles not reached yet stay
            // invisible until their own part begins. An exception thrown earlier in the try block
            // skips this line.
            mViewCloudContainer.setVisibility(View.VISIBLE);
        } catch (Exception _ex)
        {
            Log.w(TAG, "Error while animation words.", _ex);
        }
    }


    /**
     * Updates positions of the word cloud.
     */
    private void updatePositions()
    {
        // Places bubbles in list order on a spiral whose radius in pixels equals the angle in
        // radians: each try moves one fixed angle step around and outwards, so at angle 10 the
        // point is 10 px from the center. The first bubble only has to stop covering the center
        // point, and each later one has to clear the rectangles of all bubbles placed so far. A
        // bubble takes the first point that passes, gets an arrow facing the center and joins
        // placedViews.
        final List<View> placedViews = new ArrayList<View>();

        final float containerWidth   = (float)mViewCloud.getWidth();
        final float containerHeight  = (float)mViewCloud.getHeight();
        final float centerX        = containerWidth / 2.0f;
        final float centerY        = containerHeight / 2.0f;
        // Stays true until the first bubble is placed, so only the first one is kept off the
        // center point.
        boolean     insideCenterBox = true;

        for (final WordCloudValueView wordView : mWordCloudValues)
        {
            // walk outwards on a spiral around the center until a free position is found
            float angle = 0.10471976f;
            // If the angle reaches this bound without a free spot, the bubble keeps the last tried
            // position, gets no arrow and is not added to placedViews, so later bubbles are not
            // checked against it.
            while (angle < 6283.185307179586d)
            {
                // x and y mark the bubble's center; left and top shift by half its size so the
                // view's top-left corner lands in the right place.
                final float x      = (angle * ((float)Math.cos(angle))) + centerX;
                final float y      = (angle * ((float)Math.sin(angle))) + centerY;
                final float left   = x - (wordView.getWidth() / 2.0f);
                final float top    = y - (wordView.getHeight() / 2.0f);

                // The view is moved before the checks because overlapping and overlappingCenter
                // read its current X and Y.
                wordView.setX(left);
                wordView.setY(top);

                angle += 0.10471976f;
                boolean overlapping = false;
                if (placedViews.isEmpty() && insideCenterBox)
                {
                    overlapping = overlappingCenter(wordView, centerX, centerY);
                } else
                {
                    for (final View placedView : placedViews)
                    {
                        // The wordView != placedView test keeps a bubble from being compared with
                        // itself.
                        if ((wordView != placedView) && (overlapping(wordView, placedView)
                                || (insideCenterBox && overlappingCenter(wordView,
                                centerX, centerY))))
                        {
                            overlapping = true;
                            break;
                        }
                    }
                }

                if (!overlapping)
                {
                    // The spiral point, not the view's corner, decides which side of the center
                    // the bubble is on.
                    showArrowDirection(wordView, x, y, centerX, centerY);
                    placedViews.add(wordView);
                    insideCenterBox = false;
                    break;
                }
            }
        }

        // Asks for a new layout and redraw so the changed X and Y values show.
        mViewCloud.requestLayout();
        mViewCloud.invalidate();
    }

    /**
     * Shows the direction arrow of a word bubble in relation to the cloud center.
     * 
     * @param _word
     * @param _wordX
     * @param _wordY
     * @param _centerX
     * @param _centerY
     */
    private void showArrowDirection(WordCloudValueView _word, float _wordX, float _wordY,
                                     float _centerX, float _centerY)
    {
        // Screen y grows downward, so _wordY >= _centerY means the word is below the center. The
        // arrow goes to the corner facing the center. Points exactly on a center line count as
        // right of or below it.
        if (_wordX >= _centerX)
        {
            // Example: a word at (300, 100) with the center at (200, 300) is right of and above
            // the center, so its arrow goes bottom-left.
            if (_wordY >= _centerY)
            {
                _word.showArrowTopLeft();
            } else
            {
                _word.showArrowBottomLeft();
            }
        } else
        {
            if (_wordY >= _centerY)
            {
                _word.showArrowTopRight();
            } else
            {
                _word.showArrowBottomRight();
            }
        }
    }

    /**
     * Checks whether two views overlap.
     * 
     * @param _view
     *            view to check
     * @param _otherView
     *            view to check against
     * @return true if the views overlap, false otherwise
     */
    private boolean overlapping(final View _view, final View _otherView)
    {
        // Axis-aligned rectangle test on X, Y, width and height; strict comparisons mean
        // rectangles that only touch do not overlap. Example: a view at X 0 with width 100 and
        // another at X 100 fail the first test, because 100 > 100 is false.
        return _view.getX() + _view.getWidth() > _otherView.getX()
                && _view.getX() < _otherView.getX() + _otherView.getWidth()
                && _view.getY() < _otherView.getY() + _otherView.getHeight()
                && _view.getY() + _view.getHeight() > _otherView.getY();
    }

    /**
     * Checks if word covers the given center point.
     * 
     * @param _view
     * @param _centerX
     * @param _centerY
     * @return
     *          true if the point lies inside the view
     */
    private boolean overlappingCenter(final View _view,
                                        final float _centerX,
                                        final float _centerY)
    {
        // True only if the point lies strictly inside the view, so a bubble whose edge passes
        // exactly through the center does not count as covering it.
        return _view.getX() + _view.getWidth() > _centerX
                && _view.getX() < _centerX
                && _view.getY() < _centerY
                && _view.getY() + _view.getHeight() > _centerY;
    }

    /**
     * Shows or hides the loading indicator.
     * 
     * @param enable
     *            indicator enabled?
     */
    public void indicateLoading(boolean enable)
    {
        // GONE rather than INVISIBLE, so the hidden indicator takes no space in the layout.
        mViewLoading.setVisibility(enable
                ? View.VISIBLE
                : View.GONE);
    }

    /**
     * Reports failures through the base class's indicateNoDataAvailable, passing the cloud
     * container as the view concerned.
     */
    @Override
    protected void indicateErrorLoading()
    {
        indicateNoDataAvailable(true, mViewCloudContainer);
    }
}
