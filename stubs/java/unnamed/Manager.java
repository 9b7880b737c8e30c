// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class Manager {
    public Manager(android.content.Context arg0, Settings arg1) {}
}
