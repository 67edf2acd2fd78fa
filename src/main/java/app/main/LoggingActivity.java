package app.main;

import app.text.ErrorHandling;
import app.text.MessageUtils;

/**
 * Base activity that displays error messages
 * <p>
 */
public abstract class LoggingActivity extends DebugCheckActivity {

    /**
     * Display error message
     *
     * @param debugText title used when the error handling resolves no title
     * @param errorText specific error message
     * @param exception exception
     */
    public void logError(String debugText, String errorText, Throwable exception) {
        // resources[0] is the detail text and resources[1] is an optional title. A one-element
        // array keeps debugText as the title. An empty array throws at resources[0].
        String[] resources = ErrorHandling.getErrorMessages(this, errorText, exception);
        String title = debugText;
        if (resources.length > 1) {
          title = resources[1];
        }
        String erorDetailText = resources[0];
        MessageUtils.showTitledMessage(this, title, erorDetailText);
    }

    public void logException(String errorText, Throwable exception) {
        // With a null debugText, the title is null unless the error handling resolves one.
        logError(null, errorText, exception);
    }
}
