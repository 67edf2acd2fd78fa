/*
 * Shows the SwissPass card state from SwissPassStore and lets the user register, change or reset
 * it. refreshSwissPassUi picks one of three states: feature off, no card, or a card with its name,
 * number and a purchase-confirmation switch. It runs in onCreate and again on every onResume, so
 * returning from RegisterSwissPassActivity shows the new data. The switch value is written back to
 * the store only in onPause, and only once a card has been shown. The edit button opens a bottom
 * sheet whose ItemClickHandler either reopens registration or clears the card and finishes.
 */
package com.albedor.android.wemlin.tickets.ui.swisspass

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.main.BaseToolbarActivity
import app.resources2.LayoutIds
import app.resources2.StringRes
import app.resources2.TicketsApplication
import app.resources2.ViewIds
import com.albedor.android.wemlin.tickets.ui.base.bottomsheet.BottomSheetItem
import com.albedor.android.wemlin.tickets.ui.settings.list.SwitchSettingItemView
import swisspass.SwissPassStore
import ui.bottomsheet.BottomSheetListDialog

class SwissPassActivity : BaseToolbarActivity(), View.OnClickListener {

    private val TAG = "SwissPassActivity"

    private var swissPassHolder: ViewGroup? = null
    private var unregisteredHolder: ViewGroup? = null
    private var registeredHolder: ViewGroup? = null
    private var registeredRow: View? = null
    private var nameView: TextView? = null
    private var numberView: TextView? = null

    private var confirmSwitch: SwitchSettingItemView? = null
    /**
     * Set true when a card is displayed, and it gates the write in onPause; confirmSwitch holds
     * the store's value only after refreshSwissPassUi has loaded it.
     */
    private var hasCard = false

    /**
     * Fetched once, when the activity object is constructed, before onCreate runs.
     */
    private val swissPassService: SwissPassStore = TicketsApplication.getInstance().swissPassApi

    override fun getLayoutResId() = LayoutIds.activity_swiss_pass

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleResId(StringRes.swiss_pass_half_fare_travel_card)
        swissPassHolder = findViewById(ViewIds.changeOrderSwissPassHolder)
        unregisteredHolder = findViewById(ViewIds.changeOrderSwissPassNotRegisteredHolder)
        registeredHolder = findViewById(ViewIds.changeOrderSwissPassRegisteredHolder)
        nameView = findViewById(ViewIds.changeOrderSwissPassName)
        numberView = findViewById<TextView>(ViewIds.changeOrderSwissPassNumber)!!
        confirmSwitch = findViewById(ViewIds.switchConfirmForPurchase)
        registeredRow = findViewById(ViewIds.changeOrderSwissPassRegisteredRow)
        // The views are looked up first because bindClickListeners and refreshSwissPassUi
        // dereference them with !!, which throws if any is still null.
        bindClickListeners()
        refreshSwissPassUi()
    }

    override fun onPause() {
        super.onPause()
        if (hasCard) {
            this.swissPassService.setConfirmForPurchase(confirmSwitch!!.isSwitchChecked())
        }
    }

    override fun onResume() {
        super.onResume()
        refreshSwissPassUi()
    }

    private fun bindClickListeners() {
        findViewById<View>(ViewIds.changeOrderEditSwissPassButton).setOnClickListener { showOrderOptions(
            this@SwissPassActivity,
            it
        ) };
        // Tapping the registered row opens RegisterSwissPassActivity, the same as sheet item type
        // 0.
        registeredRow!!.setOnClickListener { onRegisterRowClick(this@SwissPassActivity, it) };
    }

    private fun refreshSwissPassUi() {
        // For example, if the feature is enabled but getCard() returns null, the unregistered
        // holder is shown, the registered holder is set to GONE, and the switch is left untouched.
        if (this.swissPassService.isSwissPassEnabled()) {
            swissPassHolder!!.visibility = View.VISIBLE
            val card = this.swissPassService.getCard()
            if (card != null) {
                hasCard = true
                registeredHolder!!.visibility = View.VISIBLE
                unregisteredHolder!!.visibility = View.GONE
                nameView!!.text = card.getName()
                numberView!!.text = card.getNumber()
                val isConfirmed = this.swissPassService.isConfirmForPurchase()
                confirmSwitch!!.setChecked(isConfirmed)
            } else {
                unregisteredHolder!!.visibility = View.VISIBLE
                registeredHolder!!.visibility = View.GONE
            }
        } else {
            swissPassHolder!!.visibility = View.GONE
        }
    }

    override fun onClick(view: View) {
        if (view.id == ViewIds.changeTicketRegisterSwissPass) {
            startRegisterActivity()
        }
    }

    companion object {
        private fun onRegisterRowClick(activity: SwissPassActivity, view: View) {
            activity.startRegisterActivity()
        }

        private fun showOrderOptions(activity: SwissPassActivity, view: View) {
            val sheetTitle = activity.getString(StringRes.bottom_sheet_select)
            val changeItemTitle = activity.getString(StringRes.change)
            val resetItemTitle = activity.getString(StringRes.reset)

            val items = arrayOf(
                BottomSheetItem(changeItemTitle, 0, null, null),
                BottomSheetItem(resetItemTitle, 1, null, null)
            )

            // ItemClickHandler is given the activity so that a selection can start registration or
            // finish it; the sheet is shown under the tag ListBottomSheet.
            val optionsSheet = BottomSheetListDialog.newInstance(
                title = sheetTitle,
                data = ArrayList(items.toList()),
                listener = ItemClickHandler(activity)
            )
            optionsSheet.show(activity.supportFragmentManager, "ListBottomSheet")
        }
    }

    private fun startRegisterActivity() {
        val NewScreen = Intent(this, RegisterSwissPassActivity::class.java)
        startActivity(NewScreen)
    }

    private class ItemClickHandler(
        private val activity: SwissPassActivity
    ) : BottomSheetListDialog.OnItemClickListener {
        override fun onItemClick(item: BottomSheetItem) {
            // Type 0 reopens registration, type 1 clears the card, and any other type does
            // nothing.
            when (item.type) {
                0 -> activity.startRegisterActivity()
                1 -> {
                    // Saving null clears the stored card before finish; finish then leads to
                    // onPause, which still writes the switch value if a card had been shown
                    // earlier.
                    activity.swissPassService.save(null)
                    activity.finish()
                }
            }
        }
    }
}
