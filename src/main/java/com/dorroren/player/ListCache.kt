/*
 * Deletes one source's whole cached list folder under the cache directory.
 */
package com.dorroren.player

import android.content.Context
import java.io.File

/** A source's cached channel lists, in lists/<id> under the app's cache dir. */
object ListCache {
    fun clear(ctx: Context, id: String) { File(ctx.cacheDir, "lists/$id").deleteRecursively() }
}
