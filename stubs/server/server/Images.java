// Part of the stand-in server: members' photos, as the app's image URLs name them (cache key "<id>_<first 3 letters of the name>").
package server;

import java.util.Map;

final class Images {
    private final Store store;

    Images(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Action> actions) {
        // a.php?a=ig&id=&s=&[sml=1&]id2=KEY for a signed-in viewer; /ye/ups/KEY.jpg for a photo its owner shows to all (ims 1)
        actions.put("ig", (form, query) -> store.signedIn(query) == null ? StubServer.error("Please log in again.") : photo(query.getOrDefault("id2", ""), false));
        actions.put("/ye/ups/", (form, query) -> photo(query.get("file").replaceFirst("\\.jpg$", ""), true));
    }

    private Object photo(String key, boolean shownToAll) {
        int cut = key.indexOf('_');
        Map<String, Object> account = cut < 1 ? null : store.accounts.get(Integer.valueOf(key.substring(0, cut)));
        boolean found = account != null && key.equals(account.get("id") + "_" + ((String) account.get("unm")).substring(0, 3))
                && (int) account.get("imv") == 1 && (!shownToAll || (int) account.get("ims") == 1);
        byte[] photo = found ? store.photos.get((Integer) account.get("id")) : null;
        return photo != null ? photo : StubServer.error("No such photo.");
    }
}
