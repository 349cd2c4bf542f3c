/*
 * Checks that Store loads sources, favourites and progress from the dorroren preferences and opens
 * corrupt JSON as empty. Removing a source drops its favourites and cached lists, and wiping
 * clears everything.
 */
package com.dorroren.player

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** Store keeps its first context: each class here needs the first init of its own JVM. */
@RunWith(RobolectricTestRunner::class)
class StoreFilesTest {
    @Test fun opensRemovesAndWipes() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = app.getSharedPreferences("dorroren", 0)
        prefs.edit().putString("sources", """[{"id":"a"},{"id":"b"}]""").putString("active", "a")
            .putStringSet("fav", setOf("a|1", "b|1")).putString("progress", """{"k":[1,2]}""").commit()
        Store.init(app)
        // Store does not reload on a second init, so the list first loaded still shows after the
        // preferences change.
        prefs.edit().putString("sources", "[]").commit()
        Store.init(app)
        assertEquals(listOf("a", "b"), Store.sources.map { it.id })
        assertArrayEquals(longArrayOf(1, 2), Store.progressOf("k"))
        // One cache folder per source shows that removal deletes only the removed source's folder.
        val (a, b) = listOf("a", "b").map { File(app.cacheDir, "lists/$it").apply { mkdirs(); resolve("x").writeText("") } }

        Store.removeSource("a")
        assertEquals(listOf("b"), Store.sources.map { it.id })
        assertEquals(listOf(false, true), listOf(Store.isFav("a|1"), Store.isFav("b|1")))
        assertEquals(listOf(false, true), listOf(a.exists(), b.exists()))
        // The active source was removed, so the active id moves to the one left.
        assertEquals("b", Store.activeId)

        Store.bufferSec = 5
        Store.wipeAll()
        assertEquals(listOf(0, false, null, 0), listOf(Store.sources.size, Store.isFav("b|1"), Store.progressOf("k"), Store.bufferSec))
        assertFalse(b.exists())

        Store.saveSource(Source("c"))
        // With no source left to fall back to, the active id becomes empty.
        Store.removeSource("c")
        assertEquals("", Store.activeId)
    }
}

@RunWith(RobolectricTestRunner::class)
class StoreCorruptTest {
    @Test fun corruptDataOpensEmpty() {
        val app = RuntimeEnvironment.getApplication()
        // Neither value is valid JSON, and init must open empty instead of throwing.
        app.getSharedPreferences("dorroren", 0).edit().putString("sources", "{").putString("progress", "[").commit()
        Store.init(app)
        assertTrue(Store.sources.isEmpty())
        assertNull(Store.progressOf("k"))
    }
}
