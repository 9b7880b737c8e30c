// Part of the stand-in server: profiles (details, save, photos, private photo, expectation, identity, mood) and
// the actions one member takes on another (block, photo permission, invitation).
package server;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Profiles {
    private static final String EMAIL = "[\\S-]+@([\\S-]+\\.)+[\\S-]+";
    private static final int INVITATION_TYPES = 5;
    private final Store store;

    Profiles(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Action> actions) {
        actions.put("pd", (form, query) -> details(form));
        actions.put("ps", (form, query) -> save(form));
        actions.put("ui", (form, query) -> uploadPhoto(form));
        actions.put("di", (form, query) -> deletePhoto(form));
        actions.put("si", (form, query) -> setFlag(form, "ims", 0, 1));
        actions.put("ex", (form, query) -> setFlag(form, "exp", 0, 1));
        actions.put("mo", (form, query) -> setFlag(form, "moo", 0, 99));
        actions.put("ii", (form, query) -> uploadIdentity(form));
        actions.put("ub", (form, query) -> userAction(form));
        actions.put("ig", (form, query) -> photo(form.isEmpty() ? query : form));
    }

    private static Map<String, Object> signInError() {
        return StubServer.error("Your session has ended. Please log in again.");
    }

    /** The details the profile screen loads: the viewer's own ones, or another member's as the viewer sees them. */
    private Object details(Map<String, String> form) {
        Map<String, Object> me = store.signedIn(form);
        if (me == null) return signInError();
        Map<String, Object> user = store.accounts.get(parseInt(form.get("id2"), -1));
        if (user == null) return StubServer.error("This member no longer exists.");
        Map<String, Object> reply = StubServer.ok();
        reply.put("abt", user.getOrDefault("abt", ""));
        reply.put("ins", user.getOrDefault("ins", ""));
        if (user == me) {
            reply.put("mom", me.get("moo"));
            reply.put("eml", me.get("eml"));
            return reply;
        }
        List<String> common = new ArrayList<>(List.of(((String) user.getOrDefault("ins", "")).split(",")));
        common.retainAll(List.of(((String) me.getOrDefault("ins", "")).split(",")));
        common.remove("");
        reply.put("inm", String.join(",", common));
        reply.put("uic", Store.asInt(user.get("imv")) == 1 && store.photoAllowed(user, me) ? "1" : "0");
        reply.put("moo", user.get("moo"));
        return reply;
    }

    private Object save(Map<String, String> form) {
        Map<String, Object> me = store.signedIn(form);
        if (me == null) return signInError();
        if (form.containsKey("eml")) {
            String email = form.get("eml").trim();
            if (!email.matches(EMAIL)) return StubServer.error("Invalid e-mail address.");
            Map<String, Object> owner = store.findAccount("", email);
            if (owner != null && owner != me) return StubServer.error("This e-mail address is already registered.");
        }
        int height = parseInt(form.get("lng"), -1);
        int weight = parseInt(form.get("wgh"), -1);
        if (height < 100 || height > 210) return StubServer.error("Height must be between 100 and 210 cm.");
        if (weight < 40 || weight > 200) return StubServer.error("Weight must be between 40 and 200 kg.");
        String interests = form.getOrDefault("ins", (String) me.getOrDefault("ins", ""));
        if (!interests.matches("(\\d+(,\\d+)*)?")) return StubServer.error("Invalid interests.");
        if (form.containsKey("eml")) me.put("eml", form.get("eml").trim());
        me.put("lng", height);
        me.put("wgh", weight);
        me.put("job", clamp(form.get("job"), 0, 738));
        me.put("edu", clamp(form.get("edu"), 0, 6));
        for (String key : new String[] {"ims", "chd", "cgr", "alc", "phd"}) me.put(key, clamp(form.get(key), 0, 2));
        if (form.containsKey("abt")) me.put("abt", form.get("abt"));
        me.put("ins", interests);
        Map<String, Object> reply = StubServer.ok();
        reply.put("em", "Your profile has been saved.");
        return reply;
    }

    private Object uploadPhoto(Map<String, String> form) {
        Map<String, Object> me = store.signedIn(form);
        if (me == null) return signInError();
        byte[] image = jpeg(form.get("ui"));
        if (image == null) return StubServer.error("The picture could not be read.");
        store.removePhotos(me);
        store.files.put(Store.UPLOADS + "W" + store.photoKey(me) + ".jpg", image);
        me.put("imv", 0);
        Map<String, Object> reply = StubServer.ok();
        reply.put("em", "Your photo has been uploaded and waits for approval.");
        return reply;
    }

    private Object deletePhoto(Map<String, String> form) {
        Map<String, Object> me = store.signedIn(form);
        if (me == null) return signInError();
        if (!String.valueOf(me.get("unm")).equals(form.get("fn"))) return StubServer.error("This photo is not yours.");
        store.removePhotos(me);
        me.put("imv", 0);
        Map<String, Object> reply = StubServer.ok();
        reply.put("em", "Your photo has been deleted.");
        return reply;
    }

    private Object uploadIdentity(Map<String, String> form) {
        Map<String, Object> me = store.signedIn(form);
        if (me == null) return signInError();
        byte[] image = jpeg(form.get("ii"));
        if (image == null) return StubServer.error("The picture could not be read.");
        store.identityPhotos.put((Integer) me.get("id"), image);
        me.put("idv", 2);
        Map<String, Object> reply = StubServer.ok();
        reply.put("em", "Your identity photo has been sent and will be checked.");
        return reply;
    }

    /** One of the own profile's numeric settings, checked against its range. */
    private Object setFlag(Map<String, String> form, String key, int min, int max) {
        Map<String, Object> me = store.signedIn(form);
        if (me == null) return signInError();
        int value = parseInt(form.get(key), -1);
        if (value < min || value > max) return StubServer.error("Invalid value.");
        me.put(key, value);
        return StubServer.ok();
    }

    /** What one member does to another: E/ED block/unblock, R/RD restrict/allow my photos, D invite. */
    private Object userAction(Map<String, String> form) {
        Map<String, Object> me = store.signedIn(form);
        if (me == null) return signInError();
        Map<String, Object> other = store.accounts.get(parseInt(form.get("id2"), -1));
        if (other == null || other == me) return StubServer.error("No such member.");
        String pair = me.get("id") + ">" + other.get("id");
        Map<String, Object> reply = StubServer.ok();
        switch (form.getOrDefault("type", "")) {
            case "E":
                store.blocks.add(pair);
                reply.put("em", "The member has been blocked.");
                return reply;
            case "ED":
                store.blocks.remove(pair);
                reply.put("em", "The member has been unblocked.");
                return reply;
            case "R":
                store.photoRestrictions.add(pair);
                return reply;
            case "RD":
                store.photoRestrictions.remove(pair);
                return reply;
            case "D":
                return invite(me, other, parseInt(form.get("text"), -1));
            default:
                return StubServer.error("Unknown action.");
        }
    }

    private Object invite(Map<String, Object> me, Map<String, Object> other, int type) {
        if ("D".equals(other.get("sts"))) return StubServer.error("This membership is frozen.");
        if (!"A".equals(other.get("sts"))) return StubServer.error("This member can't be invited.");
        if (store.blocks.contains(me.get("id") + ">" + other.get("id")) || store.blocks.contains(other.get("id") + ">" + me.get("id")))
            return StubServer.error("You can't invite this member.");
        if (type < 0 || type >= INVITATION_TYPES) return StubServer.error("Unknown invitation.");
        Map<String, Object> invitation = new LinkedHashMap<>();
        invitation.put("from", me.get("id"));
        invitation.put("to", other.get("id"));
        invitation.put("typ", type);
        invitation.put("dat", Store.now().format(Store.DATE_TIME));
        invitation.put("ird", 0);
        store.invitations.add(invitation);
        Map<String, Object> reply = StubServer.ok();
        reply.put("em", "Your invitation has been sent.");
        return reply;
    }

    /** The profile photo at the address AppSettings.getProfileUrl names: shown only where its owner allows it. */
    private Object photo(Map<String, String> form) {
        Map<String, Object> me = store.signedIn(form);
        String key = form.getOrDefault("id2", "");
        Map<String, Object> owner = store.accounts.get(parseInt(key.split("_")[0], -1));
        byte[] image = owner == null ? null : store.files.get(Store.UPLOADS + key + ".jpg");
        if (me == null || image == null || !store.photoAllowed(owner, me)) return StubServer.error("No photo.");
        return image;
    }

    private static byte[] jpeg(String base64) {
        try {
            byte[] image = Base64.getDecoder().decode(base64 == null ? "" : base64);
            return image.length > 2 && (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8 ? image : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static int clamp(String value, int min, int max) {
        return Math.max(min, Math.min(max, parseInt(value, min)));
    }

    static int parseInt(String value, int otherwise) {
        try {
            return Integer.parseInt(value == null ? "" : value.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
