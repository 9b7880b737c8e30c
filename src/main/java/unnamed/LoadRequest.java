package unnamed;

/** A screen that can show the member lists (blocked users, who blocked me, member choice). */
public interface LoadRequest {
    void showUserListDialog(String msg, int type);
}
