package unnamed;

/** Takes a row's "send" action: the video id and the member list type to choose a receiver from. */
public interface ClickHandler {
    void handle(String videoId, int type);
}
