// Stand-in for a Dagger factory or provider type of Google Mobile Ads (not served); declares only the members the bundled pieces call.
package unnamed;

public class gg1 implements mp0<fg1> {
    public fg1 get() { return null; }
}
