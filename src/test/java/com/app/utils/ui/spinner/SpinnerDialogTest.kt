/*
 * Checks the single-choice spinner dialog under Robolectric: the rows it lists and pre-checks,
 * what a tap selects, and whether the dialog closes afterwards. show() builds the dialog on a
 * fresh activity with three rows. Its dismiss listener copies selectedItem and selectedItems into
 * the test's fields, so those fields change only when a dialog shown here is dismissed.
 */
package com.app.utils.ui.spinner

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import ar.gob.brarerix.bamedios.R
import ar.gob.brarerix.bamedios.Schedules.idle
import ar.gob.brarerix.bamedios.clickItem
import ar.gob.brarerix.bamedios.latestDialogList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SpinnerDialogTest {

    /**
     * Null and empty until the dismiss listener of some dialog has run.
     */
    private var picked: Int? = null
    private var checked = emptyList<Int>()

    private fun show(dismissAfterSelect: Boolean): SpinnerDialog<Int> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Each Triple is a label, whether the row starts checked, and a value; "Dos" starts
        // checked, which is why position 1 is checked below.
        return SpinnerDialog.Builder<Int>(activity)
            .setTitle(R.string.select_day)
            .setOnDismissListener { dialog ->
                @Suppress("UNCHECKED_CAST")
                (dialog as SpinnerDialog<Int>).let {
                    picked = it.selectedItem
                    checked = it.selectedItems
                }
            }
            .singleSelection(listOf(Triple("Uno", false, 1), Triple("Dos", true, 2), Triple("Tres", false, 3)))
            .setDismissAfterSelect(dismissAfterSelect)
            .create()
            .also { it.show() }
    }

    @Test
    fun aTapPicksThatRowAloneAndDismisses() {
        val dialog = show(dismissAfterSelect = true)
        val list = latestDialogList()
        assertEquals("Elegí un día", dialog.findViewById<TextView>(R.id.alertTitle)!!.text)
        assertEquals(listOf("Uno", "Dos", "Tres"), (0 until list.count).map { list.getItemAtPosition(it) })
        assertEquals(1, list.checkedItemPosition)

        list.clickItem(2)
        idle()
        assertFalse(dialog.isShowing)
        // A tap on row 2 selects value 3 alone and closes the dialog, so the listener records 3
        // and [3].
        assertEquals(3, picked)
        assertEquals(listOf(3), checked)
        assertEquals(2, list.checkedItemPosition)
    }

    @Test
    fun withoutATapNothingIsPickedAndWithoutDismissAfterSelectTheDialogStays() {
        val dialog = show(dismissAfterSelect = false)
        latestDialogList().clickItem(0)
        assertTrue(dialog.isShowing)
        // Without dismiss-after-select, a tap on "Uno" makes 1 the selected item but the dialog
        // stays open and the listener does not run.
        assertEquals(1, dialog.selectedItem)

        val untouched = show(dismissAfterSelect = true)
        untouched.dismiss()
        idle()
        // Dismissing with no tap leaves selectedItem null while selectedItems still holds the
        // pre-checked 2; the first dialog is still open, so only this dismissal sets the fields.
        assertNull(picked)
        assertEquals(listOf(2), checked)
    }
}
