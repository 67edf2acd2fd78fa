package ui.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources2.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.albedor.android.wemlin.tickets.ui.base.bottomsheet.BottomSheetItem
import decoration.ItemSpacingDecoration

/**
 * A bottom sheet dialog that shows a titled list of items
 *
 * @param listener notified when an item of this dialog is clicked; null in a sheet that the
 * system rebuilds after recreation, which has only the no-argument constructor
 */
class BottomSheetListDialog(
    private val listener: OnItemClickListener? = null
) : BottomSheetDialogFragment() {

    private lateinit var tvTitle: TextView
    private lateinit var recyclerView: RecyclerView

    /**
     * New Instance
     */
    companion object {
        /**
         * Creates a new instance for the [BottomSheetListDialog] class
         * @param title the title of the [BottomSheetListDialog]
         * @param data the items to show in this [BottomSheetListDialog]
         * @param listener the listener to handle item clicks
         */
        fun newInstance(
            title: String,
            data: ArrayList<BottomSheetItem>,
            listener: OnItemClickListener
        ): BottomSheetListDialog {
            // Only title and data go into the arguments Bundle; the listener is held solely in the
            // constructor field.
            val fragment = BottomSheetListDialog(listener)
            val args = Bundle()
            args.putString("title", title)
            args.putParcelableArrayList("data", data)
            fragment.arguments = args

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet that the system rebuilt has no listener, so it closes instead of offering rows
        // that do nothing.
        if (listener == null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment attaches the returned view itself.
        val root = inflater.inflate(R.layout.bottom_sheet_list, container, false)

        // Title view
        tvTitle = root.findViewById(R.id.tvTitle)
        // RecyclerView
        recyclerView = root.findViewById(R.id.recyclerView)

        // Receive the parameters
        val title = arguments?.getString("title")
        // Missing arguments or a missing "data" entry give an empty list, so the sheet shows only
        // the title and no rows.
        val data = arguments?.getParcelableArrayList<BottomSheetItem>("data")
            ?.let { it.toList() } ?: listOf()

        // Set values
        tvTitle.text = title
        // Each click notifies the listener before dismissing, so the handler runs while the dialog
        // is still attached.
        val adapter = BottomSheetItemAdapter(data) {
            listener?.onItemClick(it) // Broadcast click event to the registered handler
            dismiss()
        }

        recyclerView.adapter = adapter
        // The RecyclerView is inflated anew on every onCreateView, so this decoration is added
        // once per view and does not stack.
        recyclerView.addItemDecoration(ItemSpacingDecoration(requireContext(), 0, 1, 0, 0))

        return root
    }

    /**
     * Returns the theme resources of this dialog
     */
    override fun getTheme() = R.style.ThemeOverlay_App_BottomSheetDialog

    /**
     * An interface to handle item click events of a [BottomSheetListDialog]
     */
    interface OnItemClickListener {
        /**
         * Triggered when an item of a [BottomSheetListDialog] is clicked
         * @param data the data of the clicked item
         */
        fun onItemClick(data: BottomSheetItem)
    }

}
