/*
 * An unchecked exception for payment failures, carrying a message and, optionally, an IOException
 * as its cause.
 */
package app.datatrans.xml;

import java.io.IOException;

public final class PaymentException extends RuntimeException
{
    public PaymentException(String errorMessage)
    {
        super(errorMessage);
    }


    public PaymentException(String errorMessage, IOException cause)
    {
        super(errorMessage, cause);
    }

}
