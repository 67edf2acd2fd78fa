/*
 * Declares a callback that receives a message string together with a data string.
 */
package callback;

public interface PairListener {
    abstract void accept(String message, String data);
}
