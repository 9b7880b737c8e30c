// Stand-in for the YouTube Android Player API's thumbnail loader (not served; never handed out).
package unnamed;

public interface ThumbnailLoader {
    void setCallback(ThumbnailLoadedCallback callback);

    void load(String videoId);
}
