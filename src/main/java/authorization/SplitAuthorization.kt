/*
 * Makes request.SplitAuthorization usable under this package's name; both names refer to one type.
 */
package authorization

typealias SplitAuthorization = request.SplitAuthorization
