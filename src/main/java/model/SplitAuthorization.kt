/*
 * Lets code in package model use request.SplitAuthorization under this name; the alias creates no
 * new type.
 */
package model

typealias SplitAuthorization = request.SplitAuthorization
