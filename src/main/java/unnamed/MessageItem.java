package unnamed;

/**
 * One line of a chat: type is the sender code (1 mine, 2 the partner's, 4 a date header; coded questions 5/6, videos 7/8),
 * status the read state, text and date as the server sent them, number the server's message id.
 */
public final class MessageItem {
    public int type;
    public int status;
    public String text;
    public String date;
    public int number;
    // the writer's name (archive chats), and what a coded message ("|type|text|info|status|extra") decodes to
    public String userName;
    public int questionType;
    public String info;
    public String extraInfo;
    public boolean supportChat;
    public int confirmStatus;

    public MessageItem(int type, int status, String text, String date) {
        this.type = type;
        this.status = status;
        this.text = text;
        this.date = date;
    }
}
