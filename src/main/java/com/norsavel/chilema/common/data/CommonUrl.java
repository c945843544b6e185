/*
 * Builds page addresses from one server base. Instance fields are fixed when a CommonUrl is
 * created, while the share methods and XRetrofitUtils call getServer each time. A changed system
 * property therefore reaches only new instances and new requests.
 */
package com.norsavel.chilema.common.data;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 服务器地址和H5页面地址
 */
public class CommonUrl {

    public String qiandao = getServer() + "web/qiandao";//签到
    public String me_jifen = getServer() + "web/jifen";//我的积分
    public String me_yue = getServer() + "web/yue";//余额
    public String me_yongjin = getServer() + "web/yongjin";//佣金
    public String xiaoxi = getServer() + "web/xiaoxi";//消息
    /**
     * Ends in id= so callers append the id, which is not encoded here, unlike the values in the
     * share links.
     */
    public String orderdet = getServer() + "web/orderdet?id=";//订单详情，后接订单id
    public String about_plat = getServer() + "web/about";//关于平台
    public String me_jifenout = getServer() + "web/jifenout";//积分订单
    public String pro_pingjia = getServer() + "web/pingjia?id=";//商品评价，后接商品id

    /**
     * 服务器地址，以'/'结尾；系统属性 chilema.server 可改
     */
    public static String getServer() {
        String server = System.getProperty("chilema.server", "http://127.0.0.1:9502/");
        return server.endsWith("/") ? server : server + "/";
    }

    /**
     * 分享注册链接
     */
    public String shareLRegister(String headPortrait, String userName, String code) {
        return getServer() + "web/register?head=" + encode(headPortrait) + "&name=" + encode(userName) + "&code=" + encode(code);
    }

    /**
     * 分享商品链接
     */
    public String shareDetial(String headPortrait, String phone, String goodID) {
        return getServer() + "web/goods?head=" + encode(headPortrait) + "&phone=" + encode(phone) + "&id=" + encode(goodID);
    }

    private static String encode(String value) {
        try {
            // Null becomes an empty value. Each value is percent-encoded as UTF-8, so a name
            // containing spaces or & keeps the query intact.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
