// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class c71 {
    public c71(ef arg0, ef arg1, wu0 arg2, y81 arg3, fg1 arg4) {}
}
