package com.britedor;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.britedor.interactor.Interactor;
import com.britedor.interactor.PushInteractor;
import com.britedor.model.PushRegisterRequest;

/**
 * Services that handles Google Client Cloud Messaging device registration against the mdialogues backend.
 */
public class ServiceRegistrationIntent extends IntentService {
   /**
    * To be posted after the registration has been completed if the {@link #EXTRA_DISPATCH_EVENT} extra was submitted.
    */
   public class RegistrationCompleted {
   }

   /**
    * Intent extra to be set to indicate whether {@link RegistrationCompleted} should be dispacthed after completing the
    * gcm registration with the application level.
    */
   public static final String EXTRA_DISPATCH_EVENT = "dispatchEvent";

   /**
    * Holds whether the token reached the backend. It is written only when the intent requested
    * event dispatch.
    */
   public static final String KEY_SENT_TOKEN_TO_SERVER = "senttokentoserver";
   /**
    * Local broadcast action sent after topic subscription. This happens whenever both token and
    * device ID were obtained, whatever the backend result.
    */
   public static final String KEY_REGISTRATION_COMPLETE = "registrationcomplete";


   /**
    * List of topics that will be subscribed to.
    *
    * The special prefix "/topics/" will be added to each topic.
    */
   public static final String[] TOPICS = { "global" };

   public static final String TAG = ServiceRegistrationIntent.class.getSimpleName();



   /**
    * Handler to call the event dispatching in the main thread.
    */
   private final Handler mHandler = new Handler(Looper.getMainLooper());


   /** Basic default constructor to instantiate a new object. */
   public ServiceRegistrationIntent() {
      // The name is used for the worker thread that runs onHandleIntent.
      super(TAG);
   }

   @Override
   protected void onHandleIntent(Intent intent) {
      Log.d(TAG, "Handling intent: " + intent);

      // Check if intent allows the dispatching of events after the GCM registration is done
      boolean dispatchEvent = false;

      // The intent can be null, in which case no completion event is dispatched.
      if (intent != null) {
         dispatchEvent = intent.getBooleanExtra(EXTRA_DISPATCH_EVENT, false);
      }

      // Retrieve GCM token against the backend
      sendRegistrationToServer(dispatchEvent);
   }

   /**
    * Persist registration to third-party servers.
    *
    * Modify this method to associate the user's GCM registration token with any server-side account
    * maintained by the application.
    *
    * @param dispatchEvent If <code>true</code> the {@link RegistrationCompleted} is dispatched after
    *                      completing the server communication, otherwise nothing happens.
    */
   private void sendRegistrationToServer(final boolean dispatchEvent) {
      // TAG is a single static object, so registrations from all instances in this process run one
      // at a time.
      synchronized (TAG) {
         InstanceID instanceID = InstanceID.getInstance(this);
         String     token      = null;

         try {
            // getToken blocks on the network; it runs here on the IntentService worker thread.
            token = instanceID.getToken(getString(R.string.gcm_sender_id),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
         } catch (Exception ex) {
            Log.e(TAG, "Could not get GCM registration.");
         }

         String id = null;
         try {
            id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
         }catch(Exception ex){
            Log.e(TAG, "Could not get GCM registration.");
         }



         // Without both values nothing is sent, no topic is subscribed and no broadcast is sent.
         // With dispatchEvent, false is saved and the event posted.
         if(id == null || token == null){
            // Without GCM token or device ID the registration cannot be sent
            if (dispatchEvent) dispatchRegistrationIntent(this, false);
            return;
         }


         // When offline the backend call is skipped, but topic subscription below still runs.
         if(Utils.isNetworkAvailable(this)) {


            PushRegisterRequest prr = new PushRegisterRequest();


            prr.setDeviceId(id);
            prr.setToken(token);
            prr.setApp("com.britedor.reporter");
            prr.setEnvironment("prod");
            prr.setPlatform(PushRegisterRequest.PLATFORM_ANDROID);
            prr.setVersionApp("1.2.0");
            prr.setVersionOS(Build.VERSION.RELEASE);

            final Context context = this;

            new PushInteractor(this).register(prr, new Interactor.Callback() {
               @Override
               public void onSuccess() {
                  if (dispatchEvent) dispatchRegistrationIntent(context, true); // Will change SharedPreferences.
               }

               @Override
               public void onError() {
                  if (dispatchEvent) dispatchRegistrationIntent(context, false); // Will change SharedPreferences.
                  onRegistrationError();
               }
            });
         }else{
            // No connection
            if (dispatchEvent) dispatchRegistrationIntent(this, false);
         }

         // Subscribe to topic channels
         for (String topic : TOPICS) {
            // Each topic gets the "/topics/" prefix, for example "global" becomes
            // "/topics/global". A failure on one topic does not stop the others.
            try {
               GcmPubSub pubSub = GcmPubSub.getInstance(this);
               pubSub.subscribe(token, "/topics/" + topic, null);
            } catch (Exception ex) {
               Log.e(TAG, "Could not subscribe to topics.");
            }
         }

         // Notify UI that registration process is complete
         Intent registrationComplete = new Intent(KEY_REGISTRATION_COMPLETE);
         LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
      }
   }


   /**
    * Saves whether the GCM registration was done or not, and posts the {@link RegistrationCompleted} in the main
    * thread.
    *
    * @param contextReceiver    Context used to access the preferences.
    * @param registrationStatus Status of the GCM registration.
    */
   private void dispatchRegistrationIntent(final Context contextReceiver, final boolean registrationStatus) {
      try {
         // apply updates the in-memory preferences at once and writes to disk later, so a
         // subscriber reading the key after the event sees the new value.
         PreferenceManager.getDefaultSharedPreferences(contextReceiver).edit().putBoolean(KEY_SENT_TOKEN_TO_SERVER, registrationStatus).apply();
      } catch (Exception ex) {
         Log.e(TAG, "Could not save GCM registration status.");
      }

      // Notify application of the completion of the GCM registration
      mHandler.post(new Runnable() {
         @Override
         public void run() {
            // Posted through the main-looper handler, so subscribers run on the main thread rather
            // than the service or callback thread.
            ApplicationBriteDor.BUS.post(new RegistrationCompleted());
         }
      });
   }


   private void onRegistrationError() {
   }


   /**
    * Callback interface for whether the GCM token registration against the backend worked out or not.
    */
   public interface RegistrationCallback {
      /**
       * Called if the GCM token registration against the backend worked out.
       */
      void onSuccess();

      /**
       * Called if the GCM token registration against the backend was unsuccessful.
       */
      void onError();
   }
}
