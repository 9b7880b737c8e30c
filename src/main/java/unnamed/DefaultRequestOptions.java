/*
 * BaseRequestOptions subclass whose constructor has an empty body, so only the base initialisation
 * applies.
 */
package unnamed;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class DefaultRequestOptions extends BaseRequestOptions {
    public DefaultRequestOptions(boolean checkIds,
                                 int slotView,
                                 int slotButton) {
    }
}
