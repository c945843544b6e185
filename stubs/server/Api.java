package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import server.State.Address;
import server.State.CartLine;
import server.State.Category;
import server.State.Coupon;
import server.State.Goods;
import server.State.Location;
import server.State.Order;
import server.State.OrderLine;
import server.State.PointItem;
import server.State.PointOrder;
import server.State.Shop;
import server.State.Sku;
import server.State.User;

/**
 * Stub server: one method per endpoint, under the path the app's setUrl writes (matched without
 * regard to case). Each returns the envelope's data; null or an empty list answers code 0, a
 * failure throws {@link StubServer.ApiError} (code 2, or -1 when the token is missing or unknown).
 */
class Api {

    static final int PAGE = 10;
    private final State s;
    private final StubServer.Req r;

    Api(State s, StubServer.Req r) {
        this.s = s;
        this.r = r;
    }

    Object call(String path) {
        switch (path) {
            case "": return payNotify();
            case "retailer/login": return login();
            case "retailer/wx_login": return wxLogin();
            case "retailer/bindphone": return bindPhone();
            case "retailer/memberregister": return register();
            case "retailer/verificationtwo": return forgetPassword();
            case "public/getmsgcode": return getMsgCode();
            case "public/sendmsg": return sendMsg();
            case "public/platform": return platform();
            case "public/uploadone": return uploadOne();
            case "public/version_name": return version();
            case "public/getspecial": return special();
            case "public/getproductdetail": return productDetail();
            case "mapibase/setlocation": return setLocation();
            case "homepage/index": return homeIndex();
            case "homepage/getcategory": return categories();
            case "homepage/productlist": return productList();
            case "homepage/highqualitybusiness": return bestShops();
            case "homepage/hotsellingtoday": return hotGoods();
            case "homepage/getbusiness": return shopInfo();
            case "homepage/getbusinessproduct": return shopGoods();
            case "homepage/getcombinationvalue": return combinationValue();
            case "cart/addcart": return addCart();
            case "cart/modifycart": return modifyCart();
            case "cart/deletecart": return deleteCart();
            case "cart/cartlist": return cartList();
            case "order/submitorder": return submitOrder();
            case "order/getcoupon": return orderCoupons();
            case "order/usecoupon": return useCoupon();
            case "order/getmemberbalance": return memberBalance();
            case "order/payorder": return payOrder();
            case "order/cancelpay": return cancelPay();
            case "order/submitintegralorder": return submitPointOrder();
            case "order/payintegralorder": return payPointOrder();
            case "indexbase/getbusinesscoupon": return shopCoupons();
            case "indexbase/receivebusinesscoupon": return receiveCoupon();
            case "indexbase/addcollect": return collect(true);
            case "indexbase/cancelcollect": return collect(false);
            case "indexbase/integralmall": return pointMall();
            case "indexbase/integralmalldetail": return pointItemDetail();
            case "retailinfo/retailaddresslist": return addressList();
            case "retailinfo/addretailaddress": return saveAddress(null);
            case "retailinfo/editretailaddress": return saveAddress(myAddress());
            case "retailinfo/retailaddressdetail": return addressJson(myAddress());
            case "retailinfo/delretailaddress": return deleteAddress();
            case "retailinfo/setdefaultretailaddress": return defaultAddress();
            case "retailinfo/retailorderlist": return orderList();
            case "retailinfo/distributioncoupons": return distributionCoupons();
            case "retailinfo/mecoupon": return myCoupons();
            case "retailinfo/membercollection": return myCollection();
            case "retailinfo/my": return mine();
            case "retailinfo/updateretailinfo": return updateInfo();
            case "retailinfo/erweima": return qrCode();
            case "retailinfo/setpaypassword": return setPayPassword();
            case "retailinfo/updatepaypassword": return updatePayPassword();
            case "retailinfo/updatepassword": return updatePassword();
            case "retailinfo/updatephone": return updatePhone();
            case "retailinfo/toevaluate": return toEvaluate();
            case "retailinfo/add_evaluate": return addEvaluate();
            default: throw fail("接口不存在：" + r.path);
        }
    }

    // ---- account ----

    private Object login() {
        User u = s.userByPhone(r.p("phone"));
        if (u == null) throw fail("该手机号未注册");
        if (!u.password.equalsIgnoreCase(r.p("password"))) throw fail("密码错误");
        return loginAnswer(u);
    }

    private Object wxLogin() {
        if (r.p("openid").isEmpty()) throw fail("微信授权失败");
        for (User u : s.users.values()) if (r.p("openid").equals(u.openid)) return loginAnswer(u);
        return null;
    }

    private Object bindPhone() {
        if (r.p("openid").isEmpty()) throw fail("微信授权失败");
        checkPasswords("password", "repassword");
        checkCode(r.p("phone"), r.p("msgCode"));
        User u = s.userByPhone(r.p("phone"));
        if (u == null) {
            u = newUser();
        } else if (!u.password.equalsIgnoreCase(r.p("password"))) {
            throw fail("密码错误");
        }
        u.openid = r.p("openid");
        s.smsCodes.remove(u.phone);
        return loginAnswer(u);
    }

    private Object register() {
        if (s.userByPhone(r.p("phone")) != null) throw fail("该手机号已注册");
        checkPasswords("password", "repassword");
        checkCode(r.p("phone"), r.p("msgCode"));
        User u = newUser();
        if (!r.p("openid").isEmpty()) u.openid = r.p("openid");
        s.smsCodes.remove(u.phone);
        return new JSONObject();
    }

    private Object forgetPassword() {
        User u = s.userByPhone(r.p("phone"));
        if (u == null) throw fail("该手机号未注册");
        checkPasswords("password", "repassword");
        checkCode(u.phone, r.p("msgCode"));
        u.password = r.p("password");
        s.smsCodes.remove(u.phone);
        logout(u);
        return new JSONObject();
    }

    /** A new user from phone, password and the optional invite code. */
    private User newUser() {
        String phone = r.p("phone");
        if (!phone.matches("1\\d{10}")) throw fail("手机号不是标准手机号");
        User inviter = null;
        if (!r.p("code").isEmpty()) {
            for (User x : s.users.values()) if (r.p("code").equalsIgnoreCase(x.code)) inviter = x;
            if (inviter == null) throw fail("邀请码不存在");
        }
        User u = new User();
        u.id = s.nextId();
        u.phone = phone;
        u.password = r.p("password");
        u.user_name = "用户" + phone.substring(7);
        u.head_portrait = "head_default";
        u.code = "CLM" + u.id;
        u.invited_by = inviter == null ? null : inviter.id;
        u.messages.add(State.message("欢迎加入吃了吗", "新人专享优惠券已在各店铺等你领取。"));
        s.users.put(u.id, u);
        return u;
    }

    private JSONObject loginAnswer(User u) {
        String token = UUID.randomUUID().toString();
        s.tokens.put(token, u.id);
        return o("token", token, "id", u.id, "phone", u.phone, "user_name", u.user_name, "head_portrait", s.img(u.head_portrait));
    }

    private void logout(User u) {
        s.tokens.values().removeAll(Collections.singleton(u.id));
    }

    private void checkPasswords(String a, String b) {
        if (r.p(a).isEmpty()) throw fail("密码不能为空");
        if (!r.p(a).equals(r.p(b))) throw fail("两次密码不一致");
    }

    /** Checks the code only; the caller spends it (smsCodes.remove) once its request succeeds. */
    private void checkCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(s.smsCodes.get(phone))) throw fail("验证码错误");
    }

    /**
     * Makes and stores a code for the phone; type 1 register, 2 forget password, others any phone.
     * The code is not in the answer: only the SMS carries it.
     */
    private Object getMsgCode() {
        String phone = r.p("phone");
        if (!phone.matches("1\\d{10}")) throw fail("手机号不是标准手机号");
        if (r.p("type").equals("1") && s.userByPhone(phone) != null) throw fail("该手机号已注册");
        if (r.p("type").equals("2") && s.userByPhone(phone) == null) throw fail("该手机号未注册");
        String code = String.valueOf(100000 + new Random().nextInt(900000));
        s.smsCodes.put(phone, code);
        return new JSONObject();
    }

    /** The SMS itself, with the code stored for the phone: printed, as there is no gateway. */
    private Object sendMsg() {
        String phone = r.p("phone");
        if (!s.smsCodes.containsKey(phone)) throw fail("验证码发送失败");
        System.out.println("[server] SMS to " + phone + ": 您的验证码是 " + s.smsCodes.get(phone));
        return new JSONObject();
    }

    private Object mine() {
        User u = me();
        int count = 0;
        for (Map.Entry<String, String> e : u.coupons.entrySet()) {
            if (e.getValue().equals("1") && !s.expired(s.coupons.get(e.getKey()))) count++;
        }
        int unread = 0;
        for (State.Message m : u.messages) if (!m.read) unread++;
        return o("id", u.id, "phone", u.phone, "user_name", u.user_name, "head_portrait", s.img(u.head_portrait),
                "balance", State.money(u.balance), "integral", "" + u.integral, "commission", State.money(u.commission),
                "type", u.pay_password == null ? 2 : 1, "count", "" + count, "msgcount", "" + unread, "code", u.code);
    }

    private Object updateInfo() {
        User u = me();
        if (r.p("user_name").isEmpty() && r.p("head_portrait").isEmpty()) throw fail("昵称不能为空");
        if (!r.p("user_name").isEmpty()) u.user_name = r.p("user_name");
        if (!r.p("head_portrait").isEmpty()) u.head_portrait = r.p("head_portrait");
        return new JSONObject();
    }

    private Object qrCode() {
        User u = me();
        return o("code", u.code, "path", s.img("qr_" + u.code));
    }

    private Object setPayPassword() {
        User u = me();
        if (u.pay_password != null) throw fail("已设置支付密码");
        checkPasswords("pay_password", "pay_repassword");
        u.pay_password = r.p("pay_password");
        return new JSONObject();
    }

    private Object updatePayPassword() {
        User u = me();
        if (!u.phone.equals(r.p("phone"))) throw fail("手机号与当前账号不符");
        checkPasswords("pay_password", "pay_repassword");
        checkCode(u.phone, r.p("msgCode"));
        u.pay_password = r.p("pay_password");
        s.smsCodes.remove(u.phone);
        return new JSONObject();
    }

    private Object updatePassword() {
        User u = me();
        if (!u.password.equalsIgnoreCase(r.p("password"))) throw fail("原密码错误");
        checkPasswords("newPassword", "repassword");
        u.password = r.p("newPassword");
        logout(u);
        return new JSONObject();
    }

    private Object updatePhone() {
        User u = me();
        String phone = r.p("newPhone").isEmpty() ? r.p("phone") : r.p("newPhone");
        if (!u.password.equalsIgnoreCase(r.p("password"))) throw fail("密码错误");
        if (!phone.matches("1\\d{10}")) throw fail("手机号不是标准手机号");
        if (s.userByPhone(phone) != null) throw fail("该手机号已注册");
        checkCode(phone, r.p("msgCode"));
        u.phone = phone;
        s.smsCodes.remove(phone);
        logout(u);
        return new JSONObject();
    }

    // ---- public ----

    private Object platform() {
        String text = s.platform.get(r.p("type"));
        if (text == null) throw fail("暂无内容");
        return o("data", text);
    }

    private Object uploadOne() {
        if (r.file == null) throw fail("请选择图片");
        String ext = r.fileName != null && r.fileName.toLowerCase().endsWith(".png") ? ".png" : ".jpg";
        String name = s.nextId() + ext;
        s.uploads.put(name, r.file);
        return o("url", s.baseUrl + "upload/" + name);
    }

    private Object version() {
        return o("versioncode", 1, "version_name", "1.0", "url", s.baseUrl + "download/chilema.apk", "content", "当前已是最新版本");
    }

    private Object special() {
        return s.special == null ? null : o("img_address", s.img(s.special.img_address), "content", s.special.content);
    }

    private Object setLocation() {
        String area = r.p("area");
        if (!area.matches("\\d{6}")) throw fail("定位信息有误");
        Location l = new Location();
        l.area = area;
        l.city = r.p("city").isEmpty() ? State.cityOf(area) : r.p("city");
        l.province = r.p("province").isEmpty() ? area.substring(0, 2) + "0000" : r.p("province");
        s.locations.put(r.device, l);
        return o("province", s.placeName(l.province), "city", s.placeName(l.city), "area", s.placeName(l.area));
    }

    // ---- catalogue ----

    private Object homeIndex() {
        List<Goods> goods = cityGoods();
        JSONArray banner = new JSONArray();
        for (State.Banner b : s.banners) banner.add(o("image", s.img(b.image), "content", b.content));
        JSONArray category = new JSONArray();
        JSONArray cpl = new JSONArray();
        for (Category c : s.categories) {
            category.add(o("id", c.id, "name", c.name, "icon", s.img(c.icon)));
            JSONArray list = new JSONArray();
            for (Goods g : goods) if (c.id.equals(g.category_id) && list.size() < 4) list.add(goodsJson(g));
            if (!list.isEmpty()) cpl.add(o("id", c.id, "name", c.name, "bk_image", s.img(c.bk_image), "productList", list));
        }
        List<Goods> hot = new ArrayList<>(goods);
        sortGoods(hot, "1", "");
        JSONArray productList = new JSONArray();
        for (Goods g : hot.subList(0, Math.min(6, hot.size()))) productList.add(goodsJson(g));
        JSONArray businessList = new JSONArray();
        for (Shop sh : bestShopList()) {
            if (businessList.size() < 4) businessList.add(o("id", sh.id, "b_name", sh.corporate_name, "head_portrait", s.img(sh.head_portrait), "star_level", sh.star_level));
        }
        JSONArray like = new JSONArray();
        for (Goods g : goods) if (like.size() < 10) like.add(goodsJson(g));
        return o("banner", banner, "category", category, "productList", productList, "businessList", businessList, "cpl", cpl, "youMayAlsoLike", like);
    }

    private Object categories() {
        JSONArray all = new JSONArray();
        for (Category c : s.categories) {
            JSONArray children = new JSONArray();
            for (Category ch : c.children) {
                JSONArray screens = new JSONArray();
                for (State.Screen sc : ch.screen) {
                    JSONArray items = new JSONArray();
                    for (State.ScreenItem it : sc.list) items.add(o("id", it.id, "title", it.title, "image", it.image == null ? "" : s.img(it.image)));
                    screens.add(o("id", sc.id, "title", sc.title, "list", items));
                }
                children.add(o("id", ch.id, "name", ch.name, "screen", screens));
            }
            all.add(o("id", c.id, "name", c.name, "icon", s.img(c.icon), "childlist", children));
        }
        return all;
    }

    /** Shops of the device's city with their goods matching category, screen, price or keyword; 10 shops a page. */
    private Object productList() {
        JSONObject screen;
        try {
            screen = r.p("screen").isEmpty() ? new JSONObject() : JSON.parseObject(r.p("screen"));
        } catch (Exception e) {
            throw fail("筛选条件有误");
        }
        String kw = r.p("keyword");
        Map<String, JSONArray> byShop = new LinkedHashMap<>();
        for (Goods g : cityGoods()) {
            Shop sh = s.shops.get(g.u_id);
            if (!r.p("category_id").isEmpty() && !r.p("category_id").equals(g.category_id)) continue;
            if (!r.p("category_id2").isEmpty() && !r.p("category_id2").equals(g.category_id2)) continue;
            if (!screen.isEmpty() && !g.screen.containsAll(screen.values())) continue;
            if (!r.p("min_price").isEmpty() && State.dbl(g.price) < State.dbl(r.p("min_price"))) continue;
            if (!r.p("max_price").isEmpty() && State.dbl(g.price) > State.dbl(r.p("max_price"))) continue;
            if (!kw.isEmpty() && !g.title.contains(kw) && !g.desc.contains(kw) && !sh.corporate_name.contains(kw)) continue;
            if (!byShop.containsKey(sh.id)) byShop.put(sh.id, new JSONArray());
            byShop.get(sh.id).add(goodsJson(g));
        }
        List<Object> shops = new ArrayList<>();
        for (Map.Entry<String, JSONArray> e : byShop.entrySet()) {
            JSONObject j = shopJson(s.shops.get(e.getKey()));
            j.put("list", e.getValue());
            shops.add(j);
        }
        return page(shops);
    }

    private Object bestShops() {
        List<Object> list = new ArrayList<>();
        for (Shop sh : bestShopList()) list.add(shopJson(sh));
        return page(list);
    }

    private Object hotGoods() {
        List<Goods> goods = cityGoods();
        sortGoods(goods, r.p("sales_volume").isEmpty() && r.p("price_sort").isEmpty() ? "1" : r.p("sales_volume"), r.p("price_sort"));
        List<Object> list = new ArrayList<>();
        for (Goods g : goods) list.add(goodsJson(g));
        return page(list);
    }

    private Object shopInfo() {
        Shop sh = shop(r.p("id"));
        int total = 0;
        for (Goods g : s.goods.values()) if (g.u_id.equals(sh.id) && g.on_sale) total++;
        JSONArray cats = new JSONArray();
        for (State.ShopCat c : sh.categories) cats.add(o("id", c.id, "name", c.name));
        String city = State.cityOf(sh.area);
        return o("total_product", "" + total, "category", cats, "business_info", o("id", sh.id, "corporate_name", sh.corporate_name,
                "star_level", sh.star_level, "head_portrait", s.img(sh.head_portrait), "province_name", s.placeName(city.substring(0, 2) + "0000"),
                "city_name", s.placeName(city), "area_name", s.placeName(sh.area), "address", sh.address, "tel_num", sh.tel_num,
                "postage", sh.postage, "express_amount", sh.express_amount, "coupon", s.couponText(sh.id)));
    }

    private Object shopGoods() {
        Shop sh = shop(r.p("id"));
        List<Goods> goods = new ArrayList<>();
        for (Goods g : s.goods.values()) {
            if (!g.u_id.equals(sh.id) || !g.on_sale) continue;
            if (!r.p("sc_id").isEmpty() && !r.p("sc_id").equals(g.sc_id)) continue;
            if (!r.p("keyword").isEmpty() && !g.title.contains(r.p("keyword")) && !g.desc.contains(r.p("keyword"))) continue;
            goods.add(g);
        }
        sortGoods(goods, r.p("sales_volume"), r.p("price_sort"));
        List<Object> list = new ArrayList<>();
        for (Goods g : goods) list.add(goodsJson(g));
        return list;
    }

    private Object combinationValue() {
        Goods g = goods(r.p("product_id"));
        Sku k = skuFor(g, new HashSet<>(Arrays.asList(r.p("attr_ids").split("[,_|\\s]+"))));
        if (k == null) throw fail("该规格不存在");
        return o("id", k.id, "price", State.money(State.dbl(k.price)), "stock", "" + k.stock);
    }

    private Object productDetail() {
        Goods g = goods(r.p("product_id"));
        Shop sh = s.shops.get(g.u_id);
        User u = meOrNull();
        int reviews = 0;
        for (State.Review v : s.reviews) if (v.product_id.equals(g.id)) reviews++;
        JSONObject j = goodsJson(g);
        j.put("is_collection", u != null && u.collects.contains("1:" + g.id) ? "1" : "0");
        j.put("content", "<p>" + g.desc + "</p><img src=\"" + s.img(g.master_graph) + "\"/>");
        j.put("evaluate_num", "" + reviews);
        j.put("photo", Arrays.asList(o("path", s.img(g.master_graph)), o("path", s.img(g.master_graph + "_2"))));
        j.put("business", o("id", sh.id, "corporate_name", sh.corporate_name, "express_amount", sh.express_amount, "postage", sh.postage,
                "head_portrait", s.img(sh.head_portrait), "star_level", sh.star_level, "tel_num", sh.tel_num));
        return j;
    }

    // ---- cart ----

    private Object addCart() {
        User u = me();
        Goods g = goods(r.p("product_id"));
        if (!g.on_sale) throw fail("商品已下架");
        String skv = r.p("skv_id").isEmpty() ? "0" : r.p("skv_id");
        Sku k = sku(g, skv);
        if (!g.attr.isEmpty() && k == null) throw fail("请选择规格");
        int num = Math.max(1, (int) State.dbl(r.p("num")));
        CartLine line = null;
        for (CartLine c : cart(u)) if (c.product_id.equals(g.id) && c.skv_id.equals(skv)) line = c;
        int have = line == null ? 0 : line.num;
        if (have + num > (k == null ? g.stock : k.stock)) throw fail("库存不足");
        if (line == null) {
            line = new CartLine();
            line.cart_id = s.nextId();
            line.product_id = g.id;
            line.skv_id = skv;
            line.b_id = g.u_id;
            cart(u).add(line);
        }
        line.num += num;
        return o("cart_id", line.cart_id, "num", "" + line.num);
    }

    /** operation 1 adds one, 2 takes one off (the line goes at 0); or num sets the count. */
    private Object modifyCart() {
        User u = me();
        CartLine line = null;
        for (CartLine c : cart(u)) if (c.cart_id.equals(r.p("cart_id"))) line = c;
        if (line == null) throw fail("购物车商品不存在");
        Goods g = s.goods.get(line.product_id);
        Sku k = sku(g, line.skv_id);
        int num = r.p("operation").equals("1") ? line.num + 1 : r.p("operation").equals("2") ? line.num - 1 : (int) State.dbl(r.p("num"));
        if (num > line.num && num > (k == null ? g.stock : k.stock)) throw fail("库存不足");
        line.num = num;
        if (num <= 0) cart(u).remove(line);
        return o("cart_id", line.cart_id, "num", "" + Math.max(0, num));
    }

    private Object deleteCart() {
        List<String> ids = ids(r.p("cart_ids"));
        Iterator<CartLine> it = cart(me()).iterator();
        while (it.hasNext()) if (ids.contains(it.next().cart_id)) it.remove();
        return new JSONObject();
    }

    /** The user's cart by shop (only shop b_id when given). */
    private Object cartList() {
        User u = me();
        Map<String, JSONArray> byShop = new LinkedHashMap<>();
        for (CartLine c : cart(u)) {
            if (!r.p("b_id").isEmpty() && !r.p("b_id").equals(c.b_id)) continue;
            if (!byShop.containsKey(c.b_id)) byShop.put(c.b_id, new JSONArray());
            Goods g = s.goods.get(c.product_id);
            Sku k = sku(g, c.skv_id);
            int stock = k == null ? g.stock : k.stock;
            byShop.get(c.b_id).add(o("cart_id", c.cart_id, "product_id", g.id, "skv_id", c.skv_id, "b_id", c.b_id, "num", "" + c.num,
                    "title", g.title, "product_attr", specification(g, k), "price", price(g, k), "market_price", State.money(State.dbl(g.market_price)),
                    "master_graph", s.img(g.master_graph), "p_status", g.on_sale && stock > 0 ? "1" : "0"));
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, JSONArray> e : byShop.entrySet()) {
            Shop sh = s.shops.get(e.getKey());
            JSONObject j = shopJson(sh);
            j.put("b_id", sh.id);
            j.put("postage", sh.postage);
            j.put("express_amount", sh.express_amount);
            j.put("list", e.getValue());
            list.add(j);
        }
        return list;
    }

    // ---- orders ----

    /** Order preview for cart lines cids of shop b_id. */
    private Object submitOrder() {
        User u = me();
        Shop sh = shop(r.p("b_id"));
        List<CartLine> lines = orderLines(u, sh);
        JSONArray products = new JSONArray();
        for (CartLine c : lines) {
            Goods g = s.goods.get(c.product_id);
            Sku k = sku(g, c.skv_id);
            if (!g.on_sale || c.num > (k == null ? g.stock : k.stock)) throw fail(g.title + " 库存不足");
            products.add(o("id", g.id, "cart_id", c.cart_id, "title", g.title, "master_graph", s.img(g.master_graph), "price", price(g, k),
                    "num", "" + c.num, "specification", specification(g, k), "product_money", State.money(State.dbl(price(g, k)) * c.num)));
        }
        Address a = null;
        for (Address x : s.addresses.values()) if (x.user_id.equals(u.id) && (a == null || x.is_default.equals("1"))) a = x;
        double[] t = totals(sh, lines, null);
        return o("address", a == null ? null : addressJson(a), "productList", products, "corporate_name", sh.corporate_name,
                "express_amount", sh.express_amount, "postage", State.money(t[2]), "postage_status", t[2] == 0 ? 2 : 1,
                "total_money", State.money(t[0]), "order_money", State.money(t[3]));
    }

    /** The user's coupons usable for these lines. */
    private Object orderCoupons() {
        User u = me();
        Shop sh = shop(r.p("b_id"));
        List<CartLine> lines = orderLines(u, sh);
        List<Object> list = new ArrayList<>();
        for (Coupon c : s.coupons.values()) if (usable(u, c, sh, lines)) list.add(couponJson(c, 1));
        return list;
    }

    private Object useCoupon() {
        User u = me();
        Shop sh = shop(r.p("b_id"));
        List<CartLine> lines = orderLines(u, sh);
        double[] t = totals(sh, lines, couponFor(u, sh, lines));
        return o("minus_money", State.money(t[1]), "postage_status", t[2] == 0 ? 2 : 1, "postage", State.money(t[2]), "order_money", State.money(t[3]));
    }

    private Object memberBalance() {
        User u = me();
        return o("pay_password", u.pay_password != null, "balance", State.money(u.balance), "order_money", r.p("order_money"));
    }

    /** Places the order from the cart lines; pay_type 1 WeChat, 2 Alipay, 5 bank app answer a payinfo, others pay from the balance. */
    private Object payOrder() {
        User u = me();
        Shop sh = shop(r.p("b_id"));
        List<CartLine> lines = orderLines(u, sh);
        Address a = s.addresses.get(r.p("address_id"));
        if (a == null || !a.user_id.equals(u.id)) throw fail("请选择收货地址");
        Coupon c = couponFor(u, sh, lines);
        double[] t = totals(sh, lines, c);
        for (CartLine l : lines) {
            Goods g = s.goods.get(l.product_id);
            Sku k = sku(g, l.skv_id);
            if (!g.on_sale || l.num > (k == null ? g.stock : k.stock)) throw fail(g.title + " 库存不足");
        }
        boolean balance = !Arrays.asList("1", "2", "5").contains(r.p("pay_type"));
        if (balance) checkBalance(u, t[3]);
        Order o = new Order();
        o.order_id = s.nextId();
        o.order_sn = sn(o.order_id);
        o.user_id = u.id;
        o.b_id = sh.id;
        o.address_id = a.address_id;
        o.coupon_id = c == null ? "0" : c.id;
        o.pay_type = r.p("pay_type");
        o.leave_comments = r.p("leave_comments");
        o.invoice = r.p("is_invoice").equals("1") ? r.p("invoice_type") + " " + r.p("invoice_content") + " " + r.p("i_name") + " " + r.p("i_number") : "";
        o.time = State.now();
        o.o_status = 1;
        o.goods_money = t[0];
        o.minus_money = t[1];
        o.postage = t[2];
        o.amount_money = t[3];
        for (CartLine l : lines) {
            Goods g = s.goods.get(l.product_id);
            Sku k = sku(g, l.skv_id);
            OrderLine ol = new OrderLine();
            ol.product_id = g.id;
            ol.skv_id = l.skv_id;
            ol.title = g.title;
            ol.master_graph = g.master_graph;
            ol.price = price(g, k);
            ol.specification = specification(g, k);
            ol.num = l.num;
            o.lines.add(ol);
            if (k != null) k.stock -= l.num;
            else g.stock -= l.num;
        }
        o.cart.addAll(lines);
        cart(u).removeAll(lines);
        if (c != null) u.coupons.put(c.id, "2");
        s.orders.put(o.order_id, o);
        if (balance) {
            u.balance -= o.amount_money;
            State.log(u, "balance", "-" + State.money(o.amount_money), "订单支付 " + o.order_sn);
            paid(o);
        }
        return o("order_id", o.order_id, "order_sn", o.order_sn, "payinfo", balance ? "" : payinfo(o.order_sn, o.amount_money));
    }

    /** Drops an unpaid order after a failed payment: type 1 puts the goods back in the cart, type 2 is a points order. */
    private Object cancelPay() {
        User u = me();
        if (r.p("type").equals("2")) {
            PointOrder po = s.pointOrders.get(r.p("id"));
            if (po == null || !po.user_id.equals(u.id)) throw fail("订单不存在");
            if (po.o_status != 1) throw fail("订单已支付，无法取消");
            u.integral += po.integral;
            State.log(u, "integral", "+" + po.integral, "积分订单取消 " + po.order_sn);
            s.pointItems.get(po.item_id).stock++;
            s.pointOrders.remove(po.order_id);
            return new JSONObject();
        }
        Order o = myOrder(r.p("id"));
        if (o.o_status != 1) throw fail("订单已支付，无法取消");
        s.dropOrder(o);
        for (CartLine l : o.cart) {
            CartLine same = null;
            for (CartLine c : cart(u)) if (c.product_id.equals(l.product_id) && c.skv_id.equals(l.skv_id)) same = c;
            if (same == null) cart(u).add(l);
            else same.num += l.num;
        }
        return new JSONObject();
    }

    private Object orderList() {
        User u = me();
        String status = r.p("status");
        List<Order> orders = new ArrayList<>();
        for (Order o : s.orders.values()) {
            if (!o.user_id.equals(u.id)) continue;
            if (status.isEmpty() || status.equals("0") || status.equals("" + o.o_status) || (status.equals("4") && o.o_status == 6)) orders.add(0, o);
        }
        List<Object> list = new ArrayList<>();
        for (Order o : orders) {
            Shop sh = s.shops.get(o.b_id);
            JSONArray detail = new JSONArray();
            int total = 0;
            for (OrderLine l : o.lines) {
                detail.add(o("product_id", l.product_id, "title", l.title, "master_graph", s.img(l.master_graph), "price", l.price,
                        "num", "" + l.num, "specification", l.specification));
                total += l.num;
            }
            list.add(o("order_id", o.order_id, "order_sn", o.order_sn, "o_status", "" + o.o_status, "seller_name", sh.corporate_name,
                    "b_id", sh.id, "tel", sh.tel_num, "tel_num", "400-800-8888", "receiving_time", o.receiving_time, "time", o.time,
                    "express_money", State.money(o.postage), "amount_money", State.money(o.amount_money), "total_product", "" + total, "detail", detail));
        }
        return page(list);
    }

    /** Answers the payment notice GET /?id=<shop>&sn=<order sn> the pay-success screen sends; it changes nothing, only balance pay pays. */
    private Object payNotify() {
        return o("sn", r.p("sn"));
    }

    private Object submitPointOrder() {
        User u = me();
        PointItem p = pointItem(r.p("id"));
        if (p.stock <= 0) throw fail("库存不足");
        if (u.integral < p.required_integral) throw fail("积分不足");
        Address a = null;
        for (Address x : s.addresses.values()) if (x.user_id.equals(u.id) && (a == null || x.is_default.equals("1"))) a = x;
        return o("product", o("id", p.id, "title", p.title, "master_graph", s.img(p.master_graph), "stock", "" + p.stock,
                "required_integral", "" + p.required_integral, "market_price", p.market_price, "postage", p.postage), "address", a == null ? null : addressJson(a));
    }

    private Object payPointOrder() {
        User u = me();
        PointItem p = pointItem(r.p("id"));
        Address a = s.addresses.get(r.p("address_id"));
        if (a == null || !a.user_id.equals(u.id)) throw fail("请选择收货地址");
        if (p.stock <= 0) throw fail("库存不足");
        if (u.integral < p.required_integral) throw fail("积分不足");
        double postage = State.dbl(p.postage);
        boolean balance = !Arrays.asList("1", "2").contains(r.p("pay_type"));
        if (balance) checkBalance(u, postage);
        PointOrder po = new PointOrder();
        po.order_id = s.nextId();
        po.order_sn = sn(po.order_id);
        po.user_id = u.id;
        po.item_id = p.id;
        po.address_id = a.address_id;
        po.pay_type = r.p("pay_type");
        po.time = State.now();
        po.integral = p.required_integral;
        po.postage = postage;
        po.o_status = balance ? 2 : 1;
        s.pointOrders.put(po.order_id, po);
        p.stock--;
        p.sell_num++;
        u.integral -= p.required_integral;
        State.log(u, "integral", "-" + p.required_integral, "兑换 " + p.title);
        if (balance && postage > 0) {
            u.balance -= postage;
            State.log(u, "balance", "-" + State.money(postage), "积分订单运费 " + po.order_sn);
        }
        return o("order_id", po.order_id, "order_sn", po.order_sn, "payinfo", balance ? "" : payinfo(po.order_sn, postage));
    }

    // ---- coupons ----

    private Object shopCoupons() {
        Shop sh = shop(r.p("b_id"));
        User u = meOrNull();
        List<Object> list = new ArrayList<>();
        for (Coupon c : s.coupons.values()) {
            if (c.b_id.equals(sh.id) && !s.expired(c)) list.add(couponJson(c, u != null && u.coupons.containsKey(c.id) ? 1 : 0));
        }
        return list;
    }

    private Object receiveCoupon() {
        User u = me();
        Coupon c = s.coupons.get(r.p("c_id"));
        if (c == null || (!r.p("b_id").isEmpty() && !c.b_id.equals(r.p("b_id")))) throw fail("优惠券不存在");
        if (s.expired(c)) throw fail("优惠券已过期");
        if (u.coupons.containsKey(c.id)) throw fail("您已领取过该优惠券");
        u.coupons.put(c.id, "1");
        return couponJson(c, 1);
    }

    /** Coupons shop retailer_id hands out after a payment: open ones the user has not got, for the bought goods' categories. */
    private Object distributionCoupons() {
        User u = me();
        Shop sh = shop(r.p("retailer_id"));
        HashSet<String> cats = new HashSet<>();
        List<String> ids = r.lists.containsKey("p_id") ? r.lists.get("p_id") : ids(r.p("p_id"));
        for (String id : ids) if (s.goods.containsKey(id.trim())) cats.add(s.goods.get(id.trim()).category_id);
        List<Object> list = new ArrayList<>();
        for (Coupon c : s.coupons.values()) {
            if (c.b_id.equals(sh.id) && !s.expired(c) && !u.coupons.containsKey(c.id) && (c.category_id.equals("0") || cats.contains(c.category_id))) {
                list.add(couponJson(c, 0));
            }
        }
        return list;
    }

    /** type 1 unused, 2 used, 3 expired; grouped by shop. */
    private Object myCoupons() {
        User u = me();
        String type = r.p("type").isEmpty() ? "1" : r.p("type");
        Map<String, JSONArray> byShop = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : u.coupons.entrySet()) {
            Coupon c = s.coupons.get(e.getKey());
            String t = e.getValue().equals("2") ? "2" : s.expired(c) ? "3" : "1";
            if (!t.equals(type)) continue;
            if (!byShop.containsKey(c.b_id)) byShop.put(c.b_id, new JSONArray());
            JSONObject j = couponJson(c, 1);
            j.put("type", t);
            j.put("category_name", s.categoryName(c.category_id));
            byShop.get(c.b_id).add(j);
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, JSONArray> e : byShop.entrySet()) {
            list.add(o("corporate_name", s.shops.get(e.getKey()).corporate_name, "retailers_id", e.getKey(), "list", e.getValue()));
        }
        return page(list);
    }

    // ---- favourites and points mall ----

    /** type 1 goods, 2 points item. */
    private Object collect(boolean add) {
        User u = me();
        String type = r.p("type").equals("2") ? "2" : "1";
        String id = r.p("product_id");
        if (type.equals("1")) goods(id);
        else pointItem(id);
        if (add) u.collects.add(type + ":" + id);
        else u.collects.remove(type + ":" + id);
        return new JSONObject();
    }

    /** type 2: collected goods grouped by shop; type 1: collected points items (the app asks this way round). */
    private Object myCollection() {
        User u = me();
        List<Object> list = new ArrayList<>();
        if (r.p("type").equals("1")) {
            for (PointItem p : s.pointItems.values()) {
                if (u.collects.contains("2:" + p.id)) {
                    list.add(o("product_id", p.id, "title", p.title, "required_integral", "" + p.required_integral,
                            "master_graph", s.img(p.master_graph), "i_status", p.stock > 0 ? "1" : "0"));
                }
            }
            return page(list);
        }
        Map<String, JSONArray> byShop = new LinkedHashMap<>();
        for (Goods g : s.goods.values()) {
            if (!u.collects.contains("1:" + g.id)) continue;
            if (!byShop.containsKey(g.u_id)) byShop.put(g.u_id, new JSONArray());
            byShop.get(g.u_id).add(o("product_id", g.id, "title", g.title, "price", State.money(State.dbl(g.price)),
                    "master_graph", s.img(g.master_graph), "p_status", g.on_sale && g.stock > 0 ? "1" : "0"));
        }
        for (Map.Entry<String, JSONArray> e : byShop.entrySet()) {
            list.add(o("u_id", e.getKey(), "r_name", s.shops.get(e.getKey()).corporate_name, "list", e.getValue()));
        }
        return page(list);
    }

    private Object pointMall() {
        User u = meOrNull();
        List<Object> list = new ArrayList<>();
        for (PointItem p : s.pointItems.values()) {
            if (!r.p("min_integral").isEmpty() && p.required_integral < State.dbl(r.p("min_integral"))) continue;
            if (!r.p("max_integral").isEmpty() && p.required_integral > State.dbl(r.p("max_integral"))) continue;
            list.add(pointJson(p));
        }
        List<Object> page = page(list);
        return page.isEmpty() ? null : o("integral", u == null ? "0" : "" + u.integral, "list", page);
    }

    private Object pointItemDetail() {
        PointItem p = pointItem(r.p("id"));
        User u = meOrNull();
        JSONObject j = pointJson(p);
        j.put("desc", p.desc);
        j.put("postage", p.postage);
        j.put("content", "<p>" + p.desc + "</p><img src=\"" + s.img(p.master_graph) + "\"/>");
        j.put("is_collection", u != null && u.collects.contains("2:" + p.id));
        j.put("rotation_map", Arrays.asList(s.img(p.master_graph), s.img(p.master_graph + "_2")));
        return j;
    }

    // ---- addresses ----

    private Object addressList() {
        User u = me();
        List<Object> list = new ArrayList<>();
        for (Address a : s.addresses.values()) {
            if (a.user_id.equals(u.id)) {
                if (a.is_default.equals("1")) list.add(0, addressJson(a));
                else list.add(addressJson(a));
            }
        }
        return list;
    }

    /** Adds (a == null) or edits an address: user_name, phone, province, city, area (codes), address, is_default. */
    private Object saveAddress(Address a) {
        User u = me();
        boolean add = a == null;
        if (add) {
            a = new Address();
            a.address_id = s.nextId();
            a.user_id = u.id;
            a.is_default = "0";
        }
        String name = r.p("user_name").isEmpty() ? a.user_name : r.p("user_name");
        String phone = r.p("phone").isEmpty() ? a.phone : r.p("phone");
        String area = r.p("area").isEmpty() ? a.area : r.p("area");
        String detail = r.p("address").isEmpty() ? a.address : r.p("address");
        if (name == null) throw fail("请填写收货人");
        if (phone == null || !phone.matches("1\\d{10}")) throw fail("请填写正确的手机号");
        if (area == null || !area.matches("\\d{6}")) throw fail("请选择所在地区");
        if (detail == null) throw fail("请填写详细地址");
        a.user_name = name;
        a.phone = phone;
        a.area = area;
        a.city = r.p("city").isEmpty() ? State.cityOf(area) : r.p("city");
        a.province = r.p("province").isEmpty() ? area.substring(0, 2) + "0000" : r.p("province");
        a.address = detail;
        a.province_name = r.p("province_name");
        a.city_name = r.p("city_name");
        a.area_name = r.p("area_name");
        boolean first = true;
        for (Address x : s.addresses.values()) if (x.user_id.equals(u.id) && x != a) first = false;
        if (r.p("is_default").equals("1") || first) makeDefault(a);
        else if (r.p("is_default").equals("0")) a.is_default = "0";
        s.addresses.put(a.address_id, a);
        return addressJson(a);
    }

    private Object deleteAddress() {
        User u = me();
        Address a = myAddress();
        s.addresses.remove(a.address_id);
        if (a.is_default.equals("1")) {
            for (Address x : s.addresses.values()) {
                if (x.user_id.equals(u.id)) {
                    x.is_default = "1";
                    break;
                }
            }
        }
        return new JSONObject();
    }

    private Object defaultAddress() {
        makeDefault(myAddress());
        return new JSONObject();
    }

    // ---- reviews ----

    private Object toEvaluate() {
        me();
        Order o = myOrder(r.p("order_id"));
        if (o.o_status != 4) throw fail("该订单暂不能评价");
        JSONArray list = new JSONArray();
        HashSet<String> seen = new HashSet<>();
        for (OrderLine l : o.lines) if (seen.add(l.product_id)) list.add(o("product_id", l.product_id, "title", l.title, "list", s.img(l.master_graph)));
        return o("order_id", o.order_id, "list", list);
    }

    /** product_info: JSON array of {product_id, quality, content, img}. */
    private Object addEvaluate() {
        User u = me();
        Order o = myOrder(r.p("order_id"));
        if (o.o_status != 4) throw fail("该订单暂不能评价");
        JSONArray items;
        try {
            items = JSON.parseArray(r.p("product_info"));
        } catch (Exception e) {
            throw fail("评价信息有误");
        }
        if (items == null || items.isEmpty()) throw fail("评价信息有误");
        for (int i = 0; i < items.size(); i++) {
            if (items.getJSONObject(i).getString("content") == null || items.getJSONObject(i).getString("content").trim().isEmpty()) throw fail("请输入购买心得");
        }
        for (int i = 0; i < items.size(); i++) {
            JSONObject it = items.getJSONObject(i);
            State.Review v = new State.Review();
            v.product_id = it.getString("product_id");
            v.quality = it.getString("quality");
            v.content = it.getString("content");
            v.img = it.getString("img") == null ? "" : it.getString("img");
            v.order_id = o.order_id;
            v.user_id = u.id;
            v.is_stay = r.p("is_stay");
            v.speed = r.p("speed");
            v.attitude = r.p("attitude");
            v.time = State.now();
            s.reviews.add(v);
        }
        o.o_status = 6;
        return new JSONObject();
    }

    // ---- helpers ----

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    static StubServer.ApiError fail(String msg) {
        return new StubServer.ApiError(2, msg);
    }

    private User me() {
        User u = meOrNull();
        if (u == null) throw new StubServer.ApiError(-1, "请先登录");
        return u;
    }

    private User meOrNull() {
        return s.userByToken(r.token);
    }

    /** Page p (from 1) of 10. */
    private List<Object> page(List<Object> all) {
        int p = Math.max(1, (int) State.dbl(r.p("p").isEmpty() ? "1" : r.p("p")));
        int from = (p - 1) * PAGE;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    private static List<String> ids(String list) {
        List<String> ids = new ArrayList<>();
        for (String id : list.replace("[", "").replace("]", "").split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
        return ids;
    }

    private Goods goods(String id) {
        Goods g = s.goods.get(id);
        if (g == null) throw fail("商品不存在");
        return g;
    }

    private Shop shop(String id) {
        Shop sh = s.shops.get(id);
        if (sh == null) throw fail("店铺不存在");
        return sh;
    }

    private PointItem pointItem(String id) {
        PointItem p = s.pointItems.get(id);
        if (p == null) throw fail("商品不存在");
        return p;
    }

    private Order myOrder(String id) {
        Order o = s.orders.get(id);
        if (o == null || !o.user_id.equals(me().id)) throw fail("订单不存在");
        return o;
    }

    private Address myAddress() {
        Address a = s.addresses.get(r.p("address_id"));
        if (a == null || !a.user_id.equals(me().id)) throw fail("地址不存在");
        return a;
    }

    private void makeDefault(Address a) {
        for (Address x : s.addresses.values()) if (x.user_id.equals(a.user_id)) x.is_default = "0";
        a.is_default = "1";
    }

    private List<CartLine> cart(User u) {
        if (!s.carts.containsKey(u.id)) s.carts.put(u.id, new ArrayList<CartLine>());
        return s.carts.get(u.id);
    }

    /** The user's cart lines named in cids that belong to the shop. */
    private List<CartLine> orderLines(User u, Shop sh) {
        List<String> ids = ids(r.p("cids"));
        List<CartLine> lines = new ArrayList<>();
        for (CartLine c : cart(u)) if (ids.contains(c.cart_id) && c.b_id.equals(sh.id)) lines.add(c);
        if (lines.isEmpty()) throw fail("请选择商品");
        return lines;
    }

    /** {goods money, coupon minus, postage, money to pay} */
    private double[] totals(Shop sh, List<CartLine> lines, Coupon c) {
        double goods = 0;
        for (CartLine l : lines) {
            Goods g = s.goods.get(l.product_id);
            goods += State.dbl(price(g, sku(g, l.skv_id))) * l.num;
        }
        double minus = c == null ? 0 : State.dbl(c.minus_money);
        double postage = goods >= State.dbl(sh.express_amount) ? 0 : State.dbl(sh.postage);
        return new double[]{goods, minus, postage, Math.max(0, goods - minus) + postage};
    }

    private Coupon couponFor(User u, Shop sh, List<CartLine> lines) {
        String id = r.p("coupon_id");
        if (id.isEmpty() || id.equals("0")) return null;
        Coupon c = s.coupons.get(id);
        if (c == null || !usable(u, c, sh, lines)) throw fail("该优惠券不可用");
        return c;
    }

    /** Held unused, open, of this shop, and the goods of its category reach full_money. */
    private boolean usable(User u, Coupon c, Shop sh, List<CartLine> lines) {
        if (!c.b_id.equals(sh.id) || !"1".equals(u.coupons.get(c.id)) || s.expired(c)) return false;
        double sum = 0;
        for (CartLine l : lines) {
            Goods g = s.goods.get(l.product_id);
            if (c.category_id.equals("0") || c.category_id.equals(g.category_id)) sum += State.dbl(price(g, sku(g, l.skv_id))) * l.num;
        }
        return sum >= State.dbl(c.full_money);
    }

    private void checkBalance(User u, double money) {
        if (u.pay_password == null) throw fail("请先设置支付密码");
        if (!u.pay_password.equalsIgnoreCase(r.p("pay_password"))) throw fail("支付密码错误");
        if (u.balance + 0.001 < money) throw fail("余额不足");
    }

    /** Paid: sales, points for the buyer, commission for the inviter, a message. */
    private void paid(Order o) {
        User u = s.users.get(o.user_id);
        o.o_status = 2;
        int points = 0;
        for (OrderLine l : o.lines) {
            Goods g = s.goods.get(l.product_id);
            g.sell_num += l.num;
            points += g.integral * l.num;
        }
        if (points > 0) {
            u.integral += points;
            State.log(u, "integral", "+" + points, "购物赠送 " + o.order_sn);
        }
        User inviter = u.invited_by == null ? null : s.users.get(u.invited_by);
        if (inviter != null) {
            double c = Math.round(o.goods_money * 5) / 100.0;
            inviter.commission += c;
            State.log(inviter, "commission", "+" + State.money(c), "好友 " + u.user_name + " 下单");
        }
        u.messages.add(State.message("订单支付成功", "您的订单 " + o.order_sn + " 已支付，商家将尽快发货。"));
    }

    private String sn(String id) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id;
    }

    /** WeChat gets its JSON pay request, Alipay its order string, the bank app a token. */
    private String payinfo(String sn, double money) {
        String type = r.p("pay_type");
        // The WeChat and Alipay answers built below end in a fixed sign value, while a real WeChat
        // Pay request and a real Alipay order string each carry a signature computed over their
        // other fields.
        if (type.equals("1")) {
            return JSON.toJSONString(o("appid", "wx0000000000000000", "partnerid", "1900000109", "prepayid", "wx" + sn, "package", "Sign=WXPay",
                    "noncestr", UUID.randomUUID().toString().replace("-", ""), "timestamp", "" + System.currentTimeMillis() / 1000, "sign", "STUB"));
        }
        if (type.equals("2")) {
            return "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&biz_content="
                    + JSON.toJSONString(o("out_trade_no", sn, "total_amount", State.money(money), "subject", "吃了吗订单")) + "&sign=STUB";
        }
        return "TOKEN=" + sn + "&AMOUNT=" + State.money(money);
    }

    private Sku sku(Goods g, String skv) {
        for (Sku k : g.sku) if (k.id.equals(skv)) return k;
        return null;
    }

    private Sku skuFor(Goods g, HashSet<String> valueIds) {
        valueIds.remove("");
        for (Sku k : g.sku) if (new HashSet<>(k.attr_ids).equals(valueIds)) return k;
        return null;
    }

    private String price(Goods g, Sku k) {
        return State.money(State.dbl(k == null ? g.price : k.price));
    }

    /** Chosen values of a combination, e.g. "大份 微辣". */
    private String specification(Goods g, Sku k) {
        StringBuilder b = new StringBuilder();
        if (k != null) {
            for (State.Attr a : g.attr) {
                for (State.AttrVal v : a.val) if (k.attr_ids.contains(v.id)) b.append(b.length() > 0 ? " " : "").append(v.specification_value);
            }
        }
        return b.toString();
    }

    /** On-sale goods of the shops in the device's city. */
    private List<Goods> cityGoods() {
        String city = city();
        List<Goods> list = new ArrayList<>();
        for (Goods g : s.goods.values()) if (g.on_sale && State.cityOf(s.shops.get(g.u_id).area).equals(city)) list.add(g);
        return list;
    }

    private List<Shop> bestShopList() {
        String city = city();
        List<Shop> list = new ArrayList<>();
        for (Shop sh : s.shops.values()) if (sh.best && State.cityOf(sh.area).equals(city)) list.add(sh);
        Collections.sort(list, new Comparator<Shop>() {
            @Override
            public int compare(Shop a, Shop b) {
                return Double.compare(State.dbl(b.star_level), State.dbl(a.star_level));
            }
        });
        return list;
    }

    private String city() {
        Location l = s.locations.get(r.device);
        if (l == null) throw fail("请先设置定位地址");
        return l.city;
    }

    /** A non-empty sales_volume (not "0") sorts by sales; else price_sort 1 up, 2 down. */
    private static void sortGoods(List<Goods> list, final String sales, final String price) {
        Collections.sort(list, new Comparator<Goods>() {
            @Override
            public int compare(Goods a, Goods b) {
                if (!sales.isEmpty() && !sales.equals("0")) return b.sell_num - a.sell_num;
                if (price.equals("1")) return Double.compare(State.dbl(a.price), State.dbl(b.price));
                if (price.equals("2")) return Double.compare(State.dbl(b.price), State.dbl(a.price));
                return 0;
            }
        });
    }

    private JSONObject shopJson(Shop sh) {
        return o("id", sh.id, "u_id", sh.id, "corporate_name", sh.corporate_name, "head_portrait", s.img(sh.head_portrait),
                "star_level", sh.star_level, "coupon", s.couponText(sh.id));
    }

    /** The goods fields every list reads (Good, ShopGoodsBean, home lists, search results). */
    private JSONObject goodsJson(Goods g) {
        JSONArray attr = new JSONArray();
        for (State.Attr a : g.attr) {
            JSONArray val = new JSONArray();
            for (State.AttrVal v : a.val) val.add(o("id", v.id, "specification_value", v.specification_value));
            attr.add(o("id", a.id, "name", a.name, "val", val));
        }
        return o("id", g.id, "u_id", g.u_id, "b_id", g.u_id, "title", g.title, "desc", g.desc, "price", State.money(State.dbl(g.price)),
                "market_price", State.money(State.dbl(g.market_price)), "master_graph", s.img(g.master_graph), "sell_num", "" + g.sell_num,
                "stock", "" + g.stock, "integral", "" + g.integral, "retailer_is_coupon", s.couponText(g.u_id).isEmpty() ? "0" : "1", "attr", attr);
    }

    private JSONObject couponJson(Coupon c, int claimed) {
        return o("id", c.id, "retailers_id", c.b_id, "name", c.name, "full_money", State.money(State.dbl(c.full_money)),
                "minus_money", State.money(State.dbl(c.minus_money)), "category_name", c.category_id.equals("0") ? "" : s.categoryName(c.category_id),
                "failure_time", c.failure_time, "instructions", c.instructions, "mc_status", claimed);
    }

    private JSONObject pointJson(PointItem p) {
        return o("id", p.id, "title", p.title, "required_integral", "" + p.required_integral, "market_price", p.market_price,
                "sell_num", "" + p.sell_num, "stock", "" + p.stock, "unit", p.unit, "master_graph", s.img(p.master_graph));
    }

    private JSONObject addressJson(Address a) {
        return o("address_id", a.address_id, "user_name", a.user_name, "phone", a.phone, "province", a.province, "city", a.city,
                "area", a.area, "province_name", s.placeName(a.province, a.province_name), "city_name", s.placeName(a.city, a.city_name),
                "area_name", s.placeName(a.area, a.area_name),
                "address", a.address, "is_default", a.is_default);
    }
}
