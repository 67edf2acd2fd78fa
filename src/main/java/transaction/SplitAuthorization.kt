/*
 * Makes request.SplitAuthorization usable under its short name within this package.
 */
package transaction

typealias SplitAuthorization = request.SplitAuthorization
