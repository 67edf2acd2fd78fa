/*
 * Callback that hands back a single String result.
 */
package app.text;

public interface ResultCallback
{
   void onResult(String result);
}
