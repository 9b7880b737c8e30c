// Part of the stand-in server: the chat (conversation pages, send, questions, delete all, blocks) and its part of the sync.
package server;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Chat {
    static final int PAGE = 20;
    /** The archive "member": its chat lists the user's archived messages ("arc"), with their writers. */
    static final int ARCHIVE = 10;
    private static final String[][] QUESTIONS = {
        {"What do you do for a living?", "Do you like to travel?", "What kind of music do you like?"},
        {"What are you looking for here?", "Where would you like to live?", "What do you do at weekends?"}};
    private final Store store;

    Chat(Store store) {
        this.store = store;
    }

    /** Registers after the other areas: the sync ("sy") keeps what another area answers and gains the chat's part. */
    @SuppressWarnings("unchecked")
    void register(Map<String, StubServer.Action> actions) {
        StubServer.Action sync = actions.get("sy");
        actions.put("mr", (form, query) -> signedIn(form, this::load));
        actions.put("sm", (form, query) -> signedIn(form, this::send));
        actions.put("qt", (form, query) -> signedIn(form, this::questions));
        actions.put("dc", (form, query) -> signedIn(form, this::deleteAll));
        actions.put("iu", (form, query) -> signedIn(form, this::uploadIdentity));
        actions.put("ms", (form, query) -> signedIn(form, (me, f) -> sync(me, f, StubServer.ok())));
        actions.put("sy", (form, query) -> {
            Object earlier = sync == null ? StubServer.ok() : sync.handle(form, query);
            return earlier instanceof Map && !Boolean.TRUE.equals(((Map<?, ?>) earlier).get("e"))
                    ? signedIn(form, (me, f) -> sync(me, f, (Map<String, Object>) earlier)) : earlier;
        });
    }

    private interface Handler {
        Object handle(Map<String, Object> me, Map<String, String> form);
    }

    private Object signedIn(Map<String, String> form, Handler handler) {
        Map<String, Object> me = store.signedIn(form);
        if (me == null) return StubServer.error("Your session has ended, please log in again.");
        if (form.containsKey("vrs")) me.put("vrs", Integer.parseInt(form.get("vrs")));
        return handler.handle(me, form);
    }

    private static int id(Map<String, Object> row, String key) {
        return (Integer) row.get(key);
    }

    private boolean between(Map<String, Object> m, int a, int b) {
        return id(m, "from") == a && id(m, "to") == b || id(m, "from") == b && id(m, "to") == a;
    }

    /** A chat line as the app reads it: sor 1 written by the viewer, 2 received. */
    private static Map<String, Object> line(Map<String, Object> m, int viewer) {
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("dat", m.get("dat"));
        line.put("txt", m.get("txt"));
        line.put("sor", id(m, "from") == viewer ? 1 : 2);
        line.put("ird", m.get("ird"));
        line.put("num", String.valueOf(m.get("num")));
        return line;
    }

    // With "id2" a page of the chat with that member (the newest, or those before "bmt") and the app version the member last
    // reported ("vrs": pictures need one that shows them); without it the chat partners, newest first.
    private Object load(Map<String, Object> me, Map<String, String> form) {
        int myId = id(me, "id");
        Map<String, Object> reply = StubServer.ok();
        if (!form.containsKey("id2")) {
            Set<Integer> partners = new LinkedHashSet<>();
            for (int i = store.messages.size() - 1; i >= 0; i--) {
                Map<String, Object> m = store.messages.get(i);
                if (!m.containsKey("arc") && (id(m, "from") == myId || id(m, "to") == myId)) {
                    partners.add(id(m, id(m, "from") == myId ? "to" : "from"));
                }
            }
            List<Object> users = new ArrayList<>();
            for (int partner : partners) users.add(member(store, me, store.accounts.get(partner)));
            int offset = Integer.parseInt(form.getOrDefault("rn", "0"));
            reply.put("ul", new ArrayList<>(users.subList(Math.min(offset, users.size()), Math.min(offset + 16, users.size()))));
            return reply;
        }
        int partner = Integer.parseInt(form.get("id2"));
        String before = form.get("bmt");
        List<Object> lines = new ArrayList<>();
        for (Map<String, Object> m : store.messages) {
            if (before != null && ((String) m.get("dat")).compareTo(before) >= 0) continue;
            if (partner == ARCHIVE ? archived(m, myId) : between(m, myId, partner) && !m.containsKey("arc")) {
                Map<String, Object> line = line(m, myId);
                if (partner == ARCHIVE) line.put("usn", store.accounts.get(id(m, "from")).get("unm"));
                lines.add(line);
            }
        }
        reply.put("mi", new ArrayList<>(lines.subList(Math.max(0, lines.size() - PAGE), lines.size())));
        if (before == null && !lines.isEmpty()) {
            store.delivered.put(myId + ">" + partner, (String) ((Map<?, ?>) lines.get(lines.size() - 1)).get("dat"));
        }
        Map<String, Object> other = store.accounts.get(partner);
        if (other != null && other.containsKey("vrs")) reply.put("vrs", other.get("vrs"));
        return reply;
    }

    /** A member as the viewer sees them in every reply: "bus" 1 when the viewer blocked them, "aim" 1 when the viewer restricted their photos for them. */
    static Map<String, Object> member(Store store, Map<String, Object> viewer, Map<String, Object> account) {
        Map<String, Object> user = store.userJson(account);
        String pair = id(viewer, "id") + ">" + id(account, "id");
        user.put("bus", store.blocks.contains(pair) ? 1 : 0);
        user.put("aim", store.photoRestrictions.contains(pair) ? 1 : 0);
        return user;
    }

    private Object send(Map<String, Object> me, Map<String, String> form) {
        Map<String, Object> partner = store.accounts.get(Integer.valueOf(form.getOrDefault("id2", "0")));
        if (partner == null || !"A".equals(partner.get("sts"))) return StubServer.error("This member is no longer active.");
        int myId = id(me, "id");
        int partnerId = id(partner, "id");
        if (store.blocks.contains(myId + ">" + partnerId) || store.blocks.contains(partnerId + ">" + myId)) {
            return StubServer.error("You can't write to this member.");
        }
        String text = form.getOrDefault("mi", "").trim();
        String image = form.get("msi");
        if (text.isEmpty() && image == null) return StubServer.error("Please write your message.");
        Map<String, Object> m = store.addMessage(myId, partnerId, text);
        if (image != null) store.chatImages.put((Integer) m.get("num"), Base64.getMimeDecoder().decode(image));
        return StubServer.ok();
    }

    private Object questions(Map<String, Object> me, Map<String, String> form) {
        Map<String, Object> reply = StubServer.ok();
        reply.put("qt", List.of(QUESTIONS["K".equals(form.get("gnd")) ? 1 : 0]));
        return reply;
    }

    private boolean archived(Map<String, Object> m, int user) {
        return m.containsKey("arc") && (id(m, "from") == user || id(m, "to") == user);
    }

    // Deletes the user's archived messages for good.
    private Object deleteAll(Map<String, Object> me, Map<String, String> form) {
        store.messages.removeIf(m -> archived(m, id(me, "id")));
        Map<String, Object> reply = StubServer.ok();
        reply.put("em", "Your archive has been deleted.");
        return reply;
    }

    // An identity photo ("ii", question type "imt") waits for the team's check: "idv" 2.
    private Object uploadIdentity(Map<String, Object> me, Map<String, String> form) {
        if (form.getOrDefault("ii", "").isEmpty()) return StubServer.error("The photo could not be read.");
        store.identityPhotos.put(id(me, "id"), Base64.getMimeDecoder().decode(form.get("ii")));
        me.put("idv", 2);
        Map<String, Object> reply = StubServer.ok();
        reply.put("em", "Thank you, your photo will be checked.");
        return reply;
    }

    // type "E" blocks the member "id2", "ED" unblocks them.
    /**
     * The chat's part of a sync: read receipts ("MI<partner>_<date>") mark the partner's messages read; for the
     * open chat ("id2") the partner's messages newer than "lmt" ("mi") and the read state of the user's own ("miu",
     * with "mlu" the numbers still unread, or "mlr" when all are read); the unread count and newest sender.
     */
    private Map<String, Object> sync(Map<String, Object> me, Map<String, String> form, Map<String, Object> reply) {
        int myId = id(me, "id");
        readReceipts(store, myId, form);
        int unread = 0;
        String sender = "";
        for (Map<String, Object> m : store.messages) {
            if (id(m, "to") == myId && id(m, "ird") == 0) {
                unread++;
                sender = (String) store.accounts.get(id(m, "from")).get("unm");
            }
        }
        reply.putIfAbsent("nmc", unread);
        reply.putIfAbsent("nml", sender);
        if (!form.containsKey("id2")) return reply;
        int partner = Integer.parseInt(form.get("id2"));
        // Only what neither a load nor an earlier sync has handed over yet, so a sync racing the first load adds nothing twice.
        String after = form.getOrDefault("lmt", "");
        String delivered = store.delivered.getOrDefault(myId + ">" + partner, "");
        if (!after.isEmpty() && delivered.compareTo(after) > 0) after = delivered;
        List<Object> fresh = new ArrayList<>();
        List<Object> mine = new ArrayList<>();
        List<String> waiting = new ArrayList<>();
        for (Map<String, Object> m : store.messages) {
            if (!between(m, myId, partner)) continue;
            if (id(m, "from") == partner && !after.isEmpty() && ((String) m.get("dat")).compareTo(after) > 0) fresh.add(line(m, myId));
            if (id(m, "from") != myId) continue;
            Map<String, Object> state = new LinkedHashMap<>();
            state.put("dat", m.get("dat"));
            state.put("ird", m.get("ird"));
            mine.add(state);
            if (id(m, "ird") == 0) waiting.add(String.valueOf(m.get("num")));
        }
        if (!fresh.isEmpty()) {
            reply.put("mi", fresh);
            store.delivered.put(myId + ">" + partner, (String) ((Map<?, ?>) fresh.get(fresh.size() - 1)).get("dat"));
        }
        reply.put("miu", mine);
        if (waiting.isEmpty()) reply.put("mlr", 1);
        else reply.put("mlu", String.join(",", waiting));
        return reply;
    }

    /** Read receipts ("MI<partner>_<date>"): the partner's message of that date to the user becomes read. */
    static void readReceipts(Store store, int myId, Map<String, String> form) {
        for (Map.Entry<String, String> entry : form.entrySet()) {
            if (!entry.getKey().startsWith("MI") || entry.getKey().indexOf('_') < 0) continue;
            int partner = Integer.parseInt(entry.getKey().substring(2, entry.getKey().indexOf('_')));
            for (Map<String, Object> m : store.messages) {
                if (id(m, "from") == partner && id(m, "to") == myId && m.get("dat").equals(entry.getValue())) m.put("ird", 1);
            }
        }
    }
}
