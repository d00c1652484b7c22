/*
 * Handles Firebase Cloud Messaging for the app. When a message arrives and the push switch in
 * preferences is on, it reads the text from the payload and posts a high-priority notification
 * that opens SplashAct, creating the notification channel first on Android 8.0 and later. When FCM
 * issues a new token, the package name and token are posted as a form to the token server on a
 * background call. Errors while handling a message are caught and printed, so a payload that can't
 * be parsed shows no notification.
 */
package com.video.idols.service;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.video.idols.R;
import com.video.idols.act.SplashAct;
import com.video.idols.common.IdolsConst;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * fcm을 서비스함.
 */
public class FirebaseMessaingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Reads the push on/off flag from the private preference file named by PREF_KEY.
        SharedPreferences pref = getSharedPreferences(IdolsConst.PREF_KEY, Activity.MODE_PRIVATE);
        boolean pushOn = pref.getBoolean(IdolsConst.PREF_TOKEN, true);        // 값이 없으면 디폴트값은 true입니다.
        if (pushOn) {
            try {
                // data 안의 message 객체에서 context 값을 알림 내용으로 사용
                JSONObject jsonObject = new JSONObject(remoteMessage.getData().toString());
                // The data map's string form is parsed as JSON and must hold a "message" object
                // containing a "context" string; if either is missing, an exception ends handling
                // and no notification appears.
                JSONObject message = jsonObject.getJSONObject("message");
                Intent intent = new Intent(this, SplashAct.class);
                // If SplashAct is already in the task, this flag finishes the activities above it
                // so the tap returns there.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                        PendingIntent.FLAG_ONE_SHOT);
                // Notification channels exist only from Android 8.0; on earlier versions the
                // channel id given to the builder is not used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String channelId = "id_product";
                    String channelName = "Product";
                    String channelDescription = "푸시 채널입니다.";
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    int importance = NotificationManager.IMPORTANCE_HIGH;

                    NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
                    channel.setDescription(channelDescription);
                    notificationManager.createNotificationChannel(channel);
                }

                // The channel id is repeated as a literal here and must stay equal to channelId
                // above, or on Android 8.0+ the notification has no matching channel.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "id_product")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(getBaseContext().getString(R.string.app_name))
                        .setContentText(message.getString("context"))
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);


                // Because the id 111 is fixed, each new push replaces the notification already
                // shown instead of adding another.
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

                // id값은 정의해주는 부분에 따라 알림이 다수가 출현할수있도록 하는 부분
                // unique한 값을 가지도록 노력해야함.
                notificationManager.notify(111, builder.build());
            } catch (Exception e) {
                // Any failure in parsing or building drops the message after printing the stack
                // trace.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        // The package name and token are sent as form fields, so the server can group tokens by
        // app.
        FormBody.Builder builder = new FormBody.Builder();
        // A new client is built on each token change, which happens rarely.
        OkHttpClient okHttpClient = new OkHttpClient();

        // 1. 패키지명과 토큰을 파라미터로 추가
        builder.add("packagename", getPackageName());
        builder.add("token", token);

        // 2. 폼바디 객체생성 및 데이터 설정
        RequestBody passingData = builder.build();

        // 3. 일종에 데이터를 보내겠다는 http의 배달객체를 만듭니다.
        Request request = new Request.Builder().url(IdolsConst.TOKEN_SERVER + "/idols/insertToken.php").post(passingData).build();
        // 4. 비동기전송을 위해서 enqueue에 callback을 정의서 전송시킵니다.
        okHttpClient.newCall(request).enqueue(new Callback() {
            // Failures and responses are both ignored (the response is only closed), so a lost
            // upload is not retried until the next token change.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Closing the response releases its connection back to OkHttp even though the body
                // is never read.
                response.close();
            }
        });

    }
}
