/*
 * Checks the Ui helpers for pixel conversion, screen width, toasts, view visibility and TV
 * detection on a fixed screen configuration.
 */
package com.dorroren.player

import android.view.View
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UiTest {
    /**
     * hdpi is 1.5 pixels per dp: 3 dp gives 4.5, rounded to 5, and 480 dp gives 720 pixels.
     */
    @Test @Config(qualifiers = "w480dp-hdpi") fun helpers() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(5, Ui.dp(app, 3))
        assertEquals(720, Ui.screenWidthPx(app))
        Ui.toast(app, "hi")
        assertEquals("hi", ShadowToast.getTextOfLatestToast())
        val v = View(app)
        Ui.show(v, false)
        assertEquals(View.GONE, v.visibility)
        Ui.show(v, true)
        assertEquals(View.VISIBLE, v.visibility)
        assertTrue(Ui.isTv(app))
    }
}
