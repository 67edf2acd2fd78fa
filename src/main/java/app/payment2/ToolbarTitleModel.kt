package app.payment2

/**
 * The model to display a toolbar title and its style.
 */
data class ToolbarTitleModel(
    val title: CharSequence,
    val centered: Boolean,
    val contentDescription: String?
)
