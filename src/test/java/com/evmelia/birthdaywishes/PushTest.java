/*
 * Feeds data-only RemoteMessages straight to MyFirebaseMessagingService.onMessageReceived. It then
 * reads back the notification posted under id 1 from Robolectric's NotificationManager shadow. The
 * cases cover a plain big-text notification that opens SplashActivity, and a "url" that makes a
 * tap open that address with ACTION_VIEW. They also cover an "icon" that switches to a big-picture
 * layout once the image has been fetched.
 */
package com.evmelia.birthdaywishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** Hands the message to the service as the push service would; returns notification 1 or null. */
    private Notification receive(String title, String text, String url, String icon) {
        // A null argument leaves the key out entirely, which is not the same as an empty value.
        // The tests use both forms.
        Map<String, String> data = new HashMap<>();
        if (title != null) data.put("title", title);
        if (text != null) data.put("text", text);
        if (url != null) data.put("url", url);
        if (icon != null) data.put("icon", icon);
        // A fresh service for every call, created by Robolectric.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage(data));
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns null if the service posted nothing under id 1.
        return shadowOf(nm).getNotification(1);
    }

    @Test
    public void messagePostsNotificationOneOpeningTheSplash() {
        Notification n = receive("Happy Birthday", "Wishes for you", "", "");

        assertNotNull(n);
        assertEquals("birthday_wishes_channel_01", n.getChannelId());
        assertEquals("Happy Birthday", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Wishes for you", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(Notification.BigTextStyle.class.getName(), n.extras.getString(Notification.EXTRA_TEMPLATE));
        // The saved intent is the one wrapped in the notification's PendingIntent.
        Intent target = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), target.getComponent().getClassName());
    }

    @Test
    public void messageWithUrlOpensItInABrowser() {
        Notification n = receive("New cards", "Have a look", "https://example.com/cards", "");

        Intent target = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, target.getAction());
        assertEquals(Uri.parse("https://example.com/cards"), target.getData());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void messageWithIconShowsTheDownloadedPicture() throws Exception {
        Bitmap icon = Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] bytes = png.toByteArray();
        // Port 0 lets the system pick a free local port, which getAddress reports for the icon
        // address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Serves the 16 by 8 PNG encoded above, with its exact byte count as the content length.
        server.createContext("/icon.png", exchange -> {
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        try {
            // The notification is read as soon as onMessageReceived returns, so the icon must be
            // downloaded within that call.
            Notification n = receive("Party", "Picture inside", "",
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png");

            assertEquals(Notification.BigPictureStyle.class.getName(), n.extras.getString(Notification.EXTRA_TEMPLATE));
            Object picture = n.extras.get(Notification.EXTRA_PICTURE);
            // Accepts the picture under either extra key.
            if (picture == null) picture = n.extras.get(Notification.EXTRA_PICTURE_ICON);
            assertNotNull(picture);
        } finally {
            // Stops the server even when an assertion fails, without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void messageWithoutUrlOrIconStillPostsAPlainNotification() {
        // Null means "url" and "icon" are absent from the data, not empty.
        Notification n = receive("Title", "Text", null, null);

        assertNotNull(n);
        assertEquals(Notification.BigTextStyle.class.getName(), n.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals(SplashActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
