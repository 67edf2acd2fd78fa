/*
 * Function object that writes a count chosen in the UI into the journey's ticket order, then flags
 * the activity's order as changed and hands the updated journey back to it.
 */
package com.albedor.android.wemlin.tickets.ui.buy

import app.ticket.Journey

class OrderCountChangeHandler(
    private val journey: Journey,
    private val activity: OrderOverviewActivity,
) : (Int) -> Unit {
    override fun invoke(count: Int) {
        select(count)
    }

    private fun select(count: Int) {
        // Both fixed-traveler TriRegio kinds take the count as half-price travelers, and every
        // other journey takes it as full-price.
        if (journey is Journey.FixedTravelerTriRegioUabo || journey is Journey.FixedTravelerTriRegioUaboMini) {
            journey.ticketOrder.setHalfPriceCount(count)
        } else {
            journey.ticketOrder.setFullCount(count)
        }
        activity.setOrderChanged(true)
        activity.updateJourney(journey)
    }
}
