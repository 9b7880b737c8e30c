// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class AdSessionFactory {
    public AdSessionFactory(String arg0, AdTicket arg1, android.content.Context arg2, AdSettings arg3, AdState arg4, AdClient arg5) {}
}
