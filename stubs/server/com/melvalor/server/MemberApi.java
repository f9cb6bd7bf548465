// Stand-in for the app's server: members, listings, profile edits, photos, photo verification, browse records,
// bookmarks, reports, blogs and notices (Member, Manage, Photo, PhotoVerification, BrowseRecord, BookMark, ReportUser,
// Blog, BlogLike, Notice).
package com.melvalor.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.melvalor.server.StubServer.AUTH;

class MemberApi {
    static final int PAGE_SIZE = 20;
    /** Manage/Edit fields kept in User.profile, by the name the app sends. */
    static final String[] PROFILE = {"occupation", "industry", "educationLevel", "height", "personality", "bloodType", "smoke", "religion", "race", "interest", "relationship", "bodyType", "info"};

    static void register(StubServer s) {
        State st = s.state;
        s.on("Member/Get", AUTH, r -> {
            State.User u = st.user(r.p("randomKey"));
            if (u == null) throw J.refuse("This member can no longer be found.");
            return J.ok("", "memberData", st.memberJson(u, r.user));
        });

        s.on("Member/Listing", AUTH, r -> {
            List<State.User> l = search(st, r, r.p("Type").equalsIgnoreCase("online"));
            if (r.p("Type").equalsIgnoreCase("outstanding"))
                l.sort(Comparator.comparingInt((State.User u) -> -likesOf(st, u)).thenComparing(u -> -st.photosOf(u).size()));
            return J.wrap(listing(st, r, l, "1"));
        });

        s.on("Member/GetProfile", AUTH, r -> {
            State.User u = st.user(r.p("randomKey"));
            if (u == null) throw J.refuse("This member can no longer be found.");
            boolean self = u == r.user;
            if (!self && !r.pBool("isPreview")) {
                State.Browse b = new State.Browse();
                b.viewer = r.user.pkey;
                b.viewed = u.pkey;
                b.date = State.now();
                st.browses.add(b);
            }
            JSONArray photos = new JSONArray();
            for (State.Photo p : st.photosOf(u)) if (self || p.isPublic) photos.put(photoJson(st, p));
            State.Blog latest = null;
            for (State.Blog b : st.blogs) if (b.userPkey.equals(u.pkey)) latest = b;
            JSONObject contact = self ? st.memberJson(u, u) : J.put(J.o("pkey", u.pkey, "randomKey", u.randomKey, "name", u.name), SocialApi.jsonPairs(contactStatus(st, r.user, u)));
            JSONArray types = new JSONArray();
            JSONObject blur = new JSONObject();
            for (String t : AccountApi.CONTACT_TYPES) {
                String v = u.contact.getOrDefault(t, "");
                if (v.isEmpty()) continue;
                types.put(t);
                J.put(blur, t, self || shared(st, r.user, u, t) ? v : v.substring(0, Math.min(2, v.length())) + "******");
            }
            return J.ok("", "memberProfileView", J.okDict("", "memberData", st.memberJson(u, r.user)),
                    "memberProfileEdit", J.okDict("", "memberData", st.memberJson(u, self ? u : r.user)),
                    "latestBlog", J.okDict("", "blogData", latest == null ? new JSONObject() : blogJson(st, latest, r.user)),
                    "photoListing", J.okDict("", "photoDatas", photos),
                    "contactInfo", J.okDict("", "contactData", contact, "arDisplayContact", types, "bluredContactInfo", blur),
                    "canUseBlock", !self);
        });

        s.on("Member/NoBrowseRecordListing", AUTH, r -> {
            List<State.User> l = search(st, r, false);
            l.removeIf(u -> { for (State.Browse b : st.browses) if (b.viewer.equals(r.user.pkey) && b.viewed.equals(u.pkey)) return true; return false; });
            return J.wrap(listing(st, r, l, "1"));
        });

        s.on("Member/ShowDailyPromote", AUTH, r -> {
            if (r.user.promisedPopup != null) r.user.popups.addFirst(r.user.promisedPopup);
            r.user.promisedPopup = null;
            return r.user.popups.isEmpty() ? J.ok("", "showPopUpType", 0, "memberDatas", new JSONArray()) : J.wrap(AccountApi.dailyPromote(st, r.user));
        });

        s.on("Member/FillEmergencyContact", AUTH, r -> J.ok("", "email", r.user.settings.getOrDefault("emergencyEmail", r.user.email),
                "phone", r.user.settings.getOrDefault("emergencyPhone", ""), "userCountry", st.seed.optString("userCountry"),
                "showPopUpType", r.user.settings.containsKey("emergencyPhone") ? 0 : 22, "countryCodeList", st.seed.optJSONArray("countryCodes")));

        s.on("Member/UpdateEmergencyContact", AUTH, r -> {
            if (r.p("email").trim().isEmpty() && r.p("phone").trim().isEmpty()) throw J.refuse("Please enter an email address or a phone number.");
            r.user.settings.put("emergencyEmail", r.p("email"));
            r.user.settings.put("emergencyPhone", r.p("phone"));
            r.user.settings.put("emergencyCountryCode", r.p("countryCode"));
            return J.ok("Your emergency contact has been saved.");
        });

        s.on("Manage/Edit", AUTH, r -> {
            State.User u = r.user;
            int changed = 0;
            for (Map.Entry<String, String> e : r.params.entrySet()) {
                String k = e.getKey(), v = e.getValue().equals("[EMPTY]") ? "" : e.getValue().trim();
                changed++;
                switch (k) {
                    case "name": u.name = v; break;
                    case "gender": u.gender = AccountApi.gender(v); break;
                    case "birthday": u.birthday = v; break;
                    case "location": u.location = v; break;
                    case "email": u.email = v; break;
                    case "accActive": u.accActive = !v.equalsIgnoreCase("false") && !v.equals("0"); break;
                    default:
                        if (k.startsWith("receive") || k.startsWith("enable")) u.settings.put(k, v);
                        else if (Arrays.asList(PROFILE).contains(k)) {
                            String key = k.equals("industry") ? "occupation" : k.toLowerCase();
                            if (v.isEmpty()) u.profile.remove(key); else u.profile.put(key, v);
                        } else changed--;
                }
            }
            if (changed == 0) throw J.refuse("Nothing to update.");
            u.signedUp = !u.name.isEmpty() && !u.gender.isEmpty() && !u.birthday.isEmpty();
            return J.ok("", "memberData", st.memberJson(u, u));
        });

        s.on("General/UpdateListingViewType", AUTH, r -> { r.user.settings.put("listingViewType", r.p("viewType")); return J.ok(""); });
        s.on("General/UpdateRating", AUTH, r -> { st.log("rating", r.user, r); return J.ok("Thank you for your rating."); });

        // ---- browse records ----
        s.on("BrowseRecord/Listing", AUTH, r -> {
            if (st.mainPhoto(r.user) == null) return J.wrap(J.o("result", "2", "message", "Upload a photo to see who viewed you.", "memberDatas", new JSONArray(), "lastPage", true));
            List<State.User> l = new ArrayList<>();
            List<State.Browse> seen = new ArrayList<>();
            for (int i = st.browses.size() - 1; i >= 0; i--) {
                State.Browse b = st.browses.get(i);
                State.User v = st.user(b.viewer);
                if (b.viewed.equals(r.user.pkey) && v != null && !l.contains(v) && !r.user.blocked.contains(v.pkey)) { l.add(v); seen.add(b); }
            }
            // Only a VIP sees who viewed them: otherwise every row comes blurred, with result 4 (become VIP).
            boolean vip = r.user.isVip();
            JSONObject d = listing(st, r, l, vip || l.isEmpty() ? "1" : "4");
            if (l.isEmpty()) J.put(d, "message", "No one has visited your profile yet.");
            JSONArray md = d.optJSONArray("memberDatas");
            for (int i = 0; i < md.length(); i++) {
                JSONObject m = md.optJSONObject(i);
                for (State.Browse b : seen) if (b.viewer.equals(m.optString("pkey"))) J.put(m, "browsePkey", b.viewer, "browseDate", b.date, "isUnreadRecord", !b.read, "isBlur", !vip);
            }
            return J.wrap(d);
        });
        s.on("BrowseRecord/GetUnreadCount", AUTH, r -> J.ok("", "totalUnreadCount", unreadBrowses(st, r.user)));
        s.on("BrowseRecord/UpdateReadFlag", AUTH, r -> {
            JSONArray keys = new JSONArray(r.p("pkey").isEmpty() ? "[]" : r.p("pkey"));
            for (int i = 0; i < keys.length(); i++) {
                String k = keys.optJSONObject(i) == null ? keys.optString(i) : keys.optJSONObject(i).optString("pkey");
                State.User v = st.user(k);
                for (State.Browse b : st.browses) if (b.viewed.equals(r.user.pkey) && v != null && b.viewer.equals(v.pkey)) b.read = true;
            }
            return J.ok("");
        });

        // ---- bookmarks ----
        s.on("BookMark/Listing", AUTH, r -> {
            List<State.User> l = new ArrayList<>();
            for (String pk : r.user.bookmarks) if (st.user(pk) != null) l.add(0, st.user(pk));
            return J.wrap(listing(st, r, l, "1"));
        });
        s.on("BookMark/Add", AUTH, r -> {
            State.User u = target(st, r, "randomKey");
            r.user.bookmarks.add(u.pkey);
            return J.ok(u.name + " was added to your favourites.");
        });
        s.on("BookMark/Remove", AUTH, r -> {
            State.User u = target(st, r, "randomKey");
            r.user.bookmarks.remove(u.pkey);
            return J.ok(u.name + " was removed from your favourites.");
        });

        // ---- reports / blocks ----
        s.on("ReportUser/Add", AUTH, r -> {
            State.User u = target(st, r, "userKey");
            r.user.blocked.add(u.pkey);
            if (!r.p("reason").equals("0") && !r.p("reason").isEmpty()) st.log("report", r.user, r);
            return J.ok(r.p("reason").equals("0") || r.p("reason").isEmpty() ? u.name + " is blocked." : "Thank you. " + u.name + " is reported and blocked.");
        });
        s.on("ReportUser/Remove", AUTH, r -> {
            State.User u = target(st, r, "userKey");
            r.user.blocked.remove(u.pkey);
            return J.ok(u.name + " is unblocked.");
        });

        // ---- photos ----
        s.on("Photo/Listing", AUTH, r -> {
            State.User u = r.p("userKey").isEmpty() ? r.user : st.user(r.p("userKey"));
            if (u == null) throw J.refuse("This member can no longer be found.");
            JSONArray a = new JSONArray();
            for (State.Photo p : st.photosOf(u)) if (u == r.user || p.isPublic) a.put(photoJson(st, p));
            return J.ok("", "photoDatas", a);
        });
        s.on("photo/AddWithDegree", AUTH, r -> {
            byte[] data = r.files.get("uploadfile");
            if (data == null || data.length == 0) throw J.refuse("No photo was received.");
            State.Photo p = st.addPhoto(r.user, data, r.pInt("rotateDegree", 0));
            return J.ok("Your photo has been uploaded.", "approvalStatus", p.approvalStatus, "photoKey", p.pkey, "photo", st.photoUrl(p.file));
        });
        s.on("Photo/Remove", AUTH, r -> {
            State.Photo p = ownPhoto(st, r);
            st.photos.remove(p);
            st.files.remove(p.file);
            if (p.main && st.mainPhoto(r.user) != null) st.mainPhoto(r.user).main = true;
            return J.ok("The photo has been removed.");
        });
        s.on("Photo/SetMainPhoto", AUTH, r -> {
            State.Photo p = ownPhoto(st, r);
            for (State.Photo q : st.photosOf(r.user)) q.main = q == p;
            return J.ok("Your main photo has been changed.");
        });
        s.on("Photo/Cropper", AUTH, r -> {
            State.Photo p = ownPhoto(st, r);
            p.crop = new int[]{(int) dbl(r.p("crop_x")), (int) dbl(r.p("crop_y")), (int) dbl(r.p("crop_w")), (int) dbl(r.p("crop_h"))};
            p.rotate = (int) dbl(r.p("dataRotate"));
            return J.ok("Your photo has been cropped.");
        });
        s.on("Photo/GetCropData", AUTH, r -> {
            State.Photo p = ownPhoto(st, r);
            int[] c = p.crop == null ? new int[]{0, 0, 0, 0} : p.crop;
            return J.ok("", "croppedPhotoData", J.o("crop_x", String.valueOf(c[0]), "crop_y", String.valueOf(c[1]), "crop_w", String.valueOf(c[2]), "crop_h", String.valueOf(c[3])));
        });
        s.on("Photo/SetHideOrShowPhoto", AUTH, r -> {
            boolean show = r.pBool("ShowToPublic");
            for (State.Photo p : st.photosOf(r.user)) p.isPublic = show;
            return J.ok(show ? "Your photos are shown to everyone." : "Your photos are hidden.");
        });

        // ---- photo verification ----
        s.on("PhotoVerification/GetContent", AUTH, r -> {
            if (st.mainPhoto(r.user) == null) return J.wrap(J.o("result", 0, "message", "Please upload a profile photo first.", "errorState", 0, "showPopUpType", 3));
            JSONObject prev = new JSONObject();
            for (Map.Entry<String, String> e : r.user.settings.entrySet()) if (e.getKey().startsWith("pv_")) J.put(prev, e.getKey().substring(3), e.getValue());
            return J.wrap(J.o("result", 1, "message", "", "errorState", 0, "showPopUpType", 0, "previousData", prev, "contents", new JSONArray(Arrays.asList(
                    J.o("type", 2, "title", "Take a selfie", "desc", "Hold up two fingers next to your face.", "reminder", "Your face must be clearly visible.", "icon", "", "camIcon", "", "needUploadPhoto", true, "keyName", "selfie"),
                    J.o("type", 3, "title", "Your name", "desc", "As it appears on your ID.", "reminder", "", "icon", "", "camIcon", "", "needUploadPhoto", false, "keyName", "realName")))));
        });
        s.on("PhotoVerification/UploadPhotoWithDegree", AUTH, r -> {
            byte[] data = r.files.get("type");
            if (data == null || data.length == 0) return J.wrap(J.o("result", 0, "message", "No photo was received.", "errorState", 0));
            String name = "v" + st.id() + "_" + State.hex(6) + "_s1.jpg";
            st.files.put(name, data);
            return J.wrap(J.o("result", 1, "message", name, "errorState", 0));
        });
        s.on("PhotoVerification/Add", AUTH, r -> {
            String selfie = r.p("selfie");
            if (selfie.isEmpty() || (!st.files.containsKey(selfie) && !selfie.equals(r.user.settings.get("pv_selfie"))))
                return J.wrap(J.o("result", 0, "message", "Please take the selfie first.", "errorState", 0));
            r.user.settings.put("pv_selfie", selfie);
            r.user.settings.put("pv_realName", r.p("realName"));
            r.user.photoVerificationStatus = 2; // pending review
            return J.wrap(J.o("result", 1, "message", "Thank you. We will review your photos soon.", "errorState", 0));
        });

        // ---- blogs ----
        s.on("Blog/Listing", AUTH, r -> {
            State.User only = r.p("randomKey").isEmpty() ? null : st.user(r.p("randomKey"));
            List<State.Blog> l = new ArrayList<>();
            for (int i = st.blogs.size() - 1; i >= 0; i--) {
                State.Blog b = st.blogs.get(i);
                State.User w = st.user(b.userPkey);
                if (w != null && (only == null ? !r.user.blocked.contains(w.pkey) : w == only)) l.add(b);
            }
            JSONObject d = J.okDict("");
            JSONArray a = new JSONArray();
            for (State.Blog b : page(l, r, d)) a.put(blogJson(st, b, r.user));
            return J.wrap(J.put(d, "blogDatas", a));
        });
        s.on("Blog/getLatestBlog", AUTH, r -> {
            State.User u = r.p("randomKey").isEmpty() ? r.user : st.user(r.p("randomKey"));
            State.Blog latest = null;
            for (State.Blog b : st.blogs) if (u != null && b.userPkey.equals(u.pkey)) latest = b;
            return J.ok("", "blogData", latest == null ? new JSONObject() : blogJson(st, latest, r.user));
        });
        s.on("Blog/CheckBlogCreateRight", AUTH, r -> {
            if (st.mainPhoto(r.user) == null) throw J.refuse("Upload a photo before you write a blog.", "redirectActionType", 0, "showPopUpType", 3);
            return J.ok("");
        });
        s.on("Blog/Add", AUTH, r -> {
            if (r.p("BlogContent").trim().isEmpty()) throw J.refuse("Please write something first.");
            State.Blog b = new State.Blog();
            b.pkey = st.id();
            b.userPkey = r.user.pkey;
            b.content = r.p("BlogContent").trim();
            b.date = State.now();
            st.blogs.add(b);
            return J.ok("Your blog has been posted.", "blogPkey", b.pkey);
        });
        s.on("Blog/Remove", AUTH, r -> {
            if (!st.blogs.removeIf(b -> b.pkey.equals(r.p("blogPkey")) && b.userPkey.equals(r.user.pkey))) throw J.refuse("This blog can no longer be found.");
            return J.ok("Your blog has been removed.");
        });
        s.on("BlogLike/Add", AUTH, r -> {
            for (State.Blog b : st.blogs)
                if (b.pkey.equals(r.p("blogPkey"))) {
                    if (!b.likes.remove(r.user.pkey)) b.likes.add(r.user.pkey);
                    return J.ok("", "likeNum", String.valueOf(b.likes.size()), "userLiked", b.likes.contains(r.user.pkey));
                }
            throw J.refuse("This blog can no longer be found.");
        });
        s.on("BlogLike/MemberListing", AUTH, r -> {
            JSONArray a = new JSONArray();
            for (State.Blog b : st.blogs) if (b.pkey.equals(r.p("pkey"))) for (String pk : b.likes) if (st.user(pk) != null) a.put(st.memberJson(st.user(pk), r.user));
            return J.ok("", "memberDatas", a);
        });

        // ---- notices: likes, views and blog likes addressed to the user ----
        s.on("Notice/Listing", AUTH, r -> {
            List<JSONObject> l = new ArrayList<>();
            for (Map.Entry<String, Map<String, Boolean>> e : st.yesNo.entrySet())
                if (Boolean.TRUE.equals(e.getValue().get(r.user.pkey)) && st.user(e.getKey()) != null)
                    l.add(notice(st, st.user(e.getKey()), "n-like-" + e.getKey(), st.user(e.getKey()).name + " likes you.", ""));
            for (State.Blog b : st.blogs)
                if (b.userPkey.equals(r.user.pkey)) for (String pk : b.likes) if (st.user(pk) != null)
                    l.add(notice(st, st.user(pk), "n-blog-" + b.pkey + "-" + pk, st.user(pk).name + " likes your blog.", b.date));
            JSONObject d = J.okDict("");
            return J.wrap(J.put(d, "noticeDatas", J.a(page(l, r, d))));
        });
    }

    static JSONObject notice(State st, State.User from, String pkey, String text, String date) {
        State.Photo p = st.mainPhoto(from);
        return J.o("pkey", pkey, "readflag", false, "description", text, "createdDate", date.isEmpty() ? State.now() : date, "userPkey", from.pkey,
                "name", from.name, "gender", from.gender, "age", String.valueOf(from.age()), "photo", p == null ? "" : st.photoUrl(p.file.replace("_s1.", "_s2.")), "randomKey", from.randomKey);
    }

    static double dbl(String s) { try { return Double.parseDouble(s); } catch (Exception e) { return 0; } }

    static State.User target(State st, Req r, String param) {
        State.User u = st.user(r.p(param));
        if (u == null) throw J.refuse("This member can no longer be found.");
        return u;
    }

    static State.Photo ownPhoto(State st, Req r) {
        for (State.Photo p : st.photos) if (p.pkey.equals(r.p("photoKey")) && p.userPkey.equals(r.user.pkey)) return p;
        throw J.refuse("This photo can no longer be found.");
    }

    static JSONObject photoJson(State st, State.Photo p) {
        return J.o("pkey", p.pkey, "createdDate", p.createdDate, "photo", st.photoUrl(p.file), "approvalStatus", p.approvalStatus, "mainPhoto", p.main, "canCrop", true);
    }

    static JSONObject blogJson(State st, State.Blog b, State.User viewer) {
        State.User w = st.user(b.userPkey);
        State.Photo p = w == null ? null : st.mainPhoto(w);
        return J.o("pkey", b.pkey, "type", "blog", "blogContent", b.content, "createdDate", b.date, "image1", "", "image2", "",
                "likeNum", String.valueOf(b.likes.size()), "userLiked", String.valueOf(viewer != null && b.likes.contains(viewer.pkey)),
                "userPkey", b.userPkey, "approvalStatus", b.approvalStatus, "name", w == null ? "" : w.name, "gender", w == null ? "" : w.gender,
                "age", w == null ? "" : String.valueOf(w.age()), "photo", p == null ? "" : st.photoUrl(p.file.replace("_s1.", "_s2.")), "randomKey", w == null ? "" : w.randomKey);
    }

    /** Contact type -> status as the profile screen reads it: "1" can ask (or shared), "2" request pending, "3" refused. */
    static JSONObject contactStatus(State st, State.User viewer, State.User u) {
        JSONObject j = new JSONObject();
        for (String t : AccountApi.CONTACT_TYPES) {
            if (u.contact.getOrDefault(t, "").isEmpty()) continue;
            String status = "1";
            for (State.ContactRequest c : st.contactRequests) if (c.from.equals(viewer.pkey) && c.to.equals(u.pkey) && c.type.equalsIgnoreCase(t)) status = c.status;
            J.put(j, t, status);
        }
        return j;
    }

    static boolean shared(State st, State.User viewer, State.User u, String type) {
        for (State.ContactRequest c : st.contactRequests) if (c.from.equals(viewer.pkey) && c.to.equals(u.pkey) && c.type.equalsIgnoreCase(type) && c.status.equals("1")) return true;
        return false;
    }

    static int likesOf(State st, State.User u) { int n = 0; for (Map<String, Boolean> m : st.yesNo.values()) if (Boolean.TRUE.equals(m.get(u.pkey))) n++; return n; }

    static int unreadBrowses(State st, State.User u) { int n = 0; for (State.Browse b : st.browses) if (b.viewed.equals(u.pkey) && !b.read) n++; return n; }

    /** Other signed-up members of the opposite gender that the user has not blocked, filtered by the saved search criteria. */
    static List<State.User> search(State st, Req r, boolean onlineOnly) {
        State.User me = r.user;
        List<State.User> l = new ArrayList<>();
        int from = r.pInt("fromAge", 0), to = r.pInt("toAge", 200);
        for (State.User u : st.users.values()) {
            if (u == me || u.deleted || !u.signedUp || !u.accActive || me.blocked.contains(u.pkey) || u.blocked.contains(me.pkey)) continue;
            if (onlineOnly && !u.online) continue;
            String g = r.p("gender").isEmpty() ? (me.gender.equals("male") ? "female" : me.gender.equals("female") ? "male" : "") : AccountApi.gender(r.p("gender"));
            if (!g.isEmpty() && !g.equals(u.gender)) continue;
            if (!r.p("location").isEmpty() && !Arrays.asList(r.p("location").split(",")).contains(u.location)) continue;
            if (u.age() > 0 && (u.age() < from || u.age() > to)) continue;
            boolean ok = true;
            for (String k : PROFILE) if (!k.equals("info") && !r.p(k).isEmpty() && !Arrays.asList(r.p(k).split(",")).contains(u.profile.getOrDefault(k.toLowerCase(), ""))) ok = false;
            if (ok) l.add(u);
        }
        return l;
    }

    /** A member listing answer with paging fields. */
    static JSONObject listing(State st, Req r, List<State.User> l, String result) {
        JSONObject d = J.put(J.okDict(""), "result", result);
        JSONArray a = new JSONArray();
        for (State.User u : page(l, r, d)) a.put(st.memberJson(u, r.user));
        return J.put(d, "memberDatas", a, "listingViewType", r.user.settings.getOrDefault("listingViewType", "grid"), "showSearchButton", true, "isEmptyMemberList", l.isEmpty());
    }

    /** One page (param "page", from 1) of a list; puts total, lastPage and firstShowTime into d. */
    static <T> List<T> page(List<T> all, Req r, JSONObject d) {
        int page = Math.max(1, r.pInt("page", 1));
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE), to = Math.min(all.size(), from + PAGE_SIZE);
        J.put(d, "total", String.valueOf(all.size()), "lastPage", to >= all.size(), "firstShowTime", r.p("firstShowTime").isEmpty() ? State.now() : r.p("firstShowTime"));
        return new ArrayList<>(all.subList(from, to));
    }
}
