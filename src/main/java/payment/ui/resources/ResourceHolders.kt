/*
 * Lets code refer to R.id, R.layout and R.drawable as IdRes, LayoutRes and DrawableRes.
 */
package payment.ui.resources

/** The SDK's resource holders: the generated R classes of the sheet's resources. */
typealias IdRes = R.id
typealias LayoutRes = R.layout
typealias DrawableRes = R.drawable
