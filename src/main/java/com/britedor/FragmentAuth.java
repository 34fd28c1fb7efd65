/*
 * Login screen: on attach it creates an AuthInteractor and registers itself on the application
 * bus, and the view step binds the form through ButterKnife and sets the title. The next button
 * sends a phone number on to ActivityAuth for SMS confirmation, or passes a valid email and
 * password to the interactor. Invalid input and activation results both go to the
 * ActivationCallback supplied from outside. On detach it unregisters from the bus and calls
 * cancelAndRemoveAll on the interactor.
 */
package com.britedor;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.britedor.interactor.AuthInteractor;

public class FragmentAuth extends BaseFragmentAutoInstanceState {
    public static final String TAG = FragmentAuth.class.getSimpleName();

    EditText mUsername;
    EditText mPassword;
    Button mButtonNext;

    private AuthInteractor mInteractorAuth = null;
    /**
     * Must be set through setActivationCallback before the next button is pressed, because invalid
     * input calls onError on it with no null check.
     */
    private AuthInteractor.ActivationCallback mActivationCallBack = null;

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);

        mInteractorAuth = new AuthInteractor(activity);

        // Register
        ApplicationBriteDor.BUS.register(this);
    }

    public void setActivationCallback(AuthInteractor.ActivationCallback activationCallback) {
        mActivationCallBack = activationCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auth, container, false);

        ButterKnife.inject(this, view);

        getActivity().setTitle(R.string.auth_title_login);

        return view;
    }

    @Override public void onResume() {
        super.onResume();

        checkDataAndToggleNextButton();
    }

    public static boolean isValidEmail(CharSequence target) {
        return (!TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

    public void onButtonNext() {
        // The views stay null until onCreateView binds them, and the interactor until onAttach, so
        // a click before both steps does nothing.
        if (null != mInteractorAuth && null != mUsername && null != mPassword) {
            final String username = mUsername.getText().toString();
            final String pwd = mPassword.getText().toString();

            // A phone number logs in with the code sent to it by SMS. Otherwise no request is sent
            // unless the username is a non-empty email and the password is non-empty, and the
            // callback gets onError directly.
            if (Patterns.PHONE.matcher(username).matches()) {
                ((ActivityAuth) getActivity()).showConfirmation(username);
            } else if (TextUtils.isEmpty(username) || !isValidEmail(username) || TextUtils.isEmpty(pwd)) {
                mActivationCallBack.onError();
            } else {
                mInteractorAuth.activate(username, pwd, mActivationCallBack);
            }
        }
    }

    @Override public void onDetach() {
        // Undoes the bus registration made in onAttach, so the bus keeps no reference to a
        // detached fragment.
        ApplicationBriteDor.BUS.unregister(this);

        if (null!=mInteractorAuth) {
            mInteractorAuth.cancelAndRemoveAll();
        }

        super.onDetach();
    }

    /**
     * The button is enabled unconditionally; input is checked only when onButtonNext runs.
     */
    private void checkDataAndToggleNextButton() {
        mButtonNext.setEnabled(true);
    }
}
