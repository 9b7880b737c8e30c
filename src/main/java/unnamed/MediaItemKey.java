/*
 * Key over a Uri, an item list and extras. It compares and hashes those three fields, so equal
 * inputs give equal keys. A null uri, items or extras makes hashCode throw NullPointerException.
 */
package unnamed;

import android.net.Uri;

import java.util.List;

public class MediaItemKey {
    public final Uri uri;
    public final List items;
    public final ItemExtras extras;

    public MediaItemKey(Uri uri, List items, ItemArray extras) {
        this.uri = uri;
        this.items = items;
        this.extras = extras;
        ItemExtrasBuilder extrasBuilder = ItemExtras.builder();
        int itemCount = extras.count;
        if (itemCount <= 0) {
            extrasBuilder.build();
            return;
        }
        ItemEntry item = (ItemEntry)extras.get(0);
        throw null;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaItemKey)) {
            return false;
        }
        MediaItemKey that = (MediaItemKey)o;
        // The key's identity rests on uri, items and extras, each compared through its own equals.
        return this.uri.equals(that.uri) && Equality.equal(null, null) && Equality.equal(null, null) && Equality.equal(null, null) && this.items.equals(that.items) && Equality.equal(null, null) && this.extras.equals(that.extras) && Equality.equal(null, null);
    }

    @Override
    public final int hashCode() {
        // 923521 is 31^4 and 961 is 31^2, so the result works out to 31^7·uri + 31^3·items +
        // 31·extras, wrapping on int overflow.
        int uriHash = this.uri.hashCode() * 923521;
        int itemsHash = (this.items.hashCode() + uriHash) * 961;
        return (this.extras.hashCode() + itemsHash) * 31;
    }
}
