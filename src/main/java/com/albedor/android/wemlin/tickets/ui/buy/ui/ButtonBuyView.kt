/*
 * Buy button with two faces, only one shown at a time: a card with a title and a formatted price,
 * and a loading card. The loading card shows either a spinner with a wait message or a plain
 * message. Each show method sets the visibility of both containers, so the last call decides which
 * face is visible. Click listeners go to the price card only, so the loading face never delivers
 * clicks.
 */
package com.albedor.android.wemlin.tickets.ui.buy.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.resources2.LayoutIds
import app.resources2.StringRes
import app.resources2.ViewIds

public class ButtonBuyView(
    context: Context?,
    attrs: AttributeSet?,
) : RelativeLayout(context, attrs) {

    private lateinit var buyContainer: CardView
    private lateinit var titleView: TextView
    private lateinit var priceView: TextView
    private lateinit var loadingContainer: CardView
    private lateinit var progressBar: ProgressBar
    private lateinit var loadingTitleView: TextView

    init {
        View.inflate(context, LayoutIds.view_buy_button, this)
        buyContainer = findViewById(ViewIds.buyContainer)
        titleView = findViewById(ViewIds.tvTitle)
        priceView = findViewById(ViewIds.tvPrice)
        loadingContainer = findViewById(ViewIds.loadingContainer)
        progressBar = findViewById(ViewIds.progressBar)
        loadingTitleView = findViewById(ViewIds.loadingTitle)
    }

    public fun showPrice(price: String, title: String, hasPrice: Boolean) {
        buyContainer.visibility = VISIBLE
        loadingContainer.visibility = GONE
        // The price fills the argument of the ticket_price string resource instead of being shown
        // as given.
        priceView.text = resources.getString(StringRes.ticket_price, price)
        titleView.text = title

        // Without a price, the card stays visible but disabled, so taps on it do not reach the
        // click listener.
        buyContainer.isEnabled = hasPrice
    }

    public fun showLoading() {
        buyContainer.visibility = GONE
        loadingContainer.visibility = VISIBLE
        progressBar.visibility = VISIBLE
        // Restores the spinner and the wait text, since showMessage may have hidden the spinner
        // and replaced the text.
        loadingTitleView.text = context.getString(StringRes.please_wait)
    }

    public fun showMessage(text: String) {
        buyContainer.visibility = GONE
        loadingContainer.visibility = VISIBLE
        progressBar.visibility = GONE
        loadingTitleView.text = text
    }

    /**
     * Overridden so a caller's listener lands on the price card rather than on this whole layout.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        buyContainer.setOnClickListener(listener)
    }
}
