/*
 * Drives the age gate end to end through the example activity under Robolectric: starting the
 * activity shows the gate, clicking the date field opens a year picker, and confirming or
 * cancelling that picker decides what the field shows, its text colour and whether continue is
 * enabled. Continue then hands the confirmed year to the activity's callback, which stores it and
 * dismisses the gate.
 */
package toutiao.agegate

import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import com.bytedance.ttgame.channel.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class AgeGateYearDialogTest {

    /**
     * The cast takes the newest dialog, so it only works if clicking the field has just shown a
     * YearPickerDialog.
     */
    private fun pick(field: TextView): YearPickerDialog {
        field.performClick()
        return ShadowDialog.getLatestDialog() as YearPickerDialog
    }

    @Test
    fun gateTakesAPickedYearAndHandsItToTheApp() {
        val activity = Robolectric.buildActivity(AgeGateExampleActivity::class.java).setup().get()
        val gate = ShadowDialog.getLatestDialog() as AgeGateYearDialog
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, gate.window!!.attributes.width)
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, gate.window!!.attributes.height)
        // Neither back nor a touch outside may close the gate, as the isShowing assert after these
        // two calls checks.
        gate.onBackPressed()
        gate.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0f, 0f, 0))
        assertTrue(gate.isShowing)

        val field = gate.requireViewById<TextView>(R.id.tv_date_selector)
        val next = gate.requireViewById<Button>(R.id.btn_continue)
        // Before any pick, the field shows the hint in the 666 colour and continue is disabled.
        assertEquals(activity.getString(R.string.gsdk_account_age_gate_year_select_dialog_date_hint), field.text)
        assertEquals(activity.getColor(R.color.gsdk_account_color_666), field.currentTextColor)
        assertFalse(next.isEnabled)

        // With nothing picked, the picker opens on the current year. Once a year is confirmed, the
        // picker reopens on it, so the second pick starts at thisYear − 20.
        val thisYear = Calendar.getInstance().get(Calendar.YEAR)
        var picker = pick(field)
        assertEquals(thisYear, picker.selectedYear)
        picker.requireViewById<NumberPicker>(R.id.np_year_select).value = thisYear - 20
        picker.requireViewById<Button>(R.id.btn_ok).performClick()
        assertFalse(picker.isShowing)
        assertEquals("${thisYear - 20}", field.text)
        assertEquals(activity.getColor(R.color.gsdk_account_color_222), field.currentTextColor)
        assertTrue(next.isEnabled)

        picker = pick(field)
        assertEquals(thisYear - 20, picker.selectedYear)
        picker.requireViewById<NumberPicker>(R.id.np_year_select).value = thisYear - 30
        // Cancel leaves the field at thisYear − 20, even though the wheel was moved to thisYear −
        // 30.
        picker.requireViewById<Button>(R.id.btn_cancel).performClick()
        assertEquals("${thisYear - 20}", field.text)

        // The activity records the year the field shows, not the year from the cancelled wheel.
        next.performClick()
        assertEquals(thisYear - 20, activity.yearOfBirth)
        assertFalse(gate.isShowing)
    }
}
