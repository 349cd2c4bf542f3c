/*
 * Small stateless view helpers. dp turns density-independent units into pixels rounded to the
 * nearest whole pixel, and show switches between VISIBLE and GONE so hidden views take no layout
 * space.
 */
package com.dorroren.player

import android.content.Context
import android.view.View
import android.widget.Toast

object Ui {
    fun dp(ctx: Context, v: Int) = (v * ctx.resources.displayMetrics.density + 0.5f).toInt()
    fun toast(ctx: Context, msg: String) = Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show()
    fun screenWidthPx(ctx: Context): Int = ctx.resources.displayMetrics.widthPixels
    fun show(v: View, on: Boolean) { v.visibility = if (on) View.VISIBLE else View.GONE }
    fun isTv(@Suppress("UNUSED_PARAMETER") ctx: Context) = true
}
