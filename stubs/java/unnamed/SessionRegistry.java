// Stand-in for an IAB Open Measurement SDK type (shaded in Google Mobile Ads) (not served); declares only the members the bundled pieces call.
package unnamed;

import java.util.Collection;

public class SessionRegistry {
    public static SessionRegistry instance;
    public Collection sessions;
}
