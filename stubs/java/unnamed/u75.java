// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public interface u75 {
    ur5 a(v75 request, p75 loader);
    Object h();
}
