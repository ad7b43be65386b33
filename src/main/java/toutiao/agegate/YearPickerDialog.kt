/*
 * Shows a full-screen year chooser built on a NumberPicker that spans the last hundred years.
 * setContentView configures the picker range before the caller's chosen year is applied. The OK
 * button reports the picker's live value to a callback and then closes the dialog. Cancel only
 * closes it.
 */
package toutiao.agegate

import android.content.Context
import android.content.DialogInterface
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.NumberPicker
import com.bytedance.ttgame.channel.R
import java.util.Calendar

class YearPickerDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    companion object {
        /**
         * For a current year Y, the picker spans Y − 100 through Y.
         */
        private const val MAX_YEAR_RANGE = 100

        fun create(
            context: Context,
            selectedYear: Int,
            function: ((DialogInterface, Int) -> Unit)?
        ): YearPickerDialog {
            val dialog = YearPickerDialog(context, R.style.lifecycle_dialog)
            val dialogView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_year_select, null)
            dialogView?.apply {
                findViewById<Button>(R.id.btn_ok)?.setOnClickListener(
                    OkClickListener(dialog, context, function, selectedYear)
                )
                findViewById<Button>(R.id.btn_cancel)?.setOnClickListener(
                    CancelClickListener(dialog)
                )
                dialog.setContentView(this)
                dialog.window?.attributes?.apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
                // This must run after setContentView, since setSelectedYear looks up the picker in
                // the dialog's own view tree.
                dialog.setSelectedYear(selectedYear)
            }
            return dialog
        }

        private class OkClickListener(
            private val dialog: YearPickerDialog, private val context: Context,
            private val function: ((DialogInterface, Int) -> Unit)?,
            private val selectedYear: Int
        ) : View.OnClickListener {

            override fun onClick(v: View?) {
                // The reported year is read from the picker at the moment of the click, so it
                // reflects any scrolling the user did. The callback runs before the dismiss.
                function?.invoke(dialog, dialog.selectedYear)
                dialog.dismiss()
            }
        }

        private class CancelClickListener(private val dialog: YearPickerDialog) : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        }

    }

    override fun setContentView(view: View) {
        setupPicker(view.findViewById<NumberPicker>(R.id.np_year_select))
        super.setContentView(view)
    }

    /**
     * The range is set before the value, so assigning the current year lands inside it. Disabling
     * wrapping stops the wheel from jumping from the oldest year to the newest.
     */
    private fun setupPicker(picker: NumberPicker?) {
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        picker?.maxValue = currentYear
        picker?.minValue = currentYear - MAX_YEAR_RANGE
        picker?.value = currentYear
        picker?.wrapSelectorWheel = false
    }

    /**
     * This reads 0 if the picker view cannot be found, for example before the content view is set.
     */
    val selectedYear: Int
        get() = findViewById<NumberPicker>(R.id.np_year_select)?.value ?: 0

    fun setSelectedYear(selectedYear: Int) {
        // A non-positive year, such as 0 when nothing was picked yet, leaves the picker on the
        // current year.
        if (selectedYear > 0) {
            findViewById<NumberPicker>(R.id.np_year_select)?.value = selectedYear
        }
    }
}
