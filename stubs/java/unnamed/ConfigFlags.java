// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class ConfigFlags {
    public static Object omidHtmlAsBase64;
    public static Object V6;
    public static Object G0;
}
