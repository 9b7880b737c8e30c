// Stand-in for Google Mobile Ads' initialisation manager (MobileAds.initialize; SDK not served): nothing starts.
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public final class AdsInitManager {
    private static final AdsInitManager instance = new AdsInitManager();
    public final Object listenerLock = new Object();
    public final Object settingLock = new Object();
    public boolean initializing;
    public boolean initialized;
    public final ArrayList<InitCompleteListener> pendingListeners = new ArrayList<>();
    public Service service;

    public static AdsInitManager getInstance() {
        return instance;
    }

    public Object getInitializationStatus() {
        return null;
    }

    public void ensureService(Context context) {
        if (service == null) service = new Service();
    }

    /**
     * Only flips the two flags and ignores the context, where the SDK's version would start its
     * service and adapters.
     */
    public void initializeOnCallingThread(Context context) {
        initialized = true;
        initializing = false;
    }

    public static final class Service {
        public void setInitListener(Object listener) throws android.os.RemoteException {}

        public void setAdapterFactory(Object factory) throws android.os.RemoteException {}
    }
}
