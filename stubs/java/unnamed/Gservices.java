// Stand-in for a Google Mobile Ads / Play services internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class Gservices {
    public static java.util.regex.Pattern TRUE_PATTERN;
    public static java.util.regex.Pattern FALSE_PATTERN;
}
