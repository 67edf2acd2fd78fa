/*
 * Lists the build variants. all() builds a new array of every constant in declaration order on
 * each call, so callers may change it freely.
 */
package app.tiles;

public enum BuildType {
    DEV,
    TEST,
    DEMO,
    INT,
    PROD,
    PAT,
    REF,
    MAJOR;

    public static BuildType[] all() {
        return new BuildType[] {
                DEV,
                TEST,
                DEMO,
                INT,
                PROD,
                PAT,
                REF,
                MAJOR
        };
    }
}
