// Stand-in for the app's backend API (not the real service): accounts, passcodes, plans, orders, configs.
package com.zensalio.stub.api;

import static com.zensalio.stub.api.Json.arr;
import static com.zensalio.stub.api.Json.lng;
import static com.zensalio.stub.api.Json.named;
import static com.zensalio.stub.api.Json.obj;
import static com.zensalio.stub.api.Json.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.imageio.ImageIO;

/** The API's state and its endpoints; every call runs under this object's lock. */
final class Backend {
    static final long MINUTE = 60_000L, DAY = 86_400_000L;
    /** Tunnel time given to users without a plan for the kind asked. */
    static final long FREE_WINDOW = 30 * MINUTE;
    /** One TURBO day is worth this many GAME days when plans are exchanged. */
    static final float TURBO_TO_GAME = 0.5f;
    static final int CONFIG_VERSION = 3, MAX_DEVICES = 3;
    private static final SecureRandom RANDOM = new SecureRandom();

    /** An API error: the envelope's code, message and (for 11138) data. */
    static final class ApiError extends RuntimeException {
        final int code;
        final JsonElement data;

        ApiError(int code, String message, JsonElement data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    /** One API call: the base URL of this server as the client reached it, and its headers. */
    record Call(String base, String token, String uuid) { }

    record Plan(String id, String planId, String mode, String title, int days, double usd, double cny, String tag) { }

    record Code(String value, long expiresAt) { }

    record Card(String planId, int days) { }

    static final class Account {
        String id, uid, email = "", phone = "", salt, hash, referCode, planId = "FREE", planMode;
        String trialPlanId = "FREE";
        long planExpiredAt, trialExpiredAt, updatedAt, lastSeen;
        final Set<String> trials = new HashSet<>();
        /** Route bound per plan id (TURBO/GAME). */
        final Map<String, String> routes = new HashMap<>();
    }

    static final List<Plan> PLANS = List.of(
        new Plan("turbo_month", "TURBO", "SUBSCRIPTION", "TURBO 1 month", 30, 4.99, 30, null),
        new Plan("turbo_year", "TURBO", "ONETIME", "TURBO 12 months", 365, 39.99, 238, "Best value"),
        new Plan("game_month", "GAME", "SUBSCRIPTION", "GAME 1 month", 30, 9.99, 60, null),
        new Plan("game_quarter", "GAME", "ONETIME", "GAME 3 months", 90, 24.99, 148, "Popular"));
    /** Modes {id, title, description}; the first is the default one, "app" is the per-app mode. */
    static final String[][] MODES = {
        {"smart", "Smart", "Only the sites that need it go through the tunnel"},
        {"global", "Global", "All traffic goes through the tunnel"},
        {"app", "Per app", "Only the apps you choose go through the tunnel"}};
    /** Supported apps and games {id, name, package}. */
    static final String[][] APPS = {
        {"youtube", "YouTube", "com.google.android.youtube"}, {"netflix", "Netflix", "com.netflix.mediaclient"},
        {"spotify", "Spotify", "com.spotify.music"}, {"twitch", "Twitch", "tv.twitch.android.app"}};
    static final String[][] GAMES = {
        {"g1001", "Clash Royale", "com.supercell.clashroyale"}, {"g1002", "Brawl Stars", "com.supercell.brawlstars"},
        {"g1003", "Mobile Legends", "com.mobile.legends"}, {"g1004", "Wild Rift", "com.riotgames.league.wildrift"}};

    final RouteTable routes;
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, String> tokenDevices = new HashMap<>();
    /** Passcodes by "FROM:target"; last code and last send time by target. */
    private final Map<String, Code> passcodes = new HashMap<>();
    final Map<String, String> lastCode = new HashMap<>();
    private final Map<String, Long> lastSent = new HashMap<>();
    /** Captcha answers by captcha token, in issue order. */
    final Map<String, String> captchas = new LinkedHashMap<>();
    final Map<String, Card> cards = new LinkedHashMap<>();
    final List<Order> orders = new ArrayList<>();
    final List<Long> notices = new ArrayList<>();

    Backend(RouteTable routes) {
        this.routes = routes;
    }

    JsonElement handle(String path, Call c, JsonObject q) {
        return switch (path) {
            case "sendPasscode" -> sendPasscode(c, q);
            case "createUser" -> createUser(c, q);
            case "loginUser" -> loginUser(c, q);
            case "setUserPassword" -> setPassword(c, q);
            case "resetUserPassword" -> resetPassword(c, q);
            case "bindAccount" -> bindAccount(c, q);
            case "getConfig" -> getConfig(c, q);
            case "getPaymentPlans" -> getPaymentPlans();
            case "startPayment" -> startPayment(c, q);
            case "confirmPayment" -> confirmPayment(user(c), q);
            case "getExchangeInfo" -> exchangeInfo(user(c), q);
            case "exchangePlan" -> exchangePlan(user(c), c);
            case "activeCard" -> activeCard(user(c), q);
            case "getPromotion" -> getPromotion(user(c), q);
            case "getGames" -> games(c);
            case "getAdGlobal" -> adInfo(user(c), "TURBO");
            case "getAdInfo" -> adInfo(user(c), kind(str(q, "id")));
            case "getProxyConfig4" -> proxyConfig(c, q);
            case "bindServer" -> bindServer(user(c), q);
            default -> throw new ApiError(10404, "Unknown API: " + path, null);
        };
    }

    // ---- accounts

    private JsonElement sendPasscode(Call c, JsonObject q) {
        String from = String.valueOf(str(q, "from")), email = str(q, "email"), phone = str(q, "phone");
        String target = switch (from) {
            case "SIGNUP" -> first(email, phone);
            case "BIND_EMAIL" -> { user(c); yield need(email, "email"); }
            case "BIND_PHONE" -> { user(c); yield need(phone, "phone"); }
            default -> throw error(10002, "Unknown passcode purpose: " + from);
        };
        if (find(target) != null) throw error(11001, target + " is already registered");
        long now = System.currentTimeMillis();
        Long last = lastSent.get(target);
        if (last != null && now - last < MINUTE) {
            String token = str(q, "captchaToken");
            String answer = token == null ? null : captchas.remove(token);
            if (answer == null || !answer.equalsIgnoreCase(String.valueOf(str(q, "captcha")))) {
                throw captchaChallenge(token == null ? "Please enter the characters shown" : "Wrong captcha, try again");
            }
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        passcodes.put(from + ":" + target, new Code(code, now + 10 * MINUTE));
        lastCode.put(target, code);
        lastSent.put(target, now);
        ApiServer.log("passcode for " + target + " (" + from + "): " + code);
        return obj("ok", true);
    }

    private ApiError captchaChallenge(String message) {
        String alphabet = "ABCDEFGHJKMNPQRSTUVWXYZ23456789", token = hex(16);
        StringBuilder answer = new StringBuilder();
        for (int i = 0; i < 4; i++) answer.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        captchas.put(token, answer.toString());
        ApiServer.log("captcha " + token + ": " + answer);
        JsonObject data = obj("ok", false, "captcha", captchaImage(answer.toString()), "captchaToken", token);
        return new ApiError(11138, message, data);
    }

    /** A PNG (base64) of the text on a noisy background, drawn headless. */
    private static String captchaImage(String text) {
        BufferedImage img = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(235, 240, 245));
        g.fillRect(0, 0, 120, 48);
        g.setStroke(new BasicStroke(1.5f));
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(RANDOM.nextInt(200), RANDOM.nextInt(200), RANDOM.nextInt(200)));
            g.drawLine(RANDOM.nextInt(120), RANDOM.nextInt(48), RANDOM.nextInt(120), RANDOM.nextInt(48));
        }
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 28));
        for (int i = 0; i < text.length(); i++) {
            g.setColor(new Color(RANDOM.nextInt(120), RANDOM.nextInt(120), RANDOM.nextInt(120)));
            g.drawString(String.valueOf(text.charAt(i)), 10 + i * 26, 34 + RANDOM.nextInt(8) - 4);
        }
        g.dispose();
        return Base64.getEncoder().encodeToString(png(img));
    }

    static byte[] png(BufferedImage img) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Checks and uses up the passcode sent for purpose:target. */
    private boolean usePasscode(String purpose, String target, String code) {
        Code p = target == null ? null : passcodes.get(purpose + ":" + target);
        if (p == null || p.expiresAt < System.currentTimeMillis() || !p.value.equals(code)) return false;
        passcodes.remove(purpose + ":" + target);
        return true;
    }

    private JsonElement createUser(Call c, JsonObject q) {
        String email = str(q, "email"), phone = str(q, "phone"), target = first(email, phone);
        if (find(target) != null) throw error(11001, target + " is already registered");
        if (!usePasscode("SIGNUP", target, str(q, "passcode"))) throw error(11002, "Wrong or expired passcode");
        Account a = new Account();
        a.id = hex(12);
        a.uid = String.valueOf(100001 + accounts.size());
        if (target.equals(email)) a.email = email; else a.phone = phone;
        a.referCode = hex(3).toUpperCase();
        String password = str(q, "password");
        if (password != null) setPassword(a, password);
        a.updatedAt = System.currentTimeMillis();
        accounts.add(a);
        ApiServer.log("account " + target + " created, uid " + a.uid);
        return userJson(a, newToken(a, c));
    }

    private JsonElement loginUser(Call c, JsonObject q) {
        String target = first(str(q, "email"), str(q, "phone"));
        Account a = find(target);
        if (a == null) throw error(11003, target + " is not registered");
        if (a.hash == null || !a.hash.equals(hash(a.salt, String.valueOf(str(q, "password"))))) {
            throw error(11004, "Wrong password");
        }
        return userJson(a, newToken(a, c));
    }

    private JsonElement setPassword(Call c, JsonObject q) {
        Account a = user(c);
        if (a.hash != null) throw error(11005, "A password is set already; change it instead");
        setPassword(a, need(str(q, "password"), "password"));
        return userJson(a, c.token());
    }

    private JsonElement resetPassword(Call c, JsonObject q) {
        Account a = user(c);
        if (a.hash == null || !a.hash.equals(hash(a.salt, String.valueOf(str(q, "password"))))) {
            throw error(11004, "Wrong password");
        }
        setPassword(a, need(str(q, "newPassword"), "newPassword"));
        return userJson(a, c.token());
    }

    /** Binds the email or phone whose BIND_ passcode matches, and sets the password given. */
    private JsonElement bindAccount(Call c, JsonObject q) {
        Account a = user(c);
        String email = str(q, "email"), phone = str(q, "phone"), code = str(q, "verifyCode");
        boolean isEmail = usePasscode("BIND_EMAIL", email, code);
        if (!isEmail && !usePasscode("BIND_PHONE", phone, code)) throw error(11002, "Wrong or expired passcode");
        String target = isEmail ? email : phone;
        Account owner = find(target);
        if (owner != null && owner != a) throw error(11001, target + " is already registered");
        if (isEmail) a.email = email; else a.phone = phone;
        String password = str(q, "password");
        if (password != null) setPassword(a, password);
        ApiServer.log("uid " + a.uid + " bound " + target);
        return userJson(a, c.token());
    }

    private void setPassword(Account a, String password) {
        if (password.length() < 8) throw error(11006, "The password needs at least 8 characters");
        a.salt = hex(16);
        a.hash = hash(a.salt, password);
        a.updatedAt = System.currentTimeMillis();
    }

    private static String hash(String salt, String password) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), 20_000, 256);
            return HexFormat.of().formatHex(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private String newToken(Account a, Call c) {
        String token = hex(20);
        tokens.put(token, a);
        tokenDevices.put(token, c.uuid() == null ? token : c.uuid());
        return token;
    }

    Account user(Call c) {
        Account a = c.token() == null ? null : tokens.get(c.token());
        if (a == null) throw error(10001, "Please log in again");
        if (c.uuid() != null) tokenDevices.put(c.token(), c.uuid());
        return a;
    }

    private Account find(String target) {
        return accounts.stream().filter(a -> a.email.equalsIgnoreCase(target) || a.phone.equals(target)).findFirst().orElse(null);
    }

    /** The User JSON, with the session token the client uses. */
    private JsonObject userJson(Account a, String token) {
        long devices = tokens.entrySet().stream().filter(e -> e.getValue() == a).map(e -> tokenDevices.get(e.getKey())).distinct().count();
        long unread = notices.stream().filter(t -> t > a.lastSeen).count();
        String name = a.email.isEmpty() ? a.phone : a.email.replaceAll("@.*", "");
        return obj("id", a.id, "uid", a.uid, "email", a.email, "phone", a.phone, "token", token,
            "planId", a.planId, "planMode", a.planMode, "planExpiredAt", a.planExpiredAt,
            "trialPlanId", a.trialPlanId, "trialExpiredAt", a.trialExpiredAt, "referCode", a.referCode,
            "updatedAt", a.updatedAt, "status", "NORMAL", "displayName", name, "hasPassword", a.hash != null,
            "devices", MAX_DEVICES, "currentDevices", devices, "bandwidth", 0, "zendesk", 0, "hasNotification", unread);
    }

    // ---- config

    private JsonElement getConfig(Call c, JsonObject q) {
        Account a = user(c);
        a.lastSeen = lng(q, "lastSeen", 0);
        JsonArray modes = new JsonArray();
        for (String[] m : MODES) {
            modes.add(obj("default", m == MODES[0], "id", m[0], "title", m[1], "description", m[2],
                "img", c.base() + "/img/mode-" + m[0] + ".png", "display", true, "usable", true, "canBindRoute", true));
        }
        List<JsonObject> apps = new ArrayList<>();
        for (String[] p : APPS) apps.add(obj("id", p[0], "name", p[1], "icon", c.base() + "/img/app-" + p[0] + ".png", "package", p[2]));
        String plan = currentPlan(a);
        return obj("hasNotification", notices.stream().filter(t -> t > a.lastSeen).count(), "modes", modes,
            "campaign", campaign(c, a, plan), "user", userJson(a, c.token()), "appRules", arr(apps),
            "route", obj("game", named(bound(a, "GAME")), "turbo", named(bound(a, "TURBO"))),
            "mobileADStatus", plan.equals("FREE"));
    }

    private JsonObject campaign(Call c, Account a, String plan) {
        JsonObject o = obj("tips", arr(List.of("Pick the route closest to you for the lowest latency",
            "Per-app mode sends only the apps you choose through the tunnel")));
        String privilege = c.base() + "/page/privilege";
        o.add("modeBanner", obj("btn", "How it works", "content", "Per-app mode is here", "link", c.base() + "/page/modes"));
        o.add("gameBanner", obj("btn", "See all", "content", GAMES.length + " games supported", "link", c.base() + "/page/games"));
        long left = Math.max(a.planExpiredAt, a.trialExpiredAt) - System.currentTimeMillis();
        if (plan.equals("FREE")) {
            o.add("launchAD", obj("id", 1, "interval", DAY, "img", c.base() + "/img/launch-ad.png", "link", privilege));
            o.add("homeBanner", obj("btn", "Upgrade", "content", "TURBO: every route, no time limit", "link", privilege));
            o.add("warnBar", obj("type", "info", "content", "Free mode: " + FREE_WINDOW / MINUTE + " minutes per connection",
                "link", privilege, "canClose", true));
        } else if (left < 3 * DAY) {
            o.add("warnBar", obj("type", "warn", "content", "Your " + plan + " time ends in " + Math.max(1, left / 3_600_000) + " hours",
                "link", privilege, "canClose", true));
        }
        return o;
    }

    private JsonElement games(Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (String[] g : GAMES) {
            list.add(obj("id", g[0], "cover", c.base() + "/img/game-" + g[0] + ".png", "name", g[1],
                "desc", g[1] + " with low-latency routes", "package", g[2]));
        }
        return arr(list);
    }

    // ---- plans and payments

    private JsonElement getPaymentPlans() {
        List<JsonObject> plans = new ArrayList<>();
        for (Plan p : PLANS) {
            JsonObject o = obj("id", p.id, "planId", p.planId, "mode", p.mode, "title", p.title,
                "prices", obj("USD", price(p, p.usd, 4.99, 9.99), "CNY", price(p, p.cny, 30, 60)));
            if (p.tag != null) o.addProperty("tag", p.tag);
            plans.add(o);
        }
        return obj("plans", arr(plans), "defaultCurrency", "USD");
    }

    /** PlanPrice: original = the monthly price of the kind times the months, avg per month. */
    private static JsonObject price(Plan p, double price, double turboMonth, double gameMonth) {
        double months = p.days / 30.0, monthly = p.planId.equals("GAME") ? gameMonth : turboMonth;
        return obj("price", price, "originalPrice", round(monthly * months), "avgPrice", round(price / months),
            "periodForAvg", "month");
    }

    private JsonElement startPayment(Call c, JsonObject q) {
        Account a = user(c);
        Plan p = plan(str(q, "id"));
        if (!p.mode.equals(str(q, "planMode"))) throw error(10002, "Plan " + p.id + " is sold as " + p.mode);
        String type = String.valueOf(str(q, "paidType"));
        boolean cny = type.equals("PAYSSION");
        Order o = new Order("O" + (100001 + orders.size()), a.id, p.id, type,
            cny ? "CNY" : "USD", cny ? p.cny : p.usd);
        JsonObject info = obj("confirmInfo", o.id);
        switch (type) {
            case "GOOGLE_PLAY" -> info.add("googlePlay", obj("sku", p.id));
            case "PAYPAL" -> info.add("paypal", obj("redirectUrl", c.base() + "/paypal/checkout?order=" + o.id));
            case "PAYSSION" -> info.add("payssion", obj("amount", o.amount, "currency", o.currency, "pmId", "alipay_cn",
                "pmName", "Alipay", "orderId", o.id, "apiKey", "stand-in", "description", p.title,
                "payerEmail", a.email, "payerName", a.email.isEmpty() ? a.phone : a.email));
            default -> throw error(10002, "Unknown payment type: " + type);
        }
        orders.add(o);
        ApiServer.log(o.toString());
        return info;
    }

    /** The payment provider's side: marks the order paid and returns its proof (PayPal applies it at once). */
    String pay(String orderId) {
        Order o = orders.stream().filter(x -> x.id.equals(orderId)).findFirst().orElseThrow(() -> new IllegalArgumentException("no order " + orderId));
        if (!o.status.equals("PENDING")) throw new IllegalStateException(o + " is not pending");
        o.proof = switch (o.paidType) {
            case "GOOGLE_PLAY" -> "gp." + hex(24);
            case "PAYSSION" -> "T" + hex(10);
            default -> "PAYID-" + hex(8).toUpperCase();
        };
        o.status = "PAID";
        if (o.paidType.equals("PAYPAL")) complete(o);
        ApiServer.log(o + " proof " + o.proof);
        return o.proof;
    }

    private JsonElement confirmPayment(Account a, JsonObject q) {
        String type = String.valueOf(str(q, "paidType")), confirmInfo = str(q, "confirmInfo");
        String proof = switch (type) {
            case "GOOGLE_PLAY" -> q.has("googlePlay") ? str(q.getAsJsonObject("googlePlay"), "purchaseToken") : null;
            case "PAYSSION" -> q.has("payssion") ? str(q.getAsJsonObject("payssion"), "transactionId") : null;
            default -> throw error(10002, "Payments of type " + type + " are confirmed by their provider");
        };
        Order o = orders.stream().filter(x -> x.paidType.equals(type) && x.proof != null && x.proof.equals(proof)).findFirst().orElse(null);
        if (o == null || !o.userId.equals(a.id) || (confirmInfo != null && !confirmInfo.equals(o.id))) {
            throw error(12002, "Unknown purchase");
        }
        if (!o.status.equals("PAID")) throw error(12003, "Order " + o.id + " is confirmed already");
        complete(o);
        return obj("orderId", o.id, "planExpiredAt", a.planExpiredAt);
    }

    private void complete(Order o) {
        Plan p = plan(o.plan);
        Account a = accounts.stream().filter(x -> x.id.equals(o.userId)).findFirst().orElseThrow();
        extend(a, p.planId, p.days, p.mode);
        o.status = "CONFIRMED";
        ApiServer.log(o + ", uid " + a.uid + " has " + a.planId + " until " + a.planExpiredAt);
    }

    /**
     * Adds days of planId: onto the same plan while it runs; a running TURBO plan is exchanged into
     * GAME days when GAME is bought; TURBO days bought over a running GAME plan are added as GAME days.
     */
    private static void extend(Account a, String planId, int days, String mode) {
        long now = System.currentTimeMillis();
        boolean running = a.planExpiredAt > now;
        if (running && a.planId.equals(planId)) {
            a.planExpiredAt += days * DAY;
        } else if (running && a.planId.equals("GAME")) {
            a.planExpiredAt += (long) (days * TURBO_TO_GAME * DAY);
            planId = "GAME";
            mode = a.planMode;
        } else {
            a.planExpiredAt = now + exchangeMillis(a) + days * DAY;
        }
        a.planId = planId;
        a.planMode = mode;
        a.updatedAt = now;
    }

    /** The GAME time a running TURBO plan is worth (0 without one). */
    private static long exchangeMillis(Account a) {
        long left = a.planId.equals("TURBO") ? a.planExpiredAt - System.currentTimeMillis() : 0;
        return left > 0 ? (long) (left * TURBO_TO_GAME) : 0;
    }

    private JsonElement exchangeInfo(Account a, JsonObject q) {
        String id = str(q, "id");
        int planDays = id == null ? 0 : plan(id).days;
        long now = System.currentTimeMillis(), extra = exchangeMillis(a);
        float exchangeDays = Math.round(extra * 10f / DAY) / 10f;
        String message = extra == 0 ? null : String.format("%.1f TURBO days left become %.1f GAME days",
            (a.planExpiredAt - now) / (float) DAY, exchangeDays);
        return obj("planDays", planDays, "exchangeDays", exchangeDays, "planExpiredAt", now + planDays * DAY + extra,
            "now", now, "confirmMessage", message, "canExchange", extra > 0);
    }

    private JsonElement exchangePlan(Account a, Call c) {
        long extra = exchangeMillis(a);
        if (extra == 0) throw error(12004, "No TURBO time to exchange");
        a.planExpiredAt = System.currentTimeMillis() + extra;
        a.planId = "GAME";
        a.updatedAt = System.currentTimeMillis();
        return userJson(a, c.token());
    }

    String issueCard(String planId, int days) {
        kind(planId);
        String code = String.join("-", hex(2), hex(2), hex(2)).toUpperCase();
        cards.put(code, new Card(planId, days));
        ApiServer.log("card " + code + ": " + days + " days of " + planId);
        return code;
    }

    private JsonElement activeCard(Account a, JsonObject q) {
        String code = String.valueOf(str(q, "code")).trim().toUpperCase();
        if (!cards.containsKey(code)) throw error(12005, "Unknown card");
        Card card = cards.get(code);
        if (card == null) throw error(12006, "This card has been used");
        cards.put(code, null);
        extend(a, card.planId, card.days, "ONETIME");
        return obj("planId", a.planId, "planExpiredAt", a.planExpiredAt);
    }

    private JsonElement getPromotion(Account a, JsonObject q) {
        String planId = kind(str(q, "planId"));
        if (!a.trials.add(planId)) throw error(12007, "The " + planId + " trial has been used");
        a.trialPlanId = planId;
        a.trialExpiredAt = System.currentTimeMillis() + DAY;
        a.updatedAt = System.currentTimeMillis();
        return obj("trialPlanId", planId, "trialExpiredAt", a.trialExpiredAt);
    }

    private static Plan plan(String id) {
        return PLANS.stream().filter(p -> p.id.equals(id)).findFirst().orElseThrow(() -> error(12001, "Unknown plan: " + id));
    }

    /** The user's plan as the app's User.getCurrentPlan() sees it (GAME before TURBO). */
    private static String currentPlan(Account a) {
        return until(a, "GAME") > System.currentTimeMillis() ? "GAME" : until(a, "TURBO") > System.currentTimeMillis() ? "TURBO" : "FREE";
    }

    /** The end of the user's paid or trial time of that plan id (0 if none). */
    private static long until(Account a, String planId) {
        return Math.max(a.planId.equals(planId) ? a.planExpiredAt : 0, a.trialPlanId.equals(planId) ? a.trialExpiredAt : 0);
    }

    // ---- tunnel

    private static String kind(String planId) {
        if (!"TURBO".equals(planId) && !"GAME".equals(planId)) throw error(10002, "Unknown plan id: " + planId);
        return planId;
    }

    private RouteTable.Route bound(Account a, String kind) {
        String name = a.routes.get(kind);
        return name == null ? null : routes.find(kind, name);
    }

    private JsonObject adInfo(Account a, String kind) {
        RouteTable.Route route = bound(a, kind);
        return obj("adToken", kind.toLowerCase() + "." + hex(12), "adType", 1,
            "adInfo", routes.encode(kind, route != null ? route : routes.of(kind).get(0)));
    }

    private JsonElement bindServer(Account a, JsonObject q) {
        String kind = kind(str(q, "planId")), name = str(q, "serverName");
        if (routes.find(kind, name) == null) throw error(13001, "Unknown route: " + name);
        a.routes.put(kind, name);
        return obj("planId", kind, "serverName", name);
    }

    /** TunnelConfig for a mode id, or for "game" + gameIds. */
    private JsonElement proxyConfig(Call c, JsonObject q) {
        Account a = user(c);
        String id = String.valueOf(str(q, "id")), kind = id.equals("game") ? "GAME" : "TURBO";
        List<String> rules = new ArrayList<>();
        if (kind.equals("GAME")) {
            for (String gameId : strings(q, "gameIds")) {
                String[] game = Arrays.stream(GAMES).filter(g -> g[0].equals(gameId)).findFirst()
                    .orElseThrow(() -> error(13001, "Unknown game: " + gameId));
                rules.add("PROCESS-NAME," + game[2] + ",PROXY");
            }
            if (rules.isEmpty()) throw error(10002, "No game given");
            rules.add("FINAL,DIRECT");
        } else {
            switch (id) {
                case "smart" -> rules.addAll(List.of("GEOIP,CN,DIRECT", "FINAL,PROXY"));
                case "global" -> rules.add("FINAL,PROXY");
                case "app" -> {
                    strings(q, "appIds").forEach(p -> rules.add("PROCESS-NAME," + p + ",PROXY"));
                    rules.add("FINAL,DIRECT");
                }
                default -> throw error(13001, "Unknown mode: " + id);
            }
        }
        long now = System.currentTimeMillis();
        long expiredAt = kind.equals("GAME") ? until(a, "GAME") : Math.max(until(a, "GAME"), until(a, "TURBO"));
        JsonObject modal = null;
        if (expiredAt <= now) {
            expiredAt = now + FREE_WINDOW;
            String privilege = c.base() + "/page/privilege";
            modal = obj("title", "Free mode", "content", "This connection ends in " + FREE_WINDOW / MINUTE + " minutes",
                "confirm", obj("type", "link", "btn", "Upgrade", "link", privilege),
                "cancel", obj("type", "close", "btn", "OK", "link", null));
        }
        JsonArray servers = new JsonArray();
        for (RouteTable.Route r : routes.of(kind)) {
            servers.add(obj("name", r.name(), "protocol", "echo", "host", "127.0.0.1", "port", r.port(),
                "udpRelay", kind.equals("GAME"), "auth", obj("user", a.uid)));
        }
        RouteTable.Route route = bound(a, kind);
        JsonObject ad = adInfo(a, kind);
        JsonObject o = obj("hosts", new JsonObject(), "servers", servers, "version", CONFIG_VERSION,
            "rules", arr(rules), "dns", obj("override", true, "servers", arr(List.of("localhost")),
                "blacklist", new JsonArray(), "relay", true),
            "route", named(route != null ? route : routes.of(kind).get(0)), "expiredAt", expiredAt);
        if (modal != null) o.add("modal", modal);
        ad.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }

    // ---- support files

    record Part(String filename, byte[] bytes) { }

    JsonElement postSupportFile(Call c, String contentType, byte[] body) {
        user(c);
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(contentType));
        if (!b.find()) throw error(10002, "Not multipart/form-data");
        List<Part> parts = new ArrayList<>();
        for (String chunk : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + b.group(1)))) {
            int sep = chunk.indexOf("\r\n\r\n");
            if (chunk.startsWith("--") || sep < 0) continue;
            String head = chunk.substring(0, sep);
            String name = header(head, "name=\"([^\"]*)\""), file = header(head, "filename=\"([^\"]*)\"");
            if (!"attachments".equals(name) || file == null) continue;
            byte[] bytes = chunk.substring(sep + 4, Math.max(sep + 4, chunk.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            parts.add(new Part(file, bytes));
        }
        if (parts.isEmpty()) throw error(10002, "No attachments");
        String id = hex(8);
        ApiServer.log("support upload " + id + ": " + parts.stream().map(p -> p.filename + " (" + p.bytes.length + " bytes)").toList());
        return new JsonPrimitive(c.base() + "/support/" + id);
    }

    private static String header(String head, String regex) {
        Matcher m = Pattern.compile(regex).matcher(head);
        return m.find() ? m.group(1) : null;
    }

    // ---- helpers

    static ApiError error(int code, String message) {
        return new ApiError(code, message, null);
    }

    private static String first(String email, String phone) {
        if (email == null && phone == null) throw error(10002, "An email or a mobile number is needed");
        return email != null ? email : phone;
    }

    private static String need(String value, String key) {
        if (value == null) throw error(10002, "Missing " + key);
        return value;
    }

    private static List<String> strings(JsonObject q, String key) {
        List<String> list = new ArrayList<>();
        if (q.has(key) && q.get(key).isJsonArray()) q.getAsJsonArray(key).forEach(e -> list.add(e.getAsString()));
        return list;
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }
}
