/*
 * Shows a full-screen, non-cancelable dialog that asks the user to pick a birth year before
 * continuing. Tapping the date text opens a YearPickerDialog seeded with the stored year, and its
 * result flows back through setYear. setYear stores the year, shows it and enables the continue
 * button. The continue button then hands this dialog to the caller's callback. Until a year is
 * picked, the continue button stays disabled and selectedYear reads 0.
 */
package toutiao.agegate

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.bytedance.ttgame.channel.R

class AgeGateYearDialog(
    context: Context, themeResId: Int
) : Dialog(context, themeResId) {

    companion object {
        /**
         * Binding happens inside setContentView, so the views must be inflated before that call.
         * Back press and outside touches cannot close the dialog.
         */
        fun create(
            activity: Activity,
            function: ((DialogInterface) -> Unit)?
        ): AgeGateYearDialog {
            val dialog = AgeGateYearDialog(activity, R.style.lifecycle_dialog)
            val dialogView = LayoutInflater.from(dialog.context)
                .inflate(R.layout.dialog_age_gate_year_select, null)
            dialogView?.apply {
                // The listener never dismisses the dialog itself; the callback receives it as a
                // DialogInterface and must close it.
                findViewById<Button>(R.id.btn_continue)?.setOnClickListener(
                    ContinueClickListener(dialog, function)
                )
                dialog.setContentView(this)
                dialog.window?.attributes?.apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
            }
            return dialog
        }

        private class ContinueClickListener(
            private val dialog: AgeGateYearDialog, private val function: ((DialogInterface) -> Unit)?
        ) : View.OnClickListener {

            override fun onClick(v: View?) {
                function?.invoke(dialog)
            }
        }

    }

    /**
     * These fields stay null if the layout lacks the matching ids, and every later use is
     * null-guarded.
     */
    private var dateSelector: TextView? = null
    private var continueButton: Button? = null
    private var year: Int = 0

    /**
     * The date selector is bound before the continue button, because bindContinueButton runs
     * resetState. With the reverse order, dateSelector would still be null and the hint text and
     * grey colour would not be applied.
     */
    override fun setContentView(view: View) {
        bindDateSelector(view.findViewById<TextView>(R.id.tv_date_selector))
        bindContinueButton(view.findViewById<Button>(R.id.btn_continue))
        super.setContentView(view)
    }

    private fun bindContinueButton(continueButton: Button?) {
        this.continueButton = continueButton
        resetState()
    }

    private fun bindDateSelector(dateSelector: TextView?) {
        dateSelector ?: return
        this.dateSelector = dateSelector
        dateSelector.setOnClickListener { showYearPicker() }
    }

    /**
     * The picker opens on the stored year; with year still 0, YearPickerDialog keeps its default
     * of the current year.
     */
    private fun showYearPicker() {
        val dialog = YearPickerDialog.create(context, year) { _, year ->
            setYear(year)
        }
        // Clearing the dim flag keeps the picker's own window from dimming what is behind it.
        dialog.window?.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        dialog.show()
    }

    private fun setYear(year: Int) {
        dateSelector?.text = year.toString()
        dateSelector?.setTextColor(context.resources.getColor(R.color.gsdk_account_color_222))
        continueButton?.isEnabled = true
        continueButton?.background = context.resources.getDrawable(R.drawable.select_button_click)
        continueButton?.setTextColor(context.resources.getColor(android.R.color.white))
        this.year = year
    }

    /**
     * Shows the hint text and greys out and disables continue, without touching year.
     */
    private fun resetState() {
        dateSelector?.text =
            context.getString(R.string.gsdk_account_age_gate_year_select_dialog_date_hint)
        dateSelector?.setTextColor(context.resources.getColor(R.color.gsdk_account_color_666))
        continueButton?.isEnabled = false
        continueButton?.background =
            context.resources.getDrawable(R.drawable.shape_enter_game_gray)
        continueButton?.setTextColor(context.resources.getColor(R.color.gsdk_account_color_666))
    }

    val selectedYear: Int
        get() = year
}
