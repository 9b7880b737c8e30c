// Stand-in for Guava's FluentFuture as shaded in Google Mobile Ads (not served); declares only the members the bundled pieces call.
package unnamed;

public class FluentFuture {
    public static FluentFuture from(Object future) { return null; }
}
