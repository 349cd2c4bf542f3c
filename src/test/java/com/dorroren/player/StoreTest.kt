package com.dorroren.player

import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StoreTest {
    @Before fun start() { Store.init(RuntimeEnvironment.getApplication()); Store.wipeAll() }

    @Test fun sources() {
        val a = Source()
        Store.saveSource(a)
        assertEquals(8, a.id.length)
        assertEquals(a.id, Store.activeId)
        Store.saveSource(Source("b"))
        Store.saveSource(Source(a.id))
        assertEquals(listOf(a.id, "b"), Store.sources.map { it.id })
        Store.activeId = "gone"
        assertEquals(a.id, Store.active?.id)
    }
}
