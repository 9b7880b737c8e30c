// Part of the stand-in server: sign up, log in, password reminder and help messages.
package server;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Handles four form actions against the shared Store: sign-up, log-in, password reminder and help
 * message. register maps short action keys to handlers that take the submitted form. Each handler
 * checks its fields, reads or changes the Store, and returns either a StubServer.error with a
 * message or the StubServer.ok map with extra keys. Only log-in opens a session.
 */
final class Accounts {
    private final Store store;

    Accounts(Store store) {
        this.store = store;
    }

    /**
     * None of the four handlers reads the query argument; they work from the form alone.
     */
    void register(Map<String, StubServer.Action> actions) {
        actions.put("su", (form, query) -> signUp(form));
        actions.put("lg", (form, query) -> logIn(form));
        actions.put("pr", (form, query) -> remind(form));
        actions.put("hlp", (form, query) -> help(form));
    }

    private Object signUp(Map<String, String> form) {
        String userName = form.getOrDefault("unm", "").trim();
        String email = form.getOrDefault("eml", "").trim();
        String password = form.getOrDefault("psw", "");
        // The user name needs at least 3 characters after trimming and the e-mail only an "@". The
        // password must be exactly 32 characters and is stored as sent, so log-in must send the
        // same 32-character value.
        if (userName.length() < 3 || !email.contains("@") || password.length() != 32) {
            return StubServer.error("Please fill in every field.");
        }
        try {
            // Only the ISO yyyy-MM-dd form parses, e.g. "2001-04-09"; a missing field fails here.
            LocalDate.parse(form.getOrDefault("brd", ""));
        } catch (DateTimeParseException e) {
            return StubServer.error("Invalid birth date.");
        }
        // Name and e-mail are checked in separate lookups so that each clash gets its own message.
        if (store.findAccount(userName, "") != null) return StubServer.error("This user name is taken.");
        if (store.findAccount("", email) != null) return StubServer.error("This e-mail address is already registered.");
        // Any value other than "K", including a missing one, is stored as "E".
        String gender = "K".equals(form.get("gnd")) ? "K" : "E";
        store.createAccount(userName, email, password, gender, form.get("brd"));
        Map<String, Object> reply = StubServer.ok();
        reply.put("em", "Your account has been created.");
        return reply;
    }

    private Object logIn(Map<String, String> form) {
        String userName = form.getOrDefault("unm", "").trim();
        String email = form.getOrDefault("eml", "").trim();
        if ((userName.isEmpty() && email.isEmpty()) || form.getOrDefault("psw", "").isEmpty()) {
            return StubServer.error("Please enter your user name and password.");
        }
        Map<String, Object> account = store.findAccount(userName, email);
        if (account == null) return StubServer.error("No such user.");
        // The stored password is compared exactly with the one sent.
        if (!account.get("psw").equals(form.get("psw"))) return StubServer.error("Wrong password.");
        store.openSession(account);
        Map<String, Object> reply = StubServer.ok();
        reply.putAll(store.userJson(account));
        return reply;
    }

    private Object remind(Map<String, String> form) {
        String name = form.getOrDefault("unm", "").trim();
        // The same text is passed as both name and e-mail, so either one finds the account.
        Map<String, Object> account = name.isEmpty() ? null : store.findAccount(name, name);
        if (account == null) return StubServer.error("No such user.");
        store.reminders.add((Integer) account.get("id"));
        Map<String, Object> reply = StubServer.ok();
        reply.put("em", "A password reminder has been sent to your e-mail address.");
        return reply;
    }

    private Object help(Map<String, String> form) {
        if (form.getOrDefault("cmt", "").trim().isEmpty()) return StubServer.error("Please write your message.");
        // The whole form is copied, so every submitted field is kept, not only cmt.
        Map<String, String> message = new LinkedHashMap<>(form);
        store.helpMessages.add(message);
        Map<String, Object> reply = StubServer.ok();
        reply.put("em", "Thank you, your message has been received.");
        return reply;
    }
}
