/*
 * Sends POST requests to the configured server. A Builder collects the url, form params, a JSON
 * object and array params, and build yields an instance whose four send methods encode the body
 * differently. All four go through post, which adds the token header and optionally device_id, and
 * runs the call on OkHttp's threads. post then hands the body text to handleResult on the main
 * thread, which maps the code field onto the listener's callbacks.
 */
package com.norsavel.chilema.common.retrofithttp;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.norsavel.chilema.common.data.CommonUrl;
import com.norsavel.chilema.common.utils.AppSetting;
import com.norsavel.chilema.common.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求：POST到 服务器地址+url，回答 {"code":1,"msg":"","data":...}，回调都在主线程
 */
public class XRetrofitUtils {

    /**
     * One client shared by all requests, so connections are pooled. Connecting times out after 15
     * s, and reads and writes after 30 s.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * OkHttp callbacks run on background threads, so each listener call is posted through this
     * handler and listeners can touch views.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private String url;
    private Map<String, String> params;
    /**
     * Only AsynPostByBean reads objectParams and only AsynPostList reads listParams; the other
     * send methods ignore them.
     */
    private Object objectParams;
    private Map<String, String[]> listParams;
    private boolean withDeviceId;

    private XRetrofitUtils(Builder builder, boolean withDeviceId) {
        this.url = builder.url;
        this.params = builder.params;
        this.objectParams = builder.objectParams;
        this.listParams = builder.listParams;
        this.withDeviceId = withDeviceId;
    }

    /**
     * 表单提交setParams的参数
     */
    public void AsynPost(OnResultListener listener) {
        post(formBuilder().build(), listener);
    }

    /**
     * JSON提交setObjectParams的对象（setParams的参数作为同级字段）
     */
    public void AsynPostByBean(OnResultListener listener) {
        // The object is round-tripped through JSON text to get a mutable JSONObject of its fields;
        // with no object set, the body starts empty.
        JSONObject json = objectParams == null ? new JSONObject() : JSON.parseObject(JSON.toJSONString(objectParams));
        // Form params are merged in afterwards, so a key present in both overwrites the object's
        // field.
        json.putAll(params);
        post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString()), listener);
    }

    /**
     * 表单提交，setListParams的每个值作为一个 key[]=value
     */
    public void AsynPostList(OnResultListener listener) {
        FormBody.Builder builder = formBuilder();
        // The Builder always creates this map, so an empty one just sends the plain params. A null
        // array passed to setListParams throws here.
        for (Map.Entry<String, String[]> entry : listParams.entrySet()) {
            for (String value : entry.getValue()) {
                // Each array element becomes its own field, e.g. ids {"3","7"} gives ids[]=3 and
                // ids[]=7, added after the plain params.
                builder.add(entry.getKey() + "[]", value);
            }
        }
        post(builder.build(), listener);
    }

    /**
     * 上传文件（multipart，文件放在表单字段field）
     */
    public void update(File file, String field, OnResultListener listener) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        // The file goes last, under field, with its own name as filename and a generic binary
        // type. The text params come before it as plain parts.
        builder.addFormDataPart(field, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        post(builder.build(), listener);
    }

    private FormBody.Builder formBuilder() {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder;
    }

    private void post(RequestBody body, final OnResultListener listener) {
        // url is a path appended to getServer, which already ends in '/', e.g.
        // IndexBase/receiveBusinessCoupon. The token is an empty string when no one is logged in.
        Request.Builder request = new Request.Builder()
                .url(CommonUrl.getServer() + url)
                .header("token", AppSetting.getString("USER_TOKEN"))
                .post(body);
        if (withDeviceId) {
            request.header("device_id", getDeviceId());
        }
        // enqueue returns at once; the result arrives later on an OkHttp thread.
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Any transport failure, timeouts included, shows a toast and then calls
                // onNetWorkError.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showMessage("网络连接失败");
                        listener.onNetWorkError();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read fully and the response closed on the background thread; only
                // the text crosses to the main thread. The HTTP status is not checked, so any
                // reply body goes to handleResult.
                final String text = response.body().string();
                response.close();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleResult(text, listener);
                    }
                });
            }
        });
    }

    private static void handleResult(String text, OnResultListener listener) {
        JSONObject result;
        try {
            // OrderedField keeps the server's key order, so it survives the re-serialization of
            // data below. Text that fails to parse, or parses to null, ends in onServerError.
            result = JSON.parseObject(text, Feature.OrderedField);
        } catch (Exception e) {
            result = null;
        }
        if (result == null) {
            ToastUtils.showMessage("服务器数据异常");
            listener.onServerError();
            return;
        }
        // A missing code reads as 0 and so takes the no-data branch.
        int code = result.getIntValue("code");
        if (code == 1) {
            Object data = result.get("data");
            // data is passed on as text. Absent or null data gives "", a JSON string is passed
            // without quotes, and objects or arrays are re-serialized with null fields kept, e.g.
            // {"a":null} stays as it is instead of becoming {}.
            if (data == null) {
                listener.onSuccess("");
            } else if (data instanceof String) {
                listener.onSuccess((String) data);
            } else {
                listener.onSuccess(JSON.toJSONString(data, SerializerFeature.WriteMapNullValue));
            }
        } else if (code == 0) {
            listener.onNoData();
        } else {
            // Any other code shows the server's msg as a toast and is reported as a server error.
            ToastUtils.showMessage(result.getString("msg"));
            listener.onServerError();
        }
    }

    /**
     * 本机标识，第一次使用时生成
     */
    private static String getDeviceId() {
        // Generated once as a random UUID and stored, so the same id is sent on every later
        // request until the app's preferences are cleared.
        String deviceId = AppSetting.getString("DEVICE_ID");
        if (deviceId.length() == 0) {
            deviceId = UUID.randomUUID().toString();
            AppSetting.putString("DEVICE_ID", deviceId);
        }
        return deviceId;
    }

    public interface OnResultListener {
        void onNetWorkError();

        void onSuccess(String data);

        void onNoData();

        void onServerError();
    }

    /**
     * The defaults let build work with nothing set: an empty url and no params. LinkedHashMap
     * keeps params in the request body in the order they were added.
     */
    public static final class Builder {
        private String url = "";
        private Map<String, String> params = new LinkedHashMap<>();
        private Object objectParams;
        private Map<String, String[]> listParams = new LinkedHashMap<>();

        public Builder() {
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setParams(String key, String value) {
            // Null values are stored as empty strings, so the body builders never receive null;
            // setting the same key twice keeps the last value.
            params.put(key, value == null ? "" : value);
            return this;
        }

        public Builder setObjectParams(Object objectParams) {
            this.objectParams = objectParams;
            return this;
        }

        public Builder setListParams(String key, String[] values) {
            listParams.put(key, values);
            return this;
        }

        public XRetrofitUtils build() {
            // Each call makes a new instance that shares the Builder's maps, so later setParams
            // calls on the same Builder also change instances already built.
            return new XRetrofitUtils(this, true);
        }

        /**
         * 请求头不带device_id
         */
        public XRetrofitUtils buildNoDeviceId() {
            return new XRetrofitUtils(this, false);
        }
    }
}
