/*
 * Declares the factor for converting dp values into pixels.
 */
package ui.units

/**
 * A screen density: pixels per dp.
 */
interface Density {
    val density: Float
}
