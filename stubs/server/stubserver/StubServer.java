/*
 * Stand-in for the shop's backend (not the real server): the JDK's HTTP server answering the paths the app
 * calls under /admin/android/v1/, from state held in memory (Store) and seeded from stubs/server/seed.json.
 * Every image URL it hands out serves stubs/server/placeholder.png, or a photo uploaded to api/profile_api.
 * Tests: StubServer.start(0), baseUrl(), db, reset(), stop(). Alone: java stubserver.StubServer <port>.
 * The seed and the PNG are read from the directory in the system property stub.dir (default stubs/server).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    static final String PREFIX = "/admin/android/v1/";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final List<String> ADDRESS_FIELDS = List.of("name", "phoneno", "address", "landmark", "city", "society",
            "pincode", "state", "country", "latitude", "longitude", "street_address");
    static final Random RND = new Random();

    /** Everything the server holds; tests read it to check what the app did. */
    public Store db;
    final Path dir;
    final byte[] png;
    final HttpServer http;

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    StubServer(int port) throws IOException {
        dir = Path.of(System.getProperty("stub.dir", "stubs/server"));
        reset();
        png = Files.readAllBytes(dir.resolve("placeholder.png"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Puts the state back to the seed. */
    public void reset() throws IOException {
        db = GSON.fromJson(Files.readString(dir.resolve("seed.json")), Store.class);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + PREFIX;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Stub server at " + start(Integer.parseInt(args[0])).baseUrl());
    }

    // ---- state ----

    public static class Store {
        public Map<String, String> settings;
        public List<User> users;
        public List<Product> products;
        public List<Map<String, String>> addresses, cities, societies, categories, subcategories, sliders, pages, slots,
                coupons, services, operators, circles, plans, dth_customers;
        public List<CartLine> cart = new ArrayList<>();
        public Map<String, Set<String>> wishlist = new HashMap<>();
        public List<Order> orders = new ArrayList<>();
        /** wallet: the wallet ledger; transactions: online payments; payments: gateway orders made. */
        public List<Map<String, String>> wallet = new ArrayList<>(), transactions = new ArrayList<>(),
                notifications = new ArrayList<>(), recharges = new ArrayList<>(), feedback = new ArrayList<>(),
                payments = new ArrayList<>();
        public Map<String, byte[]> photos = new HashMap<>();
        public int seq = 1000;

        public User user(String id) {
            return find(users, u -> u.user_id.equals(id));
        }

        public Product product(String id) {
            return find(products, p -> p.product_id.equals(id));
        }

        public Order order(String id) {
            return find(orders, o -> o.order_id.equals(id));
        }

        public List<CartLine> cartOf(String userId) {
            return cart.stream().filter(c -> c.user_id.equals(userId)).toList();
        }

        public List<Map<String, String>> rows(List<Map<String, String>> table, String key, String value) {
            return table.stream().filter(x -> value.equals(x.get(key))).toList();
        }

        public Map<String, String> row(List<Map<String, String>> table, String key, String value) {
            return rows(table, key, value).stream().findFirst().orElse(null);
        }

        public double setting(String key) {
            return d(settings.get(key));
        }

        static <T> T find(List<T> list, Predicate<T> p) {
            return list.stream().filter(p).findFirst().orElse(null);
        }
    }

    public static class User {
        public String user_id, user_phone, first_name = "", last_name = "", email = "", password = "", referral_code,
                pin, otp, device_id, device_token, profilePic = "", lng_id;
        public boolean verified;
        public double wallet;

        public String username() {
            return (first_name + " " + last_name).trim();
        }
    }

    public static class Product {
        public String product_id, category_id, subcategory_id, product_name, description, image;
        public int sold;
        public List<Variant> variants;

        public Variant variant(String id) {
            return Store.find(variants, v -> v.variant_id.equals(id));
        }

        /** In the app's own order: total_qty descending (ProductListAdapter sorts so). */
        List<Variant> sorted() {
            List<Variant> l = new ArrayList<>(variants);
            l.sort((a, b) -> b.stock - a.stock);
            return l;
        }
    }

    public static class Variant {
        public String variant_id, subunit, unit_option;
        public double price, discount_price;
        public int stock;

        String discount() {
            return String.valueOf(Math.round((price - discount_price) * 100 / price));
        }
    }

    public static class CartLine {
        public String cart_id, user_id, product_id, variant_id;
        public int qty;
    }

    public static class Order {
        public String order_id, user_id, order_date, delivery_date, order_status = "0", payment_status,
                coupon_id = "", coupon_code = "";
        public int pyment_method;
        public double items_total, delivery_charge, coupon_discount, wallet_used, sub_total, payable_amount, paid_online;
        public Map<String, String> address;
        public List<Map<String, Object>> lines = new ArrayList<>();
    }

    // ---- HTTP ----

    static class Req {
        final Map<String, String> p = new HashMap<>();
        final String host;
        byte[] file;

        Req(HttpExchange ex, byte[] body) {
            host = ex.getRequestHeaders().getFirst("Host");
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            form(ex.getRequestURI().getRawQuery());
            if (type.contains("json")) {
                JsonObject o = GSON.fromJson(new String(body, UTF_8), JsonObject.class);
                if (o != null) o.entrySet().forEach(e -> p.put(e.getKey(),
                        e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
            } else if (type.contains("multipart")) {
                multipart(type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), body);
            } else {
                form(new String(body, UTF_8));
            }
        }

        void form(String s) {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
            }
        }

        void multipart(String boundary, byte[] body) {
            String all = new String(body, ISO_8859_1);
            for (String part : all.split(Pattern.quote("--" + boundary))) {
                int head = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                if (head < 0 || !name.find() || name.start() > head) continue;
                byte[] value = part.substring(head + 4, Math.max(head + 4, part.length() - 2)).getBytes(ISO_8859_1);
                if (part.substring(0, head).contains("filename=")) file = value;
                else p.put(name.group(1), new String(value, UTF_8));
            }
        }

        String get(String key) {
            return p.getOrDefault(key, "");
        }

        String img(String name) {
            return "http://" + host + PREFIX + "images/" + name;
        }
    }

    synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            Req r = new Req(ex, ex.getRequestBody().readAllBytes());
            User u = db.user(r.get("user_id"));
            if (u != null && r.p.containsKey("lng_id")) u.lng_id = r.get("lng_id"); // the language the user's app asks in
            if (path.startsWith(PREFIX + "images/")) {
                String name = path.substring(PREFIX.length() + 7);
                send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", db.photos.getOrDefault(name, png));
                return;
            }
            Object out = path.startsWith(PREFIX) ? route(path.substring(PREFIX.length()), r) : null;
            send(ex, out == null ? 404 : 200, "application/json; charset=utf-8",
                    GSON.toJson(out == null ? fail("No such path: " + path) : out).getBytes(UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(fail(String.valueOf(e))).getBytes(UTF_8));
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    Object route(String path, Req r) {
        return switch (path) {
            case "api/UserLogin" -> login(r);
            case "api/signup" -> signup(r);
            case "api/VerifyOTP" -> verifyOtp(r);
            case "api/verifyUser" -> verifyUser(r);
            case "api/profile_api" -> profile(r);
            case "api/slider_category_api" -> home(r);
            case "api/subcategroy" -> list("sub_category", db.rows(db.subcategories, "category_id", r.get("categroy_id")),
                    "No sub-categories");
            case "api/product_api" -> productList(r);
            case "api/toppopular_api" -> products(r, db.products.stream().sorted((a, b) -> b.sold - a.sold));
            case "api/search_api" -> search(r);
            case "api/ProductDetails" -> products(r, db.products.stream()
                    .filter(p -> p.product_id.equals(r.get("product_id"))));
            case "api/SearchListing" -> searchListing(r);
            case "api/cart_api" -> setCart(r);
            case "api/cartview_api" -> cartView(r);
            case "api/cartdelete_api" -> deleteCartLine(r);
            case "api/wishlist_api", "api/wishlistdelete_api" -> wish(r, path.equals("api/wishlist_api"));
            case "api/wishlistview_api" -> products(r, db.products.stream().filter(p -> wished(r.get("user_id"), p)));
            case "api/Delivery_slot_date" -> deliveryDates();
            case "api/SlotDateTime" -> slots(r);
            case "api/get_wallet_amount" -> walletAmount(r);
            case "api/ApplyCouponNew" -> applyCoupon(r);
            case "api/create_order" -> createOrder(r);
            case "Orders/canceled" -> cancelOrder(r);
            case "api/ordersList_api" -> orderList(r);
            case "api/orders_product_details_api" -> orderDetails(r);
            case "Settings/getPaymentGateway" -> m("status", 1, "message", "", "gateway_data",
                    pick(db.settings, "razorpay_show", "razorpay_id", "paytm_show", "paytm_mid", "paytm_type"));
            case "Razorpaygateway/", "Paytmgateway/" -> gatewayOrder(r, path.startsWith("Razorpay"));
            case "Paytmgateway/checkStatus" -> paytmStatus(r);
            case "UpdateStatus/" -> markPaid(r);
            case "api/addressview_api" -> list("details", db.rows(db.addresses, "user_id", r.get("user_id")), "No saved addresses");
            case "api/Addaddress_api", "api/Updateaddress_api" -> saveAddress(r, path.startsWith("api/Update"));
            case "api/addressdelete_api" -> db.addresses.remove(db.row(db.addresses, "address_id", r.get("address_id")))
                    ? ok("Address deleted") : fail("Address not found");
            case "api/CityListing" -> list("details", db.cities, "No cities");
            case "api/SocietyListing" -> list("details", db.rows(db.societies, "city_id", r.get("city_id")), "No societies");
            case "api/changepassword_api" -> changePassword(r);
            case "api/get_wallet_details" -> list("details", mine(db.wallet, r), "No wallet history yet");
            case "api/get_transaction_details" -> list("details", mine(db.transactions, r), "No transactions yet");
            case "api/add_wallet_amount" -> addWalletAmount(r);
            case "api/notification_api" -> list("details", mine(db.notifications, r), "No notifications yet");
            case "api/get_referral_code" -> referral(r);
            case "api/feedback_api" -> feedback(r);
            case "api/page_api" -> list("details", db.pages, "No pages");
            case "api/email" -> List.of(m("email", db.settings.get("email")));
            case "api/whatsapp" -> List.of(m("admin_phoneno", db.settings.get("whatsapp")));
            case "api/serviceList" -> ok("", "response", db.services.stream().map(s -> m("service_name",
                    s.get("service_name"), "slug", s.get("slug"), "icon", r.img(s.get("icon")))).toList());
            case "api/opraterList" -> list("response", db.rows(db.operators, "service", r.get("service_name")).stream()
                    .map(o -> m("oprater_name", o.get("oprater_name"), "oprater_code", o.get("oprater_code"),
                            "oprater_image", r.img(o.get("image")))).toList(), "No operators for this service");
            case "api/state" -> list("response", db.circles, "No circles");
            case "api/getOffers" -> list("records", db.rows(db.plans, "operator", r.get("operator")),
                    "Please provide valid operator!");
            case "api/getPinRecharge" -> newPin(r);
            case "api/recharge" -> recharge(r);
            case "api/getDTHInfo" -> dthInfo(r);
            case "api/get_recharge_history" -> list("data", mine(db.recharges, r), "No recharges yet");
            default -> null;
        };
    }

    // ---- shared helpers ----

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static Map<String, String> rec(String... kv) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put(kv[i], kv[i + 1]);
        return map;
    }

    static Map<String, Object> ok(String msg, Object... kv) {
        Map<String, Object> map = m("status", 1, "msg", msg);
        map.putAll(m(kv));
        return map;
    }

    static Map<String, Object> fail(String msg) {
        return m("status", 0, "msg", msg);
    }

    /** The payment-gateway paths name the message "message". */
    static Map<String, Object> gateway(boolean ok, String message, Object... kv) {
        Map<String, Object> map = m("status", ok ? 1 : 0, "message", message);
        map.putAll(m(kv));
        return map;
    }

    static Map<String, Object> list(String key, List<?> rows, String emptyMsg) {
        return m("status", rows.isEmpty() ? 0 : 1, "msg", rows.isEmpty() ? emptyMsg : "", key, rows);
    }

    static Map<String, Object> pick(Map<String, String> from, String... keys) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (String k : keys) map.put(k, from.get(k));
        return map;
    }

    /** The user's rows of a table, newest first. */
    List<Map<String, String>> mine(List<Map<String, String>> table, Req r) {
        List<Map<String, String>> l = new ArrayList<>(db.rows(table, "user_id", r.get("user_id")));
        Collections.reverse(l);
        return l;
    }

    static double d(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static double r2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    static String code(int digits) {
        return String.valueOf((int) Math.pow(10, digits - 1) + RND.nextInt(9 * (int) Math.pow(10, digits - 1)));
    }

    String id() {
        return String.valueOf(++db.seq);
    }

    User user(Req r) {
        return db.user(r.get("user_id"));
    }

    void walletMove(User u, double amount, String what) {
        u.wallet = r2(u.wallet + amount);
        db.wallet.add(rec("user_id", u.user_id, "tr_type", amount < 0 ? "debit" : "credit",
                "amount", money(Math.abs(amount)), "resource_details", what, "date_time", now()));
    }

    void orderEvent(Order o, String title, String message) {
        db.notifications.add(rec("notification_id", id(), "user_id", o.user_id, "type", "2",
                "order_id", o.order_id, "title", title, "message", message, "date", now()));
    }

    // ---- session ----

    Map<String, Object> userJson(Req r, User u) {
        return m("user_id", u.user_id, "username", u.username(), "user_phone", u.user_phone, "email", u.email,
                "first_name", u.first_name, "last_name", u.last_name,
                "profilePic", u.profilePic.isEmpty() ? "" : r.img(u.profilePic));
    }

    Object login(Req r) {
        User u = Store.find(db.users, x -> x.user_phone.equals(r.get("user_phone")));
        if (u == null) return m("status", 2, "msg", "This number is not registered, please sign up");
        u.otp = code(4);
        Map<String, Object> details = userJson(r, u);
        details.put("cart_count", String.valueOf(db.cartOf(u.user_id).size()));
        details.put("otp", u.otp);
        return ok("OTP sent to " + u.user_phone, "details", details);
    }

    Object signup(Req r) {
        String phone = r.get("phoneno"), referral = r.get("referral_code");
        if (phone.isEmpty() || r.get("firstname").isEmpty()) return fail("Please enter your name and phone number");
        if (Store.find(db.users, x -> x.user_phone.equals(phone)) != null)
            return fail("This number is already registered, please log in");
        User referrer = Store.find(db.users, x -> x.referral_code.equalsIgnoreCase(referral));
        if (!referral.isEmpty() && referrer == null) return fail("Invalid referral code");
        User u = new User();
        u.user_id = id();
        u.user_phone = phone;
        u.first_name = r.get("firstname");
        u.last_name = r.get("lastname");
        u.email = r.get("email");
        u.password = r.get("password");
        u.device_id = r.get("device_id");
        u.device_token = r.get("device_token");
        u.referral_code = u.first_name.replaceAll("[^A-Za-z]", "").toUpperCase() + u.user_id;
        u.pin = code(4);
        u.otp = code(4);
        db.users.add(u);
        if (referrer != null) walletMove(referrer, db.setting("referral_bonus"), "Referral: " + u.username());
        Map<String, Object> details = userJson(r, u);
        details.put("otp", u.otp);
        return ok("OTP sent to " + phone, "details", details);
    }

    Object verifyOtp(Req r) {
        User u = user(r);
        if (u == null || u.otp == null || !u.otp.equals(r.get("otp"))) return fail("Invalid OTP");
        u.otp = null;
        u.verified = true;
        u.device_id = r.get("device_id");
        u.device_token = r.get("device_token");
        return ok("Logged in");
    }

    Object verifyUser(Req r) {
        User u = user(r);
        return u != null && u.verified ? ok("", "data", userJson(r, u)) : fail("Your session has ended, please log in again");
    }

    Object profile(Req r) {
        User u = user(r);
        if (u == null) return fail("Please log in");
        if (r.get("firstname").isEmpty()) return fail("Please enter your first name");
        String phone = r.get("phoneno");
        if (Store.find(db.users, x -> x != u && x.user_phone.equals(phone)) != null)
            return fail("This number belongs to another account");
        if (!phone.isEmpty()) u.user_phone = phone;
        u.first_name = r.get("firstname");
        u.last_name = r.get("lastname");
        u.email = r.get("email");
        if (r.file != null) {
            u.profilePic = "profile_" + u.user_id + "_" + id() + ".jpg";
            db.photos.put(u.profilePic, r.file);
        }
        return ok("Profile updated", "details", userJson(r, u));
    }

    // ---- catalogue ----

    int inCart(String userId, Variant v) {
        CartLine c = Store.find(db.cart, x -> x.user_id.equals(userId) && x.variant_id.equals(v.variant_id));
        return c == null ? 0 : c.qty;
    }

    boolean wished(String userId, Product p) {
        return db.wishlist.getOrDefault(userId, Set.of()).contains(p.product_id);
    }

    Map<String, Object> homeRow(Req r, Product p) {
        Variant v = p.sorted().get(0);
        return m("product_id", p.product_id, "variant_id", v.variant_id, "product_name", p.product_name,
                "mrp", money(v.price), "sel_price", money(v.discount_price), "varient", v.subunit + " " + v.unit_option,
                "discount_percent", v.discount(), "in_stock", v.stock > 0 ? 1 : 0,
                "cart_pro_qty", inCart(r.get("user_id"), v), "product_image", r.img(p.image));
    }

    Object home(Req r) {
        Map<String, Object> out = m("status", 1);
        for (Map<String, String> s : db.sliders) {
            Map<String, String> c = db.row(db.categories, "category_id", s.get("cat_id"));
            Map<String, String> sc = db.row(db.subcategories, "subcategory_id", s.get("subcat_id"));
            ((List<Object>) out.computeIfAbsent(s.get("place"), k -> new ArrayList<>())).add(m("image", r.img(s.get("image")),
                    "cat_id", s.get("cat_id"), "category_name", c.get("category_name"),
                    "subcat_id", s.get("subcat_id"), "sub_category_name", sc.get("subcategory_name")));
        }
        out.put("category-details", db.categories.stream().map(c -> m("category_id", c.get("category_id"),
                "category_name", c.get("category_name"), "image", r.img(c.get("image")))).toList());
        out.put("top_seller_data", db.products.stream().sorted((a, b) -> b.sold - a.sold).limit(4)
                .map(p -> homeRow(r, p)).toList());
        out.put("best_offers_data", db.products.stream().map(p -> homeRow(r, p))
                .filter(x -> d((String) x.get("discount_percent")) > 0).toList());
        return out;
    }

    Map<String, Object> productJson(Req r, Product p) {
        List<Variant> vs = p.sorted();
        return m("product_id", p.product_id, "product_name", p.product_name, "product_description", p.description,
                "wishlist", String.valueOf(wished(r.get("user_id"), p)),
                "product_images", List.of(m("product_image_name", r.img(p.image))),
                "variant_list", IntStream.range(0, vs.size()).mapToObj(i -> {
                    Variant v = vs.get(i);
                    return m("variant_id", v.variant_id, "pos", i, "price", money(v.price),
                            "discount_price", money(v.discount_price), "discount", v.discount(),
                            "p_qty", String.valueOf(inCart(r.get("user_id"), v)), "total_qty", String.valueOf(v.stock),
                            "subunit", v.subunit, "unit_option", v.unit_option, "variant_image", r.img(p.image));
                }).toList());
    }

    Object products(Req r, Stream<Product> ps) {
        return list("details", ps.map(p -> productJson(r, p)).toList(), "No products found");
    }

    Object productList(Req r) {
        String cat = r.get("categoryID"), sub = r.get("subCategoryID");
        if (cat.isEmpty() && sub.isEmpty())  // what's new: newest first
            return products(r, db.products.stream().sorted((a, b) -> (int) (d(b.product_id) - d(a.product_id))));
        return products(r, db.products.stream().filter(p -> sub.isEmpty() ? p.category_id.equals(cat) : p.subcategory_id.equals(sub)));
    }

    boolean matches(Product p, String q) {
        return (p.product_name + " " + db.row(db.categories, "category_id", p.category_id).get("category_name") + " "
                + db.row(db.subcategories, "subcategory_id", p.subcategory_id).get("subcategory_name")).toLowerCase().contains(q);
    }

    Object search(Req r) {
        String q = r.get("search").toLowerCase();
        return q.isEmpty() ? fail("Type something to search") : products(r, db.products.stream().filter(p -> matches(p, q)));
    }

    Object searchListing(Req r) {
        String q = r.get("search").toLowerCase();
        if (q.isEmpty()) return fail("Type something to search");
        List<Object> out = new ArrayList<>();
        db.products.stream().filter(p -> p.product_name.toLowerCase().contains(q))
                .forEach(p -> out.add(m("id", p.product_id, "name", p.product_name, "type", "product")));
        db.categories.stream().filter(c -> c.get("category_name").toLowerCase().contains(q))
                .forEach(c -> out.add(m("id", c.get("category_id"), "name", c.get("category_name"), "type", "category")));
        db.subcategories.stream().filter(c -> c.get("subcategory_name").toLowerCase().contains(q))
                .forEach(c -> out.add(m("id", c.get("subcategory_id"), "name", c.get("subcategory_name"), "type", "sub_category")));
        return list("category_details", out, "Nothing found for " + r.get("search"));
    }

    // ---- cart and wishlist ----

    Object setCart(Req r) {
        User u = user(r);
        Product p = db.product(r.get("product_id"));
        Variant v = p == null ? null : p.variant(r.get("variant_id"));
        if (u == null) return fail("Please log in");
        if (v == null) return fail("Product not found");
        int qty = (int) d(r.get("qty"));
        CartLine c = Store.find(db.cart, x -> x.user_id.equals(u.user_id) && x.variant_id.equals(v.variant_id));
        if (qty <= 0) {
            db.cart.remove(c);
            return ok("Removed from cart");
        }
        if (c == null) {
            c = new CartLine();
            c.cart_id = id();
            c.user_id = u.user_id;
            c.product_id = p.product_id;
            c.variant_id = v.variant_id;
            db.cart.add(c);
        }
        c.qty = qty;
        return ok("Cart updated");
    }

    double itemsTotal(String userId) {
        return r2(db.cartOf(userId).stream().mapToDouble(c -> c.qty * db.product(c.product_id).variant(c.variant_id).discount_price).sum());
    }

    Object cartView(Req r) {
        User u = user(r);
        if (u == null) return fail("Please log in");
        List<Map<String, Object>> lines = db.cartOf(u.user_id).stream().map(c -> {
            Product p = db.product(c.product_id);
            Variant v = p.variant(c.variant_id);
            return m("cart_id", c.cart_id, "product_id", p.product_id, "variant_id", v.variant_id, "cat_id", p.category_id,
                    "product_name", p.product_name, "product_qty", String.valueOf(c.qty), "total_qty", String.valueOf(v.stock),
                    "price", money(v.price), "discount_price", money(v.discount_price), "discount", v.discount(),
                    "subunit", v.subunit, "unit_option", v.unit_option, "variant_image", r.img(p.image));
        }).toList();
        return ok(lines.isEmpty() ? "Your cart is empty" : "", "delivery_type", db.settings.get("delivery_type"),
                "delivery_charge", db.setting("delivery_charge"), "after_delivery_free", db.setting("after_delivery_free"),
                "minimum_order_amount", db.setting("minimum_order_amount"), "details", lines);
    }

    Object deleteCartLine(Req r) {
        return db.cart.removeIf(c -> c.cart_id.equals(r.get("cart_id"))) ? ok("Removed from cart") : fail("Item is not in the cart");
    }

    Object wish(Req r, boolean add) {
        User u = user(r);
        Product p = db.product(r.get("product_id"));
        if (u == null || p == null) return fail(u == null ? "Please log in" : "Product not found");
        Set<String> set = db.wishlist.computeIfAbsent(u.user_id, k -> new LinkedHashSet<>());
        if (add) return set.add(p.product_id) ? ok("Added to wishlist") : fail("Already in your wishlist");
        return set.remove(p.product_id) ? ok("Removed from wishlist") : fail("Not in your wishlist");
    }

    // ---- checkout and orders ----

    Object deliveryDates() {
        int days = (int) db.setting("slot_days");
        return ok(days > 0 ? "Choose a delivery date" : db.settings.get("delivery_note"), "datetime", days > 0 ? "1" : "0",
                "details", IntStream.rangeClosed(1, days)
                        .mapToObj(n -> m("delivery_date", LocalDate.now().plusDays(n).toString())).toList());
    }

    Object slots(Req r) {
        long day;
        try {
            day = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(r.get("delivery_date")));
        } catch (RuntimeException e) {
            return fail("Please choose a date");
        }
        return day < 1 || day > db.setting("slot_days") ? fail("No delivery on this date") : ok("", "details", db.slots);
    }

    /** Per address (its city's charge) when delivery_type is "2", else the one charge. */
    double deliveryCharge(Map<String, String> address) {
        Map<String, String> city = address == null ? null : Store.find(db.cities,
                c -> c.get("city_name").equalsIgnoreCase(address.get("city")) || c.get("city_id").equals(address.get("city")));
        return "2".equals(db.settings.get("delivery_type")) && city != null ? d(city.get("delivery_charge")) : db.setting("delivery_charge");
    }

    Object walletAmount(Req r) {
        User u = user(r);
        return u == null ? fail("Please log in") : ok("", "details", m("wallet_balance", u.wallet,
                "delivery_charge", deliveryCharge(db.row(db.addresses, "address_id", r.get("address_id")))));
    }

    /** Why the coupon can't be used on this cart total, or null. */
    String couponError(Map<String, String> c, String userId, double items) {
        if (c == null) return "Invalid coupon code";
        if (items < d(c.get("min_amount"))) return "Add items worth " + c.get("min_amount") + " to use this coupon";
        if (Store.find(db.orders, o -> o.user_id.equals(userId) && o.coupon_id.equals(c.get("coupon_id"))
                && !o.order_status.equals("1")) != null) return "You have already used this coupon";
        return null;
    }

    Object applyCoupon(Req r) {
        User u = user(r);
        if (u == null) return fail("Please log in");
        Map<String, String> c = Store.find(db.coupons, x -> x.get("coupon_code").equalsIgnoreCase(r.get("coupon_code").trim()));
        double items = itemsTotal(u.user_id);
        String error = couponError(c, u.user_id, items);
        return error != null ? fail(error) : ok("Coupon applied", "details", m("coupon_id", c.get("coupon_id"),
                "discount_amount", money(Math.min(d(c.get("amount")), items)), "description", c.get("description")));
    }

    Object createOrder(Req r) {
        User u = user(r);
        if (u == null) return fail("Please log in");
        List<CartLine> lines = db.cartOf(u.user_id);
        if (lines.isEmpty()) return fail("Your cart is empty");
        Order o = new Order();
        for (CartLine c : lines) {
            Product p = db.product(c.product_id);
            Variant v = p.variant(c.variant_id);
            if (v.stock < c.qty) return fail("You can not order " + p.product_name + " more than " + v.stock + " unit");
            o.lines.add(m("product_id", p.product_id, "variant_id", v.variant_id, "product_name", p.product_name,
                    "varient", v.subunit + " " + v.unit_option, "qty", String.valueOf(c.qty), "sel_price", money(v.discount_price),
                    "total_sel_price", r2(c.qty * v.discount_price), "image", p.image));
        }
        o.items_total = itemsTotal(u.user_id);
        if (o.items_total < db.setting("minimum_order_amount"))
            return fail("The minimum order is " + db.settings.get("minimum_order_amount"));
        Map<String, String> address = db.row(db.addresses, "address_id", r.get("address_id"));
        if (address == null || !u.user_id.equals(address.get("user_id"))) return fail("Please choose a delivery address");
        if (!r.get("coupon_id").isEmpty()) {
            Map<String, String> c = db.row(db.coupons, "coupon_id", r.get("coupon_id"));
            String error = couponError(c, u.user_id, o.items_total);
            if (error != null) return fail(error);
            o.coupon_id = c.get("coupon_id");
            o.coupon_code = c.get("coupon_code");
            o.coupon_discount = Math.min(d(c.get("amount")), o.items_total);
        }
        o.delivery_charge = o.items_total < db.setting("after_delivery_free") ? deliveryCharge(address) : 0;
        o.sub_total = r2(o.items_total + o.delivery_charge - o.coupon_discount);
        o.wallet_used = r.get("wallet_resource").equals("true") ? Math.min(u.wallet, o.sub_total) : 0;
        o.payable_amount = r2(o.sub_total - o.wallet_used);
        o.pyment_method = o.payable_amount > 0 ? (int) d(r.get("pyment_method")) : 3;
        if (o.pyment_method == 3 && o.payable_amount > 0) return fail("Your wallet balance is not enough");
        o.payment_status = o.payable_amount > 0 ? "pending" : "paid";
        o.order_id = id();
        o.user_id = u.user_id;
        o.order_date = now();
        o.delivery_date = r.get("delivery_date").equals("0") || r.get("delivery_date").isEmpty()
                ? db.settings.get("delivery_note") : r.get("delivery_date");
        o.address = new LinkedHashMap<>(address);
        for (CartLine c : lines) {
            Product p = db.product(c.product_id);
            p.variant(c.variant_id).stock -= c.qty;
            p.sold += c.qty;
        }
        db.cart.removeAll(lines);
        if (o.wallet_used > 0) walletMove(u, -o.wallet_used, "Order #" + o.order_id);
        db.orders.add(o);
        orderEvent(o, "Order placed", "Your order #" + o.order_id + " of " + money(o.sub_total) + " is placed");
        return ok("Your order is placed", "order_id", o.order_id);
    }

    Order ownOrder(Req r) {
        Order o = db.order(r.get("order_id"));
        return o != null && o.user_id.equals(r.get("user_id")) ? o : null;
    }

    Object cancelOrder(Req r) {
        Order o = ownOrder(r);
        if (o == null) return fail("Order not found");
        if (!o.order_status.equals("0") && !o.order_status.equals("3")) return fail("This order can not be cancelled");
        o.order_status = "1";
        for (Map<String, Object> l : o.lines) {
            Product p = db.product((String) l.get("product_id"));
            p.variant((String) l.get("variant_id")).stock += (int) d((String) l.get("qty"));
            p.sold -= (int) d((String) l.get("qty"));
        }
        double refund = o.wallet_used + o.paid_online;
        if (refund > 0) walletMove(db.user(o.user_id), refund, "Refund for order #" + o.order_id);
        orderEvent(o, "Order cancelled", "Your order #" + o.order_id + " is cancelled" + (refund > 0 ? ", " + money(refund) + " is back in your wallet" : ""));
        return ok("Order cancelled");
    }

    Object orderList(Req r) {
        List<Object> l = new ArrayList<>();
        db.orders.stream().filter(o -> o.user_id.equals(r.get("user_id"))).forEach(o -> l.add(0, m("order_id", o.order_id,
                "sub_total", money(o.sub_total), "order_date", o.order_date, "delivery_date", o.delivery_date,
                "payment_status", o.payment_status, "pyment_method", o.pyment_method, "order_status", o.order_status,
                "payable_amount", money(o.payable_amount))));
        return list("orders_List", l, "You have no orders yet");
    }

    Object orderDetails(Req r) {
        Order o = ownOrder(r);
        if (o == null) return fail("Order not found");
        User u = db.user(o.user_id);
        Map<String, String> a = o.address;
        return ok("", "my_wallet", o.wallet_used, "tax_used", db.settings.get("tax_used"),
                "orders_details", m("order_id", o.order_id, "sub_total", o.sub_total, "delivery_charge", o.delivery_charge,
                        "coupon_discount", o.coupon_discount, "coupon_code", o.coupon_code, "order_date", o.order_date,
                        "delivery_date", o.delivery_date, "user_phone", u.user_phone, "username", u.username(),
                        "address", a.get("address"), "society", a.get("society"), "city", a.get("city"),
                        "pincode", a.get("pincode"), "order_status", o.order_status, "payment_status", o.payment_status,
                        "pyment_method", o.pyment_method, "payable_amount", o.payable_amount),
                "product_details", o.lines.stream().map(l -> {
                    Map<String, Object> x = new LinkedHashMap<>(l);
                    x.put("variant_image", r.img((String) x.remove("image")));
                    x.put("igst_tax", 0.0);
                    x.put("cgst_tax", 0.0);
                    return x;
                }).toList());
    }

    Object gatewayOrder(Req r, boolean razorpay) {
        String userId = razorpay ? r.get("user_id") : r.get("customer_id").replaceFirst("^CUST_", "");
        double amount = d(r.get("amount"));
        if (db.user(userId) == null || amount <= 0) return gateway(false, "Invalid payment request");
        String id = (razorpay ? "order_" : "PAYTM") + id();
        db.payments.add(rec("id", id, "user_id", userId, "amount", money(amount),
                "gateway", razorpay ? "Razorpay" : "Paytm", "status", "created"));
        return razorpay ? gateway(true, "", "R_order_id", id)
                : gateway(true, "", "orderid", id, "token", UUID.randomUUID().toString(), "amount", String.format("%.2f", amount));
    }

    Object paytmStatus(Req r) {
        Map<String, String> pay = db.row(db.payments, "id", r.get("orderid"));
        if (pay == null) return gateway(false, "Unknown transaction");
        pay.put("status", "paid");
        return gateway(true, "Payment received");
    }

    Object markPaid(Req r) {
        Order o = ownOrder(r);
        if (o == null) return gateway(false, "Order not found");
        if (!o.payment_status.equals("pending") || o.order_status.equals("1")) return gateway(false, "This order is not awaiting payment");
        o.pyment_method = (int) d(r.get("payment_method"));
        o.payment_status = "paid";
        o.paid_online = o.payable_amount;
        o.payable_amount = 0;
        db.transactions.add(rec("user_id", o.user_id, "tr_type", "debit", "tr_amount", money(o.paid_online),
                "tr_id", r.get("tnx_id"), "tr_resource", o.pyment_method == 1 ? "Razorpay" : "Paytm", "created_date_time", now()));
        orderEvent(o, "Payment received", "We received " + money(o.paid_online) + " for order #" + o.order_id);
        return gateway(true, "Payment received for order #" + o.order_id);
    }

    // ---- account ----

    Object saveAddress(Req r, boolean update) {
        if (user(r) == null) return fail("Please log in");
        if (r.get("name").isEmpty() || r.get("address").isEmpty()) return fail("Please fill in the name and the address");
        Map<String, String> a = update ? db.row(db.addresses, "address_id", r.get("address_id")) : new LinkedHashMap<>();
        if (a == null || update && !r.get("user_id").equals(a.get("user_id"))) return fail("Address not found");
        if (!update) {
            a.put("address_id", id());
            a.put("user_id", r.get("user_id"));
            db.addresses.add(a);
        }
        ADDRESS_FIELDS.forEach(f -> a.put(f, r.get(f)));
        // The app sends the picked city's and society's ids; the address keeps their names, as the seed's does.
        Optional.ofNullable(db.row(db.cities, "city_id", a.get("city"))).ifPresent(c -> a.put("city", c.get("city_name")));
        Optional.ofNullable(db.row(db.societies, "society_id", a.get("society"))).ifPresent(c -> a.put("society", c.get("society_name")));
        return ok(update ? "Address updated" : "Address added", "address_id", a.get("address_id"));
    }

    Object changePassword(Req r) {
        User u = user(r);
        if (u == null) return fail("Please log in");
        if (!u.password.equals(r.get("oldpassword"))) return fail("Your current password is wrong");
        if (r.get("newpassword").isEmpty()) return fail("Please enter a new password");
        u.password = r.get("newpassword");
        return ok("Password changed");
    }

    // ---- wallet and other ----

    Object addWalletAmount(Req r) {
        User u = user(r);
        double amount = d(r.get("amount"));
        if (u == null || amount <= 0 || r.get("tr_id").isEmpty()) return fail("Invalid top-up");
        if (db.row(db.transactions, "tr_id", r.get("tr_id")) != null) return fail("This payment is already in your wallet");
        walletMove(u, amount, r.get("resource_details"));
        db.transactions.add(rec("user_id", u.user_id, "tr_type", r.get("tr_type"), "tr_amount", money(amount),
                "tr_id", r.get("tr_id"), "tr_resource", r.get("resource_details"), "created_date_time", now()));
        return ok(money(amount) + " added to your wallet");
    }

    Object referral(Req r) {
        User u = user(r);
        if (u == null) return m("status", 0, "msg", "Please log in", "details", List.of(), "referral_msg", "");
        return ok("", "details", List.of(m("referral_code", u.referral_code)), "referral_msg", "Sign up with my code "
                + u.referral_code + " and shop your groceries here: " + db.settings.get("share_url"));
    }

    Object feedback(Req r) {
        if (r.get("msg").isBlank()) return fail("Please write your feedback");
        db.feedback.add(rec("user_id", r.get("user_id"), "feedback_type", r.get("feedback_type"),
                "msg", r.get("msg"), "date", now()));
        return ok("Thank you for your feedback");
    }

    // ---- recharge ----

    Object newPin(Req r) {
        User u = user(r);
        if (u == null) return fail("Please log in");
        u.pin = code(4);
        return ok("Your new recharge PIN is " + u.pin);
    }

    Object recharge(Req r) {
        User u = user(r);
        Map<String, String> op = Store.find(db.operators,
                o -> o.get("oprater_code").equals(r.get("operator")) && o.get("service").equals(r.get("service_name")));
        double amount = d(r.get("amount"));
        if (u == null) return fail("Please log in");
        if (op == null || r.get("number").isEmpty() || amount <= 0) return fail("Please enter the number, operator and amount");
        if (!u.pin.equals(r.get("pin"))) return fail("Wrong PIN");
        if (amount > u.wallet) return fail("Your wallet balance is not enough");
        walletMove(u, -amount, "Recharge " + r.get("number"));
        db.recharges.add(rec("user_id", u.user_id, "oprater_name", op.get("oprater_name"),
                "oprater_code", op.get("oprater_code"), "number", r.get("number"), "amount", money(amount),
                "service_type", db.row(db.services, "slug", op.get("service")).get("service_name"),
                "Status", "Success", "TransactionDate", now()));
        return ok("Recharge of " + money(amount) + " for " + r.get("number") + " is done");
    }

    Object dthInfo(Req r) {
        Map<String, String> c = Store.find(db.dth_customers, x -> x.get("customer_id").equals(r.get("customer_id"))
                && x.get("operator_code").equals(r.get("operator_code")));
        if (c == null) return fail("No customer with this ID");
        List<Map<String, String>> done = db.recharges.stream().filter(x -> x.get("number").equals(c.get("customer_id"))
                && x.get("oprater_code").equals(c.get("operator_code"))).toList();
        Map<String, Object> info = new LinkedHashMap<>(c);
        info.put("Balance", money(d(c.get("Balance")) + done.stream().mapToDouble(x -> d(x.get("amount"))).sum()));
        info.put("lastrechargeamount", done.isEmpty() ? "0" : done.get(done.size() - 1).get("amount"));
        return ok("", "data", List.of(info));
    }
}
