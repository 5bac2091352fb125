// Stand-in for OkGo's Request (see com.lzy.okgo.OkGo): a GET, or a form or multipart POST, through
// OkHttp.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();
    private Object tag;

    protected Request(String url) {
        this.url = url;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, File file) {
        files.put(key, file);
        return (R) this;
    }

    public R params(Map<String, String> map) {
        params.putAll(map);
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** POST sends the parameters as a form, or as multipart with files; GET sends them in the URL. */
    protected abstract boolean isPost();

    private Call newCall() {
        if (!isPost()) {
            okhttp3.HttpUrl.Builder httpUrl = okhttp3.HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) httpUrl.addQueryParameter(e.getKey(), e.getValue());
            okhttp3.Request request = new okhttp3.Request.Builder().url(httpUrl.build()).get().tag(tag).build();
            return OkGo.getInstance().getOkHttpClient().newCall(request);
        }
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) form.add(e.getKey(), e.getValue());
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) multipart.addFormDataPart(e.getKey(), e.getValue());
            for (Map.Entry<String, File> e : files.entrySet()) {
                // Every file goes as application/octet-stream in this stub, while OkGo guesses
                // each file's media type from its name.
                multipart.addFormDataPart(e.getKey(), e.getValue().getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), e.getValue()));
            }
            body = multipart.build();
        }
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).post(body).tag(tag).build();
        return OkGo.getInstance().getOkHttpClient().newCall(request);
    }

    /** Synchronous call. */
    public okhttp3.Response execute() throws IOException {
        return newCall().execute();
    }

    /** Asynchronous call: onStart, then onSuccess or onError, then onFinish, on the main thread. */
    public void execute(final StringCallback callback) {
        final android.os.Handler delivery = OkGo.getInstance().getDelivery();
        delivery.post(() -> callback.onStart((Request<String, ? extends Request>) this));
        newCall().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final Response<String> response = Response.error(null, call, e);
                delivery.post(() -> {
                    callback.onError(response);
                    callback.onFinish();
                });
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                Response<String> response;
                try {
                    String body = raw.body() == null ? null : raw.body().string();
                    response = raw.isSuccessful() ? Response.success(body, call, raw)
                            : Response.error(raw, call, new IOException("HTTP " + raw.code()));
                } catch (IOException e) {
                    response = Response.error(raw, call, e);
                }
                final Response<String> result = response;
                delivery.post(() -> {
                    if (result.isSuccessful()) callback.onSuccess(result);
                    else callback.onError(result);
                    callback.onFinish();
                });
            }
        });
    }
}
