/*
 * Collects a four-digit activation code sent by SMS and activates the account with the stored
 * phone number and that code. Each digit field has a watcher that enables the confirm button only
 * once all four lengths add up to 4, and it moves focus on to the next field. Confirm tells the
 * ConfirmationListener that confirmation is in progress and sends the code through an
 * AuthInteractor created in onAttach. On success the listener gets the phone number and access
 * token; on error the progress indication is turned off and a non-cancelable dialog is shown.
 */
package com.britedor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;

import com.britedor.custom.DeleteKeyAwareEditText;
import com.britedor.interactor.AuthInteractor;
import com.britedor.model.ActivationResponse;

public class FragmentAuthConfirm extends BaseFragmentAutoInstanceState {
    public static final String TAG = FragmentAuthConfirm.class.getSimpleName();

    /**
     * Supplied by setPhoneNumber and kept across recreation by the matching Icepick injector.
     */
    String mPhoneNumber = null;

    public void setPhoneNumber(String mPhoneNumber) {
        this.mPhoneNumber = mPhoneNumber;
    }

    public static final int DIGIT_FIELD_LENGTH = 1;

    // activation widgets
    DeleteKeyAwareEditText mEditTextDigit1;
    DeleteKeyAwareEditText mEditTextDigit2;
    DeleteKeyAwareEditText mEditTextDigit3;
    DeleteKeyAwareEditText mEditTextDigit4;
    Button mButtonConfirm;
    Button mButtonGoBack;

    private AuthInteractor mInteractorAuth = null;

    private ProgressDialog mProgressDialog = null;

    private ConfirmationListener mListenerConfirmation = null;

    /**
     * Every call from this fragment checks for a null listener first, so an unset listener
     * silently drops events.
     */
    public interface ConfirmationListener {
        public void onSaveActivationData(String phone, String token);

        public void onNoCodeReceived(String phone);

        public void onIndicateConfirming(boolean isConfirming);
    }

    public void setConfirmationListener(ConfirmationListener l) {
        mListenerConfirmation = l;
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);

        mInteractorAuth = new AuthInteractor(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_auth_confirm, container, false);

        ButterKnife.inject(this, v);

        getActivity().setTitle(R.string.auth_confirm_title);

        // add "underscore" to label
        mButtonGoBack.setPaintFlags(mButtonGoBack.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Each filled digit field moves the cursor on to the next one.
        final DeleteKeyAwareEditText[] digits = {mEditTextDigit1, mEditTextDigit2, mEditTextDigit3, mEditTextDigit4, null};
        for (int i = 0; i < 4; i++) {
            final DeleteKeyAwareEditText next = digits[i + 1];
            digits[i].addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override public void afterTextChanged(Editable s) {
                    checkActivationCodeAndToggleConfirmButton();
                    // Focus moves only when the field holds exactly one character; deleting text
                    // leaves focus in place.
                    if (s.length() == DIGIT_FIELD_LENGTH && null != next) {
                        next.requestFocus();
                    }
                }
            });
        }
        // Sets the initial button state, which is disabled unless restored text already fills all
        // four fields.
        checkActivationCodeAndToggleConfirmButton();

        return v;
    }

    @Override public void onResume() {
        super.onResume();

        mEditTextDigit1.requestFocus();
    }

    @Override public void onDetach() {
        if (null!=mInteractorAuth) {
            mInteractorAuth.cancelAndRemoveAll();
        }

        super.onDetach();
    }

    public void onButtonConfirmClicked() {
        if (null!=mListenerConfirmation) {
            mListenerConfirmation.onIndicateConfirming(true);
        }

        // Joins the digits in field order; for example 1, 2, 3 and 4 give the code "1234".
        doActivateRequest(mEditTextDigit1.getText().toString() +
                          mEditTextDigit2.getText().toString() +
                          mEditTextDigit3.getText().toString() +
                          mEditTextDigit4.getText().toString());
    }

    public void onButtonGoBackClicked() {
        if(null!=mListenerConfirmation) {
            mListenerConfirmation.onNoCodeReceived(mPhoneNumber);
        }
    }

    private void doActivateRequest(String activationCode) {
        // The phone number goes in as the username and the code as the password, the same
        // interactor call the login screen uses for an email and password.
        mInteractorAuth.activate(mPhoneNumber, activationCode, new AuthInteractor.ActivationCallback() {
            @Override public void onFinish(ActivationResponse activationResponse) {
                onDoActivateRequest(activationResponse);
            }

            @Override public void onError() {
                onDoActivateError();
            }
        });
    }

    private void onDoActivateRequest(ActivationResponse activationResponse) {
        // A successful response is passed on as the access token only; the confirming flag is not
        // reset here.
        if (null!=mListenerConfirmation) {
            mListenerConfirmation.onSaveActivationData(mPhoneNumber, activationResponse.accessToken);
        }
    }

    /**
     * Clears the progress indication set by onButtonConfirmClicked before showing the error
     * dialog.
     */
    public void onDoActivateError() {
        if (null!=mListenerConfirmation) {
            mListenerConfirmation.onIndicateConfirming(false);
        }

        showConfirmError();
    }

    private void checkActivationCodeAndToggleConfirmButton() {
        int n = 0;
        n += mEditTextDigit1.getText().length();
        n += mEditTextDigit2.getText().length();
        n += mEditTextDigit3.getText().length();
        n += mEditTextDigit4.getText().length();

        // Enabled only when the lengths sum to 4, for example 1+1+1+1; with three filled fields
        // the sum is 3 and the button stays disabled.
        mButtonConfirm.setEnabled(n == 4);
    }

    public void showConfirmError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.auth_confirm_error_verification_title);
        builder.setMessage(R.string.auth_confirm_error_verification);
        // Not cancelable, so only the OK button closes it, and its null listener means it simply
        // dismisses.
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.ok, null);
        builder.show();
    }
}
