/*
 * Aliases for the generated bool and drawable resource classes.
 */
package resources

/** The SDK's resource holders: the generated R classes of the sheet's resources. */
typealias BoolResources = R.bool
typealias DrawableResources = R.drawable
