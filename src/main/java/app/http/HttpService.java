package app.http;

import app.http2.RequestData;
import app.http2.ResponseData;

import app.error.CheckedException;
import app.error.ChainedException;
import app.error.HttpErrorException;
import app.error.WrappedException;

/**
 * Contract for GET and POST, each taking a RequestData model and returning the response model.
 */
public interface HttpService {

    /**
     * Request a service with the method HTTP GET. <br>
     * <br>
     *
     * @param request
     *            the <code>{@linkplain RequestData model}</code> that describes the request.
     * @return the response that carries the result of the request.
     * @throws WrappedException if sending the request fails.
     * @throws HttpErrorException declared for implementations.
     * @throws ChainedException on a socket or connection time out.
     * @throws CheckedException if the request or its URL is null.
     */
    ResponseData get(RequestData request) throws WrappedException, HttpErrorException, ChainedException, CheckedException;

    /**
     * Request a service with the method HTTP POST. <br>
     * <br>
     *
     * @param requestData
     *            the <code>{@linkplain RequestData model}</code> that describes the request.
     * @return the response that carries the result of the request.
     * @throws WrappedException if sending the request fails.
     * @throws HttpErrorException declared for implementations.
     * @throws ChainedException on a socket or connection time out.
     * @throws CheckedException if the request or its URL is null.
     */
    ResponseData post(RequestData requestData) throws WrappedException, HttpErrorException, ChainedException, CheckedException;

}
