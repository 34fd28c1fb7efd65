package com.britedor;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.britedor.event.PushReceivedEvent;
import com.britedor.model.Configuration;
import com.britedor.model.PushDataPayload;

/**
 * Provides a service triggered by Google Client Cloud Messaging to handle push notifications.
 *
 * The service provides functionality to display a push notification when the application is in background, and to forward
 * received data.
 */
public class ServiceGCMListener extends GcmListenerService {
   /* Constants: General */
   public static final String TAG = ServiceGCMListener.class.getSimpleName();
   /**
    * On Android O and newer every notification must name an existing channel;
    * initNotificationChannels creates this one on first use.
    */
   private static final String PUSH_NOTIFICATION_CHANNEL = "com.britedor.notification.push";
   /**
    * Later pending intents with the same request code replace the extras of an existing one, so a
    * tap always opens the latest brand or dialogue.
    */
   public static final int    PENDING_INTENT_MODE   = PendingIntent.FLAG_UPDATE_CURRENT;
   /**
    * All pushes share this ID, so a new push replaces the shown notification instead of adding
    * another.
    */
   public static final int NOTIFICATION_ID_NEW_DIALOGUE_QUESTION = 100;

   /** If <code>true</code>, clicking the push notification directly opens the dialogue, otherwise the dialogue overview
    * is opened, too. */
   public static final boolean SKIP_DIALOGUE_OVERVIEW = true;



   /**
    * Handler to call the event dispatching in the main thread.
    */
   private final Handler mHandler = new Handler(Looper.getMainLooper());



   @Override
   public void onMessageReceived(String from, Bundle data) {
      // Checks run in this order, and any failing check drops the message without a notification
      // or event: preference, login, data, payload, body key, title key, count.
      Log.i(TAG, "Got push data from " + from);

      // Check whether push notifications are enabled
      if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("configuration.notifications", true)) {
         // The preference defaults to true, so notifications stay enabled until the user turns
         // them off.
         Log.i(TAG, "Push notifications disabled, ignoring...");
         return;
      }

      // Check whether the user is logged in
      if (!ApplicationBriteDor.LOGIN_MANAGER.isAuthenticated()) {
         // Skipping push data, since the user is not logged in, i.e. we wont be able to retrieve data on the backend
         Log.w(TAG, "The user is not logged in.");
         return;
      }

      // If we can't get the data do nothing
      if (data == null) {
         Log.e(TAG, "No push data received.");
         return;
      }

      // Retrieve payload
      String payloadString = data.getString("payload");

      if (payloadString == null) {
         Log.e(TAG, "Invalid payload string.");
         return;
      }

      final PushDataPayload pushDataPayload;

      try {
         Gson gson;

         gson = new GsonBuilder().create();
         // Malformed JSON throws and is caught below; a null result is handled separately.
         pushDataPayload = gson.fromJson(payloadString, PushDataPayload.class);

         if (pushDataPayload == null) {
            Log.e(TAG, "No payload.");
            return;
         }
      } catch (Exception ex) {
         Log.e(TAG, "Could not parse payload.", ex);
         return;
      }

      // Retrieve push notification message
      String messageKey;
      int    messageResourceId;

      // Retrieve message key
      messageKey = data.getString("body");

      if (messageKey == null) {
         Log.e(TAG, "Invalid message key.");
         return;
      }

      // Retrieve message string ID
      try {
         // "body" carries a string resource name, not text. An unknown name yields 0 rather than
         // an exception, and getString(0) later throws inside the try below.
         messageResourceId = getResources().getIdentifier(messageKey, "string", getPackageName());
      } catch (Exception ex) {
         Log.e(TAG, "Could not retrieve message body.", ex);
         return;
      }


      // Retrieve push notification title
      String titleKey;
      int    titleResourceId;

      // Retrieve title key
      titleKey = data.getString("title");

      if (titleKey == null) {
         Log.e(TAG, "Invalid title key.");
         return;
      }

      // Retrieve title string ID
      try {
         // Same as the body: an unknown title name yields 0 and fails at getString.
         titleResourceId = getResources().getIdentifier(titleKey, "string", getPackageName());
      } catch (Exception ex) {
         Log.e(TAG, "Could not retrieve message title.", ex);
         return;
      }

      // Retrieve payload data
      Integer dialogueId;
      Integer brandId;
      String  brandName;
      int     counter;

      dialogueId = pushDataPayload.getDialogueId();
      brandId    = pushDataPayload.getBrandId();
      brandName  = pushDataPayload.getBrandName();
      counter    = pushDataPayload.getCount();

      // Check counter
      if (counter <= 0) {
         // The count must be positive; zero or less drops the push.
         Log.e(TAG, "Invalid question count.");
         return;
      }

      final PushReceivedEvent pushReceivedEvent;

      // Show push notification according to push data received
      try {
         String title;
         String message;

         // Generate message
         title   = getString(titleResourceId);


         // Check how to proceed according to the information received
         if ((brandId != null) && (brandId  >= 0) && (dialogueId != null) && (dialogueId >= 0)) {
            // Show notification to open the brand's dialogue
            Log.i(TAG, "Will show notification to open the questions of a dialogue.");

            // The message resource receives the count as its first argument and the brand name as
            // its second.
            message = getString(messageResourceId, String.valueOf(counter), brandName);
            showNotificationQuestions(title, message, brandId, dialogueId);
            pushReceivedEvent = new PushReceivedEvent(brandId);
         } else if ((brandId  != null) && (brandId  >= 0)) {
            // Show notification to to open the brand's overview
            Log.i(TAG, "Will show notification to open the dialogues overview of a brand.");

            // A dialogue ID without a valid brand ID falls through to the brands overview; both
            // IDs must be non-null and non-negative for the dialogue branch.
            message = getString(messageResourceId, String.valueOf(counter), brandName);
            showNotificationDialogues(title, message, brandId);
            pushReceivedEvent = new PushReceivedEvent(brandId);
         } else {
            // Show notification to open the brands overview
            Log.i(TAG, "Will show notification to open the brands overview.");

            // Only the count is supplied here. A resource that needs the brand name throws in this
            // branch and is caught below.
            message = getString(messageResourceId, String.valueOf(counter));
            showNotificationBrands(title, message);
            // Integer.MIN_VALUE marks an event that targets no particular brand.
            pushReceivedEvent = new PushReceivedEvent(Integer.MIN_VALUE);
         }

         // Notify application of the received push so it can reload
         mHandler.post(new Runnable() {
            @Override
            public void run() {
               try {
                  // Runs through the main-looper handler, so subscribers get the event on the main
                  // thread rather than the service's thread.
                  ApplicationBriteDor.BUS.post(pushReceivedEvent);
               } catch (Exception ex) {
                  Log.w(TAG, "Could not dispatch PushReceivedEvent.", ex);
               }
            }
         });
      } catch (Exception ex) {
         // If building or showing the notification throws, no PushReceivedEvent is posted.
         Log.e(TAG, "Could not generate notification.", ex);
      }

   }


   /**
    * Shows a push notification to open the available brands
    *
    * @param title        Title to show.
    * @param notification Message to show.
    */
   private void showNotificationBrands(final String title, final String notification) {
      // Use the default Intent to open the ActivityMain when clicking the notification
      Intent intentDefaultOpen;
      intentDefaultOpen = new Intent(this, ActivityMain.class);
      // CLEAR_TASK takes effect only together with NEW_TASK. NEW_TASK is also needed to start an
      // activity from a service context.
      intentDefaultOpen.setFlags(intentDefaultOpen.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      intentDefaultOpen.setFlags(intentDefaultOpen.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);


      // Show the configured notification to the user
      PendingIntent intentPending;

      intentPending = PendingIntent.getActivity(this, 0, intentDefaultOpen, PENDING_INTENT_MODE);
      createNotification(title, notification, intentPending);

   }


   /**
    * Shows a push notification to open an available brand's dialogues after clicking it.
    *
    * @param title        Title to show.
    * @param notification Message to show.
    * @param brandId      Brand to open.
    */
   public void showNotificationDialogues(final String title, final String notification, int brandId) {
      Intent intentDialogueListOpen;

      // Prepare intent to open dialogue overview
      intentDialogueListOpen = new Intent(this, ActivityBrand.class);
      intentDialogueListOpen.setFlags(intentDialogueListOpen.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      intentDialogueListOpen.setFlags(intentDialogueListOpen.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
      intentDialogueListOpen.putExtra("brand_id", brandId);

      // Retrieve backend configuration
      Configuration config;

      config = ApplicationBriteDor.getConfiguration(getApplicationContext());

      // Check if we have a backend configuration
      if (config == null) {
         // Without a backend configuration no notification is shown at all.
         Log.e(TAG, "No backend configuration evailable.");
         return;
      }

      // Check if we have to skip the dialogue overview since the configuration is bound to a brand
      if (config.getBrandId() != null) {
         // Depending on configuration: show the brands overview instead of the dialogue list
         showNotificationBrands(title, notification);
         // A configuration bound to a brand opens the brands overview instead of a brand's
         // dialogue list.
         return;
      }

      // Show the configured notification to the user
      PendingIntent intentPending;

      // Create pending intent
      Intent intentDefaultOpen = new Intent(this, ActivityMain.class);

      // Support back stack navigation by creating a TaskStackBuilder
      TaskStackBuilder stackBuilder;

      stackBuilder = TaskStackBuilder.create(this);

      // Parent activity first, then the dialogue overview
      stackBuilder.addNextIntent(intentDefaultOpen);
      // ActivityMain sits under ActivityBrand, so Back from the brand returns to the main screen.
      stackBuilder.addNextIntent(intentDialogueListOpen);

      intentPending = stackBuilder.getPendingIntent(0, PENDING_INTENT_MODE);

      createNotification(title, notification, intentPending);
   }


   /**
    * Shows a push notification to open an available brand's questions after clicking it.
    *
    * @param title        Title to show.
    * @param notification Message to show.
    * @param brandId      Brand to open.
    * @param dialogueId        Dialogue of the Brand to open.
    */
   public void showNotificationQuestions(final String title, final String notification, int brandId, int dialogueId) {
      Intent intentQuestionsOpen;

      // Prepare intent to open the questions of the dialogue
      intentQuestionsOpen = new Intent(this, ActivityQuestionsDialogue.class);
      intentQuestionsOpen.setFlags(intentQuestionsOpen.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      intentQuestionsOpen.setFlags(intentQuestionsOpen.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);

      intentQuestionsOpen.putExtra("brand_id", brandId);
      intentQuestionsOpen.putExtra("dialogue_id", dialogueId);
      intentQuestionsOpen.putExtra("opened_from_push", true);

      // Retrieve backend configuration
      Configuration config;

      config = ApplicationBriteDor.getConfiguration(getApplicationContext());

      // Check if we have a backend configuration
      if (config == null) {
         Log.e(TAG, "No backend configuration evailable.");
         return;
      }

      final Intent intentDialogueListOpen;

      // Intent to the brand's dialogues; it is not added to the back stack
      if (config.getBrandId() != null) {
         intentDialogueListOpen = null;
      } else {
         intentDialogueListOpen = new Intent(this, ActivityBrand.class);
         intentDialogueListOpen.putExtra("brand_id", brandId);
      }

      // Show the configured notification to the user
      PendingIntent intentPending;

      // Create pending intent
      Intent intentDefaultOpen = new Intent(this, ActivityMain.class);

      // Support back stack navigation by creating a TaskStackBuilder
      TaskStackBuilder stackBuilder;

      stackBuilder = TaskStackBuilder.create(this);

      // Parent activity first, then the questions
      stackBuilder.addNextIntent(intentDefaultOpen);
      // The stack holds only ActivityMain and the questions, so Back from the questions returns to
      // the main screen.
      stackBuilder.addNextIntent(intentQuestionsOpen);

      intentPending = stackBuilder.getPendingIntent(0, PENDING_INTENT_MODE);

      createNotification(title, notification, intentPending);
   }


   /**
    * Shows the notification with the provided data.
    *
    * @param title        Title of the notification.
    * @param text         Test to show.
    * @param intentSystem Intent to launch when clicked.
    */
   private void createNotification(String title, String text, PendingIntent intentSystem) {

      // On Android O and newer, a notification posted to a missing channel is not shown, so the
      // channel is ensured first.
      initNotificationChannels();

      // Build the notification
      Uri    uriSoundNotification;
      Bitmap imageNotificationLarge;

      uriSoundNotification  = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
      imageNotificationLarge = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

      // Create the basic notification
      NotificationCompat.Builder builder;

      // Auto-cancel removes the notification when tapped. On Android O and newer the channel's
      // settings govern sound, not setSound.
      builder = new NotificationCompat.Builder(this, PUSH_NOTIFICATION_CHANNEL)
              .setSmallIcon(R.mipmap.icon_notification_small)
              .setLargeIcon(imageNotificationLarge)
              .setContentTitle(title)
              .setContentText(text)
              .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
              .setAutoCancel(true)
              .setSound(uriSoundNotification);

      // Apply system intent, if there is one
      if (intentSystem != null) {
         builder.setContentIntent(intentSystem);
      }

      // Show notification to the user
      NotificationManager mNotificationManager;
      mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      // The fixed ID replaces any earlier push notification.
      mNotificationManager.notify(NOTIFICATION_ID_NEW_DIALOGUE_QUESTION, builder.build());
   }

   /**
    * Creates the push notification channel on Android O and newer, if it does not exist yet.
    */
   @TargetApi(Build.VERSION_CODES.O)
   public void initNotificationChannels(){

      // The runtime check keeps API 26 calls off older devices; @TargetApi only marks the method
      // for lint.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
         NotificationChannel notificationChannel = notificationManager.getNotificationChannel(PUSH_NOTIFICATION_CHANNEL);

         // An existing channel is left untouched, so changes to the settings below only apply
         // where the channel does not exist yet. The user's own channel settings stay in effect.
         if(notificationChannel != null){
            return;
         }

         // IMPORTANCE_HIGH allows heads-up display.
         notificationChannel = new NotificationChannel(PUSH_NOTIFICATION_CHANNEL, getApplicationContext().getResources().getString(R.string.push_notification), NotificationManager.IMPORTANCE_HIGH);
         notificationChannel.setDescription(getApplicationContext().getResources().getString(R.string.push_notification_description));
         notificationChannel.enableLights(true);
         notificationChannel.enableVibration(true);
         notificationChannel.setShowBadge(true);
         // Full notification content is shown on the lock screen.
         notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
         notificationManager.createNotificationChannel(notificationChannel);
      }
   }
}
