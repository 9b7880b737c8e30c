// Part of the stand-in server: the videos feed, paged in an order shuffled by a seed.
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class Watch {
    static final int PAGE = 10;
    private final Store store;
    private final Random seeds = new Random();

    Watch(Store store) {
        this.store = store;
        if (store.videos.isEmpty()) for (int i = 1; i <= 25; i++) add(store, "vid" + i, "Video " + i);
    }

    void register(Map<String, StubServer.Action> actions) {
        actions.put("wf", (form, query) -> store.signedIn(form) == null
                ? StubServer.error("Your session has ended, please log in again.") : feed(form));
    }

    public static void add(Store store, String videoId, String title) {
        Map<String, Object> video = new LinkedHashMap<>();
        video.put("vid", videoId);
        video.put("ttl", title);
        store.videos.add(video);
    }

    // Page "pg" of the feed in the order of "seed" (a new seed when 0): PAGE rows and one more when more follow.
    private Object feed(Map<String, String> form) {
        int page;
        int seed;
        try {
            page = Integer.parseInt(form.getOrDefault("pg", "0"));
            seed = Integer.parseInt(form.getOrDefault("seed", "0"));
        } catch (NumberFormatException e) {
            return StubServer.error("Invalid page.");
        }
        if (page < 0) return StubServer.error("Invalid page.");
        if (page == 0 || seed == 0) seed = 1 + seeds.nextInt(99999);
        List<Object> order = new ArrayList<>(store.videos);
        Collections.shuffle(order, new Random(seed));
        int from = Math.min(page * PAGE, order.size());
        Map<String, Object> reply = StubServer.ok();
        reply.put("vl", new ArrayList<>(order.subList(from, Math.min(from + PAGE + 1, order.size()))));
        reply.put("pg", page + 1);
        reply.put("seed", seed);
        return reply;
    }
}
