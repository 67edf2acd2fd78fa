/*
 * Shows the payment methods of the current transaction as a list and reports the chosen one to the
 * activity-wide selection model. The list is a RecyclerView with dividers. Its adapter comes from
 * createAdapter, which subclasses override. The local PaymentMethodsViewModel works on a deep copy
 * of the selection model's transaction. When that local model's selectionState emits, the copy
 * replaces the shared transaction, which is then either started or reported as absent. Each
 * onResume sets the toolbar title and loading state and resets ClickGuard so a new tap is
 * accepted.
 */
package app.payment.selection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.annotation.CallSuper
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.payment2.SelectionViewModel
import app.payment2.TransactionViewModel
import payment.ui.resources.R

/**
 * Base fragment which wires up the selection list of the payment methods of the current transaction.
 */
internal open class BasePaymentMethodSelectionFragment : Fragment() {
    lateinit var recyclerView: RecyclerView

    /**
     * The copy keeps edits made in this list out of the shared transaction until
     * observeSharedModel writes it back.
     */
    val sharedViewModel: PaymentMethodsViewModel by viewModels {
        PaymentMethodsViewModelFactory(selectionViewModel.transactionModel.deepCopy())
    }
    val toolbarViewModel: TransactionViewModel by activityViewModels()
    val selectionViewModel: SelectionViewModel by activityViewModels()
    /**
     * Computed once, on its first read in the layout callback; the cast expects HasMoreItemsCheck
     * to return a Boolean.
     */
    val showAllMethods = lazy { HasMoreItemsCheck(this)() as Boolean }

    lateinit var adapter: PaymentMethodsAdapter

    private val newTitleRes = R.string.datatrans_sdk_new_method_selection_title

    open fun getTitleRes(): Int = newTitleRes

    /**
     * When no new methods are allowed, onResume shows the payment's own title instead of the
     * resource title.
     */
    open fun hasCustomTitle(): Boolean = !sharedViewModel.transactionModel.allowsNewMethods()

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        // Without this flag onCreateOptionsMenu is not called, so the cancel item would not
        // appear.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    @CallSuper
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observing with the fragment as lifecycle owner stops updates once the fragment is
        // destroyed.
        observeSharedModel()
    }

    @CallSuper
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        recyclerView = (inflater.inflate(R.layout.dtpl_payment_method_selection_list, container, false) as RecyclerView)
            .apply {
                layoutManager = LinearLayoutManager(context)

                val divider = ContextCompat.getDrawable(context, R.drawable.dtpl_divider)!!
                val dividerItemDecoration = SeparatorItemDecoration(divider)
                addItemDecoration(dividerItemDecoration)
                // Stored in the fragment field so the layout listener below can replace its items
                // later.
                this@BasePaymentMethodSelectionFragment.adapter = createAdapter()
                adapter = this@BasePaymentMethodSelectionFragment.adapter
            }

        if (selectionViewModel.transactionModel.config.googlePayConfig?.showLargeButton == true) {
            // Rebuilds the items once the list has been laid out
            recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // If showAllMethods is false, items are built with false and the large button
                    // is shown; if it is true, the full list is built and the large button is
                    // hidden.
                    val items = sharedViewModel.buildItems(sharedViewModel.transactionModel.paymentMethods, showAllMethods.value)
                    adapter.showLargeButton = !showAllMethods.value
                    adapter.items = items
                    adapter.notifyDataSetChanged()
                    // Removed after the first call so the list is rebuilt only once, not on every
                    // layout pass.
                    recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
        return recyclerView
    }

    fun observeSharedModel() = sharedViewModel.selectionState.observe(this) {
        selectionViewModel.transactionModel = sharedViewModel.transactionModel
        // A present mobile token means the transaction can start; otherwise the no-transaction
        // state is shown.
        if (selectionViewModel.transactionModel.mobileToken != null) {
            selectionViewModel.startTransaction()
        } else {
            selectionViewModel.showNoTransaction()
        }
    }

    open fun createAdapter(): PaymentMethodsAdapter =
        PaymentMethodsAdapter(sharedViewModel.buildItems(sharedViewModel.transactionModel.paymentMethods, false))

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.cancel) {
            // Setting the value, even to null, is what notifies cancel observers.
            selectionViewModel.cancelEvents.value = null
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    @CallSuper
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.dtpl_payment_method_selection_fragment, menu)

        super.onCreateOptionsMenu(menu, inflater)
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        toolbarViewModel.apply {
            if (this@BasePaymentMethodSelectionFragment.hasCustomTitle()) {
                showLoading(false)
                setToolbarTitle(sharedViewModel.transactionModel.payment?.title.orEmpty(), null)
            } else {
                // The loading indicator stays on until the transaction has an id.
                showLoading(sharedViewModel.transactionModel.transactionId == null)
                setToolbarTitle(getString(getTitleRes()))
            }
        }
        // Resets the flag that the pay button sets, so taps are accepted again after returning to
        // this screen.
        ClickGuard.clicked.set(false)
    }
}
