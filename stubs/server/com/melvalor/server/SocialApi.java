// Stand-in for the app's server: yes/no and matches, chats, contact exchange and broadcast templates
// (YesNo, Chat, ContactInfo, UserBCChat).
package com.melvalor.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.melvalor.server.StubServer.AUTH;

class SocialApi {
    static final String[][] TEMPLATES = {{"t1", "Hi! I like your profile. How are you?"}, {"t2", "Hello! What do you do for fun?"}, {"t3", "Hey, want to chat?"}};

    static void register(StubServer s) {
        State st = s.state;
        // ---- yes/no ----
        s.on("YesNo/Listing", AUTH, r -> {
            List<State.User> l = MemberApi.search(st, r, false);
            Map<String, Boolean> mine = st.yesNo.getOrDefault(r.user.pkey, new LinkedHashMap<>());
            if (r.pInt("page", 1) <= 1) r.user.yesNoSent.clear(); // page 1 starts the list again; later pages leave out the members sent
            l.removeIf(u -> mine.containsKey(u.pkey) || st.mainPhoto(u) == null || r.user.yesNoSent.contains(u.pkey)); // a card is a photo
            l.sort((a, b) -> Boolean.compare(st.yes(b.pkey, r.user.pkey), st.yes(a.pkey, r.user.pkey)));
            JSONArray a = new JSONArray();
            for (State.User u : l.subList(0, Math.min(20, l.size()))) {
                a.put(J.put(st.memberJson(u, r.user), "isReplyCase", st.yes(u.pkey, r.user.pkey) && likedMe(st, u, r.user)));
                r.user.yesNoSent.add(u.pkey);
            }
            return J.ok(l.isEmpty() ? "There is nobody new right now. Try again later." : "", "memberDatas", a, "showSearchButton", true);
        });
        s.on("YesNo/ClickYesNo", AUTH, r -> J.wrap(click(st, r, new String[]{r.p("pkey")}, new String[]{r.p("isYes")})));
        s.on("YesNo/ClickYesNoList", AUTH, r -> J.wrap(click(st, r, r.p("pkeys").split(","), r.p("yesNo").split(","))));
        s.on("YesNo/GetUnreadCount", AUTH, r -> {
            int matched = unreadMatches(st, r.user).size(), likeMe = 0;
            for (Map.Entry<String, Map<String, Boolean>> e : st.yesNo.entrySet())
                if (Boolean.TRUE.equals(e.getValue().get(r.user.pkey)) && !st.yesNo.getOrDefault(r.user.pkey, new LinkedHashMap<>()).containsKey(e.getKey())) likeMe++;
            // The app shows its "matched" icon while the listing count is above 0: all matches, not only new ones.
            return J.ok("", "totalUnreadMatchedRecord", matched, "totalUnreadLikeMeRecord", likeMe, "totalUnreadMatchedListingRecord", matches(st, r.user).size(), "totalUnreadRecord", matched + likeMe);
        });
        s.on("YesNo/GetUnreadMatchedUserList", AUTH, r -> {
            List<State.User> l = unreadMatches(st, r.user);
            JSONArray a = new JSONArray();
            for (State.User u : l) a.put(st.memberJson(u, r.user));
            r.user.settings.put("matchesSeen", stamp());
            return J.ok("", "totalUnreadMatchedRecord", l.size(), "memberDatas", a, "canSentMsg", true);
        });
        s.on("YesNo/GetMatchedUserList", AUTH, r -> {
            List<State.User> l = matches(st, r.user);
            JSONObject d = MemberApi.listing(st, r, l, "1");
            JSONArray rows = d.getJSONArray("memberDatas");
            for (int i = 0; i < rows.length(); i++) {
                int unread = 0;
                for (State.Msg m : conversation(st, r.user, st.user(rows.getJSONObject(i).getString("pkey")))) if (m.to.equals(r.user.pkey) && !m.read) unread++;
                J.put(rows.getJSONObject(i), "unreadCount", unread, "isUnreadRecord", unread > 0);
            }
            r.user.settings.put("matchesSeen", stamp()); // the list shows the new matches
            return J.wrap(J.put(d, "lastPage", true, "tipsIcon", "", "tipsContent", l.isEmpty() ? "Say yes to members you like. When they say yes too, you match." : ""));
        });
        s.on("YesNo/CheckRight", AUTH, r -> J.ok("", "numAlreadyClickToday", clicksToday(st, r.user), "maxDailyLimitClickForNonVIP", r.user.isVip() ? -1 : st.dailyYesNoLimit,
                "becomeVIPToUseUnlimitedYesNo", r.user.isVip() ? "" : "Become VIP to say yes without a daily limit.", "showPopUpType", r.user.isVip() ? 0 : 10));
        s.on("YesNo/CheckSearchRight", AUTH, r -> {
            if (!r.user.isVip()) throw J.refuse("Become VIP to search by more criteria.", "redirectActionType", 1);
            return J.ok("");
        });
        s.on("YesNo/CheckAdvanceSearchValue", AUTH, r -> {
            for (String k : MemberApi.PROFILE) if (!r.p(k).isEmpty() && !r.user.isVip()) throw J.refuse("Become VIP to search by " + k + ".", "redirectActionType", 1);
            return J.ok("");
        });

        // ---- chats ----
        s.on("Chat/MemberListing", AUTH, r -> {
            List<State.User> l = partners(st, r.user);
            if (r.p("showType").equals("5")) l.removeIf(u -> !r.user.bookmarks.contains(u.pkey));
            JSONObject d = J.okDict("");
            JSONArray a = new JSONArray();
            for (State.User u : MemberApi.page(l, r, d)) {
                State.Msg last = null;
                int unread = 0;
                for (State.Msg m : conversation(st, r.user, u)) { last = m; if (m.to.equals(r.user.pkey) && !m.read) unread++; }
                String superKey = "";
                for (State.Msg m : conversation(st, r.user, u)) if (m.superMsg && m.to.equals(r.user.pkey) && !m.read) superKey = m.pkey;
                a.put(J.put(st.memberJson(u, r.user), "latestMessage", last == null ? "" : last.message.isEmpty() ? last.systemMsg : last.message,
                        "latestType", last == null ? "" : last.type, "msgDateTimeText", last == null ? "" : last.date.substring(5, 16),
                        "unreadCount", unread, "isUnreadRecord", unread > 0, "superMsgKey", superKey));
            }
            return J.wrap(J.put(d, "memberDatas", a, "tipsIcon", "", "tipsContent", l.isEmpty() ? "Your chats will show here." : "", "isEmptyMemberList", l.isEmpty()));
        });
        s.on("Chat/Listing", AUTH, r -> {
            State.User u = MemberApi.target(st, r, "randomKey");
            List<State.Msg> conv = conversation(st, r.user, u);
            for (State.Msg m : conv) if (m.to.equals(r.user.pkey)) m.read = true;
            List<State.Msg> tail = conv.subList(Math.max(0, conv.size() - 30), conv.size());
            return J.ok("", "chatDatas", chats(st, tail, r.user), "lastPage", tail.size() == conv.size(), "canUseBlock", true, "canUseDel", true,
                    "showHeartSymbol", st.matched(r.user.pkey, u.pkey), "showSuperMsg", true, "showStickerIcon", true,
                    "replyContactOption1", "Yes, share it", "replyContactOption2", "Not now", "replyContactOption3", "No",
                    "tips", conv.isEmpty() ? "Say hello to " + u.name + "!" : "", "memberProfile", st.memberJson(u, r.user),
                    "checkUploadPhotoRight", uploadRight(st, r.user), "checkStickerRight", stickerRight(st, r.user));
        });
        s.on("Chat/LoadPreviousMsg", AUTH, r -> {
            State.User u = MemberApi.target(st, r, "randomKey");
            List<State.Msg> older = new ArrayList<>();
            for (State.Msg m : conversation(st, r.user, u)) if (r.p("lastMsgTime").isEmpty() || m.date.compareTo(r.p("lastMsgTime")) < 0) older.add(m);
            List<State.Msg> tail = older.subList(Math.max(0, older.size() - 30), older.size());
            return J.ok("", "chatDatas", chats(st, tail, r.user), "lastPage", tail.size() == older.size());
        });
        s.on("Chat/Add", AUTH, r -> {
            State.User u = MemberApi.target(st, r, "randomKey");
            if (u.blocked.contains(r.user.pkey) || r.user.blocked.contains(u.pkey)) throw J.refuse("You cannot send messages to this member.");
            boolean newChat = conversation(st, r.user, u).isEmpty();
            if (newChat && !r.user.isVip() && !st.matched(r.user.pkey, u.pkey) && chatsStartedToday(st, r.user) >= st.freeChatsPerDay)
                throw J.refuse("You have started " + st.freeChatsPerDay + " chats today. Become VIP to start more.", "redirectActionType", 1, "showPopUpType", 10);
            if (r.p("message").trim().isEmpty() && r.p("SystemMsg").trim().isEmpty()) throw J.refuse("The message is empty.");
            State.Msg m = new State.Msg();
            m.pkey = st.id();
            m.from = r.user.pkey;
            m.to = u.pkey;
            m.type = r.p("type").isEmpty() ? "text" : r.p("type");
            m.message = r.p("message");
            m.systemMsg = r.p("SystemMsg");
            m.localKey = r.p("localKey");
            m.superMsg = r.p("IsSuperMsg").equalsIgnoreCase("true");
            m.date = State.now();
            st.messages.add(m);
            return J.ok("", "showVIPAlert", false, "cannotSentExcessMax", false, "pkey", m.pkey);
        });
        s.on("Chat/UploadPhotoWithDegree", AUTH, r -> {
            if (!r.user.isVip()) throw J.refuse("Become VIP to send photos in chat.", "redirectActionType", 1);
            byte[] data = r.files.get("type");
            if (data == null || data.length == 0) throw J.refuse("No photo was received.");
            String name = "c" + st.id() + "_" + State.hex(6) + "_s1.jpg";
            st.files.put(name, data);
            return J.ok(st.photoUrl(name));
        });
        s.on("Chat/RemoveMember", AUTH, r -> {
            State.User u = MemberApi.target(st, r, "userKey");
            for (State.Msg m : conversation(st, r.user, u)) { if (m.from.equals(r.user.pkey)) m.hiddenForFrom = true; else m.hiddenForTo = true; }
            return J.ok("The chat has been removed.");
        });
        s.on("Chat/GetUnreadCount", AUTH, r -> J.ok("", "totalUnreadCount", unreadChats(st, r.user)));
        s.on("Chat/ReadAllMsg", AUTH, r -> {
            for (State.Msg m : st.messages) if (m.to.equals(r.user.pkey)) m.read = true;
            return J.ok("All messages are marked as read.");
        });
        s.on("Chat/CheckUploadPhotoRight", AUTH, r -> J.wrap(uploadRight(st, r.user)));
        s.on("Chat/CheckRight", AUTH, r -> J.ok("", "checkUploadPhotoRight", uploadRight(st, r.user),
                "checkStickerRight", stickerRight(st, r.user)));
        s.on("Chat/UseSuperMsg", AUTH, r -> {
            int cost = ShopApi.pointItem(st, "SuperMessage").optInt("point");
            if (!r.user.isVip() && !"true".equals(r.user.settings.get("hideSuperMsgPrompt")))
                throw J.refuse("", "showPopUpType", 14, "dialog", J.o("functionKey", "2", "title", "Super message", "desc", "A super message stands out at the top of the chat.",
                        "subDesc", "It costs " + cost + " coins. You have " + r.user.points + ".", "actions", new JSONArray().put(J.o("type", 14, "title", "Use " + cost + " coins"))
                                .put(J.o("type", 10, "title", "Become VIP")).put(J.o("type", 16, "title", "Don't ask again"))));
            if (!r.user.isVip() && r.user.points < cost) throw J.refuse("You need " + cost + " coins to send a super message.", "redirectActionType", 13);
            if (!r.user.isVip()) r.user.points -= cost;
            return J.ok("Your next message is a super message.");
        });
        s.on("Chat/ReadSuperMsg", AUTH, r -> {
            for (State.Msg m : st.messages) if (m.pkey.equals(r.p("messageKey")) && m.to.equals(r.user.pkey)) m.read = true;
            return J.ok("");
        });
        s.on("Chat/hidesupermsgprompt", AUTH, r -> { r.user.settings.put("hideSuperMsgPrompt", "true"); return J.ok(""); });

        // ---- contact exchange ----
        s.on("ContactInfo/Edit", AUTH, r -> {
            for (String k : new String[]{"facebook", "whatsApp", "weChat", "line", "instagram", "countryCode", "phone"}) {
                if (!r.params.containsKey(k)) continue;
                String v = r.p(k).equals("[EMPTY]") ? "" : r.p(k).trim();
                if (v.isEmpty()) r.user.contact.remove(k); else r.user.contact.put(k, v);
            }
            return J.wrap(common(st, J.okDict("Your contact details have been saved."), r.user));
        });
        s.on("ContactInfo/Get", AUTH, r -> J.wrap(common(st, J.okDict("", "contactData", st.memberJson(r.user, r.user)), r.user)));
        s.on("ContactInfo/Listing", AUTH, r -> {
            // Members of the saved search who share contacts: their types, a starred preview and the user's request status per type.
            List<State.User> l = MemberApi.search(st, r, false);
            l.removeIf(u -> MemberApi.contactStatus(st, r.user, u).length() == 0);
            JSONObject d = J.okDict(l.isEmpty() ? "Nobody in your search shares contact details yet. Try another search." : "");
            JSONArray a = new JSONArray();
            for (State.User u : MemberApi.page(l, r, d)) {
                JSONObject status = MemberApi.contactStatus(st, r.user, u), blur = new JSONObject();
                JSONArray types = new JSONArray();
                for (java.util.Iterator<String> it = status.keys(); it.hasNext(); ) { String t = it.next(); types.put(t); J.put(blur, t, "*".repeat(8)); }
                boolean askedMe = false;
                for (State.ContactRequest c : st.contactRequests) if (c.from.equals(u.pkey) && c.to.equals(r.user.pkey) && c.status.equals("2")) askedMe = true;
                a.put(J.put(J.put(st.memberJson(u, r.user), "arDisplayContact", types, "bluredContactInfo", blur, "isUnreadRecord", askedMe), jsonPairs(status)));
            }
            return J.wrap(J.put(d, "memberDatas", a, "tips", l.isEmpty() ? "" : "Tap a contact icon to ask for it.", "showSearchButton", true));
        });
        s.on("ContactInfo/RequestContact", AUTH, r -> {
            State.User u = MemberApi.target(st, r, "randomKey");
            String type = r.p("type");
            if (u.contact.getOrDefault(type, "").isEmpty()) throw J.refuse(u.name + " has not added this contact.");
            if (r.user.contact.isEmpty()) return J.wrap(common(st, J.failDict("Add your own contact details before you ask for others'.", "redirectActionType", 12, "showPopUpType", 0), r.user));
            int today = 0;
            for (State.ContactRequest c : st.contactRequests) if (c.from.equals(r.user.pkey) && c.date.startsWith(State.now().substring(0, 10))) today++;
            if (!r.user.isVip() && today >= st.freeContactRequestsPerDay)
                return J.wrap(common(st, J.failDict("You have asked for " + today + " contacts today. Become VIP to ask for more.", "redirectActionType", 1, "showPopUpType", 0), r.user));
            for (State.ContactRequest c : st.contactRequests)
                if (c.from.equals(r.user.pkey) && c.to.equals(u.pkey) && c.type.equals(type)) return J.wrap(common(st, J.okDict("You already asked " + u.name + "."), r.user));
            State.ContactRequest c = new State.ContactRequest();
            c.pkey = st.id();
            c.from = r.user.pkey;
            c.to = u.pkey;
            c.type = type;
            c.date = State.now();
            st.contactRequests.add(c);
            State.Msg m = new State.Msg();
            m.pkey = st.id();
            m.from = r.user.pkey;
            m.to = u.pkey;
            m.type = "text";
            m.systemMsg = "contactRequest:" + c.pkey;
            m.message = r.user.name + " would like to see your " + type + ".";
            m.date = State.now();
            st.messages.add(m);
            return J.wrap(common(st, J.okDict("Your request was sent to " + u.name + "."), r.user));
        });
        s.on("ContactInfo/ReplyContact", AUTH, r -> {
            State.ContactRequest c = null;
            for (State.ContactRequest x : st.contactRequests) if (x.to.equals(r.user.pkey) && (x.pkey.equals(r.p("ReplyPkey")) || ("m" + x.pkey).equals(r.p("ReplyPkey")))) c = x;
            if (c == null) for (State.Msg m : st.messages) if (m.pkey.equals(r.p("ReplyPkey")) && m.systemMsg.startsWith("contactRequest:"))
                for (State.ContactRequest x : st.contactRequests) if (("contactRequest:" + x.pkey).equals(m.systemMsg) && x.to.equals(r.user.pkey)) c = x;
            if (c == null) throw J.refuse("This request can no longer be found.");
            String answer = r.p("Answer");
            // Sharing a contact the user never added: the app asks for it ("No contact info" is the text it checks).
            if (answer.equals("1") && r.p("contactInfo").trim().isEmpty() && r.user.contact.getOrDefault(c.type, "").isEmpty())
                return J.wrap(common(st, J.failDict("No contact info"), r.user));
            c.status = answer.equals("1") ? "1" : "3";
            if (answer.equals("1") && !r.p("contactInfo").trim().isEmpty()) {
                r.user.contact.put(c.type, r.p("contactInfo").trim());
                if (!r.pi("CountryCode").isEmpty()) r.user.contact.put("countryCode", r.pi("CountryCode"));
            }
            return J.wrap(common(st, J.okDict(answer.equals("1") ? "Your contact was shared." : "Your answer was sent."), r.user));
        });

        // ---- broadcast templates ----
        s.on("UserBCChat/GetSetting", AUTH, r -> J.ok("", bcSetting(r.user)));
        s.on("UserBCChat/GetTemplates", AUTH, r -> {
            JSONArray a = new JSONArray();
            for (String[] t : TEMPLATES) a.put(J.o("templateKey", t[0], "title", t[1]));
            return J.ok("", "templates", a);
        });
        s.on("UserBCChat/FillContentPopUp", AUTH, r -> {
            boolean show = r.user.settings.getOrDefault("bcTemplateKey", "").isEmpty();
            return J.wrap(J.put(J.okDict("", bcSetting(r.user)), "notShowSelectMessage", !show, "showFillContentPopUp", show));
        });
        s.on("UserBCChat/UpdateDetail", AUTH, r -> {
            for (String k : new String[]{"customMessage", "templateKey", "usedByYesNo", "usedByUserBCChat"}) if (r.params.containsKey(k)) r.user.settings.put(k.equals("templateKey") ? "bcTemplateKey" : "bc" + k, r.p(k));
            return J.ok("Your greeting has been saved.");
        });
        s.on("UserBCChat/SendNoRecordBCMsg", AUTH, r -> {
            String text = r.p("title");
            for (String[] t : TEMPLATES) if (t[0].equals(r.p("templateKey")) && text.isEmpty()) text = t[1];
            if (text.isEmpty()) throw J.refuse("Please choose a greeting.");
            r.user.settings.put("bcTemplateKey", r.p("templateKey"));
            // The app sends no receiver (the daily-promote popup): the greeting becomes the member's broadcast message.
            for (String k : new String[]{"usedByYesNo", "usedByUserBCChat"}) r.user.settings.put("bc" + k, r.p(k));
            return J.ok("Your greeting will be sent to new members.");
        });
    }

    /** Two sticker categories, images served like photos; the second is bought with coins (point item "Stickers", id 3). */
    static JSONObject stickerRight(State st, State.User u) {
        JSONArray cats = new JSONArray();
        String[][] sets = {{"Smiles", "#FFD54F", "#FFB74D"}, {"Hearts", "#E57373", "#F06292"}};
        for (int i = 0; i < sets.length; i++) {
            JSONArray content = new JSONArray();
            for (int j = 1; j < sets[i].length; j++) {
                String name = "sticker" + (i + 1) + "_" + j + ".png";
                String colour = sets[i][j];
                st.files.computeIfAbsent(name, k -> State.png(colour));
                content.put(J.o("pkey", (i + 1) + "_" + j, "category", String.valueOf(i + 1), "seq", j, "image", st.photoUrl(name)));
            }
            boolean paid = i == 1 && !"true".equals(u.settings.get("stickersBought"));
            cats.put(J.o("pkey", String.valueOf(i + 1), "title", sets[i][0], "seq", i + 1, "image", st.photoUrl("sticker" + (i + 1) + "_1.png"),
                    "point", paid ? ShopApi.pointItem(st, "Stickers").optString("point") : "", "type", paid ? 3 : 0, "content", content));
        }
        return J.o("result", "1", "message", "", "stickers", cats, "isShowCategory", true, "functionKey", 3);
    }

    static Object[] bcSetting(State.User u) {
        String key = u.settings.getOrDefault("bcTemplateKey", "");
        String msg = "";
        for (String[] t : TEMPLATES) if (t[0].equals(key)) msg = t[1];
        return new Object[]{"customMessage", u.settings.getOrDefault("bccustomMessage", msg), "templateKey", key, "approvalStatus", "1",
                "usedByUserBCChat", !"false".equals(u.settings.get("bcusedByUserBCChat")), "usedByYesNo", !"false".equals(u.settings.get("bcusedByYesNo")), "autoSelectFirstMsg", key.isEmpty()};
    }

    /** Records yes/no clicks; a yes both ways is a match, answered with the matched members. */
    static JSONObject click(State st, Req r, String[] keys, String[] yes) {
        State.User me = r.user;
        int today = clicksToday(st, me);
        for (String y : yes) if (isYes(y)) today++;
        if (!me.isVip() && today > st.dailyYesNoLimit)
            return J.failDict("You have used your " + st.dailyYesNoLimit + " likes today. Become VIP for unlimited likes.", "redirectActionType", 15, "showPopUpType", 10);
        JSONArray matched = new JSONArray();
        boolean alreadyChat = false;
        for (int i = 0; i < keys.length; i++) {
            State.User u = st.user(keys[i].trim());
            if (u == null || u == me) continue;
            boolean isYes = i < yes.length && isYes(yes[i]);
            st.yesNo.computeIfAbsent(me.pkey, x -> new LinkedHashMap<>()).put(u.pkey, isYes);
            me.settings.put("click:" + State.now().substring(0, 10) + ":" + u.pkey, isYes ? "yes" : "no");
            if (isYes && st.yes(u.pkey, me.pkey)) {
                st.yesNo.computeIfAbsent(u.pkey, x -> new LinkedHashMap<>()).put(me.pkey, true); // a "*" liker's yes becomes explicit
                me.settings.put("matchedAt:" + u.pkey, stamp());
                u.settings.put("matchedAt:" + me.pkey, stamp());
                matched.put(st.memberJson(u, me));
                if (!conversation(st, me, u).isEmpty()) alreadyChat = true;
            }
        }
        return J.okDict(matched.length() > 0 ? "It's a match!" : "", "alreadyReceiveChatBefore", alreadyChat, "showPopUpType", 0,
                "totalUnreadMatchedRecord", unreadMatches(st, me).size(), "memberDatas", matched, "canSentMsg", true);
    }

    static boolean isYes(String v) { return v.trim().equalsIgnoreCase("true") || v.trim().equals("1") || v.trim().equalsIgnoreCase("yes"); }

    /** Yes answers given today: the daily limit counts these, as the app does. */
    static int clicksToday(State st, State.User u) {
        String p = "click:" + State.now().substring(0, 10) + ":";
        int n = 0;
        for (Map.Entry<String, String> e : u.settings.entrySet()) if (e.getKey().startsWith(p) && e.getValue().equals("yes")) n++;
        return n;
    }

    static boolean likedMe(State st, State.User u, State.User me) { return Boolean.TRUE.equals(st.yesNo.getOrDefault(u.pkey, new LinkedHashMap<>()).get(me.pkey)); }

    static List<State.User> matches(State st, State.User me) {
        List<State.User> l = new ArrayList<>();
        for (String pk : st.yesNo.getOrDefault(me.pkey, new LinkedHashMap<>()).keySet()) {
            State.User u = st.user(pk);
            if (u != null && st.matched(me.pkey, pk) && !me.blocked.contains(pk)) l.add(u);
        }
        return l;
    }

    static List<State.User> unreadMatches(State st, State.User me) {
        List<State.User> l = matches(st, me);
        String seen = me.settings.get("matchesSeen");
        if (seen != null) l.removeIf(u -> me.settings.getOrDefault("matchedAt:" + u.pkey, "").compareTo(seen) <= 0);
        return l;
    }

    static String stamp() { return String.format("%015d", System.nanoTime() / 1000); }

    static List<State.Msg> conversation(State st, State.User a, State.User b) {
        List<State.Msg> l = new ArrayList<>();
        for (State.Msg m : st.messages) {
            if (m.from.equals(a.pkey) && m.to.equals(b.pkey) && !m.hiddenForFrom) l.add(m);
            else if (m.from.equals(b.pkey) && m.to.equals(a.pkey) && !m.hiddenForTo) l.add(m);
        }
        return l;
    }

    /** Chat partners, most recent conversation first. */
    static List<State.User> partners(State st, State.User me) {
        List<State.User> l = new ArrayList<>();
        for (int i = st.messages.size() - 1; i >= 0; i--) {
            State.Msg m = st.messages.get(i);
            String other = m.from.equals(me.pkey) && !m.hiddenForFrom ? m.to : m.to.equals(me.pkey) && !m.hiddenForTo ? m.from : null;
            State.User u = st.user(other);
            if (u != null && !l.contains(u) && !me.blocked.contains(u.pkey)) l.add(u);
        }
        return l;
    }

    static int chatsStartedToday(State st, State.User me) {
        String day = State.now().substring(0, 10);
        List<String> started = new ArrayList<>(), seen = new ArrayList<>();
        for (State.Msg m : st.messages) {
            String other = m.from.equals(me.pkey) ? m.to : m.to.equals(me.pkey) ? m.from : null;
            if (other == null || seen.contains(other)) continue;
            seen.add(other);
            if (m.from.equals(me.pkey) && m.date.startsWith(day)) started.add(other);
        }
        return started.size();
    }

    static int unreadChats(State st, State.User u) {
        int n = 0;
        for (State.Msg m : st.messages) if (m.to.equals(u.pkey) && !m.read && !m.hiddenForTo && !u.blocked.contains(m.from)) n++;
        return n;
    }

    static JSONArray chats(State st, List<State.Msg> l, State.User me) {
        JSONArray a = new JSONArray();
        for (State.Msg m : l) {
            State.User other = st.user(m.from.equals(me.pkey) ? m.to : m.from);
            State.ContactRequest c = contactRequestOf(st, m);
            a.put(J.o("pkey", m.pkey, "message", m.message.isEmpty() ? m.systemMsg : m.message, "sender", m.from.equals(me.pkey) ? 1 : 2, "date", m.date,
                    "displayDate", m.date, "dateText", m.date.substring(0, 10), "timeText", m.date.substring(11, 16), "canSent", true, "type", m.type,
                    "isSuperMsg", m.superMsg, "randomKey", other == null ? "" : other.randomKey, "systemMsg", c == null ? m.systemMsg : "", "isRead", m.read,
                    "action", "", "actionURL", m.actionURL, "actionText", m.actionText, "isHide", m.locked && m.to.equals(me.pkey) && !me.isVip(), "msgFunction", c == null ? "" : "GetContact" + c.type,
                    "needReply", c != null && c.to.equals(me.pkey) && c.status.equals("2"), "replyContactMsg", ""));
        }
        return a;
    }

    static Object[] jsonPairs(JSONObject j) {
        List<Object> kv = new ArrayList<>();
        for (java.util.Iterator<String> it = j.keys(); it.hasNext(); ) { String k = it.next(); kv.add(k); kv.add(j.opt(k)); }
        return kv.toArray();
    }

    /** The contact request that a chat message announces (its systemMsg "contactRequest:pkey"), or null. */
    static State.ContactRequest contactRequestOf(State st, State.Msg m) {
        for (State.ContactRequest c : st.contactRequests) if (("contactRequest:" + c.pkey).equals(m.systemMsg)) return c;
        return null;
    }

    /** Photos in chat: VIP only. */
    static JSONObject uploadRight(State st, State.User u) {
        JSONObject d = u.isVip() ? J.okDict("") : J.failDict("Become VIP to send photos in chat.", "redirectActionType", 1);
        return J.put(d, "userCountry", st.seed.optString("userCountry"), "content", "", "smsProvider", st.seed.optString("smsProvider", "sms"), "defaultPlanNum", 1);
    }

    static JSONObject common(State st, JSONObject d, State.User u) {
        return J.put(d, "countryCode", u.contact.getOrDefault("countryCode", ""), "canEditCountryCode", true, "countryCodeList", st.seed.optJSONArray("countryCodes"),
                "userCountry", st.seed.optString("userCountry"), "content", "", "smsProvider", st.seed.optString("smsProvider", "sms"), "icon", "", "showHaveCodeBtn", false);
    }
}
