// Stand-in for a Google Mobile Ads / Play services internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class j76 {
    public static java.util.regex.Pattern b;
    public static java.util.regex.Pattern c;
}
