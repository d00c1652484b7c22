/*
 * Tests the FCM receiving service as the manifest registers it. A message posts a notification
 * only when the PREF_TOKEN preference is on and the data has a "message" entry. A new token
 * reaches the local server. The service class is resolved through the package manager, so the test
 * fails if the manifest names another class.
 */
package com.video.idols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.firebase.messaging.RemoteMessage;
import com.video.idols.act.SplashAct;
import com.video.idols.common.IdolsConst;
import com.video.idols.service.FirebaseMessaingService;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class FirebaseMessaingServiceTest extends AppTest {

    /** The service the manifest registers for FCM's messaging event, as Android creates it. */
    static FirebaseMessaingService service() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Looks the service up through the intent filter for the FCM messaging action, so the
        // manifest registration itself is checked, not just the class.
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        assertEquals(FirebaseMessaingService.class.getName(), found.get(0).serviceInfo.name);
        // Builds the resolved class through Robolectric and runs create(), so the service's
        // onCreate has run as on a device.
        return Robolectric.buildService(Class.forName(found.get(0).serviceInfo.name).asSubclass(FirebaseMessaingService.class)).create().get();
    }

    /**
     * Returns every notification posted so far, read from the NotificationManager's shadow.
     */
    static List<Notification> posted() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aMessageShowsANotificationUnlessTurnedOffOrBad() throws Exception {
        FirebaseMessaingService service = service();
        // With the preference off, even a well-formed message posts nothing; commit() writes at
        // once, so the service sees the new value.
        service.getSharedPreferences(IdolsConst.PREF_KEY, 0).edit().putBoolean(IdolsConst.PREF_TOKEN, false).commit();
        service.onMessageReceived(new RemoteMessage(Map.of("message", "{\"context\": \"hello\"}")));
        assertTrue(posted().isEmpty());

        service.getSharedPreferences(IdolsConst.PREF_KEY, 0).edit().putBoolean(IdolsConst.PREF_TOKEN, true).commit();
        // The preference is on, but the data has no "message" key, so still nothing is posted.
        service.onMessageReceived(new RemoteMessage(Map.of("other", "{\"context\": \"hello\"}")));
        assertTrue(posted().isEmpty());

        // A "message" whose JSON context is hello becomes one notification on channel id_product,
        // with text hello, whose tap opens SplashAct.
        service.onMessageReceived(new RemoteMessage(Map.of("message", "{\"context\": \"hello\"}")));
        Notification notification = posted().get(0);
        assertEquals("id_product", notification.getChannelId());
        assertEquals("hello", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(SplashAct.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aNewTokenReachesTheServer() throws Exception {
        service().onNewToken("token-1");
        // The upload is asynchronous, so the looper runs until the server has recorded token-1
        // under the app's package name.
        await(() -> "token-1".equals(server.tokens.get("com.video.idols")));
    }
}
