// Stand-in for a Google Mobile Ads / Play services internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class e1 {
    public static StringBuilder a(String first, String second, String third) { return null; }
}
