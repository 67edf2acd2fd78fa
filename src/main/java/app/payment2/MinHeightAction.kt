/*
 * Returns the bottom sheet minimum height dimension, truncated to whole pixels.
 */
package app.payment2

import payment.ui.resources.R

class MinHeightAction(val owner: BottomSheetHost) : () -> Any? {

  override fun invoke(): Int =
    owner.resources.getDimension(R.dimen.dtpl_bottom_sheet_min_height).toInt()
}
