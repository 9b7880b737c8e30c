// Stand-in for the YouTube player service's remote interface (not served).
package unnamed;

import android.os.RemoteException;

public interface PlayerService {
    void setPlayerStyle(String style) throws RemoteException;

    void prepare() throws RemoteException;

    void refresh() throws RemoteException;

    void loadVideo(String videoId) throws RemoteException;

    void cueVideo(String videoId) throws RemoteException;

    void setPlaybackEventListener(PlaybackEventProxy listener) throws RemoteException;

    int getCurrentTimeMillis() throws RemoteException;
}
