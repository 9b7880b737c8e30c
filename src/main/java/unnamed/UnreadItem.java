package unnamed;

import java.util.ArrayList;

/** A message of the open chat that the partner has not read yet: its date and read state. */
public final class UnreadItem {
    public static ArrayList<UnreadItem> items = new ArrayList<>();
    public final String date;
    public final int readState;

    public UnreadItem(String date, int readState) {
        this.date = date;
        this.readState = readState;
    }
}
