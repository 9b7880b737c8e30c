/*
 * Pager adapter that builds a PagerItem for each requested position, using the same data source it
 * hands to its base class.
 */
package unnamed;

public final class ItemPagerAdapter extends PagerAdapterBase {
    public final DataSource dataSource;

    public ItemPagerAdapter(DataSource dataSource) {
        super(dataSource);

        this.dataSource = dataSource;
    }

    @Override
    public final Object createItem(int position) {
        return new PagerItem(dataSource, position);
    }
}
