/*
 * The Builder fills one SpinnerParam and hands it to the private constructor, so the dialog is
 * built only through the Builder. The row checked at first is the first option whose Boolean is
 * true. onCreate builds a ListView from the labels and checks that row. A tap records the position
 * and sets picked before the optional dismiss, so a dismiss listener passed through create()
 * already sees the choice.
 */
package com.app.utils.ui.spinner

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/**
 * A titled list of options, each a (label, checked, item) triple. A tap checks that row alone and,
 * when asked, dismisses; the dismiss listener then reads selectedItem.
 */
class SpinnerDialog<T> private constructor(context: Context, private val param: SpinnerParam<T>) :
    AlertDialog(context) {

    /**
     * This is -1 when no option is pre-checked; onCreate then checks no row and selectedItems is
     * empty.
     */
    private var checkedPosition = param.options.indexOfFirst { it.second }
    private var picked = false

    /**
     * The item tapped while the dialog showed, or null when none was.
     */
    val selectedItem: T?
        get() = if (picked) param.options[checkedPosition].third else null

    /**
     * Unlike selectedItem, this also returns the pre-checked option when nothing was tapped. With
     * options (a,false) and (b,true) and no tap, it gives b's item while selectedItem gives null.
     */
    val selectedItems: List<T>
        get() = listOfNotNull(param.options.getOrNull(checkedPosition)?.third)

    override fun onCreate(savedInstanceState: Bundle?) {
        param.title?.let { setTitle(it) }
        setView(ListView(context).apply {
            choiceMode = ListView.CHOICE_MODE_SINGLE
            adapter = ArrayAdapter(
                context, android.R.layout.simple_list_item_single_choice, param.options.map { it.first }
            )
            if (checkedPosition >= 0) setItemChecked(checkedPosition, true)
            setOnItemClickListener { _, _, position, _ ->
                checkedPosition = position
                picked = true
                if (param.dismissAfterSelect) dismiss()
            }
        })
        // setView must come before super.onCreate, where AlertDialog installs its content from the
        // view it was given; otherwise the list would not appear.
        super.onCreate(savedInstanceState)
    }

    class Builder<T>(private val context: Context) {

        private val param = SpinnerParam<T>()

        fun setTitle(@StringRes title: Int): Builder<T> = apply { param.title = title }

        fun setOnDismissListener(listener: DialogInterface.OnDismissListener): Builder<T> =
            apply { param.onDismissListener = listener }

        fun singleSelection(options: List<Triple<String, Boolean, T>>): Builder<T> =
            apply { param.options = options }

        fun setDismissAfterSelect(dismiss: Boolean): Builder<T> = apply { param.dismissAfterSelect = dismiss }

        /**
         * Setters called on the Builder after create() still change this dialog, because the
         * Builder and the dialog share the same param object.
         */
        fun create(): SpinnerDialog<T> = SpinnerDialog(context, param).apply {
            setOnDismissListener(param.onDismissListener)
        }
    }

    private class SpinnerParam<T> {
        @StringRes
        var title: Int? = null
        var onDismissListener: DialogInterface.OnDismissListener? = null
        var options: List<Triple<String, Boolean, T>> = emptyList()
        var dismissAfterSelect = false
    }
}
