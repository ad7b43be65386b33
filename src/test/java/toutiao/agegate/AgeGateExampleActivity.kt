package toutiao.agegate

import android.app.Activity
import android.os.Bundle

/**
 * The README's example: an app's activity that asks for a year of birth as it starts, keeps the
 * picked year and closes the gate on continue.
 */
class AgeGateExampleActivity : Activity() {

    /**
     * Stays 0 until the gate's continue button is clicked and the callback stores the picked year.
     */
    var yearOfBirth: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AgeGateYearDialog.create(this) { dialog ->
            yearOfBirth = (dialog as AgeGateYearDialog).selectedYear
            dialog.dismiss()
        }.show()
    }
}
