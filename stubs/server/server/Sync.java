// Part of the stand-in server: the sync's receipts for visits and encounters, and the settings it hands the app.
package server;

import java.util.Map;

final class Sync {
    private final Store store;

    Sync(Store store) {
        this.store = store;
    }

    /** Registers last: wraps the sync ("sy") the other areas answer. */
    @SuppressWarnings("unchecked")
    void register(Map<String, StubServer.Action> actions) {
        StubServer.Action sync = actions.get("sy");
        actions.put("sy", (form, query) -> {
            Map<String, Object> me = store.signedIn(form);
            if (me != null) receipts((Integer) me.get("id"), form);
            Object reply = sync.handle(form, query);
            if (me != null && reply instanceof Map && !Boolean.TRUE.equals(((Map<?, ?>) reply).get("e"))) {
                ((Map<String, Object>) reply).putAll(store.syncSettings);
            }
            return reply;
        });
    }

    // "MI...": the chat's read receipts; "VU<id>": the user opened member id's profile (a visit); "VR<id>" / "ER<id>": the visit / encounter of member id was seen.
    // Applied before the other areas count, so the reply's counts already leave out what the receipts mark read.
    private void receipts(int myId, Map<String, String> form) {
        Chat.readReceipts(store, myId, form);
        for (String key : form.keySet()) {
            if (key.length() < 3 || !key.substring(2).matches("\\d+")) continue;
            int other = Integer.parseInt(key.substring(2));
            if (key.startsWith("VU") && other != myId && store.accounts.containsKey(other)) Encounters.visit(store, myId, other);
            if (key.startsWith("VR")) seen(store.visits, other, myId);
            if (key.startsWith("ER")) seen(store.encounters, other, myId);
        }
    }

    private static void seen(Iterable<Map<String, Object>> rows, int from, int to) {
        for (Map<String, Object> row : rows) {
            if (row.get("from").equals(from) && row.get("to").equals(to)) row.put("seen", true);
        }
    }
}
