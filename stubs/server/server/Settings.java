// Part of the stand-in server: the settings screen (settings, password change, logout), the posts feed and own
// posts, and the announcements and battery-optimisation pages.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Settings {
    private static final int PAGE = 15;
    private final Store store;

    Settings(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Action> actions) {
        actions.put("st", (form, query) -> signedIn(form, this::settings));
        actions.put("pw", (form, query) -> signedIn(form, this::changePassword));
        actions.put("lf", (form, query) -> signedIn(form, this::logOut));
        actions.put("pl", (form, query) -> signedIn(form, this::posts));
        actions.put("pa", (form, query) -> signedIn(form, this::savePost));
        actions.put("cp", (form, query) -> signedIn(form, this::complainAboutPost));
        actions.put("w=ann", (form, query) -> announcementsPage(query));
        actions.put("/help/optimization.php", (form, query) -> optimizationPage(query));
    }

    private interface Handler {
        Object handle(Map<String, Object> me, Map<String, String> form);
    }

    private Object signedIn(Map<String, String> form, Handler handler) {
        Map<String, Object> me = store.signedIn(form);
        return me == null ? StubServer.error("Your session has ended, please log in again.") : handler.handle(me, form);
    }

    // The settings kept on the server: "ntf" notifications on (1) or off (0).
    private Object settings(Map<String, Object> me, Map<String, String> form) {
        Map<String, Object> reply = StubServer.ok();
        reply.put("ntf", me.get("ntf"));
        return reply;
    }

    // "psc" must be the hash of the current password; "psn", the new one's hash, replaces it.
    private Object changePassword(Map<String, Object> me, Map<String, String> form) {
        if (!me.get("psw").equals(form.get("psc"))) return StubServer.error("Your current password is wrong.");
        if (form.getOrDefault("psn", "").length() != 32) return StubServer.error("Please enter a new password.");
        me.put("psw", form.get("psn"));
        Map<String, Object> reply = StubServer.ok();
        reply.put("em", "Your password has been changed.");
        return reply;
    }

    // Ends the session the request names; the member is offline.
    private Object logOut(Map<String, Object> me, Map<String, String> form) {
        store.sessions.remove(form.get("s"));
        me.put("s", "");
        me.put("onl", 0);
        return StubServer.ok();
    }

    // The posts, newest first, PAGE from "rn" and one more when more follow: each its member with the post as
    // "cst" (what the app reads as the row's text) and its time as "csd"; "rn" the next page's offset.
    private Object posts(Map<String, Object> me, Map<String, String> form) {
        List<Object> rows = new ArrayList<>();
        for (int i = store.posts.size() - 1; i >= 0; i--) {
            Map<String, Object> post = store.posts.get(i);
            Map<String, Object> author = store.accounts.get(post.get("from"));
            if (author == null || store.blocks.contains(me.get("id") + ">" + post.get("from"))) continue;
            Map<String, Object> row = Chat.member(store, me, author);
            row.put("csd", post.get("dat"));
            row.put("cst", post.get("txt"));
            rows.add(row);
        }
        int from = Math.min(Integer.parseInt(form.getOrDefault("rn", "0")), rows.size());
        Map<String, Object> reply = StubServer.ok();
        reply.put("ul", new ArrayList<>(rows.subList(from, Math.min(from + PAGE + 1, rows.size()))));
        reply.put("rn", Math.min(from + PAGE, rows.size()));
        return reply;
    }

    // The member's own post "abt": it replaces the earlier one and goes to the top of the feed.
    private Object savePost(Map<String, Object> me, Map<String, String> form) {
        String text = form.getOrDefault("abt", "").trim();
        if (text.isEmpty()) return StubServer.error("Please write your post.");
        store.posts.removeIf(post -> me.get("id").equals(post.get("from")));
        addPost(store, (Integer) me.get("id"), text);
        Map<String, Object> reply = StubServer.ok();
        reply.put("em", "Your post has been saved.");
        return reply;
    }

    // A complaint about the post of member "id2", kept with the other complaints: the post's text as "txt".
    private Object complainAboutPost(Map<String, Object> me, Map<String, String> form) {
        Object text = null;
        for (Map<String, Object> post : store.posts) {
            if (String.valueOf(post.get("from")).equals(form.get("id2"))) text = post.get("txt");
        }
        if (text == null) return StubServer.error("This post no longer exists.");
        store.addComment(form).put("txt", text);
        Map<String, Object> reply = StubServer.ok();
        reply.put("em", "Thank you, the post has been reported.");
        return reply;
    }

    public static void addPost(Store store, int from, String text) {
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("from", from);
        post.put("txt", text);
        post.put("dat", Store.now().format(Store.DATE_TIME));
        store.posts.add(post);
    }

    private static String page(String title, String body) {
        return "<html><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // The server's announcements, newest first, for member "id".
    private String announcementsPage(Map<String, String> query) {
        StringBuilder body = new StringBuilder();
        for (int i = store.announcements.size() - 1; i >= 0; i--) {
            Map<String, String> a = store.announcements.get(i);
            body.append("<h4>").append(escape(a.get("title"))).append(" <small>").append(a.get("dat")).append("</small></h4><p>")
                    .append(escape(a.get("txt"))).append("</p>");
        }
        if (body.length() == 0) body.append("<p>No announcements yet.</p>");
        return page("Announcements", body.toString());
    }

    // How to let the app run in the background on the phone of maker "man".
    private static String optimizationPage(Map<String, String> query) {
        return page("Background permission", "<p>On your " + escape(query.getOrDefault("man", "phone") + " " + query.getOrDefault("mod", ""))
                + ", open the app info, choose battery and allow the app to run in the background.</p>");
    }
}
