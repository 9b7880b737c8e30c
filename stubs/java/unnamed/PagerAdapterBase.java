// Stand-in for a library-internal type of the bundled library pieces (not served); declares only the members they call.
package unnamed;

public abstract class PagerAdapterBase {
    public PagerAdapterBase(DataSource dataSource) {}

    public abstract Object createItem(int position);
}
