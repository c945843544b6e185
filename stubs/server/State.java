package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stub server: all of its state, held in memory. The catalogue (places, categories, shops, goods,
 * coupons, points items, banners, texts) and the first users come from /server/seed.json; the rest
 * is what users do. Public so that tests can read and prepare it; lock on this object when touching
 * it from another thread while the server runs.
 */
public class State {

    public static class Place { public String code, name, parent; }
    public static class ScreenItem { public String id, title, image; }
    public static class Screen { public String id, title; public List<ScreenItem> list = new ArrayList<>(); }
    /** Platform category; top level has children, children have screen (filter) groups. */
    public static class Category {
        public String id, name, icon, bk_image;
        public List<Category> children = new ArrayList<>();
        public List<Screen> screen = new ArrayList<>();
    }
    public static class ShopCat { public String id, name; }
    /** Shop; area is its 6-digit area code, postage is charged below express_amount. */
    public static class Shop {
        public String id, corporate_name, head_portrait, star_level, area, address, tel_num, postage, express_amount;
        public boolean best;
        public List<ShopCat> categories = new ArrayList<>();
    }
    public static class AttrVal { public String id, specification_value; }
    public static class Attr { public String id, name; public List<AttrVal> val = new ArrayList<>(); }
    /** One combination of attribute values (skv_id), with its own price and stock. */
    public static class Sku { public String id, price; public List<String> attr_ids = new ArrayList<>(); public int stock; }
    public static class Goods {
        public String id, u_id, sc_id, category_id, category_id2, title, desc, price, market_price, master_graph;
        public List<String> screen = new ArrayList<>();
        public int stock, sell_num, integral;
        public boolean on_sale = true;
        public List<Attr> attr = new ArrayList<>();
        public List<Sku> sku = new ArrayList<>();
    }
    /** category_id "0" means any goods of the shop count towards full_money. */
    public static class Coupon { public String id, b_id, name, full_money, minus_money, category_id, failure_time, instructions; }
    public static class PointItem {
        public String id, title, desc, market_price, unit, postage, master_graph;
        public int required_integral, sell_num, stock;
    }
    public static class Banner { public String image, content, img_address; }
    /** type: "integral", "balance" or "commission"; amount signed, e.g. "+10" or "-22.00". */
    public static class Log { public String type, amount, text, time; }
    public static class Message { public String title, content, time; public boolean read; }
    /** Passwords are the MD5 hex the app sends; pay_password null until set. */
    public static class User {
        public String id, phone, password, pay_password, user_name, head_portrait, code, invited_by, openid, sign_date;
        public double balance, commission;
        public int integral;
        /** coupon id -> "1" unused, "2" used */
        public Map<String, String> coupons = new LinkedHashMap<>();
        /** "1:<goods id>" or "2:<points item id>" */
        public Set<String> collects = new HashSet<>();
        public List<Log> logs = new ArrayList<>();
        public List<Message> messages = new ArrayList<>();
    }
    /** province, city, area are codes; the names sent with them are kept for places outside the seed list. */
    public static class Address { public String address_id, user_id, user_name, phone, province, city, area, province_name, city_name, area_name, address, is_default; }
    public static class Location { public String province, city, area; }
    public static class CartLine { public String cart_id, product_id, skv_id, b_id; public int num; }
    public static class OrderLine { public String product_id, skv_id, title, master_graph, price, specification; public int num; }
    /** o_status: 1 unpaid, 2 paid (to ship), 3 shipped (receiving_time: when due), 4 received, 6 reviewed. */
    public static class Order {
        public String order_id, order_sn, user_id, b_id, address_id, coupon_id, pay_type, leave_comments, invoice, time, receiving_time = "";
        public int o_status;
        public double goods_money, minus_money, postage, amount_money;
        public List<OrderLine> lines = new ArrayList<>();
        /** the cart lines it was made of, put back when the payment is cancelled */
        public List<CartLine> cart = new ArrayList<>();
    }
    public static class PointOrder {
        public String order_id, order_sn, user_id, item_id, address_id, pay_type, time;
        public int o_status, integral;
        public double postage;
    }
    public static class Review { public String product_id, order_id, user_id, quality, content, img, is_stay, speed, attitude, time; }

    public String baseUrl = "http://127.0.0.1:9502/";
    public Map<String, Place> places = new LinkedHashMap<>();
    public List<Category> categories = new ArrayList<>();
    public Map<String, Shop> shops = new LinkedHashMap<>();
    public Map<String, Goods> goods = new LinkedHashMap<>();
    public Map<String, Coupon> coupons = new LinkedHashMap<>();
    public Map<String, PointItem> pointItems = new LinkedHashMap<>();
    public List<Banner> banners = new ArrayList<>();
    public Banner special;
    /** Public/platform texts by type */
    public Map<String, String> platform = new HashMap<>();

    public Map<String, User> users = new LinkedHashMap<>();
    /** token -> user id */
    public Map<String, String> tokens = new HashMap<>();
    /** device_id -> location sent by MapiBase/setLocation */
    public Map<String, Location> locations = new HashMap<>();
    /** phone -> last SMS code */
    public Map<String, String> smsCodes = new HashMap<>();
    /** user id -> cart lines */
    public Map<String, List<CartLine>> carts = new HashMap<>();
    public Map<String, Order> orders = new LinkedHashMap<>();
    public Map<String, PointOrder> pointOrders = new LinkedHashMap<>();
    public Map<String, Address> addresses = new LinkedHashMap<>();
    public List<Review> reviews = new ArrayList<>();
    /** uploaded files by name, served under upload/<name> */
    public Map<String, byte[]> uploads = new HashMap<>();
    public int seq = 1000;

    /** A fresh state from /server/seed.json. */
    public static State load() {
        try {
            InputStream in = State.class.getResourceAsStream("/server/seed.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            in.close();
            JSONObject seed = JSON.parseObject(out.toString("UTF-8"));
            State s = new State();
            for (Place p : seed.getJSONArray("places").toJavaList(Place.class)) s.places.put(p.code, p);
            s.categories = seed.getJSONArray("categories").toJavaList(Category.class);
            for (Shop x : seed.getJSONArray("shops").toJavaList(Shop.class)) s.shops.put(x.id, x);
            for (Goods x : seed.getJSONArray("goods").toJavaList(Goods.class)) s.goods.put(x.id, x);
            for (Coupon x : seed.getJSONArray("coupons").toJavaList(Coupon.class)) s.coupons.put(x.id, x);
            for (PointItem x : seed.getJSONArray("pointItems").toJavaList(PointItem.class)) s.pointItems.put(x.id, x);
            s.banners = seed.getJSONArray("banners").toJavaList(Banner.class);
            s.special = seed.getObject("special", Banner.class);
            for (Map.Entry<String, Object> e : seed.getJSONObject("platform").entrySet()) s.platform.put(e.getKey(), (String) e.getValue());
            for (User u : seed.getJSONArray("users").toJavaList(User.class)) {
                u.messages.add(message("欢迎加入吃了吗", "新人专享优惠券已在各店铺等你领取。"));
                s.users.put(u.id, u);
            }
            for (Address a : seed.getJSONArray("addresses").toJavaList(Address.class)) s.addresses.put(a.address_id, a);
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    public synchronized String nextId() {
        return String.valueOf(++seq);
    }

    public User userByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    public User userByPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    /** Absolute URL of a placeholder image name (or the value itself when it already is a URL). */
    public String img(String name) {
        if (name == null || name.isEmpty()) name = "none";
        return name.startsWith("http") ? name : baseUrl + "img/" + name + ".png";
    }

    public String placeName(String code) {
        Place p = code == null ? null : places.get(code);
        return p == null ? "" : p.name;
    }

    /** The seed's name for a place code, else the given name. */
    public String placeName(String code, String given) {
        String name = placeName(code);
        return name.isEmpty() && given != null ? given : name;
    }

    /** City code of a shop: its area code with the last two digits zeroed. */
    public static String cityOf(String area) {
        return area != null && area.length() >= 4 ? area.substring(0, 4) + "00" : "";
    }

    public boolean expired(Coupon c) {
        return c.failure_time.compareTo(today()) < 0;
    }

    /** Summary of a shop's open coupons, e.g. "满50减10 满100减25"; "" when it has none. */
    public String couponText(String shopId) {
        StringBuilder b = new StringBuilder();
        for (Coupon c : coupons.values()) {
            if (c.b_id.equals(shopId) && !expired(c)) {
                b.append(b.length() > 0 ? " " : "").append("满").append(num(c.full_money)).append("减").append(num(c.minus_money));
            }
        }
        return b.toString();
    }

    public String categoryName(String id) {
        if (id == null || id.equals("0")) return "通用分类";
        for (Category c : categories) if (c.id.equals(id)) return c.name;
        return "通用分类";
    }

    /** Marks a paid order as shipped, due in 30 minutes (the seller's side, for tests and demos). */
    public synchronized void ship(String orderId) {
        Order o = orders.get(orderId);
        if (o != null && o.o_status == 2) {
            o.o_status = 3;
            o.receiving_time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 30 * 60000L));
            users.get(o.user_id).messages.add(message("订单已发货", "您的订单 " + o.order_sn + " 已发货。"));
        }
    }

    /** Removes an unpaid order: its stock and coupon come back. */
    public void dropOrder(Order o) {
        for (OrderLine l : o.lines) {
            Goods g = goods.get(l.product_id);
            Sku k = null;
            for (Sku x : g.sku) if (x.id.equals(l.skv_id)) k = x;
            if (k != null) k.stock += l.num;
            else g.stock += l.num;
        }
        if (!o.coupon_id.equals("0")) users.get(o.user_id).coupons.put(o.coupon_id, "1");
        orders.remove(o.order_id);
    }

    public static Message message(String title, String content) {
        Message m = new Message();
        m.title = title;
        m.content = content;
        m.time = now();
        return m;
    }

    public static void log(User u, String type, String amount, String text) {
        Log l = new Log();
        l.type = type;
        l.amount = amount;
        l.text = text;
        l.time = now();
        u.logs.add(l);
    }

    public static String money(double v) {
        return String.format("%.2f", v);
    }

    public static double dbl(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** "50.00" -> "50", "9.90" -> "9.9" */
    static String num(String v) {
        String s = money(dbl(v));
        return s.endsWith(".00") ? s.substring(0, s.length() - 3) : s.endsWith("0") ? s.substring(0, s.length() - 1) : s;
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
