/*
 * Turns each data message into one system notification. onMessageReceived reads title, text, url
 * and icon from the data map into instance fields. On Android O and later it makes sure the
 * channel exists. The notification's tap opens url with a VIEW intent, or SplashActivity when
 * there is no url. With an icon url, the image is downloaded on the calling thread and shown in
 * big-picture style; otherwise the text uses big-text style. Text is rendered from HTML in both
 * cases. Every message is posted with id 1, so a new one replaces the one shown, and any exception
 * is logged and drops the message.
 */
package com.evmelia.birthdaywishes;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Instance fields that each incoming message overwrites; they carry no state from one message
     * to the next.
     */
    public boolean hasIcon;
    public boolean hasUrl;
    /**
     * Used both to create the channel and to tag the builder, so the two always match.
     */
    public String channelId =  "birthday_wishes_channel_01";
    public String title = "";
    public String text = "";
    public String url = "";
    public String icon_url = "";
    public NotificationManager mNotificationManager;

    /**
     * Returns null on any IOException, including a malformed URL. decodeStream also yields null
     * for data it cannot decode. A URL whose connection is not an HttpURLConnection throws
     * ClassCastException instead, and the caller's catch handles that.
     */
    public static Bitmap downloadBitmap(String uri) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }

    private int getNotificationColor() {
        return 16711701;
    }

    /**
     * Sets the builder's accent color on Lollipop and later as a side effect, then returns the
     * launcher drawable as the small icon id.
     */
    private int configureSmallIcon(NotificationCompat.Builder mBuilder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setColor(getNotificationColor());
        }
        return R.drawable.ic_launcher;
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        try {
            // title and text must be present: get returns null for a missing one, the emptiness
            // checks below then throw, and the catch drops the message with no notification. A
            // missing url or icon counts as none.
            title = message.getData().get("title");
            text = message.getData().get("text");
            url = message.getData().get("url");
            icon_url = message.getData().get("icon");

            message.getData().containsKey("title");
            message.getData().containsKey("text");
            hasUrl = message.getData().containsKey("url");
            hasIcon = message.getData().containsKey("icon");


            if (!(title.equalsIgnoreCase("") || title.isEmpty())) {
                title.isEmpty();
            }

            if (!(text.equalsIgnoreCase("") || text.isEmpty())) {
                text.isEmpty();
            }

            // hasUrl is true only for a non-null, non-empty url. A "url" key with an empty value
            // therefore leads to SplashActivity.
            if (!(url == null || url.isEmpty())) {
                hasUrl = true;
            } else {
                hasUrl = false;
            }

            if (!(icon_url == null || icon_url.isEmpty())) {
                hasIcon = true;
            } else {
                hasIcon = false;
            }

            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists is allowed, so this can run on every
            // message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(channelId, "Birthday Wishes", NotificationManager.IMPORTANCE_HIGH);
                mNotificationManager.createNotificationChannel(mChannel);
            }

            Intent intent = hasUrl ? new Intent("android.intent.action.VIEW", Uri.parse(url)) : new Intent(getApplicationContext(), SplashActivity.class);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each message
            // replaces the target of the earlier one. FLAG_IMMUTABLE: required from target SDK 31.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher));
            mBuilder.setSound(defaultSoundUri);
            mBuilder.setAutoCancel(true);
            mBuilder.setChannelId(channelId);
            // Lights, sound and vibration set on the builder apply below Android O; from O on, the
            // channel's settings govern them. The vibration pattern waits 1000 ms, then alternates
            // 1000 ms on and 1000 ms off.
            mBuilder.setLights(Color.RED, 3000, 3000);
            mBuilder.setSmallIcon(configureSmallIcon(mBuilder));
            mBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
            mBuilder.setContentTitle(title);
            mBuilder.setTicker(text);
            Notification mNotification;

            if (hasIcon) {
                // The download blocks this thread until it finishes or fails.
                Bitmap iconBitmap = downloadBitmap(icon_url);
                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                bigPictureStyle.bigPicture(iconBitmap);
                bigPictureStyle.setSummaryText(Html.fromHtml(text));
                mBuilder.setStyle(bigPictureStyle);
                mBuilder.setContentText(Html.fromHtml(text));
            } else {
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.bigText(Html.fromHtml(text));
                mBuilder.setStyle(bigTextStyle);
                mBuilder.setContentText(Html.fromHtml(text));
            }
            mBuilder.setContentIntent(contentIntent);
            mNotification = mBuilder.build();
            // The fixed id 1 makes each new message replace the notification that is still shown.
            this.mNotificationManager.notify(1, mNotification);
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
    }

    @Override
    public void onNewToken(String token) {
    }
}
