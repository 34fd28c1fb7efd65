package com.britedor;

import android.app.IntentService;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.LocationServices;
import com.britedor.interactor.Interactor;
import com.britedor.interactor.QuestionInteractor;

import java.util.ArrayList;
import java.util.List;

/**
 * Service that receives the geofence transitions produced by the application's geofences.
 */
public class ServiceGeofenceTransition extends IntentService {
   /**
    * Intent extra for the brand ID.
    */
   public static final String EXTRA_BRAND_ID = "brand_id";

   /**
    * Intent extra for the brand name.
    */
   public static final String EXTRA_BRAND_NAME = "brand_name";

   /**
    * Intent extra for the dialogue ID.
    */
   public static final String EXTRA_DIALOGUE_ID = "dialogue_id";

   /**
    * Intent extra for the dialogue name.
    */
   public static final String EXTRA_DIALOGUE_NAME = "dialogue_name";

   /**
    * Used to log info and errors.
    */
   public static final String TAG = ServiceGeofenceTransition.class.getSimpleName();

   /**
    * The time intervals (in milliseconds) to poll whether a question was unlocked.
    */
   public static final int UNLOCK_POLL_TIME = 1000;

   /**
    * The timeout to wait until the question is unlocked.
    */
   public static final int UNLOCK_TIMEOUT_TIME = 120000;

   /**
    * Interactor reference to interact with questions data on the backend.
    */
   private QuestionInteractor mInteractorQuestions = null;

   /**
    * Represents the number of geofences that are currently waiting to be handled (i.e. unlocked) or not.
    */
   private volatile int mGeofencesToHandle = 0;


   /** Basic default constructor to instantiate a new object. */
   public ServiceGeofenceTransition() {
      // The name is used for the worker thread that runs onHandleIntent.
      super(TAG);
   }


   @Override
   public void onCreate() {
      Log.i(TAG, "Creating geofence service...");
      super.onCreate();

      // Instantiate interactors
      mInteractorQuestions = new QuestionInteractor(this);
   }


   @Override
   protected void onHandleIntent(Intent intent) {
      Log.i(TAG, "New intent received: " + intent);

      GeofencingEvent event;

      // Extract the geofence transitions from the received intent.
      event = GeofencingEvent.fromIntent(intent);

      // Looks for errors
      if (event.hasError()) {
         Log.e(TAG, "Error in geofence event: " + event.getErrorCode());
         return;
      }

      // Only ENTER transitions unlock questions. Any other transition goes straight to the wait
      // loop, which exits at once while no geofence is pending.
      if (event.getGeofenceTransition() == Geofence.GEOFENCE_TRANSITION_ENTER) {
         List<Geofence> transitions;

         transitions = event.getTriggeringGeofences();

         // Retrieve IDs of dialogue and brand along with questions
         int brandId;
         String brandName;
         int dialogueID;
         String dialogueName;


         // Integer.MIN_VALUE marks a missing extra, so an actual ID of that value is rejected too.
         brandId = intent.getIntExtra(EXTRA_BRAND_ID, Integer.MIN_VALUE);

         if (brandId == Integer.MIN_VALUE) {
            Log.e(TAG, "No brand ID provided.");
            return;
         }


         brandName = intent.getStringExtra(EXTRA_BRAND_NAME);

         if (brandName == null) {
            Log.e(TAG, "No brand name provided.");
            return;
         }

         dialogueID = intent.getIntExtra(EXTRA_DIALOGUE_ID, Integer.MIN_VALUE);



         if (dialogueID == Integer.MIN_VALUE) {
            Log.e(TAG, "No dialogue ID provided.");
            return;
         }

         dialogueName = intent.getStringExtra(EXTRA_DIALOGUE_NAME);

         if (dialogueName == null) {
            Log.e(TAG, "No dialogue name provided.");
            return;
         }

         // Remove and unlock geofence, i.e. question
         for (Geofence g: transitions) {
            // Indicate that we have geofences to wait for
            mGeofencesToHandle++;

            // Unlock question
            try {
               // Each geofence request ID must be the question ID as a decimal integer; a parse
               // failure is caught and logged below, and counts as handled.
               unlockQuestion(brandId, dialogueID, Integer.parseInt(g.getRequestId()), g);
            } catch (Exception ex) {
               Log.e(TAG, "Could not remove geofence.", ex);
               mGeofencesToHandle--;
            }
         }
      }

      // Check whether all geofences finished processing or not, but cap it at a certain timeout, to avoid blocking the service for too long
      final long timeOut = SystemClock.elapsedRealtime() + UNLOCK_TIMEOUT_TIME;

      // Keeps onHandleIntent, and so the service, alive until every callback has decremented the
      // counter, polling every 1000 ms for at most 120000 ms (about 120 polls). Returning earlier
      // would let onDestroy cancel unfinished unlocks.
      while ((SystemClock.elapsedRealtime() < timeOut) && (mGeofencesToHandle > 0)) {
         Log.d(TAG, "Waiting for geofences to finish handling " + mGeofencesToHandle + " geofences...");
         SystemClock.sleep(UNLOCK_POLL_TIME);
      }
   }


   @Override
   public void onDestroy() {
      Log.i(TAG, "Destroying geofence service...");

      // Cancel pending backend requests
      if (mInteractorQuestions != null) {
         // Cancels outstanding unlock requests; the wait loop above exists so this does not cut
         // them short.
         mInteractorQuestions.cancelAndRemoveAll();
      }



      super.onDestroy();
   }


   /**
    * Unlocks a question.
    *
    * @param brandID    ID of the question's brand.
    * @param dialogueID ID of the question's dialogue.
    * @param questionID Question ID to unlock.
    * @param geofence   Geofence representing the question.
    */
   private void unlockQuestion(final int brandID, final int dialogueID, final int questionID, final Geofence geofence) {
      Log.i(TAG, "Unlocking question: brandID=" + brandID + ", dialogueID=" + dialogueID + ", questionID=" + questionID);

      // Try to unlock question on backend
      mInteractorQuestions.unlockQuestion(brandID, dialogueID, questionID, new Interactor.Callback() {
         @Override
         public void onSuccess() {
            Log.i(TAG, "Question unlocked on backend: " + questionID);
            // Only a successful unlock removes the geofence from the device.
            onUnlockQuestion(geofence);
         }

         @Override
         public void onError() {
            Log.e(TAG, "Error while unlocking question on the backend.");
            onUnlockQuestionError();
         }
      });
   }


   /**
    * The counter is decremented even when removal throws, so the wait loop still counts this
    * geofence as done.
    */
   private void onUnlockQuestion(Geofence geofence) {
      try {
         List <String> geofenceRequestIds = new ArrayList<>();

         // Wrap the geofence's request ID in a list to match the API contract
         geofenceRequestIds.add(geofence.getRequestId());

         // Remove geofence on the device
         LocationServices.GeofencingApi.removeGeofences(
            ApplicationBriteDor.getGoogleApiClient(this),
            geofenceRequestIds
         );
      } catch (Exception ex) {
         Log.e(TAG, "Error while adding geofences from device.", ex);
      }

      // Indicate that geofences finished handling
      mGeofencesToHandle--;
   }


   /**
    * A failed unlock also counts as handled; the geofence stays registered.
    */
   private void onUnlockQuestionError() {
      // Don't try to remove any geofence

      // Indicate that geofences finished handling
      mGeofencesToHandle--;
   }
}
