// Stand-in for a Dagger factory or provider type of Google Mobile Ads (not served); declares only the members the bundled pieces call.
package unnamed;

public interface lc6 extends Provider2 {
    default Object get() { return null; }
    default Object b() { return null; }
}
