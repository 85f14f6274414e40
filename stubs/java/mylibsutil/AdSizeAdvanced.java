// Stand-in for the maker's helper library (mylibsutil), written for this app's callers.
package mylibsutil;

/** Heights (in dp) of the native ad boxes. */
public enum AdSizeAdvanced {
    HEIGHT_100DP(100), HEIGHT_300DP(300);

    private final int value;

    AdSizeAdvanced(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
