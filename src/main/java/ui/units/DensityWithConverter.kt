/*
 * Bundles a density, a font scale and a Converter into one Density.
 */
package ui.units

import fontscale.Converter

data class DensityWithConverter(
    override val density: Float,
    val fontScale: Float,
    val converter: Converter
) : Density
