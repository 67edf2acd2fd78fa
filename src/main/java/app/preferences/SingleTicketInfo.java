/*
 * Mutable holder of one count, reachable through the public field or the getter and setter.
 */
package app.preferences;

/**
 * The saved passenger count of a ticket kind with a single count.
 */
public class SingleTicketInfo {
    public int count;

    public SingleTicketInfo(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
