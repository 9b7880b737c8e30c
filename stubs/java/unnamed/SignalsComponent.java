// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

import android.os.Bundle;

public class SignalsComponent {
    public StageRunner stageRunner;
    public Source signalSource;

    public static class Source {
        public Object collect(Bundle extras) { return null; }
    }
}
