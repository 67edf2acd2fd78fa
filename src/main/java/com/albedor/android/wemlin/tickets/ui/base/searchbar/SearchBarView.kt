/*
 * Wraps an inflated search field in a card and passes each edit of its text, as a string, to one
 * registered listener. The watcher is attached once during construction. A listener set later
 * still receives all edits that follow, and edits made before any listener is set are dropped.
 */
package com.albedor.android.wemlin.tickets.ui.base.searchbar

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import androidx.cardview.widget.CardView
import app.resources2.LayoutIds
import app.resources2.ViewIds
import com.google.android.material.textfield.TextInputLayout

public class SearchBarView(
    context: Context,
    attrs: AttributeSet?,
) : CardView(context, attrs) {

    private var queryListener: QueryChangedListener? = null

    public fun interface QueryChangedListener {
        public fun onQueryChanged(query: String)
    }

    init {
        View.inflate(context, LayoutIds.search_bar_view, this)
        // editText is nullable on TextInputLayout, so if the inflated layout holds no edit text,
        // no watcher is attached and the listener never fires.
        val editText = findViewById<TextInputLayout>(ViewIds.etSearch).editText
        editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Reports the whole current text, not just the changed span described by start,
                // before and count.
                queryListener?.onQueryChanged(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    /**
     * Only one listener is held, and a later call replaces the earlier one.
     */
    public fun setOnQueryChangedListener(listener: QueryChangedListener) {
        this.queryListener = listener
    }
}
