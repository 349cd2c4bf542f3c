/*
 * Exercises Store's settings, sources, favourites, last-played and progress calls, each test
 * starting from wiped defaults.
 */
package com.dorroren.player

import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StoreTest {
    /**
     * Store is one object for the whole JVM, so wipeAll is what resets it between tests.
     */
    @Before fun start() { Store.init(RuntimeEnvironment.getApplication()); Store.wipeAll() }

    @Test fun sources() {
        val a = Source()
        Store.saveSource(a)
        // An empty id is replaced by a new eight-character one, and the first saved source becomes
        // active.
        assertEquals(8, a.id.length)
        assertEquals(a.id, Store.activeId)
        Store.saveSource(Source("b"))
        // Saving an id already listed keeps a single entry in its place.
        Store.saveSource(Source(a.id))
        assertEquals(listOf(a.id, "b"), Store.sources.map { it.id })
        // An active id matching no source falls back to the first source.
        Store.activeId = "gone"
        assertEquals(a.id, Store.active?.id)
    }

    @Test fun settings() {
        assertEquals(listOf(0, true, "live"), listOf(Store.bufferSec, Store.autoResume, Store.lastKind))
        assertEquals(listOf("group", "az", "added"), listOf("live", "fav", "vod").map(Store::sortFor))
        Store.bufferSec = Store.BUFFER_CHOICES[4]; Store.autoResume = false; Store.lastKind = "vod"
        Store.setSort("fav", "added")
        assertEquals(listOf(15, false, "vod"), listOf(Store.bufferSec, Store.autoResume, Store.lastKind))
        assertEquals(listOf("group", "added"), listOf("live", "fav").map(Store::sortFor))
    }

    @Test fun lastPlayed() {
        Store.setLastPlayed("a", "vod", "x|y")
        assertEquals("vod" to "x|y", Store.lastPlayed("a"))
        assertNull(Store.lastPlayed("b"))
    }

    @Test fun favourites() {
        assertTrue(Store.toggleFav("a|1") && Store.isFav("a|1"))
        assertFalse(Store.toggleFav("a|1") || Store.isFav("a|1"))
    }

    @Test fun progress() {
        Store.setProgress("k", 10, 600)
        assertArrayEquals(longArrayOf(10, 600), Store.progressOf("k"))
        // 570 of 600 is 95 percent, and there the entry is removed.
        Store.setProgress("k", 570, 600)
        assertNull(Store.progressOf("k"))
        // With a zero duration the position is kept as given.
        Store.setProgress("k", 900, 0)
        assertArrayEquals(longArrayOf(900, 0), Store.progressOf("k"))
        // Only 501 of the 601 keys keep a value, so Store caps its progress entries.
        for (i in 1..600) Store.setProgress("$i", 1, 2)
        assertEquals(501, ((1..600).map { "$it" } + "k").count { Store.progressOf(it) != null })
    }
}
