/*
 * Shows a question's options as a stack of cards that the user swipes, or sends off with buttons,
 * into one of up to three categories. The number of categories picks the vertical or the
 * horizontal stack and which buttons stay visible. Each exit callback maps to a direction index,
 * and addStatement appends the option's id to that direction's bucket in values, which getAnswer
 * returns. When the last card leaves, the buttons give way to a thank-you text and a next button
 * that moves on. A demo card plays a chained sway animation at start. The brand logo and a blurred
 * background load through a handler whose pending posts are dropped when the view is destroyed.
 */
package com.britedor;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.britedor.configuration.ApplicationConfiguration;
import com.britedor.custom.Button;
import com.britedor.custom.GADimension;
import com.britedor.custom.ListenableScrollView;
import com.britedor.model.Answer;
import com.britedor.model.AnswerStatement;
import com.britedor.model.Dialogue;
import com.britedor.model.QuestionOption;
import com.britedor.utils.BitmapUtilities;
import com.britedor.utils.SwipeFlingAdapterView;
import com.britedor.utils.SwipeFlingAdapterViewHorizontal;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import icepick.State;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A {@link android.support.v4.app.Fragment} which displays a question as a stack of cards.
 */
public class FragmentQuestionDialogueStack extends FragmentQuestion implements BackButtonFragmentListener {

    public static final String SCREEN_NAME = "Dialogue Question";

    /**
     * TAG for the class name
     */
    public static final String TAG = FragmentQuestionDialogueStack.class.getSimpleName();

    /**
     * Stack used when there is one category or three; besides left and right exits it reports
     * drags and exits toward the top.
     */
    @InjectView(R.id.frame)
    SwipeFlingAdapterView flingContainer;

    /**
     * Stack used for any other category count, such as two; it reports only left and right exits.
     */
    @InjectView(R.id.frame_hor)
    SwipeFlingAdapterViewHorizontal flingContainerHor;

    /**
     * Labelled with the first category; presses and left exits fill bucket 0.
     */
    @InjectView(R.id.button_disagree)
    Button disagree;

    /**
     * Labelled with the third category; hidden when there are one or two categories.
     */
    @InjectView(R.id.button_agree)
    Button agree;

    /**
     * Labelled with the second category; in the horizontal stack it triggers the right-hand exit.
     */
    @InjectView(R.id.button_neutral)
    Button neutral;

    @InjectView(R.id.question_background)
    ImageView mViewQuestionBackground;

    @InjectView(R.id.bottom_panel)
    RelativeLayout bottomPanel;

    @InjectView(R.id.text_thank_you)
    TextView mTextThank;

    /**
     * Demo card title; onCreateView sets it to the first statement so the demo looks like the
     * first real card.
     */
    @InjectView(R.id.title)
    TextView mDemoViewTitle;
    /**
     * Demo card that is animated once at start; mDemoViewContainerLayout, which wraps it, is
     * hidden when the last animation step ends.
     */
    @InjectView(R.id.stack_item_container)
    RelativeLayout mDemoViewContainer;
    @InjectView(R.id.stack_item_container_layout)
    RelativeLayout mDemoViewContainerLayout;

    /**
     * Posts the image loads and the demo animation onto the thread that created the fragment;
     * onDestroyView clears everything still queued.
     */
    private final Handler mHandler = new Handler();

    /**
     * Optional receiver for info clicks; onInfoClicked does nothing while it is null.
     */
    private DialogueInformationListener mListenerDialogueInformation = null;

    /**
     * Kept across recreation together with mDialogue. Set it before the view is created, because
     * onCreateView reads it to choose between delayed fading loads and immediate ones.
     */
    @State
    boolean mFadeInBrandImage = false;

    /**
     * May stay null; the skip-button setup, onResume and the button handlers check for null before
     * reading it.
     */
    @State
    Dialogue mDialogue = null;

    public void setFadeInBrandImage(boolean fadeInBrandImage) {
        this.mFadeInBrandImage = fadeInBrandImage;
    }

    public void setDialogue(Dialogue dialogue) {
        this.mDialogue = dialogue;
    }

    public void setDialogueInformationListener(DialogueInformationListener listener) {
        this.mListenerDialogueInformation = listener;
    }

    /**
     * Number of categories, or 0 when the question has none. It selects the stack and the visible
     * buttons, and addStatement clamps direction indexes below it.
     */
    private int directions;
    private List<QuestionOption> options;
    /**
     * Answer buckets keyed by direction index: 0 for the first category, 1 for the second, 2 for
     * the third. Each bucket holds the ids of the options sent there, in order. Only keys 0 up to
     * min(directions, 3) - 1 are created.
     */
    private HashMap<Integer, int[]> values = new HashMap<>();
    private int mAnimationCounter = 0;
    /**
     * Builds the card list from the option values, configures buttons and the stack from the
     * categories, and attaches listeners to both stacks, of which only the visible one has cards.
     * It then schedules the brand images, the skip-button setup, the animators and the demo
     * animation through mHandler.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_question_dialogue_stack, container, false);
        // Fills the @InjectView fields through the matching view injector; every field used below
        // depends on this.
        ButterKnife.inject(this, view);

        // statements keeps the option values in the same order as options. It must not be empty, because
        // the demo title reads statements.get(0).
        options = mQuestion.getOptions();
        final ArrayList<String> statements = new ArrayList<>();
        for(QuestionOption questionOption: options){
            statements.add(questionOption.getValue());
        }

        mDemoViewTitle.setText(statements.get(0));
        // Only built here; a runnable posted at the end of this method starts it 500 ms later.
        final AnimationSet set = initAnimationSets(3);

        // categories may be null. Then directions stays 0, no label or bucket is set, and the
        // horizontal stack is chosen.
        final String[] categories = mQuestion.getExtraData().getCategories();

        if(categories != null) {
            directions = categories.length;
            // Two categories: agree is hidden and neutral serves as the right-hand button. One
            // category: only disagree remains.
            if(directions == 2){
                agree.setVisibility(View.GONE);
            }
            else if(directions == 1){
                neutral.setVisibility(View.GONE);
                agree.setVisibility(View.GONE);
            }
        }

        // Labels the i-th button and creates an empty bucket for index i. Categories past the
        // third get neither.
        for(int i= 0; i<directions; i++){
            String category = categories[i];
            if(i==0){
                disagree.setText(category);
                values.put(0, new int[]{});
            }
            else if(i==1){
                neutral.setText(category);
                values.put(1, new int[]{});
            }
            else if(i==2){
                agree.setText(category);
                values.put(2, new int[]{});
            }
        }

        // The adapter is built on the statements list itself, so removing items from statements
        // changes what the stack shows.
        final ArrayAdapter<String> arrayAdapter = new StackAdapter(getActivity(), R.layout.stack_item, statements);
        // One or three categories need the top exit that only the vertical stack has; every other
        // count uses the horizontal one.
        if(directions==1 || directions==3) {
            flingContainer.setAdapter(arrayAdapter);
            flingContainer.setVisibility(View.VISIBLE);
        }
        else {
            flingContainerHor.setAdapter(arrayAdapter);
            flingContainerHor.setVisibility(View.VISIBLE);
        }

        // Attaches the first set of button listeners.
        initFlingView(directions);

        flingContainerHor.setFlingListener(new SwipeFlingAdapterViewHorizontal.onFlingListener() {
            @Override
            public void removeFirstObjectInAdapter() {

                // statements is the list the adapter was built on, so removing the front card here and
                // calling notifyDataSetChanged updates the stack.
                statements.remove(0);
                // Last card gone: the answer buttons are replaced by the thank-you text and the
                // next button. The next listener removes itself before calling nextQuestion, so a
                // second tap does nothing.
                if (statements.size() == 0) {
                    bottomPanel.setVisibility(View.GONE);
                    mButtonNext.setVisibility(View.VISIBLE);
                    mTextThank.setVisibility(View.VISIBLE);
                    mButtonNext.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mButtonNext.setOnClickListener(null);
                            nextQuestion();
                        }
                    });
                }

                arrayAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLeftCardExit(Object dataObject) {
                // Horizontal left exit goes to bucket 0.
                String qOption = (String) dataObject;
                // add statement disagree
                addStatement(0, qOption);
            }

            @Override
            public void onRightCardExit(Object dataObject) {
                // Horizontal right exit goes to bucket 1; with a single category addStatement
                // clamps it to 0.
                String qOption = (String) dataObject;
                // add statement agree
                addStatement(1, qOption);
            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
                arrayAdapter.notifyDataSetChanged();
            }

            @Override
            public void onScroll(float scrollProgressPercent) {
                // Negative progress is a drag to the left and shows the first category with alpha
                // equal to the drag fraction, e.g. -0.4 gives 0.4. Positive progress shows the
                // right-hand category: the second of two, the third of three, otherwise the first.
                View view = flingContainerHor.getSelectedView();
                TextView category = (TextView) view.findViewById(R.id.text_choice);

                if(scrollProgressPercent < 0){
                    category.setText(categories[0]);
                    category.setAlpha((scrollProgressPercent < 0 ? -scrollProgressPercent : 0));
                }
                else {
                    if (categories.length == 2) {
                        category.setText(categories[1]);
                    } else if (categories.length == 3) {
                        category.setText(categories[2]);
                    } else {
                        category.setText(categories[0]);
                    }
                    category.setAlpha(scrollProgressPercent > 0 ? scrollProgressPercent : 0);
                }
            }
        });

        flingContainer.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
            @Override
            public void removeFirstObjectInAdapter() {
                // The guard keeps remove(0) from failing if this callback arrives with no
                // statements left.
                if(statements.size() > 0){
                    statements.remove(0);
                }
                if (statements.size() == 0) {
                    bottomPanel.setVisibility(View.GONE);
                    mButtonNext.setVisibility(View.VISIBLE);
                    mTextThank.setVisibility(View.VISIBLE);
                    mButtonNext.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mButtonNext.setOnClickListener(null);
                            nextQuestion();
                        }
                    });
                }

                arrayAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLeftCardExit(Object dataObject) {
                String qOption = (String) dataObject;
                // add statement disagree
                addStatement(0, qOption);
            }

            @Override
            public void moveTop(float delta) {
                // Dragging upward shows the second category, or the only one when there is a
                // single category, with delta used directly as alpha.
                View view = flingContainer.getSelectedView();
                TextView category = (TextView) view.findViewById(R.id.text_choice);

                if(categories.length>1){
                    category.setText(categories[1]);
                }
                else {
                    category.setText(categories[0]);
                }

                category.setAlpha(delta);
            }

            @Override
            public void onTopExit(Object dataObject) {
                // The top exit goes to bucket 1; with a single category it is clamped to 0.
                String qOption = (String) dataObject;
                // add statement neutral
                addStatement(1, qOption);
            }

            @Override
            public void onRightCardExit(Object dataObject) {
                // Vertical right exit goes to bucket 2. With one category it becomes 0; with three
                // it stays 2.
                String qOption = (String) dataObject;
                // add statement agree
                addStatement(2, qOption);
            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
                arrayAdapter.notifyDataSetChanged();
            }

            @Override
            public void onScroll(float scrollProgressPercent) {
                // Same text and alpha rules as the horizontal onScroll; the right-hand category
                // here is the third of three.
                View view = flingContainer.getSelectedView();
                TextView category = (TextView) view.findViewById(R.id.text_choice);

                if(scrollProgressPercent < 0){
                    category.setText(categories[0]);
                    category.setAlpha((scrollProgressPercent < 0 ? -scrollProgressPercent : 0));
                }
                else {
                    if (categories.length == 2) {
                        category.setText(categories[1]);
                    } else if (categories.length == 3) {
                        category.setText(categories[2]);
                    } else {
                        category.setText(categories[0]);
                    }
                    category.setAlpha(scrollProgressPercent > 0 ? scrollProgressPercent : 0);
                }

            }
        });

        // Lets long question text scroll inside its own view.
        mViewQuestionText.setMovementMethod(ScrollingMovementMethod.getInstance());

        // getQuestionCountString returns null in this class.
        showQuestionCount(getQuestionCountString());

        // Stays hidden until the last card leaves a stack.
        mButtonNext.setVisibility(View.GONE);

        /**
         * Handle scrolling so the blur effect can be updated
         */
        mViewScrollPanel.setVerticalScrollListener(new ListenableScrollView.VerticalScrollListener() {

            @Override
            public void onVerticalScroll(ListenableScrollView listenableScrollView, int y, int oldY, int deltaY) {
                // The blur overlay follows the scroll position only when it exists.
                handleScroll(y, oldY, deltaY);
                if (mLevelBlur != null) {
                    mLevelBlur.setPositionY(y);
                }
            }
        });

        // load the brand logo and background image
        final Context context = getActivity();
        // Copied into finals so the posted runnables load the URLs as they are at this moment.
        final String imageUrl = mImageURL;
        final String iconUrl = mIconURL;
        // With fade-in, both loads wait DEFAULT_DELAY and fade in. Otherwise they run on the next
        // pass of the message loop at full alpha.
        if (mFadeInBrandImage) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadBrandLogo(iconUrl, mFadeInBrandImage);
                }
            }, ApplicationConfiguration.DEFAULT_DELAY);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadBrandBackground(context, imageUrl, mFadeInBrandImage);
                }
            }, ApplicationConfiguration.DEFAULT_DELAY);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadBrandLogo(iconUrl, mFadeInBrandImage);
                }
            });
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadBrandBackground(context, imageUrl, mFadeInBrandImage);
                }
            });
        }

        initializeSkipButton();

        // initialize the animators on the next pass of the message loop
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                initializeAnimators();
            }
        });

        // Numbers the demo card "statement 1 / total" and gives it the first chart color, the same
        // as the first real card.
        TextView counter = (TextView)mDemoViewContainer.findViewById(R.id.counter);
        TextView countTotal = (TextView)mDemoViewContainer.findViewById(R.id.count_total);
        final RelativeLayout bottombar = (RelativeLayout)mDemoViewContainer.findViewById(R.id.layout_bottombar);
        bottombar.setBackgroundColor(getResources().getIntArray(R.array.chart_colors)[0]);
        counter.setText(getString(R.string.statement)+" "+String.valueOf(1));
        countTotal.setText("/"+String.valueOf(statements.size()));
        // Starts step one of the demo animation after 500 ms; the end listener of each step starts
        // the next.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDemoViewContainer.setAnimation(set);
                mDemoViewContainer.startAnimation(set);
            }
        }, 500);


        return view;
    }

    /**
     * Attaches the first set of button listeners.
     */
    private void initFlingView(int mode) {
        setButtonsEnabled(true);
    }

    /**
     * Each button press starts one card exit and then removes all three listeners. addStatement
     * attaches them again when that card's exit callback arrives, so no second press can act while
     * a card is leaving.
     */
    private void setButtonsEnabled(boolean enable){

        if(!enable) {

            disagree.setOnClickListener(null);
            agree.setOnClickListener(null);
            neutral.setOnClickListener(null);

        }
        else {
            // Vertical stack: each visible button starts its own exit direction.
            if (directions==1 || directions==3) {

                disagree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        flingContainer.pressDisagree();
                        setButtonsEnabled(false);
                    }
                });
                agree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        flingContainer.pressAgree();
                        setButtonsEnabled(false);
                    }
                });
                neutral.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        flingContainer.pressNeutral();
                        setButtonsEnabled(false);
                    }
                });
            } else {

                // Horizontal stack: disagree starts the left exit and neutral the right one; agree
                // gets no listener in this branch.
                disagree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        flingContainerHor.pressDisagree();
                        setButtonsEnabled(false);
                    }
                });
                neutral.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        flingContainerHor.pressAgree();
                        setButtonsEnabled(false);
                    }
                });
            }
        }
    }

    /**
     * Chains four 600 ms steps, each started from the previous step's end. Step one slides 300
     * left while tilting to -10 degrees. Step two moves from (-300,0) to (0,-300) and straightens,
     * step three moves to (300,0) tilting to +10, and step four returns to (0,0). Then the demo
     * layout is hidden. Fill-after keeps each step's end pose until the next begins.
     */
    private AnimationSet initAnimationSets(int mode){

        AnimationSet animationSet = new AnimationSet(true);

        final TranslateAnimation translateAnimation1 = new TranslateAnimation(0, -300, 0, 0);
        translateAnimation1.setDuration(600);
        translateAnimation1.setFillAfter(true);
        translateAnimation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each step's offsets start where the previous one ended, since every step
                // animates from the view's laid-out position.
                AnimationSet animationSet2 = getAnimationSet(-300, 0, 0, -300, -10, 0);
                animationSet2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        AnimationSet animationSet2 = getAnimationSet(0, 300, -300, 0, 0, 10);
                        animationSet2.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {}

                            @Override
                            public void onAnimationEnd(Animation animation) {

                                AnimationSet animationSet2 = getAnimationSet(300, 0, 0, 0, 10, 0);
                                animationSet2.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) { }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        mDemoViewContainerLayout.setVisibility(View.GONE);
                                        if(directions!=1) {

                                        }
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) { }
                                }) ;
                                mDemoViewContainer.setAnimation(animationSet2);
                                mDemoViewContainer.startAnimation(animationSet2);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {}
                        }) ;
                        mDemoViewContainer.setAnimation(animationSet2);
                        mDemoViewContainer.startAnimation(animationSet2);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                }) ;
                mDemoViewContainer.setAnimation(animationSet2);
                mDemoViewContainer.startAnimation(animationSet2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        }) ;

        RotateAnimation rotateAnimation1 = new RotateAnimation(0, -10);
        rotateAnimation1.setDuration(600);
        rotateAnimation1.setFillAfter(true);

        animationSet.addAnimation(translateAnimation1);
        animationSet.addAnimation(rotateAnimation1);

        return animationSet;
    }

    /**
     * Clamps direction down to the last bucket that exists. For every option whose value equals
     * the card text, it replaces that bucket with a copy one element longer ending in the option's
     * id. It then re-enables the buttons, which the press handlers had disabled.
     */
    private void addStatement(int direction, String qOption){

        // Example: direction 2 with two categories becomes 1; any direction with one category
        // becomes 0.
        while(direction  >= directions){
            direction--;
        }

        for(QuestionOption questionOption: options){
            if(questionOption.getValue().equals(qOption)){
                int[] valueArray = values.get(direction);
                // Grows the bucket by one, e.g. {5, 8} plus id 12 gives {5, 8, 12}.
                int[] newValueArray = new int[valueArray.length + 1];
                for(int x=0; x<valueArray.length; x++){
                    newValueArray[x] = valueArray[x];
                }
                newValueArray[newValueArray.length - 1] = questionOption.getId();
                values.remove(direction);
                values.put(direction, newValueArray);
            }
        }

        setButtonsEnabled(true);
    }

    /**
     * Pairs a translation and a rotation in one set. The set applies the shared 600 ms duration
     * and fill-after to both.
     */
    private AnimationSet getAnimationSet(float fromX, float toX, float fromY, float toY, float fromD, float toD){
        AnimationSet animationSet2 = new AnimationSet(true);
        TranslateAnimation translateAnimation2 = new TranslateAnimation(fromX, toX, fromY, toY);
        RotateAnimation rotateAnimation2 = new RotateAnimation(fromD, toD);
        animationSet2.addAnimation(translateAnimation2);
        animationSet2.addAnimation(rotateAnimation2);
        animationSet2.setDuration(600);
        animationSet2.setFillAfter(true);

        return animationSet2;
    }

    /**
     * Clears the push flag, then collects tracking dimensions in pairs: 1 and 2 for the brand, 3
     * and 4 for the dialogue, 9 and 10 for the question. Each pair is added only when its object
     * is set.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mOpenedFromPush) {
            mOpenedFromPush = false;
        }

        List<GADimension> dimensions = new ArrayList<>();
        if (mBrand != null) {
            dimensions.add(new GADimension(1, String.valueOf(mBrand.getID())));
            dimensions.add(new GADimension(2, mBrand.getName()));
        }
        if (mDialogue != null) {
            dimensions.add(new GADimension(3, String.valueOf(mDialogue.getId())));
            dimensions.add(new GADimension(4, mDialogue.getTitle()));
        }
        if (mQuestion != null) {
            dimensions.add(new GADimension(9, String.valueOf(mQuestion.getId())));
            dimensions.add(new GADimension(10, mQuestion.getTitle()));
        }
    }

    /**
     * Queued work is removed before the parent's teardown, so no delayed image load or demo
     * animation start runs after this.
     */
    @Override
    public void onDestroyView() {
        //stop all handlers
        mHandler.removeCallbacksAndMessages(null);

        super.onDestroyView();
    }

    /**
     * Looks up the activity's toolbar, then its buttons_container child, then the skip, info and
     * two spacer views by id. It returns early if the toolbar or the container is missing, and
     * leaves untouched any child it does not find. Info shows when the dialogue has a non-empty
     * description, skip when the question is skippable, and both spacers only when both are true.
     */
    @Override
    protected void initializeSkipButton() {
        Toolbar toolbar = null;
        ViewGroup parentLayout = null;
        View spacerTop = null;
        View infoIcon = null;
        View spacerMiddle = null;
        View skipButton = null;

        View topLevel = getActivity().findViewById(R.id.toolbar);
        if(topLevel != null && topLevel instanceof Toolbar) {
            toolbar = (Toolbar) topLevel;
        }

        if (toolbar == null) {
            return;
        }

        // The first ViewGroup child with the container id is used.
        for(int i=0; i<toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof  ViewGroup) {
                if (child.getId() == R.id.buttons_container) {
                    parentLayout = (ViewGroup) child;
                    break;
                }
            }
        }

        if (parentLayout == null) {
            return;
        }

        for (int i=0; i<parentLayout.getChildCount(); i++) {
            View childView = parentLayout.getChildAt(i);

            switch (childView.getId()) {
                case R.id.button_skip:
                    skipButton = childView;
                    break;
                case R.id.spacer_top:
                    spacerTop = childView;
                    break;
                case R.id.button_info:
                    infoIcon = childView;
                    break;
                case R.id.spacer_middle:
                    spacerMiddle = childView;
                    break;
            }
        }

        boolean dialogueHasDescription = false;
        if (mDialogue != null && mDialogue.getDescription() != null
            && !mDialogue.getDescription().isEmpty()) {
            dialogueHasDescription = true;
        }

        boolean skippable = false;
        if (mQuestion != null) {
            skippable = mQuestion.isSkippable();
        }

        if (spacerTop != null) {
            spacerTop.setVisibility(dialogueHasDescription && skippable ? View.VISIBLE : View.GONE);
        }

        if (spacerMiddle != null) {
            spacerMiddle.setVisibility(dialogueHasDescription && skippable ? View.VISIBLE : View.GONE);
        }

        if (infoIcon != null) {
            infoIcon.setVisibility(dialogueHasDescription ? View.VISIBLE : View.GONE);
            infoIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onInfoClicked();
                }
            });
        }

        if (skipButton != null) {
            skipButton.setVisibility(skippable ? View.VISIBLE : View.GONE);
            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSkipClicked();
                }
            });
        }
    }

    /**
     * Returns null, which is what onCreateView passes to showQuestionCount.
     */
    @Override
    public String getQuestionCountString() {
        return null;
    }

    @Override
    public boolean onSendSuccessful() {
        return true;
    }


    /**
     * Hands over the bucket map; it holds only the cards that have left the stack so far.
     */
    @Override
    public Answer getAnswer() throws FragmentAnswer.AnswerInvalidException {
        AnswerStatement answer = new AnswerStatement();
        answer.setQuestionId(mQuestion.getId());
        answer.setAnswer(values);
        return answer;
    }

    /**
     * Draws each remaining statement as a card with its text, its 1-based position in the original
     * list out of the original total, and a bar color chosen by that position. Numbering therefore
     * stays fixed while cards are removed from the front.
     */
    private class StackAdapter extends ArrayAdapter<String> {

        private final Context context;
        private final int resource;
        private final List<String> items;
        /**
         * Maps statement text to its original index. It is built once from the full list, so its
         * size stays the original total while items shrinks. If two texts are equal, the later
         * index overwrites the earlier one.
         */
        private HashMap<String, Integer> cards;

        /**
         * chart_colors must have an entry for every original index, since getView indexes it by
         * that position.
         */
        private int[] colors;

        {
            // Instance initializers run after super() and before the constructor body.
            // chart_colors needs at least one entry per distinct statement, or getView goes past
            // the array.
            colors = getActivity().getResources().getIntArray(R.array.chart_colors);
        }

        public StackAdapter(Context context, int resource, List<String> items) {
            super(context, resource, items);
            this.context = context;
            this.resource = resource;
            this.items = items;
            cards = new HashMap<>();
            // Example: ["A", "B", "C"] gives A to 0, B to 1 and C to 2; after A is removed, B's
            // card still reads 2 and /3.
            for(int x=0; x<items.size(); x++){
                cards.put(items.get(x), x);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = convertView;
            // Reuses a recycled card view when there is one and inflates a new one otherwise.
            if (itemView == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                itemView = inflater.inflate(resource, parent, false);
            }

            String item = getItem(position);

            TextView title = (TextView) itemView.findViewById(R.id.title);

            title.setText(item);

            TextView subtitle = (TextView)itemView.findViewById(R.id.counter);
            TextView subtitletotal = (TextView)itemView.findViewById(R.id.count_total);
            RelativeLayout bottombar = (RelativeLayout)itemView.findViewById(R.id.layout_bottombar);

            subtitle.setText(getString(R.string.statement)+" "+String.valueOf(cards.get(item) + 1));
            subtitletotal.setText("/"+String.valueOf(cards.size()));
            bottombar.setBackgroundColor(colors[cards.get(item)]);

            return itemView;
        }
    }


    /**
     * Expects mDialogue to be set whenever a listener is present, because its id is read without a
     * check.
     */
    public void onInfoClicked() {
        if (mListenerDialogueInformation != null) {
            mListenerDialogueInformation.onDialogueInformationClicked(mDialogue.getId());
        }
    }

    /**
     * Collects the question, dialogue and brand dimension pairs, each only when set, then lets the
     * parent handle the skip.
     */
    @Override
    public void onSkipClicked() {
        List<GADimension> dimensions = new ArrayList<>();
        if (mQuestion != null) {
            dimensions.add(new GADimension(9, String.valueOf(mQuestion.getId())));
            dimensions.add(new GADimension(10, mQuestion.getTitle()));
        }
        if (mDialogue != null) {
            dimensions.add(new GADimension(3, String.valueOf(mDialogue.getId())));
            dimensions.add(new GADimension(4, mDialogue.getTitle()));
        }
        if (mBrand != null) {
            dimensions.add(new GADimension(1, String.valueOf(mBrand.getID())));
            dimensions.add(new GADimension(2, mBrand.getName()));
        }
        super.onSkipClicked();
    }

    /**
     * Called through the button_next binding. It collects the same dimension pairs and then defers
     * to the parent.
     */
    @Override
    public void onNextClicked() {
        List<GADimension> dimensions = new ArrayList<>();
        if (mQuestion != null) {
            dimensions.add(new GADimension(9, String.valueOf(mQuestion.getId())));
            dimensions.add(new GADimension(10, mQuestion.getTitle()));
        }
        if (mDialogue != null) {
            dimensions.add(new GADimension(3, String.valueOf(mDialogue.getId())));
            dimensions.add(new GADimension(4, mDialogue.getTitle()));
        }
        if (mBrand != null) {
            dimensions.add(new GADimension(1, String.valueOf(mBrand.getID())));
            dimensions.add(new GADimension(2, mBrand.getName()));
        }
        super.onNextClicked();
    }

    /**
     * Collects the question, dialogue and brand dimension pairs; nothing else is done on back.
     */
    @Override
    public void onBackPressed() {
        List<GADimension> dimensions = new ArrayList<>();
        if (mQuestion != null) {
            dimensions.add(new GADimension(9, String.valueOf(mQuestion.getId())));
            dimensions.add(new GADimension(10, mQuestion.getTitle()));
        }
        if (mDialogue != null) {
            dimensions.add(new GADimension(3, String.valueOf(mDialogue.getId())));
            dimensions.add(new GADimension(4, mDialogue.getTitle()));
        }
        if (mBrand != null) {
            dimensions.add(new GADimension(1, String.valueOf(mBrand.getID())));
            dimensions.add(new GADimension(2, mBrand.getName()));
        }
    }

    /**
     * Returns whether the question can be skipped.
     */
    @Override
    public boolean isSkippable() {
        // False when no question has been set.
        if (mQuestion != null) {
            return mQuestion.isSkippable();
        }
        return false;
    }

    /**
     * Animated loads use display options that always fade. Otherwise alpha is forced to 1 so the
     * icon shows fully without a fade.
     */
    private void loadBrandLogo(final String imageUrl, boolean animated) {
        if (animated) {
            DisplayImageOptions options = ApplicationBriteDor.getAlwaysFadingImageLoaderConfiguration();
            ApplicationBriteDor.IMAGE_LOADER.displayImage(imageUrl, mViewQuestionIcon, options);
        } else {
            mViewQuestionIcon.setAlpha(1.0f);
            ApplicationBriteDor.IMAGE_LOADER.displayImage(imageUrl, mViewQuestionIcon);
        }
    }

    /**
     * On success the bitmap is scaled with factor 2, blurred with DEFAULT_BLUR_RADIUS, and then
     * faded in or shown directly. A failed or cancelled load leaves the view as it was.
     */
    private void loadBrandBackground(final Context context, final String imageUrl, final boolean fade) {
        ApplicationBriteDor.IMAGE_LOADER.displayImage(imageUrl, mViewQuestionBackground, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {}

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                Bitmap smallImage = BitmapUtilities.scale(bitmap, 2);
                Bitmap blurredImage = BitmapUtilities.blur(context, smallImage, ApplicationConfiguration.DEFAULT_BLUR_RADIUS);

                if (fade) {
                    showBrandBackgroundAnimated(mViewQuestionBackground, blurredImage);
                } else {
                    showBrandBackground(mViewQuestionBackground, blurredImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {}
        });
    }


    /**
     * Resets alpha to 1 so the image is fully visible even if an earlier call left the view
     * transparent.
     */
    public void showBrandBackground(ImageView imageView, Bitmap bitmap) {
        if (imageView == null) {
            Log.w(TAG, "ImageView is null.");
            return;
        }
        imageView.setAlpha(1.0f);
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Alpha goes to 0 before the bitmap is set, so the image never shows at full opacity before
     * the decelerating fade over DEFAULT_ANIMATION_DURATION starts.
     */
    public void showBrandBackgroundAnimated(ImageView imageView, Bitmap bitmap) {
        if (imageView == null) {
            Log.w(TAG, "ImageView is null.");
            return;
        }
        imageView.setAlpha(0.0f);
        imageView.setImageBitmap(bitmap);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(imageView, View.ALPHA, 0.0f, 1.0f);
        fadeIn.setDuration(ApplicationConfiguration.DEFAULT_ANIMATION_DURATION);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.start();
    }

    /**
     * Receives the dialogue id when the toolbar info icon is tapped.
     */
    public static interface DialogueInformationListener {
        public void onDialogueInformationClicked(int dialogueId);
    }
}
