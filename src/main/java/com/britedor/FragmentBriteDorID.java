/*
 * Shows the user's ID and lets the user delete their account. The remove button checks the cached
 * user details, asks for confirmation, and then asks the user interactor to delete, with a
 * blocking progress dialog shown until a callback arrives. On success the app logs out, and on
 * error a toast is shown. mUserDetails must be set through setUserDetails or restored state before
 * onResume reads it.
 */
package com.britedor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.britedor.interactor.Interactor;
import com.britedor.interactor.UserInteractor;
import com.britedor.model.UserDetails;

import icepick.State;

public class FragmentBriteDorID extends BaseFragmentAutoInstanceState {

    public static final String TAG = FragmentBriteDorID.class.getSimpleName();
    public static final String SCREEN_NAME= "My Dialogues ID";

    /**
     * Both views are bound by ButterKnife.inject in onCreateView and are usable only from then
     * until the view is torn down.
     */
    @InjectView(R.id.mdid) TextView mTextViewID;
    @InjectView(R.id.button_remove) TextView mButtonRemoveAccount;

    /**
     * Non-null only while the deleting progress dialog exists, because indicateDeleting creates
     * and clears it.
     */
    private ProgressDialog mProgressRemoving = null;
    private UserInteractor mInteractorUser = null;

    @State UserDetails mUserDetails = null;

    public void setUserDetails(UserDetails userDetails){mUserDetails=userDetails;};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mInteractorUser = new UserInteractor(this.getActivity(), null);

        // instanceof is false for null, so a missing entry or one of any other type keeps the
        // current field.
        if (savedInstanceState!=null){
            Object d = savedInstanceState.get("userdetails");
            if ((d!=null)&&(d instanceof UserDetails))
                mUserDetails=(UserDetails)d;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_britedor_id, container, false);
        ButterKnife.inject(this, view);

        this.mButtonRemoveAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRemoveAccountClicked();
            }
        });

        return view;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Relies on mUserDetails being non-null at this point, and shows its UUID as the ID.
        this.showID(mUserDetails.getUuid() );
    }

    @Override
    public void onDestroyView() {
        // Pending user requests are cancelled before the views are torn down, and their progress
        // dialog is closed with them.
        if (this.mInteractorUser!=null)
            this.mInteractorUser.cancelAndRemoveAll();
        indicateDeleting(false);

        super.onDestroyView();
    }

    /**
     * The checks run in order. Missing details or a missing balance show the cannot-remove dialog,
     * a balance above the payout minimum shows the balance dialog, and only otherwise is
     * confirmation asked.
     */
    public void onRemoveAccountClicked() {
        if (mUserDetails==null){
            indicateCannotRemoveAccount();
            return;
        }
        if (mUserDetails.getBalance()==null){
            indicateCannotRemoveAccount();
            return;
        }
        // Compares the integer part of the balance, so with a minimum of 10 a balance of 10 passes
        // and 11 is refused.
        if ((mUserDetails.getBalance().intValue() > ApplicationBriteDor.getPayoutMinimum(this.getActivity()))) {
            indicateBalanceTooHigh();
            return;
        }
        //Show confirmation
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.change_britedor_remove_account);
        builder.setMessage(R.string.change_britedor_remove_account_confirm);
        builder.setCancelable(true);
        // Only OK goes on to deletion, while cancel or dismissing the dialog does nothing.
        builder
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        onRemoveAccountConfirmed();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    private void indicateCannotRemoveAccount() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.change_britedor_remove_account);
        builder.setMessage(R.string.change_britedor_account_remove_error);
        builder.setCancelable(true);
        builder
                .setPositiveButton(android.R.string.ok, null);
        builder.show();
    }

    private void indicateBalanceTooHigh() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.change_britedor_remove_account);
        builder.setMessage(R.string.change_britedor_account_with_balance);
        builder.setCancelable(true);
        builder
                .setPositiveButton(android.R.string.ok, null);
        builder.show();
    }

    public void onRemoveAccountConfirmed() {
        indicateDeleting(true);

        // Both callbacks close the progress dialog first, so it does not stay up behind the logout
        // or the error toast.
        this.mInteractorUser.deleteUser(new Interactor.Callback() {
            @Override
            public void onSuccess() {
                indicateDeleting(false);
                onRemoveAccountSuccess();
            }

            @Override
            public void onError() {
                indicateDeleting(false);
                indicateErrorDeleting();
            }
        });
    }

    public void onRemoveAccountSuccess() {
        ApplicationBriteDor.logout(this.getActivity(), false);
    }


    public void showID(String britedorID) {
        this.mTextViewID.setText(britedorID);
    }

    /**
     * Showing reuses an existing dialog instead of stacking a second one. Hiding dismisses and
     * drops it, so the next show builds a new one and hiding twice does no harm. Because it is not
     * cancelable, only a callback or view teardown closes it.
     */
    public void indicateDeleting(boolean value) {
        if (value) {
            if (this.mProgressRemoving == null) {
                mProgressRemoving = new ProgressDialog(getActivity());
                mProgressRemoving.setIndeterminate(true);
                mProgressRemoving.setMessage(getString(R.string.pause_dialogues_loading));
                mProgressRemoving.setCancelable(false);
            }
            mProgressRemoving.show();
        } else {
            if (this.mProgressRemoving != null) {
                mProgressRemoving.dismiss();
                mProgressRemoving = null;
            }
        }
    }

    public void indicateErrorDeleting() {
        // Shows the same error string as the cannot-remove dialog, as a long toast.
        Utils.showToast(getActivity(), R.string.change_britedor_account_remove_error, Toast.LENGTH_LONG);
    }
}
