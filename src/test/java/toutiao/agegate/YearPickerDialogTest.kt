/*
 * Tests the year picker on its own, building each one from a starting year and a callback that
 * appends the picked year to a list. The wheel must span thisYear − 100 through thisYear without
 * wrapping. OK reports the wheel's value once and closes the dialog, while cancel closes it
 * without any report.
 */
package toutiao.agegate

import android.widget.Button
import android.widget.NumberPicker
import com.bytedance.ttgame.channel.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class YearPickerDialogTest {

    private val thisYear = Calendar.getInstance().get(Calendar.YEAR)
    /**
     * Collecting the picks in a list lets each test assert both how many times the callback ran
     * and which years it passed.
     */
    private val reported = mutableListOf<Int>()

    private fun open(year: Int) =
        YearPickerDialog.create(RuntimeEnvironment.getApplication(), year) { _, picked ->
            reported += picked
        }.apply { show() }

    private fun YearPickerDialog.wheel() = requireViewById<NumberPicker>(R.id.np_year_select)

    @Test
    fun okReportsTheWheelsYearAndCloses() {
        val dialog = open(thisYear - 20)
        val wheel = dialog.wheel()
        assertEquals(thisYear - 100, wheel.minValue)
        assertEquals(thisYear, wheel.maxValue)
        assertFalse(wheel.wrapSelectorWheel)
        assertEquals(thisYear - 20, wheel.value)
        wheel.value = thisYear - 30
        dialog.requireViewById<Button>(R.id.btn_ok).performClick()
        assertEquals(listOf(thisYear - 30), reported)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun startingYearFallsBackToTheCurrentYearOrTheNearestEnd() {
        // A start year of 0 opens on the current year. Out-of-range years clamp to the nearest
        // end, so thisYear − 150 opens on thisYear − 100 and thisYear + 5 opens on thisYear.
        assertEquals(thisYear, open(0).wheel().value)
        assertEquals(thisYear - 100, open(thisYear - 150).wheel().value)
        assertEquals(thisYear, open(thisYear + 5).wheel().value)
    }

    @Test
    fun cancelClosesWithoutCallingBack() {
        val dialog = open(thisYear - 20)
        dialog.requireViewById<Button>(R.id.btn_cancel).performClick()
        assertFalse(dialog.isShowing)
        // The empty list shows the callback never ran on cancel.
        assertEquals(emptyList<Int>(), reported)
    }
}
