// Stand-in for the app's server: plans, coins, coupons, Google Play checkout and verification, articles, FAQ and
// comments (Payment, Point, GooglePlay, Article, FAQ, UserComment). Nothing here makes a member paid by itself:
// a purchase verifies only when a test registered its token with State.acceptPurchaseToken.
package com.melvalor.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.melvalor.server.StubServer.AUTH;

class ShopApi {
    static void register(StubServer s) {
        State st = s.state;
        JSONArray articles = st.seed.optJSONArray("articles") == null ? new JSONArray() : st.seed.optJSONArray("articles");
        for (int i = 0; i < articles.length(); i++) {
            JSONObject a = articles.optJSONObject(i);
            if (a.optString("image").startsWith("#")) {
                String name = "article" + a.optString("pkey") + ".png";
                st.files.put(name, State.png(a.optString("image")));
                J.put(a, "image", st.photoUrl(name));
            }
        }
        JSONArray articleCats = st.seed.optJSONArray("articleCategories") == null ? new JSONArray() : st.seed.optJSONArray("articleCategories");
        for (int i = 0; i < articleCats.length(); i++) {
            JSONObject c = articleCats.optJSONObject(i);
            if (c.optString("icon").startsWith("#")) {
                String name = "articlecat" + c.optString("pkey") + ".png";
                st.files.put(name, State.png(c.optString("icon")));
                J.put(c, "icon", st.photoUrl(name));
            }
        }

        s.on("Payment/GetPlanList", AUTH, r -> {
            JSONArray plans = products(st, "plans");
            boolean bought = bought(st, r.user);
            JSONArray features = st.seed.optJSONArray("planFeatures") == null ? new JSONArray() : st.seed.optJSONArray("planFeatures");
            JSONArray coupons = st.seed.optJSONArray("coupons");
            return J.ok("", "paymentDatas", plans, "paymentFeatures", features, "defaultPlanNum", 1, "bestPricePlanNum", bestPrice(plans, "monthlyAmount"), "popularPlanNum", 1,
                    "paymentMethod", st.paymentMethod, "resumePurchase", bought, "canUseBrowseRecord", r.user.isVip(), "currency", plans.length() > 0 ? plans.optJSONObject(0).optString("currency") : "",
                    "groupNum", 0, "popupTitle", "Become VIP", "popupMessage", "Choose a plan", "discountImage", couponImage(st), "showSelectMethodPopup", false,
                    "planTipsIcon", "", "showExclusiveFunctionTag", false, "showCoupon", coupons != null && coupons.length() > 0,
                    "couponMsg", coupons != null && coupons.length() > 0 ? coupons.optJSONObject(0).optString("title") : "", "couponBGColor", "#FFC107", "couponTextColor", "#000000",
                    "faqPkey", "21", "vipExpireDate", r.user.vipExpireDate);
        });
        s.on("Payment/GetPointList", AUTH, r -> {
            JSONArray coins = products(st, "coins");
            JSONArray coupons = st.seed.optJSONArray("coupons");
            return J.ok("", "paymentDatas", coins, "paymentFeatures", new JSONArray(), "defaultPlanNum", 0, "bestPricePlanNum", bestPrice(coins, "amountPerPoint"), "popularPlanNum", 0,
                    "paymentMethod", st.paymentMethod, "resumePurchase", bought(st, r.user), "currency", coins.length() > 0 ? coins.optJSONObject(0).optString("currency") : "", "remainingPoint", String.valueOf(r.user.points),
                    "showCoupon", coupons != null && coupons.length() > 0, "couponMsg", coupons != null && coupons.length() > 0 ? coupons.optJSONObject(0).optString("title") : "",
                    "couponBGColor", "#FFC107", "couponTextColor", "#000000");
        });
        s.on("Payment/GetCoupon", AUTH, r -> coupon(st, r, "email", r.p("email").trim()));
        s.on("Payment/GetCouponBySMS", AUTH, r -> coupon(st, r, "SMS", r.p("phone").trim()));
        s.on("Payment/restore", AUTH, r -> {
            for (State.Purchase p : st.purchases) if (p.userPkey.equals(r.user.pkey) && p.valid && "plan".equals(p.kind))
                return J.ok("Your purchase has been restored.", "vipExpireDate", r.user.vipExpireDate);
            return J.fail("There is no purchase to restore.");
        });

        s.on("GooglePlay/PreCheckout", AUTH, r -> {
            if (product(st, r.p("ProductID")) == null) throw J.refuse("This plan is not available.");
            st.log("preCheckout", r.user, r);
            return J.ok("");
        });
        s.on("GooglePlay/CancelPreCheckout", AUTH, r -> { st.log("cancelPreCheckout", r.user, r); return J.ok(""); });
        s.on("GooglePlay/Add", AUTH, r -> {
            String token = r.p("PurchaseToken"), productId = r.p("ProductID");
            if (token.isEmpty()) {
                st.log("billingError", r.user, r);
                return J.fail(r.p("ErrorMeesage"));
            }
            JSONObject prod = product(st, productId);
            State.Purchase used = null;
            for (State.Purchase p : st.purchases) if (p.token.equals(token) && p.valid) used = p;
            if (used != null && !used.userPkey.equals(r.user.pkey))
                return J.fail("This purchase is already used by another account.", "showServerErrMsg", true, "showRestorePurchase", false);
            if (used != null) return J.ok("Your purchase is already active.", "vipExpireDate", r.user.vipExpireDate, "redirectURL", done(st, used));
            State.Purchase p = new State.Purchase();
            p.userPkey = r.user.pkey;
            p.productId = productId;
            p.orderId = r.p("OrderID");
            p.token = token;
            p.date = State.now();
            p.kind = prod == null ? "" : prod.has("period") ? "plan" : "coins";
            p.valid = prod != null && st.acceptedPurchaseTokens.contains(token);
            st.purchases.add(p);
            if (!p.valid) return J.fail("This purchase could not be verified.", "showServerErrMsg", true, "showRestorePurchase", true);
            if (p.kind.equals("plan")) {
                Calendar c = Calendar.getInstance();
                if (r.user.isVip()) c.setTime(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(r.user.vipExpireDate));
                c.add(Calendar.MONTH, prod.optInt("period", 1) + prod.optInt("extraPeriod", 0));
                r.user.vipExpireDate = State.fmt(c.getTime());
                return J.ok("Thank you! You are now VIP.", "vipExpireDate", r.user.vipExpireDate, "redirectURL", done(st, p));
            }
            r.user.points += prod.optInt("point", 0);
            return J.ok("Thank you! Your coins have been added.", "remainingPoint", String.valueOf(r.user.points), "redirectURL", done(st, p));
        });

        s.on("Point/PointPurchase", AUTH, r -> {
            JSONObject item = pointItem(st, r.p("functionKey"));
            if (item == null) throw J.refuse("This item is not available.");
            int cost = item.optInt("point");
            if (r.user.points < cost) throw J.refuse("You need " + cost + " coins. Buy more coins to continue.", "redirectActionType", 13, "showPopUpType", 0);
            r.user.points -= cost;
            if (item.optString("name").equals("Stickers")) r.user.settings.put("stickersBought", "true");
            st.log("pointPurchase", r.user, r);
            return J.ok("", "action", item.optString("name"), "recordPkey", st.id(), "remainingPoint", String.valueOf(r.user.points));
        });

        // ---- articles ----
        s.on("Article/GetCategoryList", AUTH, r -> J.ok("", "categoryList", articleCats));
        s.on("Article/Listing", AUTH, r -> {
            List<JSONObject> l = new ArrayList<>();
            for (int i = 0; i < articles.length(); i++) {
                JSONObject a = articles.optJSONObject(i);
                // "-1", the app's key for a category "0", lists every article.
                if (r.p("category").isEmpty() || r.p("category").equals("-1") || a.optString("category").equals(r.p("category")))
                    l.add(J.o("pkey", a.optString("pkey"), "category", categoryName(articleCats, a.optString("category")), "image", a.optString("image"), "title", a.optString("title"), "isNew", a.optBoolean("isNew")));
            }
            JSONObject d = J.okDict("");
            List<JSONObject> page = MemberApi.page(l, r, d);
            return J.wrap(J.put(d, "articleList", J.a(page), "total", l.size()));
        });
        s.on("Article/Get", AUTH, r -> {
            JSONObject found = null;
            for (int i = 0; i < articles.length(); i++) if (articles.optJSONObject(i).optString("pkey").equals(r.p("pkey"))) found = articles.optJSONObject(i);
            if (found == null) return J.ok("", "article", JSONObject.NULL, "relatedArticleList", new JSONArray());
            JSONArray related = new JSONArray();
            for (int i = 0; i < articles.length(); i++) {
                JSONObject a = articles.optJSONObject(i);
                if (a != found && a.optString("category").equals(found.optString("category"))) related.put(J.o("pkey", a.optString("pkey"), "title", a.optString("title")));
            }
            return J.ok("", "article", J.o("pkey", found.optString("pkey"), "category", categoryName(articleCats, found.optString("category")), "title", found.optString("title"),
                    "content", found.optString("content"), "image", found.optString("image")), "relatedArticleList", related);
        });

        // ---- FAQ, comments ----
        s.on("FAQ/Listing", AUTH, r -> {
            JSONArray cats = new JSONArray();
            JSONArray faq = st.seed.optJSONArray("faq");
            for (int i = 0; faq != null && i < faq.length(); i++) {
                JSONObject c = faq.optJSONObject(i);
                cats.put(J.o("categoryID", c.optString("categoryID"), "category", c.optString("category"), "categorySeq", c.optString("categorySeq"), "questionList", c.optJSONArray("questions")));
            }
            return J.ok("", "categoryList", cats);
        });
        s.on("FAQ/Get", AUTH, r -> {
            JSONArray faq = st.seed.optJSONArray("faq");
            for (int i = 0; faq != null && i < faq.length(); i++) {
                JSONArray q = faq.optJSONObject(i).optJSONArray("questions");
                for (int k = 0; q != null && k < q.length(); k++)
                    if (q.optJSONObject(k).optString("pkey").equals(r.p("pkey"))) return J.ok("", "question", q.optJSONObject(k).optString("question"), "answer", q.optJSONObject(k).optString("answer"));
            }
            throw J.refuse("This question can no longer be found.");
        });
        s.on("UserComment/Add", AUTH, r -> {
            if (r.p("content").trim().isEmpty()) throw J.refuse("Please write your comment first.");
            st.log("comment", r.user, r);
            return J.ok("Thank you for your comment.");
        });
    }

    /** The product with the lowest unit price, counted from the end of the list as the app reads plan indexes. */
    static int bestPrice(JSONArray products, String unitPrice) {
        int best = 0;
        for (int i = 1; i < products.length(); i++)
            if (products.optJSONObject(i).optDouble(unitPrice, 0) < products.optJSONObject(best).optDouble(unitPrice, 0)) best = i;
        return products.length() - 1 - best;
    }

    /** The article category's name (the label the app shows); its id when the seed names no such category. */
    static String categoryName(JSONArray cats, String id) {
        for (int i = 0; i < cats.length(); i++) if (cats.optJSONObject(i).optString("pkey").equals(id)) return cats.optJSONObject(i).optString("name", id);
        return id;
    }

    /** A member with a purchase on record (verified or not) is offered the restore. */
    static boolean bought(State st, State.User u) {
        for (State.Purchase p : st.purchases) if (p.userPkey.equals(u.pkey)) return true;
        return false;
    }

    /** The coupon button's picture, served like a photo. */
    static String couponImage(State st) {
        if (!st.files.containsKey("coupon.png")) st.files.put("coupon.png", State.png("#FFC107"));
        return st.photoUrl("coupon.png");
    }

    static String done(State st, State.Purchase p) { return st.baseUrl + "/payment/done?internalrefnum=" + p.orderId; }

    /** Seed products ("plans" or "coins") as Payment(JSONObject) reads them. */
    static JSONArray products(State st, String kind) throws Exception {
        JSONArray src = st.seed.optJSONArray(kind), out = new JSONArray();
        JSONArray feats = st.seed.optJSONArray("planFeatures");
        for (int i = 0; src != null && i < src.length(); i++) {
            JSONObject p = J.put(new JSONObject(src.optJSONObject(i).toString()), "platform", "googleplay");
            if (kind.equals("plans")) {
                JSONArray basic = new JSONArray();
                for (int k = 0; feats != null && k < feats.length(); k++) basic.put(feats.optJSONObject(k).optString("title"));
                J.put(p, "basicFunction", basic, "exclusiveFunction", new JSONArray());
            }
            out.put(p);
        }
        return out;
    }

    static JSONObject product(State st, String productId) {
        for (String kind : new String[]{"plans", "coins"}) {
            JSONArray a = st.seed.optJSONArray(kind);
            for (int i = 0; a != null && i < a.length(); i++) if (a.optJSONObject(i).optString("productID").equals(productId)) return a.optJSONObject(i);
        }
        return null;
    }

    /** The seed's pointItems entry with this id or name: what a coin purchase of that function costs. */
    static JSONObject pointItem(State st, String key) {
        JSONArray items = st.seed.optJSONArray("pointItems");
        for (int i = 0; items != null && i < items.length(); i++)
            if (items.optJSONObject(i).optString("id").equals(key) || items.optJSONObject(i).optString("name").equals(key)) return items.optJSONObject(i);
        return null;
    }

    /** The coupon page (how to claim, countries, texts); with an address, also sends the first seed coupon's code there (printed to stdout). */
    static JSONObject coupon(State st, Req r, String method, String to) {
        JSONArray cs = st.seed.optJSONArray("coupons");
        JSONObject c = cs == null || cs.length() == 0 ? null : cs.optJSONObject(0);
        if (c == null) throw J.refuse("There is no coupon right now.");
        String sent = "";
        if (!to.isEmpty()) {
            if (method.equals("email") && !to.contains("@")) throw J.refuse("Please enter a valid email address.");
            if (method.equals("SMS")) to = "+" + r.p("countryCode") + " " + to;
            System.out.println("Coupon " + c.optString("code") + " for " + to);
            st.log("coupon", r.user, r);
            sent = "Your coupon was sent to " + to + ".";
        }
        return J.ok(sent, "countryCodeList", st.seed.optJSONArray("countryCodes"), "discount", c.optString("discount"), "sendCouponMethod", st.couponMethod,
                "header", c.optString("title"), "content", c.optString("content"));
    }
}
