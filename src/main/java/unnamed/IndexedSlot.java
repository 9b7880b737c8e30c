package unnamed;

/**
 * Refers to one slot of a table by its index and keeps the slot it points to.
 */
public abstract class IndexedSlot {
    public final int priority;

    public final SlotTable table;

    public final int slotIndex;

    public final Slot slot;

    public IndexedSlot(int priority, SlotTable table, int slotIndex) {
        this.priority = priority;
        this.table = table;
        this.slotIndex = slotIndex;
        this.slot = table.slots[slotIndex];
    }

    public abstract boolean matches(IndexedSlot reference);

    public abstract int getScore();
}
