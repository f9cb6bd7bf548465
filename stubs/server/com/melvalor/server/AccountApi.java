// Stand-in for the app's server: start, sign-in, tokens, SMS verification, devices (General, Login, Account, Device,
// PhoneVerification, NotificationAccessLog).
package com.melvalor.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static com.melvalor.server.StubServer.AUTH;
import static com.melvalor.server.StubServer.NONE;
import static com.melvalor.server.StubServer.OPT;

class AccountApi {
    static final String[] CONTACT_TYPES = {"whatsApp", "line", "weChat", "facebook", "instagram", "phone"};

    static void register(StubServer s) {
        State st = s.state;
        s.on("General/GetAppInfo", OPT, r -> J.ok("", "appStatus", appStatus(st),
                "appUrl", J.okDict("", "apiurl", st.baseUrl, "webViewURL", st.baseUrl), "facebookAdvAppId", ""));
        s.on("General/AppStatus", NONE, r -> J.wrap(appStatus(st)));
        s.on("General/GetAppConfig", OPT, r -> {
            JSONObject autoLogin = J.okDict("", "checkHasLogin", checkHasLogin(st, r, false));
            return J.ok("", "culture", J.okDict("", "culture", st.culture), "signInInfo", signInInfo(st),
                    "autoLogin", autoLogin, "showWebView", J.o("webViewTitle", "", "webViewURL", ""));
        });
        s.on("General/GetSignInInfo", OPT, r -> J.wrap(signInInfo(st)));
        s.on("Account/CheckAutoLogin", OPT, r -> J.ok("", "checkHasLogin", checkHasLogin(st, r, true)));

        s.on("Login", NONE, r -> {
            String grant = r.p("grant_type");
            State.User u = null;
            if (grant.equals("password")) {
                for (State.User x : st.users.values())
                    if (!x.deleted && !x.password.isEmpty() && (x.email.equalsIgnoreCase(r.p("username")) || (x.contact.getOrDefault("countryCode", "") + x.contact.getOrDefault("phone", "")).equals(r.p("username")))
                            && x.password.equals(r.p("password"))) u = x;
                if (u == null) throw new StubServer.Status(400, J.o("error", "invalid_grant", "error_description", "The user name or password is incorrect."));
            } else if (grant.equals("refresh_token")) {
                State.Token old = st.refreshTokens.remove(r.p("refresh_token"));
                if (old == null || st.user(old.userPkey) == null)
                    throw new StubServer.Status(400, J.o("error", "invalid_grant", "error_description", "The refresh token is invalid."));
                st.tokens.remove(old.access);
                u = st.user(old.userPkey);
            } else throw new StubServer.Status(400, J.o("error", "unsupported_grant_type", "error_description", "Unsupported grant type."));
            return st.tokenJson(st.issueToken(u));
        });

        s.on("Account/SignUp", NONE, r -> {
            String email = r.p("email").trim();
            if (email.isEmpty() || !email.contains("@")) throw J.refuse("Please enter a valid email address.");
            if (r.p("password").length() < 6) throw J.refuse("The password must be at least 6 characters.");
            for (State.User x : st.users.values()) if (!x.deleted && x.email.equalsIgnoreCase(email)) throw J.refuse("This email address is already registered.");
            State.User u = st.newUser();
            u.email = email;
            u.password = r.p("password");
            u.name = r.p("displayName");
            u.gender = gender(r.p("gender"));
            u.birthday = r.p("birthday");
            u.location = r.p("Location");
            u.provider = "Email";
            u.signedUp = !u.name.isEmpty() && !u.gender.isEmpty() && !u.birthday.isEmpty();
            return J.ok(""); // the app logs in at once when the message is empty
        });

        s.on("Account/ExternalLogin", NONE, r -> {
            String provider = r.p("Provider"), token = r.p("ExternalAccessToken");
            if (provider.isEmpty() || token.trim().isEmpty())
                return J.wrap(J.o("result", 0, "message", "The sign-in could not be verified. Please try again.", "errorState", 0));
            String identity = identity(st, provider, token);
            State.User u = st.user(st.identities.get(identity));
            if (u == null) { // a new member: the details the provider (or a phone number) did not give are asked for
                String email = r.p("email").trim(), miss = null;
                int state = 0;
                if (email.isEmpty() || r.p("name").trim().isEmpty() || gender(r.p("gender")).isEmpty() || r.p("birthday").trim().isEmpty()) { state = 3; miss = "Please complete your details to sign up."; }
                else if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) { state = 1; miss = "Please enter a valid email address."; }
                else for (State.User x : st.users.values()) if (!x.deleted && x.email.equalsIgnoreCase(email)) { state = 4; miss = "This email address is already registered."; }
                if (state != 0) return J.wrap(J.o("result", 0, "message", miss, "errorState", state, "email", email, "genderKey", gender(r.p("gender")), "birthday", r.p("birthday"),
                        "locationKey", r.p("location"), "name", r.p("name"), "locationList", selections(st, "location"), "genderList", selections(st, "Gender")));
            }
            if (u == null) {
                u = st.newUser();
                u.provider = identity.startsWith("SMS:") ? "Server" : provider; // the app's name for phone sign-ins
                u.email = r.p("email");
                u.name = r.p("name");
                u.gender = gender(r.p("gender"));
                u.birthday = r.p("birthday");
                u.location = r.p("location");
                u.signedUp = !u.name.isEmpty() && !u.gender.isEmpty() && !u.birthday.isEmpty();
                String[] sms = st.smsVerified.get(token.trim()); // a phone member's number, as entered
                if (sms != null) { u.contact.put("countryCode", sms[0]); u.contact.put("phone", sms[1]); }
                st.identities.put(identity, u.pkey);
            }
            State.Token t = st.issueToken(u);
            JSONObject d = J.okDict("", "errorState", 0, "pkey", u.pkey, "reg", !u.signedUp, "email", u.email, "genderKey", u.gender,
                    "birthday", u.birthday, "locationKey", u.location, "name", u.name,
                    "locationList", selections(st, "location"), "genderList", selections(st, "Gender"));
            J.put(d, st.tokenFields(t));
            J.put(d, "result", 1);
            return J.wrap(d);
        });

        s.on("Account/LinkUpAc", AUTH, r -> {
            String provider = r.p("Provider"), token = r.p("ExternalAccessToken");
            if (provider.isEmpty() || token.trim().isEmpty()) throw J.refuse("The sign-in could not be verified. Please try again.");
            String identity = identity(st, provider, token);
            String other = st.identities.get(identity);
            if (other != null && !other.equals(r.user.pkey) && st.user(other) != null) throw J.refuse("This " + provider + " account is already linked to another member.");
            st.identities.put(identity, r.user.pkey);
            return J.ok("Your " + provider + " account is linked.");
        });

        s.on("Account/Login", AUTH, r -> {
            login(st, r);
            if (r.user.promisedPopup == null) r.user.promisedPopup = r.user.popups.poll();
            return J.ok("", "memberData", st.memberJson(r.user, r.user), "showDailyPromote", r.user.promisedPopup != null, "showPopUpType", 0);
        });

        s.on("Account/AfterLogin", AUTH, r -> {
            login(st, r);
            State.User u = r.user;
            String device = device(r);
            JSONArray prev = new JSONArray();
            List<String> onDevice = st.deviceLogins.computeIfAbsent(device, x -> new ArrayList<>());
            onDevice.remove(u.pkey);
            onDevice.add(u.pkey);
            for (int i = onDevice.size() - 1; i >= 0; i--) { // this member first, then the others who signed in here, newest first
                State.User p = st.user(onDevice.get(i));
                if (p == null) continue;
                State.Photo mp = st.mainPhoto(p);
                prev.put(J.put(J.o("randomKey", p.randomKey, "photo", mp == null ? "" : st.photoUrl(mp.file), "provider", p.provider,
                        "vipExpireDate", p.vipExpireDate, "gender", p.gender, "country", p.countryCode, "isVIP", p.isVip()), st.tokenFields(st.issueToken(p))));
            }
            if (!r.p("deviceToken").isEmpty()) u.devices.add(r.p("deviceToken"));
            u.settings.put("phoneNotification", r.p("enablePhoneNotification"));
            JSONObject d = J.okDict("");
            J.put(d, "getCulture", J.okDict("", "culture", st.culture),
                    "appTypeList", appTypeList(st),
                    "loginResult", J.okDict("", "memberData", st.memberJson(u, u), "showDailyPromote", !u.popups.isEmpty(), "showPopUpType", 0,
                            "deviceID", device, "maxPhotoEdgeSize", 1280),
                    "previousAccounts", J.okDict("", "previousUsers", prev),
                    "showDailyPromote", J.failDict(""),
                    "linkUpAccount", linkUp(st, u),
                    "contactInfo", contactInfo(st, u),
                    "siteSetting", J.okDict("", "siteSetting", J.o("searchLocalSaveCriteria", "gender,location,birthday",
                            "searchAvailableCriteria", "gender,location,birthday,height,educationlevel,occupation,religion,smoke")),
                    "getUnreadCount", J.okDict("", "totalUnreadCount", SocialApi.unreadChats(st, u)),
                    "updateUserDeviceToken", J.okDict(""),
                    "showWebview", J.failDict(""),
                    "appLabelList", J.okDict(""),
                    "stickers", J.okDict("", "stickers", new JSONArray()),
                    "useGridView", "grid".equals(u.settings.get("listingViewType")), "showRace", false, "showArticle", st.showArticle);
            return J.wrap(d);
        });

        s.on("General/ReOpen", AUTH, r -> {
            r.user.online = true;
            r.user.lastLogin = State.now();
            if (!r.p("deviceToken").isEmpty()) r.user.devices.add(r.p("deviceToken"));
            r.user.settings.put("phoneNotification", r.p("enablePhoneNotification"));
            return J.ok("", "showWebview", J.failDict(""), "updateUserDeviceToken", J.okDict(""), "showDailyPromote", r.user.popups.isEmpty() ? J.failDict("") : dailyPromote(st, r.user),
                    "linkUpAccount", linkUp(st, r.user));
        });

        s.on("Account/LogOff", OPT, r -> { // the app clears its token while this is on its way, so the refresh token names the session
            State.Token t = st.refreshTokens.remove(r.p("refreshToken"));
            if (t != null) st.tokens.remove(t.access);
            State.Token cur = r.bearer == null ? null : st.tokens.remove(r.bearer);
            if (cur != null) st.refreshTokens.remove(cur.refresh);
            State.User u = r.user != null ? r.user : t == null ? null : st.user(t.userPkey);
            if (u == null) throw J.refuse("You are not signed in.");
            u.online = false;
            st.rememberedDevices.remove(device(r));
            return J.ok("");
        });

        s.on("Account/Delete", AUTH, r -> {
            r.user.deleted = true;
            st.tokens.values().removeIf(t -> t.userPkey.equals(r.user.pkey));
            st.refreshTokens.values().removeIf(t -> t.userPkey.equals(r.user.pkey));
            return J.ok("Your account has been removed.");
        });

        s.on("Account/ForgotPassword", NONE, r -> {
            for (State.User x : st.users.values())
                if (!x.deleted && !x.email.isEmpty() && x.email.equalsIgnoreCase(r.p("email"))) {
                    String code = String.format("%06d", State.RND.nextInt(1000000));
                    x.settings.put("resetCode", code);
                    System.out.println("Password reset code for " + x.email + ": " + code);
                    return J.ok("A reset code was sent to " + x.email + ".");
                }
            throw J.refuse("No account uses this email address.");
        });

        s.on("Account/ResetPassword", NONE, r -> {
            for (State.User x : st.users.values())
                if (!x.deleted && x.email.equalsIgnoreCase(r.p("Email")) && !r.p("code").isEmpty() && r.p("code").equals(x.settings.get("resetCode"))) {
                    x.settings.remove("resetCode");
                    x.password = r.p("Password");
                    return J.ok("Your password has been reset.", st.tokenFields(st.issueToken(x)));
                }
            throw J.refuse("The reset code is incorrect.");
        });

        s.on("Account/ChangePassword", AUTH, r -> {
            if (!r.user.password.equals(r.p("oldPassword"))) throw J.refuse("The current password is incorrect.");
            if (r.p("newPassword").length() < 6) throw J.refuse("The password must be at least 6 characters.");
            r.user.password = r.p("newPassword");
            return J.ok("Your password has been changed.");
        });

        s.on("Account/ChangeEmail", AUTH, r -> {
            String email = r.p("Email").trim();
            if (!email.contains("@")) throw J.refuse("Please enter a valid email address.");
            for (State.User x : st.users.values()) if (x != r.user && !x.deleted && x.email.equalsIgnoreCase(email)) throw J.refuse("This email address is already registered.");
            r.user.email = email;
            return J.ok("Your email address has been changed.", st.tokenFields(st.issueToken(r.user)));
        });

        s.on("Account/ResendEmailConfirmationCode", AUTH, r -> {
            if (!r.p("Email").isEmpty()) r.user.email = r.p("Email");
            if (r.user.email.isEmpty()) throw J.refuse("Please enter your email address.");
            return J.ok("A confirmation email was sent to " + r.user.email + ".", st.tokenFields(st.issueToken(r.user)));
        });

        s.on("Account/GetIP", NONE, r -> J.ok("", "ip", r.ip));

        s.on("Device/UpdateUserDeviceToken", OPT, r -> {
            State.User u = r.user != null ? r.user : st.user(r.p("memberPkey"));
            if (u != null && !r.p("deviceToken").isEmpty()) u.devices.add(r.p("deviceToken"));
            st.log("deviceToken", u, r);
            return J.ok("");
        });

        s.on("NotificationAccessLog/Add", OPT, r -> {
            st.log("notificationAccess", r.user, r);
            return J.ok("");
        });

        s.on("PhoneVerification/SendSMS", OPT, r -> {
            String cc = r.pi("CountryCode").replace("+", "").trim(), phone = r.p("phoneNo").replaceAll("[^0-9]", "");
            if (phone.length() < 6 || cc.isEmpty()) return J.fail("Please enter a valid phone number.", "errorState", 2);
            String provider = r.p("Provider").isEmpty() ? "sms" : r.p("Provider");
            if (!r.pBool("alreadyHadCode")) {
                String code = String.format("%06d", State.RND.nextInt(1000000));
                st.smsCodes.put(cc + phone, code);
                System.out.println("SMS code for " + cc + phone + ": " + code);
            }
            return J.ok("", "errorState", 0, "reminder", "A code was sent to +" + cc + " " + phone + ".", "canResendSMSCode", true,
                    "resendSMSCodeSec", 60, "provider", provider);
        });

        s.on("PhoneVerification/VerifyCode", OPT, r -> {
            String cc = r.pi("CountryCode").replace("+", "").trim(), phone = r.p("phoneNo").replaceAll("[^0-9]", "");
            String want = st.smsCodes.get(cc + phone), ext = r.p("ExternalAccessToken").trim();
            boolean byFirebase = r.p("Provider").equalsIgnoreCase("Firebase") && !ext.isEmpty(); // Firebase checked the code itself
            if (byFirebase && ext.startsWith("firebase-test:")) phone = ext.substring(14).replaceAll("[^0-9]", "").replaceFirst("^" + cc, "");
            if (!byFirebase && (want == null || !want.equals(r.p("code").trim()))) return J.fail("The verification code is incorrect.", "errorState", 0);
            st.smsCodes.remove(cc + phone);
            String token = "sms-" + State.hex(24);
            st.smsVerified.put(token, new String[]{cc, phone});
            if (r.user != null && !r.p("Function").equalsIgnoreCase("Login")) {
                r.user.contact.put("phone", phone);
                r.user.contact.put("countryCode", cc);
            }
            return J.ok("", "errorState", 0, "code", token);
        });
    }

    static JSONObject appStatus(State st) {
        return J.okDict("", "maintenance", st.maintenance, "forceUpdate", st.forceUpdate, "forceUpdateURL", st.forceUpdate.isEmpty() ? "" : st.baseUrl + "/update",
                "useAppRights", J.o("canUseApp", true, "reConnectInterval", "0"), "timeOutMaxRetry", 3, "timeoutInterval", 30, "timoutMessage", "");
    }

    static JSONObject signInInfo(State st) {
        JSONObject sms = J.okDict("", "countryCodeList", st.seed.optJSONArray("countryCodes") == null ? new JSONArray() : st.seed.optJSONArray("countryCodes"),
                "userCountry", st.seed.optString("userCountry", ""), "content", st.seed.optString("smsContent", ""), "smsProvider", st.seed.optString("smsProvider", "sms"));
        JSONObject info = J.okDict("", "signInMethod", st.signInMethod, "appleSignInUrl", st.baseUrl + "/apple/signin", "smsInfo", J.o("resultDict", sms));
        if (!st.smsInfo) info.remove("smsInfo");
        return info;
    }

    /** hasLogin only for a device that a test marked as remembered (state.rememberLogin) and that someone signed in on. */
    static JSONObject checkHasLogin(State st, Req r, boolean byToken) {
        State.User u = byToken ? r.user : null;
        String dev = device(r);
        if (u == null && st.rememberedDevices.contains(dev)) {
            List<String> l = st.deviceLogins.get(dev);
            if (l != null && !l.isEmpty()) u = st.user(l.get(l.size() - 1));
        }
        if (u == null) return J.o("hasLogin", false);
        return J.put(J.o("hasLogin", true), st.tokenFields(st.issueToken(u)));
    }

    static String device(Req r) { return !r.p("androidID").isEmpty() && !r.p("androidID").equals("null") ? r.p("androidID") : r.p("deviceID"); }

    static void login(State st, Req r) {
        r.user.online = true;
        r.user.lastLogin = State.now();
    }

    /** Facebook/Google/LINE/Apple tokens are identities of their provider; SMS and Firebase tokens identify the phone. */
    static String identity(State st, String provider, String token) {
        token = token.trim();
        String[] phone = st.smsVerified.get(token);
        if (phone != null) return "SMS:" + phone[0] + phone[1];
        if (token.startsWith("firebase-test:")) return "SMS:" + token.substring(14).replaceAll("[^0-9]", "");
        return provider + ":" + token;
    }

    static String gender(String g) {
        g = g == null ? "" : g.trim().toLowerCase();
        return g.startsWith("f") || g.equals("2") ? "female" : g.startsWith("m") || g.equals("1") ? "male" : "";
    }

    static JSONArray selections(State st, String type) {
        JSONArray a = new JSONArray();
        JSONObject sel = st.seed.optJSONObject("selections");
        JSONObject m = sel == null ? null : sel.optJSONObject(type);
        for (Iterator<String> it = m == null ? new ArrayList<String>().iterator() : m.keys(); it.hasNext(); ) {
            String k = it.next();
            a.put(J.o("type", type, "id", k, "description", m.optString(k)));
        }
        return a;
    }

    static JSONObject appTypeList(State st) {
        JSONArray all = new JSONArray();
        JSONObject sel = st.seed.optJSONObject("selections");
        for (Iterator<String> it = sel == null ? new ArrayList<String>().iterator() : sel.keys(); it.hasNext(); ) {
            JSONArray a = selections(st, it.next());
            for (int i = 0; i < a.length(); i++) all.put(a.opt(i));
        }
        JSONArray cc = st.seed.optJSONArray("countryCodes");
        for (int i = 0; cc != null && i < cc.length(); i++) all.put(J.o("type", "countryCode", "id", cc.optJSONObject(i).optString("id"), "description", cc.optJSONObject(i).optString("description")));
        JSONArray points = new JSONArray();
        JSONArray items = st.seed.optJSONArray("pointItems");
        for (int i = 0; items != null && i < items.length(); i++) points.put(items.opt(i));
        return J.okDict("", "localizedSelection", all,
                "timerInterval", J.o("listingPage", 30, "chatPage", 10, "otherPage", 60, "refreshListingData", 600, "refreshListingDataManually", 60, "updateLoginDetails", st.updateLoginDetailsSec),
                "sendYesNoCondition", J.o("yesNoMaxInQueue", 5, "yesNoSendInterval", 3),
                "retryData", J.o("maxRetryCount", 3, "getDataFailRetryInterval", 5, "retryGetDataFailRetryInterval", 10),
                "notificationAlert", J.o("maxPromptNum", 3, "promptInterval", 3),
                "appPreLoadPage", "", "contactEmails", J.o("admin", "admin@example.com", "support", "support@example.com"), "pointItem", points);
    }

    /** The sign-in methods not yet linked to this account. */
    static JSONObject linkUp(State st, State.User u) {
        StringBuilder left = new StringBuilder();
        for (String m : st.signInMethod.split(",")) {
            boolean linked = false;
            for (java.util.Map.Entry<String, String> e : st.identities.entrySet())
                if (e.getValue().equals(u.pkey) && e.getKey().toLowerCase().startsWith(m.trim().toLowerCase())) linked = true;
            if (!linked && !m.trim().equalsIgnoreCase("sms")) left.append(left.length() > 0 ? "," : "").append(m.trim());
        }
        return J.okDict("", "header", "Link your account", "content", "Link another sign-in method to keep your account safe.",
                "signInMethod", left.toString(), "showInSideMenu", left.length() > 0);
    }

    /** The next popup the member is due (user.popups), with what that popup type shows; null when none is due. */
    static JSONObject dailyPromote(State st, State.User u) {
        Integer type = u.popups.poll();
        if (type == null) return null;
        JSONObject d = J.okDict("", "showPopUpType", type, "memberDatas", new JSONArray());
        switch (type) {
            case 5: J.put(d, "email", u.email); break;
            case 11: JSONObject c = st.seed.optJSONArray("coupons").optJSONObject(0);
                J.put(d, "header", c.optString("title"), "content", c.optString("content"), "button", "Get the coupon", "icon", ""); break;
            case 17: JSONObject l = linkUp(st, u); J.put(d, "header", l.optString("header"), "content", l.optString("content"), "signInMethod", l.optString("signInMethod"), "lockPopup", false); break;
            case 18: J.put(d, "enableSetting", "false".equals(u.settings.get("phoneNotification")) ? 1 : 2); break; // 1: the phone's setting, 2: the app's
            case 21: J.put(d, "header", "Verify your photo", "content", "Members with a verified photo get more replies.", "button", "Verify now", "icon", ""); break;
            case 22: J.put(d, "email", u.settings.getOrDefault("emergencyEmail", u.email), "phone", u.settings.getOrDefault("emergencyPhone", ""),
                    "countryCode", u.settings.getOrDefault("emergencyCountryCode", u.countryCode), "countryCodeList", st.seed.optJSONArray("countryCodes")); break;
            case 23: st.files.computeIfAbsent("rating_icon.png", k -> State.png("#FFC107"));
                J.put(d, "header", "Enjoying the app?", "content", "Tap a star to rate us.", "icon", st.photoUrl("rating_icon.png"), "actions", new JSONArray()
                    .put(J.o("rating", 1, "action", 1, "message", "Sorry to hear that. Tell us what to improve.")).put(J.o("rating", 2, "action", 1, "message", "Sorry to hear that. Tell us what to improve."))
                    .put(J.o("rating", 3, "action", 1, "message", "Thank you. Tell us what to improve.")).put(J.o("rating", 4, "action", 0, "message", "Thank you for your rating!"))
                    .put(J.o("rating", 5, "action", 4, "message", "Thank you! Would you also rate us on the store?"))); break;
            default: break;
        }
        return d;
    }

    static JSONObject contactInfo(State st, State.User u) {
        JSONObject blur = new JSONObject();
        for (String t : CONTACT_TYPES) J.put(blur, t, "Ask to see this contact");
        return J.okDict("", "arDisplayContact", new JSONArray(java.util.Arrays.asList(CONTACT_TYPES)), "bluredContactInfo", blur);
    }

    static String applePage(State st) {
        String next = st.baseUrl + "/Account/Success?success=true&authCode=apple-test-code&id_token=apple-test-token";
        return "<html><head><title>Sign in with Apple</title></head><body><h3>Sign in with Apple (test)</h3>"
                + "<a id=\"continue\" href=\"" + next + "\">Continue as the test Apple user</a></body></html>";
    }
}
