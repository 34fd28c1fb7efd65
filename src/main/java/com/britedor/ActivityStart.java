/*
 * Drives the splash screen as a chain of callbacks. onCreate posts initializeAnimation, and when
 * the animation set ends a network check either shows a closing dialog or calls startUp. For a
 * britedor VIEW link, startUp wipes the stored session, activates with the hash and path from the
 * link, and reloads the user configuration before calling getDetails. getDetails sends the
 * configuration and user-detail requests together, and each reply passes through checkQueue, which
 * counts replies in mCount and after the second posts initializeFirstActivity. That method picks
 * the next screen from the login state and from mCanSwitch, which onUserDetails fills in.
 */
package com.britedor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.britedor.custom.CircularProgressView;
import com.britedor.interactor.AuthInteractor;
import com.britedor.interactor.ConfigurationInteractor;
import com.britedor.interactor.UserInteractor;
import com.britedor.model.ActivationResponse;
import com.britedor.model.Configuration;
import com.britedor.model.UserConfiguration;
import com.britedor.model.UserDetails;
import com.britedor.update.UpdateHandler;

import java.util.List;

/**
 * Splash screen. It plays the intro animation, checks the network, runs activation when opened
 * from a britedor link, fetches configuration and user details in parallel, then opens the
 * main, brand or login screen.
 */
public class ActivityStart extends BaseActivityTranslucent {

    public static final String TAG = ActivityStart.class.getSimpleName();

    /**
     * Key of the boolean extra that carries mFromUrl to ActivityBrand.
     */
    public static final String EXTRA_FROM_URL = "from_url";

    /**
     * Created with the activity on the main thread, so every runnable posted here runs on the UI
     * thread. It holds the deferred animation start and the delayed navigation, and onDestroy
     * drops both.
     */
    private final Handler mHandler = new Handler();

    /*
     * Animation
     */
    @InjectView(R.id.splash_image) ImageView mViewImageMain;
    /**
     * These fields and the image view above are filled by ButterKnife.inject in onCreate, so they
     * stay null until then.
     */
    @InjectView(R.id.splash_progress) CircularProgressView mViewCircularProgress;
    @InjectView(R.id.splash_progress_part_1) CircularProgressView mViewCircularProgressPart1;
    @InjectView(R.id.splash_progress_part_2) CircularProgressView mViewCircularProgressPart2;
    @InjectView(R.id.splash_image_text) TextView mViewTextMain;

    /*
     * API interactors
     */
    private UserInteractor mInteractorUser = null;
    /**
     * Built once in onCreate and used by getDetails for the configuration request.
     */
    private ConfigurationInteractor mInteractorConfiguration = null;

    /*
     * Splash animation, stopped in onDestroy so its end does not start up a closed screen
     */
    private AnimatorSet mAnimatorSetMain = null;

    /*
     * Callback queue
     */
    private int mCount = 0;

    /*
     * Activation Url
     */
    private boolean mFromUrl;

    /**
     * Can user switch between brands
     */
    private boolean mCanSwitch = false;

    /**
     * User name
     */
    private String mUsername = null;

    /**
     * User Password
     */
    private String mPassWord = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // Must follow setContentView, because the views are looked up in that layout.
        ButterKnife.inject(this);

        // Built with the token held at creation time. After a successful activation startUp
        // replaces it with one built on the new token.
        mInteractorUser = new UserInteractor(this,
                ApplicationBriteDor.LOGIN_MANAGER.getUserToken());

        mInteractorConfiguration = new ConfigurationInteractor(this);

        // A zero delay still moves initializeAnimation to a later pass of the main loop instead of
        // running it inside onCreate. If the screen is destroyed before that pass, onDestroy
        // removes the post.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initializeAnimation();
            }
        }, 0);
    }

    @Override
    public void onDestroy() {

        if (null != mInteractorUser) {
            // Cancels the user requests still pending on this interactor so their callbacks do not
            // run for a destroyed screen.
            mInteractorUser.cancelAndRemoveAll();
        }

        // A null token removes every pending runnable and message: the deferred animation start
        // and the one-second navigation from checkQueue.
        mHandler.removeCallbacksAndMessages(null);

        if (null != mAnimatorSetMain) {
            // Listeners first, since cancel also ends the set and would start up this screen.
            mAnimatorSetMain.removeAllListeners();
            mAnimatorSetMain.cancel();
        }

        super.onDestroy();
    }

    /**
     * Initialize animation
     */
    private void initializeAnimation()
    {
        // Timeline, with all children started together and staggered only by start delays. The
        // logo scales over 0–800 ms. The ring fades in over 800–1200 ms and its progress runs over
        // 800–1600 ms. Part 1 pops over 1200–1500 ms and part 2 over 1400–1700 ms. The text rises
        // over 600–1000 ms.
        Log.i(TAG, "Animation splash screen...");

        /*
         * Animation
         */
        ObjectAnimator splAlphaAnimator = ObjectAnimator.ofFloat(mViewImageMain, View.ALPHA, 0f, 1f);
        // A zero duration makes the logo fully opaque at once, so only its scale visibly animates.
        splAlphaAnimator.setDuration(0);
        ObjectAnimator splScaleXAnimator = ObjectAnimator.ofFloat(mViewImageMain, View.SCALE_X, 0f, 1f);
        splScaleXAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        splScaleXAnimator.setDuration(800);
        ObjectAnimator splScaleYAnimator = ObjectAnimator.ofFloat(mViewImageMain, View.SCALE_Y, 0f, 1f);
        splScaleYAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        splScaleYAnimator.setDuration(800);

        ObjectAnimator sprAlpha = ObjectAnimator.ofFloat(mViewCircularProgress, View.ALPHA, 0f, 1f);
        sprAlpha.setStartDelay(800);
        sprAlpha.setDuration(400);
        // ObjectAnimator finds the property by name through its setter, so CircularProgressView
        // needs a setProgress method that takes a float. The overshoot interpolator lets the value
        // pass 50 briefly before settling.
        ObjectAnimator sprProgress = ObjectAnimator.ofFloat(mViewCircularProgress, "progress", 0f, 50f);
        sprProgress.setInterpolator(new OvershootInterpolator());
        sprProgress.setStartDelay(800);
        sprProgress.setDuration(800);

        // The offsets are negative, so part 1 drifts 3 dp left and 3 dp up while it scales in.
        // Part 2 below moves 5 dp left and 10 dp up.
        float xBy = -Utils.dpToPx(this, 3f);
        float yBy = -Utils.dpToPx(this, 3f);

        ObjectAnimator spr1ScaleX = ObjectAnimator.ofFloat(mViewCircularProgressPart1, View.SCALE_X, 0f, 1f);
        spr1ScaleX.setInterpolator(new OvershootInterpolator());
        spr1ScaleX.setStartDelay(1200);
        spr1ScaleX.setDuration(300);
        ObjectAnimator spr1ScaleY = ObjectAnimator.ofFloat(mViewCircularProgressPart1, View.SCALE_Y, 0f, 1f);
        spr1ScaleY.setInterpolator(new OvershootInterpolator());
        spr1ScaleY.setStartDelay(1200);
        spr1ScaleY.setDuration(300);
        ObjectAnimator spr1TransX = ObjectAnimator.ofFloat(mViewCircularProgressPart1, View.TRANSLATION_X, 0f, xBy);
        spr1TransX.setInterpolator(new OvershootInterpolator());
        spr1TransX.setStartDelay(1200);
        spr1TransX.setDuration(300);
        ObjectAnimator spr1TransY = ObjectAnimator.ofFloat(mViewCircularProgressPart1, View.TRANSLATION_Y, 0f, yBy);
        spr1TransY.setInterpolator(new OvershootInterpolator());
        spr1TransY.setStartDelay(1200);
        spr1TransY.setDuration(300);

        float xByf = -Utils.dpToPx(this, 5f);
        float yByf = -Utils.dpToPx(this, 10f);

        ObjectAnimator spr2ScaleX = ObjectAnimator.ofFloat(mViewCircularProgressPart2, View.SCALE_X, 0f, 1f);
        spr2ScaleX.setInterpolator(new OvershootInterpolator());
        spr2ScaleX.setStartDelay(1400);
        spr2ScaleX.setDuration(300);
        ObjectAnimator spr2ScaleY = ObjectAnimator.ofFloat(mViewCircularProgressPart2, View.SCALE_Y, 0f, 1f);
        spr2ScaleY.setInterpolator(new OvershootInterpolator());
        spr2ScaleY.setStartDelay(1400);
        spr2ScaleY.setDuration(300);
        ObjectAnimator spr2TransX = ObjectAnimator.ofFloat(mViewCircularProgressPart2, View.TRANSLATION_X, 0f, xByf);
        spr2TransX.setInterpolator(new OvershootInterpolator());
        spr2TransX.setStartDelay(1400);
        spr2TransX.setDuration(300);
        ObjectAnimator spr2TransY = ObjectAnimator.ofFloat(mViewCircularProgressPart2, View.TRANSLATION_Y, 0f, yByf);
        spr2TransY.setInterpolator(new OvershootInterpolator());
        spr2TransY.setStartDelay(1400);
        spr2TransY.setDuration(300);

        ObjectAnimator splTxtAlpha = ObjectAnimator.ofFloat(mViewTextMain, View.ALPHA, 0f, 1f);
        splTxtAlpha.setStartDelay(600);
        // The text becomes visible only at 600 ms, at the same moment its slide starts 1000 px
        // below its final place.
        splTxtAlpha.setDuration(0);
        ObjectAnimator splTxtTransY = ObjectAnimator.ofFloat(mViewTextMain, View.TRANSLATION_Y, 1000f, 0f);
        splTxtTransY.setInterpolator(new OvershootInterpolator());
        splTxtTransY.setStartDelay(600);
        splTxtTransY.setDuration(400);

        mAnimatorSetMain = new AnimatorSet();
        // The set ends when its latest child ends: part 2 at 1400 + 300 = 1700 ms. Only then does
        // the listener below run.
        mAnimatorSetMain.playTogether(splAlphaAnimator, splScaleXAnimator, splScaleYAnimator,
                sprAlpha, sprProgress,
                spr1ScaleX, spr1ScaleY, spr1TransX, spr1TransY, spr2ScaleX, spr2ScaleY, spr2TransX, spr2TransY,
                splTxtAlpha, splTxtTransY);
        mAnimatorSetMain.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                // Check network connectivity
                if (Utils.isNetworkAvailable(ActivityStart.this)) {
                    startUp();
                } else {
                    Utils.showNoConnectivityDialog(ActivityStart.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            ActivityStart.this.finish();
                        }
                    });
                }
            }
        });
        mAnimatorSetMain.start();
    }

    /**
     * Start up
     */
    private void startUp()
    {
        // Check if we have intent from URL
        if (getIntent() != null && getIntent().getAction() != null &&
                getIntent().getAction().equals(Intent.ACTION_VIEW)
                && getIntent().getScheme().equalsIgnoreCase("britedor")) {

            // Remove old data
            ApplicationBriteDor.saveConfiguration(this, null);
            // Together with clearing the saved configuration above, this means an activation link
            // always starts from an empty session, even if the activation then fails.
            ApplicationBriteDor.LOGIN_MANAGER.setAccessToken(null);
            ApplicationBriteDor.LOGIN_MANAGER.setUserName(null);

            // Read only in initializeFirstActivity, which passes it to ActivityBrand.
            mFromUrl = true;

            List<String> pathList = getIntent().getData().getPathSegments();

            String hash = "";
            String url = "";

            // The first segment is the hash. The rest are joined with "/" between them and no
            // leading or trailing slash. A link with a single segment leaves url empty and skips
            // activation.
            for (int i = 0; i < pathList.size(); i++) {

                if (i == 0) {
                    hash = pathList.get(i);
                }

                if (i > 0) {

                    url += pathList.get(i);

                    if (i != pathList.size() - 1) {
                        url += "/";
                    }
                }
            }

            // Try activation
            if (!hash.isEmpty() && !url.isEmpty()) {
                AuthInteractor interactorAuth = new AuthInteractor(this);
                interactorAuth.activate(hash, url, new AuthInteractor.ActivationCallback() {
                    @Override
                    public void onFinish(ActivationResponse response) {
                        // The new token is stored first, so the UserInteractor built next reads it
                        // through getUserToken.
                        ApplicationBriteDor.LOGIN_MANAGER.setAccessToken(response.getAccessToken());
                        mInteractorUser = new UserInteractor(ActivityStart.this,
                                ApplicationBriteDor.LOGIN_MANAGER.getUserToken());
                        // The user configuration (the file host) is stored before the next screen
                        // opens, as a login does.
                        mInteractorUser.getUserConfiguration(new UserInteractor.RequestUserConfigurationCallback() {
                            // Success and failure both go on to getDetails, so a failed
                            // configuration fetch does not stop startup.
                            @Override
                            public void onSuccess(UserConfiguration userConfiguration) {
                                getDetails();
                            }

                            @Override
                            public void onError() {
                                getDetails();
                            }
                        });
                    }

                    @Override
                    public void onError() {
                        Toast.makeText(ActivityStart.this, getResources().getString(R.string.auth_error_login), Toast.LENGTH_LONG).show();
                        // A failed activation fetches the configuration again and, with the
                        // session cleared, ends on the login screen.
                        getDetails();
                    }
                });
            } else {
                // With the session cleared, this ends on the login screen.
                getDetails();
            }
        }

        else
        {
            // Ordinary launch: the stored session is kept and only the details are refreshed.
            getDetails();
        }
    }

    /**
     * Both requests run at once and may complete in either order. Each completion path calls
     * checkQueue once, except a configuration failure with no cached copy, which finishes the
     * screen instead.
     */
    private void getDetails()
    {
        // Request configuration
        mInteractorConfiguration.configuration(new ConfigurationInteractor.ConfigurationCallback() {

            @Override
            public void onSuccess(Configuration configuration) {
                onConfigurationReceived(configuration);
            }

            @Override
            public void onError() {
                // Null marks failure, which makes onConfigurationReceived fall back to the cached
                // copy.
                onConfigurationReceived(null);
            }
        });

        // Get details
        mInteractorUser.getUser(new UserInteractor.RequestUserDetailsCallback() {
            @Override
            public void onSuccess(UserDetails details) {
                onUserDetails(details);
            }

            @Override
            public void onError() {
                // Null marks failure. The screen still continues, only without new user details.
                onUserDetails(null);
            }
        });
    }

    private void onUserDetails(UserDetails details)
    {
        // On failure mCanSwitch keeps its default false, so an authenticated user then goes to
        // ActivityBrand.
        if (null == details) {
            Log.d(TAG, "Could not get user details");
        } else {

            Log.d(TAG, "Username: " + details.getName());
            Log.d(TAG, "Can switch: " + details.isCanSwitchBrands());

            mCanSwitch = details.isCanSwitchBrands();

            // The details are stored only when they arrived, so earlier stored details remain
            // otherwise.
            ApplicationBriteDor.saveUserDetails(this, details);
        }

        checkQueue();
    }

    private void checkQueue()
    {
        // mCount is never reset. Because the test is == 2, navigation is posted at most once, and
        // not at all once the user has left this screen.
        mCount++;
        // Configuration + user details
        if (mCount == 2 && !isFinishing()) {

            // Example: configuration replies first and mCount becomes 1, so nothing happens. User
            // details reply next, mCount becomes 2, and navigation runs 1000 ms later unless
            // onDestroy removes it.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initializeFirstActivity();
                }
            }, 1000);
        }
    }

    /** Configuration received */
    private void onConfigurationReceived(Configuration configuration)
    {
        // A null here means the backend request failed.
        if (null == configuration) {

            Log.d(TAG, "Could not get configuration from backend, will try to get cached version.");

            // Try to load cached configuration
            configuration = ApplicationBriteDor.getConfiguration(this);
        }

        if (null == configuration) {
            Log.d(TAG, "Could not get cached configuration, will exit app.");
            Utils.showToast(this, R.string.dialog_unknown_error_message, Toast.LENGTH_SHORT);
            // Returns without calling checkQueue, so mCount stays below 2 and no navigation is
            // posted.
            finish();
            return;
        }

        // A configuration loaded from the cache is saved back as well.
        ApplicationBriteDor.saveConfiguration(this, configuration);

        checkQueue();
    }

    /** Initialize correct activity */
    private void initializeFirstActivity()
    {
        Log.i(TAG, "Loading correct activity...");

        // Leaves without opening any screen. Nothing posts navigation again, since mCount reaches
        // 2 only once.
        if (!ApplicationBriteDor.LOGIN_MANAGER.isInitialized()) {

            Log.w(TAG, "Login manager not yet initialized!");
            return;
        }

        if (ApplicationBriteDor.LOGIN_MANAGER.isAuthenticated()) {

            UpdateHandler.update(this);
            Intent intent;

            // Users who may switch brands go to ActivityMain. All others go to ActivityBrand with
            // the link flag.
            if (mCanSwitch) {
                intent = new Intent(ActivityStart.this, ActivityMain.class);
                // NEW_TASK with CLEAR_TASK starts the next screen in a fresh task, so Back cannot
                // return to the splash screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                intent = new Intent(ActivityStart.this, ActivityBrand.class);
                intent.putExtra(EXTRA_FROM_URL, mFromUrl);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

            finish();

        } else {

            // Any unauthenticated state ends here, including a launch with no stored session.
            Intent intent = new Intent(ActivityStart.this, ActivityAuth.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

            finish();
        }
    }
}
