/*
 * Immutable value of a card holder's name and number, with the number doubling as its id. The name
 * is split at its first space into first and last name.
 */
package swisspass;

/**
 * A registered SwissPass card: the holder's name and the card number (digits only).
 */
public class SwissPassCard {

    private final String name;
    private final String number;

    public SwissPassCard(String name, String number) {
        this.name = name;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    /**
     * The card number identifies the card towards the backend.
     */
    public String getId() {
        return number;
    }

    /**
     * The name up to its first space.
     */
    public String getFirstName() {
        // Only the first space counts: "A B C" gives "A", and a name starting with a space gives
        // "".
        int space = name.indexOf(' ');
        return space < 0 ? name : name.substring(0, space);
    }

    /**
     * The name after its first space, or "" for a single word.
     */
    public String getLastName() {
        int space = name.indexOf(' ');
        // Everything after the first space stays together: "A B C" gives "B C".
        return space < 0 ? "" : name.substring(space + 1);
    }
}
