// Stand-in for a Dagger factory or provider type of Google Mobile Ads (not served); declares only the members the bundled pieces call.
package unnamed;

public class z81 implements mp0<y81> {
    public y81 get() { return null; }
}
