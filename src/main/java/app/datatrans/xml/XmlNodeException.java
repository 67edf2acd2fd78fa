/*
 * Unchecked exception for XML node errors, with a fixed empty-node message or a caller-supplied
 * message and cause.
 */
package app.datatrans.xml;

public final class XmlNodeException extends RuntimeException
{
    private static final long serialVersionUID = 20110121L;


    public XmlNodeException()
    {
        super("Empty non-optional XML node.");
    }


    public XmlNodeException(String errorMessage, Exception ex)
    {
        super(errorMessage, ex);
    }

}
