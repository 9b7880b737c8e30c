// Part of the stand-in server: the shared dialogs of every screen (member lists, blocks, user filter,
// complaints, video messages) and the help and horoscope pages the dialogs show.
package server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Dialogs {
    private static final String[] SIGNS = {"aries", "taurus", "gemini", "cancer", "leo", "virgo", "libra", "scorpio",
            "sagittarius", "capricorn", "aquarius", "pisces"};
    private static final String[] MOODS = {"a calm", "a lucky", "a busy", "a surprising", "a warm", "a thoughtful", "a bold"};
    private static final Map<String, String> HELP = Map.of(
            "src", "Search: pick Online, With photo or Detail to choose whom you see; tap a card to open the profile.",
            "prf", "Your profile: fill in your details, upload a photo and save; the filter decides who may write to you.",
            "prf2", "A member's profile: send a message or an invitation, or block the member.",
            "msg", "Chat: write your message and send it; the menu blocks the member or sends a complaint.");

    private final Store store;

    Dialogs(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Action> actions) {
        actions.put("bu", (form, query) -> signedIn(form, this::members));
        actions.put("uf", (form, query) -> signedIn(form, this::saveFilter));
        actions.put("cm", (form, query) -> signedIn(form, this::comment));
        actions.put("vm", (form, query) -> signedIn(form, this::videoMessage));
        actions.put("/ye/help/help.php", (form, query) -> helpPage(query));
        actions.put("/ye/soz.php", (form, query) -> horoscopePage(query));
    }

    private interface SignedInAction {
        Object handle(Map<String, Object> me, Map<String, String> form);
    }

    private Object signedIn(Map<String, String> form, SignedInAction action) {
        Map<String, Object> me = store.signedIn(form);
        return me == null ? StubServer.error("Please log in again.") : action.handle(me, form);
    }

    private static int id(Map<String, Object> account) {
        return (Integer) account.get("id");
    }

    private Map<String, Object> member(String id) {
        try {
            return store.accounts.get(Integer.valueOf(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private boolean blockedEitherWay(int a, int b) {
        return store.blocks.contains(a + ">" + b) || store.blocks.contains(b + ">" + a);
    }

    // typ 0: the members the user blocked; 1: those who blocked the user; 2: members to send to, those whose
    // name starts with "unm" when it is given, none blocked either way.
    private Object members(Map<String, Object> me, Map<String, String> form) {
        int myId = id(me);
        String type = form.getOrDefault("typ", "0");
        String name = form.getOrDefault("unm", "").trim().toLowerCase();
        List<Object> users = new ArrayList<>();
        for (Map<String, Object> a : store.accounts.values()) {
            int other = id(a);
            boolean match;
            if (type.equals("0")) match = store.blocks.contains(myId + ">" + other);
            else if (type.equals("1")) match = store.blocks.contains(other + ">" + myId);
            else match = other != myId && !blockedEitherWay(myId, other) && ((String) a.get("unm")).toLowerCase().startsWith(name);
            if (match) users.add(Chat.member(store, me, a));
        }
        Map<String, Object> reply = StubServer.ok();
        reply.put("us", users);
        return reply;
    }

    // Who may write to the user: ages agf-agt (18-80), marital status, country and city, education edf-edt (1-6),
    // members with a photo only.
    private Object saveFilter(Map<String, Object> me, Map<String, String> form) {
        Map<String, Object> filter = new LinkedHashMap<>();
        try {
            int ageFrom = (int) Float.parseFloat(form.get("agf"));
            int ageTo = (int) Float.parseFloat(form.get("agt"));
            int eduFrom = (int) Float.parseFloat(form.get("edf"));
            int eduTo = (int) Float.parseFloat(form.get("edt"));
            if (ageFrom < 18 || ageTo > 80 || ageFrom > ageTo || eduFrom < 1 || eduTo > 6 || eduFrom > eduTo) {
                return StubServer.error("Invalid filter.");
            }
            filter.put("agf", ageFrom);
            filter.put("agt", ageTo);
            filter.put("edf", eduFrom);
            filter.put("edt", eduTo);
            for (String key : new String[] {"mst", "cnt", "cty", "aio"}) filter.put(key, Integer.parseInt(form.get(key)));
        } catch (RuntimeException e) {
            return StubServer.error("Invalid filter.");
        }
        store.userFilters.put(id(me), filter);
        Map<String, Object> reply = StubServer.ok();
        reply.put("em", "Your filter has been saved.");
        return reply;
    }

    // A complaint or support message about member (or video) "id2"; "type"/"type2" say which, "text2" names a video.
    private Object comment(Map<String, Object> me, Map<String, String> form) {
        if (form.getOrDefault("text", "").trim().isEmpty()) return StubServer.error("Please write your message.");
        store.addComment(form);
        Map<String, Object> reply = StubServer.ok();
        reply.put("em", "Thank you, your message has been received.");
        return reply;
    }

    // A video "vdo" with a message "mi" to member "id2".
    private Object videoMessage(Map<String, Object> me, Map<String, String> form) {
        Map<String, Object> other = member(form.getOrDefault("id2", ""));
        if (other == null || other == me) return StubServer.error("No such member.");
        if (form.getOrDefault("vdo", "").isEmpty()) return StubServer.error("No video chosen.");
        if (blockedEitherWay(id(me), id(other))) return StubServer.error("You can't write to this member.");
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("from", id(me));
        message.put("to", id(other));
        message.put("vdo", form.get("vdo"));
        message.put("mi", form.getOrDefault("mi", ""));
        message.put("dat", Store.now().format(Store.DATE_TIME));
        store.videoMessages.add(message);
        Map<String, Object> reply = StubServer.ok();
        reply.put("em", "Your video has been sent.");
        return reply;
    }

    private String page(String title, String body) {
        return "<html><body><h3>" + title + "</h3><p>" + body + "</p></body></html>";
    }

    // The help text of the screen "typ", addressed to user "id".
    private String helpPage(Map<String, String> query) {
        Map<String, Object> user = member(query.getOrDefault("id", ""));
        String text = HELP.getOrDefault(query.getOrDefault("typ", ""), "No help for this screen.");
        return page("Help" + (user == null ? "" : " for " + user.get("unm")), text);
    }

    // id 0: the daily horoscope of sign "soz" on date "dat"; otherwise how sign "soz" (member "id") and "so2"
    // (the user "id2") suit each other.
    private String horoscopePage(Map<String, String> query) {
        String sign = query.getOrDefault("soz", "");
        int index = List.of(SIGNS).indexOf(sign);
        if (index < 0) return page("Horoscope", "Unknown sign.");
        if ("0".equals(query.get("id"))) {
            LocalDate date = LocalDate.parse(query.getOrDefault("dat", LocalDate.now().toString()));
            return page("Daily horoscope: " + sign + ", " + date,
                    "A " + MOODS[(index + date.getDayOfYear()) % MOODS.length].substring(2) + " day awaits you.");
        }
        int other = List.of(SIGNS).indexOf(query.getOrDefault("so2", ""));
        if (other < 0) return page("Compatibility", "Unknown sign.");
        int score = 100 - Math.abs(index - other) * 7;
        return page("Compatibility: " + sign + " and " + SIGNS[other], score + "% - " + MOODS[(index + other) % MOODS.length] + " match.");
    }
}
