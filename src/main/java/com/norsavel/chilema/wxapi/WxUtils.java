/*
 * Wraps one lazily created WeChat API handle, registered with the app id when it is created, for
 * sharing a web page and for starting a payment. Each public action first checks that WeChat is
 * installed and otherwise shows a toast and returns without sending anything. The package-private
 * getApi lets WXPayEntryActivity feed incoming intents to the same handle that sent the request.
 */
package com.norsavel.chilema.wxapi;

import com.norsavel.chilema.common.application.BaseApplication;
import com.norsavel.chilema.common.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信分享和支付
 */
public class WxUtils {

    public static final String APP_ID = "wx0000000000000000";
    private static WxUtils instance;
    private IWXAPI api;

    private WxUtils() {
        // Built on the application object from BaseApplication rather than on an activity.
        api = WXAPIFactory.createWXAPI(BaseApplication.getInstance(), APP_ID, true);
        api.registerApp(APP_ID);
    }

    public static WxUtils getInstance() {
        // Created on the first call; later calls return the same instance and therefore the same
        // API handle.
        if (instance == null) {
            instance = new WxUtils();
        }
        return instance;
    }

    IWXAPI getApi() {
        return api;
    }

    /**
     * 分享网页给微信好友
     */
    public void showShareFrends(String url, String title, String description) {
        share(url, title, description, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * 分享网页到朋友圈
     */
    public void showShareCircleOfFrends(String url, String title, String description) {
        share(url, title, description, SendMessageToWX.Req.WXSceneTimeline);
    }

    private void share(String url, String title, String description, int scene) {
        if (!isInstalled()) {
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction only tags the request: "webpage" followed by the current millisecond
        // count.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    /**
     * 微信支付，payinfo为服务器下单返回的JSON（appid, partnerid, prepayid, noncestr, timestamp, package, sign），
     * 结果由WXPayEntryActivity接收
     */
    public void WXPay(String payinfo) throws JSONException {
        if (!isInstalled()) {
            return;
        }
        // A payinfo that is not valid JSON, or that lacks any of the seven keys, throws
        // JSONException before anything is sent, and the caller has to handle it.
        JSONObject json = new JSONObject(payinfo);
        PayReq req = new PayReq();
        req.appId = json.getString("appid");
        req.partnerId = json.getString("partnerid");
        req.prepayId = json.getString("prepayid");
        req.nonceStr = json.getString("noncestr");
        req.timeStamp = json.getString("timestamp");
        // The "package" key goes into the request's packageValue field.
        req.packageValue = json.getString("package");
        req.sign = json.getString("sign");
        api.sendReq(req);
    }

    private boolean isInstalled() {
        if (!api.isWXAppInstalled()) {
            ToastUtils.showMessage("未安装微信");
            return false;
        }
        return true;
    }
}
