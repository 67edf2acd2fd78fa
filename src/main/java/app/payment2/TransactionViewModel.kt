package app.payment2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.common.SingleEventLiveData

/**
 * The model for a transaction.
 */
class TransactionViewModel : ViewModel() {
    /**
     * The data of the current transaction, if any.
     */
    var transactionData: Any? = null

    /**
     * Observable loading state.
     */
    val loadingState: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Observable visibility of the bottom sheet.
     */
    val sheetVisible: MutableLiveData<Boolean> = MutableLiveData()

    val errorState: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Carries the message to close with; clearError hands it null, so observers must accept null.
     */
    val closeEvent: MutableLiveData<ResourceSlot?> = MutableLiveData()

    /**
     * Observable model of the toolbar title.
     */
    val toolbarTitle: MutableLiveData<ToolbarTitleModel> = MutableLiveData()

    /**
     * Observable retry requests.
     */
    val retryEvents = SingleEventLiveData<Unit>()

    /**
     * Requests to show the web page of [transactionData], held in the same single-event type as
     * retryEvents.
     */
    val webProcessRequests = SingleEventLiveData<Unit>()

    /**
     * Shows the toolbar title and its style.
     */
    fun showToolbarTitle(title: CharSequence, centered: Boolean = true, contentDescription: String? = null) {
        toolbarTitle.setValue(ToolbarTitleModel(title, centered, contentDescription))
    }

    /**
     * Resets [closeEvent].
     */
    fun clearError() {
        closeEvent.setValue(null)
    }

    /**
     * Requests a retry.
     */
    fun requestRetry() {
        retryEvents.setValue(Unit)
    }

    /**
     * Sets the loading state.
     */
    fun setLoading(loading: Boolean) {
        loadingState.setValue(loading)
    }

    /** The names the method lists call. */
    fun showLoading(loading: Boolean) = setLoading(loading)
    fun setToolbarTitle(title: CharSequence, contentDescription: String? = null) = showToolbarTitle(title, true, contentDescription)

    /**
     * Sets whether the bottom sheet is visible or not.
     */
    fun setSheetVisible(visible: Boolean) {
        sheetVisible.setValue(visible)
    }
}
