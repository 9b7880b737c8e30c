// Stand-in for a Google Mobile Ads / Play services internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class n22 {
    public static void l0(n22 message, int value) {}

    public static void A0(n22 message, long value) {}

    public static void B0(n22 message, long value) {}

    public static void S(n22 message, int value) {}
}
