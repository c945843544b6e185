package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import server.State.Goods;
import server.State.Order;
import server.State.OrderLine;
import server.State.PointOrder;
import server.State.User;

/**
 * Stub server: the web pages the app opens (web/qiandao, jifen, yue, yongjin, xiaoxi, orderdet,
 * about, jifenout, pingjia, register, goods), plain HTML computed from the state and the `token`
 * query parameter (the order page also cancels an unpaid order and confirms receipt), and the
 * solid-colour placeholder PNGs served under img/.
 */
class Web {

    private final State s;
    private final StubServer.Req r;
    private final User u;

    Web(State s, StubServer.Req r) {
        this.s = s;
        this.r = r;
        this.u = s.userByToken(r.token);
    }

    String page(String name) {
        switch (name) {
            case "about":
                return html("关于平台", "<p>吃了吗：附近的美食、饮品、水果和超市商品，一键下单，准时送达。</p><p>客服电话：400-800-8888</p>");
            case "register":
                return html("邀请注册", "<img src=\"" + esc(r.p("head")) + "\" width=\"64\"/><p>" + esc(r.p("name")) + " 邀请你加入吃了吗</p>"
                        + "<p>注册时填写邀请码：<b>" + esc(r.p("code")) + "</b></p>");
            case "goods":
                return goods();
            case "pingjia":
                return reviews();
            default:
                return u == null ? html("请先登录", "<p>请先登录</p>") : mine(name);
        }
    }

    private String mine(String name) {
        switch (name) {
            case "qiandao":
                if (r.p("sign").equals("1") && !State.today().equals(u.sign_date)) {
                    u.sign_date = State.today();
                    u.integral += 10;
                    State.log(u, "integral", "+10", "每日签到");
                }
                return html("每日签到", "<p>我的积分：" + u.integral + "</p>" + (State.today().equals(u.sign_date) ? "<p>今日已签到</p>"
                        : "<p><a href=\"qiandao?sign=1&token=" + esc(r.token) + "\">签到领10积分</a></p>"));
            case "jifen":
                return html("我的积分", "<p>我的积分：" + u.integral + "</p>" + logs("integral"));
            case "yue":
                return html("我的余额", "<p>账户余额：￥" + State.money(u.balance) + "</p>" + logs("balance"));
            case "yongjin":
                int friends = 0;
                for (User x : s.users.values()) if (u.id.equals(x.invited_by)) friends++;
                return html("我的佣金", "<p>累计佣金：￥" + State.money(u.commission) + "</p><p>已邀请好友：" + friends + "人</p>" + logs("commission"));
            case "xiaoxi":
                StringBuilder b = new StringBuilder();
                for (int i = u.messages.size() - 1; i >= 0; i--) {
                    State.Message m = u.messages.get(i);
                    b.append("<li><b>").append(esc(m.title)).append("</b> ").append(m.time).append("<br/>").append(esc(m.content)).append("</li>");
                    m.read = true;
                }
                return html("消息中心", b.length() == 0 ? "<p>暂无消息</p>" : "<ul>" + b + "</ul>");
            case "orderdet":
                return order();
            case "jifenout":
                StringBuilder p = new StringBuilder();
                for (PointOrder o : s.pointOrders.values()) {
                    if (!o.user_id.equals(u.id)) continue;
                    State.PointItem item = s.pointItems.get(o.item_id);
                    p.append("<li>").append(esc(item.title)).append(" ").append(o.integral).append("积分 运费￥").append(State.money(o.postage))
                            .append(" ").append(o.o_status == 1 ? "待付款" : "已兑换").append("<br/>订单编号：").append(o.order_sn).append("</li>");
                }
                return html("积分订单", p.length() == 0 ? "<p>暂无积分订单</p>" : "<ul>" + p + "</ul>");
            default:
                return html("页面不存在", "<p>页面不存在</p>");
        }
    }

    private String order() {
        Order o = s.orders.get(r.p("id"));
        if (o == null || !o.user_id.equals(u.id)) return html("订单详情", "<p>订单不存在</p>");
        if (r.p("action").equals("cancel") && o.o_status == 1) {
            s.dropOrder(o);
            return html("订单详情", "<p>订单 " + o.order_sn + " 已取消</p>");
        }
        if (r.p("action").equals("confirm") && o.o_status == 3) {
            o.o_status = 4;
            o.receiving_time = State.now();
        }
        String[] status = {"", "等待买家付款", "等待卖家发货", "卖家已发货", "已完成", "", "已评价"};
        State.Address a = s.addresses.get(o.address_id);
        StringBuilder b = new StringBuilder("<p>订单编号：" + o.order_sn + "</p><p>状态：" + status[o.o_status] + "</p><p>下单时间：" + o.time + "</p>");
        b.append("<p>店铺：").append(esc(s.shops.get(o.b_id).corporate_name)).append("</p><ul>");
        for (OrderLine l : o.lines) {
            b.append("<li>").append(esc(l.title)).append(" ").append(esc(l.specification)).append(" ￥").append(l.price).append(" x").append(l.num).append("</li>");
        }
        b.append("</ul><p>商品金额：￥").append(State.money(o.goods_money)).append("</p><p>优惠：-￥").append(State.money(o.minus_money))
                .append("</p><p>运费：￥").append(State.money(o.postage)).append("</p><p>实付：￥").append(State.money(o.amount_money)).append("</p>");
        if (a != null) {
            b.append("<p>收货人：").append(esc(a.user_name)).append(" ").append(a.phone).append("<br/>").append(s.placeName(a.province))
                    .append(s.placeName(a.city)).append(s.placeName(a.area)).append(esc(a.address)).append("</p>");
        }
        if (!o.leave_comments.isEmpty()) b.append("<p>留言：").append(esc(o.leave_comments)).append("</p>");
        String link = "<p><a href=\"orderdet?id=" + o.order_id + "&token=" + esc(r.token) + "&action=";
        if (o.o_status == 1) b.append(link).append("cancel\">取消订单</a></p>");
        if (o.o_status == 3) b.append(link).append("confirm\">确认收货</a></p>");
        return html("订单详情", b.toString());
    }

    private String reviews() {
        Goods g = s.goods.get(r.p("id"));
        if (g == null) return html("商品评价", "<p>商品不存在</p>");
        StringBuilder b = new StringBuilder();
        for (State.Review v : s.reviews) {
            if (!v.product_id.equals(g.id)) continue;
            User w = s.users.get(v.user_id);
            b.append("<li><b>").append("1".equals(v.is_stay) ? "匿名用户" : esc(w.user_name)).append("</b> ").append(v.quality).append("星 ")
                    .append(v.time).append("<br/>").append(esc(v.content));
            for (String img : v.img.split(",")) if (!img.trim().isEmpty()) b.append("<br/><img width=\"80\" src=\"").append(esc(img.trim())).append("\"/>");
            b.append("</li>");
        }
        return html(g.title + " 的评价", b.length() == 0 ? "<p>暂无评价</p>" : "<ul>" + b + "</ul>");
    }

    private String goods() {
        Goods g = s.goods.get(r.p("id"));
        if (g == null) return html("商品分享", "<p>商品不存在</p>");
        String phone = r.p("phone").length() == 11 ? r.p("phone").substring(0, 3) + "****" + r.p("phone").substring(7) : "";
        return html(g.title, "<img src=\"" + s.img(g.master_graph) + "\" width=\"200\"/><p><b>" + esc(g.title) + "</b> ￥" + State.money(State.dbl(g.price))
                + "</p><p>" + esc(g.desc) + "</p><p>" + esc(s.shops.get(g.u_id).corporate_name) + "</p>"
                + (phone.isEmpty() ? "" : "<p><img src=\"" + esc(r.p("head")) + "\" width=\"32\"/> " + phone + " 向你推荐</p>"));
    }

    private String logs(String type) {
        StringBuilder b = new StringBuilder();
        List<State.Log> logs = u.logs;
        for (int i = logs.size() - 1; i >= 0; i--) {
            State.Log l = logs.get(i);
            if (l.type.equals(type)) b.append("<li>").append(esc(l.text)).append(" ").append(l.amount).append(" ").append(l.time).append("</li>");
        }
        return b.length() == 0 ? "<p>暂无记录</p>" : "<ul>" + b + "</ul>";
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/><meta name=\"viewport\" content=\"width=device-width\"/><title>"
                + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    private static String esc(String v) {
        return v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static final Map<String, byte[]> PNGS = new HashMap<>();

    /** A 96x96 PNG in one colour picked from the name. */
    static synchronized byte[] png(String name) throws IOException {
        byte[] cached = PNGS.get(name);
        if (cached != null) return cached;
        int size = 96, rgb = 0x404040 | (name.hashCode() * 0x9E3779B1 & 0xBFBFBF);
        byte[] raw = new byte[size * (size * 3 + 1)];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int i = y * (size * 3 + 1) + 1 + x * 3;
                raw[i] = (byte) (rgb >> 16);
                raw[i + 1] = (byte) (rgb >> 8);
                raw[i + 2] = (byte) rgb;
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(idat, new Deflater(9));
        z.write(raw);
        z.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(ihdr);
        h.writeInt(size);
        h.writeInt(size);
        h.write(new byte[]{8, 2, 0, 0, 0});
        chunk(d, "IHDR", ihdr.toByteArray());
        chunk(d, "IDAT", idat.toByteArray());
        chunk(d, "IEND", new byte[0]);
        PNGS.put(name, out.toByteArray());
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("ISO-8859-1"));
        crc.update(data);
        d.writeInt(data.length);
        d.write(type.getBytes("ISO-8859-1"));
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
