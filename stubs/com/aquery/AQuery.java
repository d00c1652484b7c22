// Stand-in for AQuery's ajax calls (the library isn't served here): a real HTTP GET through OkHttp
// whose answer, the body or null and the error, is handed back on the main thread.
package com.aquery;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AQuery {
    private static final OkHttpClient client = new OkHttpClient();

    public interface AjaxResponse {
        void onResponse(String body, Exception error);
    }

    final Context context;
    HttpUrl.Builder url;
    ProgressDialog loading;

    public AQuery(Context context) {
        this.context = context;
    }

    public AQuery ajax(String url) {
        this.url = HttpUrl.get(url).newBuilder();
        return this;
    }

    public AQuery get() {
        return this;
    }

    public AQuery get(Map<?, ?> params) {
        for (Map.Entry<?, ?> param : params.entrySet()) {
            url.addQueryParameter(String.valueOf(param.getKey()), String.valueOf(param.getValue()));
        }
        return this;
    }

    public AQuery showLoading() {
        loading = ProgressDialog.show(context, null, "Loading...", true);
        return this;
    }

    public void response(AjaxResponse callback) {
        Handler main = new Handler(Looper.getMainLooper());
        client.newCall(new Request.Builder().url(url.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> answer(callback, null, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String body = response.body().string();
                    main.post(() -> answer(callback, body, null));
                } else {
                    IOException e = new IOException("HTTP " + response.code());
                    response.close();
                    main.post(() -> answer(callback, null, e));
                }
            }
        });
    }

    void answer(AjaxResponse callback, String body, Exception error) {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        callback.onResponse(body, error);
    }
}
