/*
 * Keeps the player's persisted state in one private SharedPreferences file. The source list,
 * favorite keys and resume positions are loaded into memory once by init, then written back as
 * JSON or a string set after each change. Scalar settings skip the memory copy and read or write
 * preferences directly. init must run before any other member, since app and prefs are lateinit.
 * Favorite keys start with a source id and a bar, which removeSource uses to drop that source's
 * favorites along with its ListCache entries.
 */
package com.dorroren.player

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.UUID

object Store {
    val BUFFER_CHOICES = intArrayOf(0, 3, 5, 10, 15, 30, 45, 60)

    private lateinit var app: Context
    private lateinit var prefs: SharedPreferences
    private val gson = Gson()

    var sources = mutableListOf<Source>()
        private set
    private var fav = HashSet<String>()
    private var progress = HashMap<String, LongArray>()  // key -> [pos, dur]

    fun init(ctx: Context) {
        // Repeat calls return early, so the first context wins and load runs only once.
        if (::app.isInitialized) return
        // Keeping the application context stops the singleton from holding on to an Activity.
        app = ctx.applicationContext
        prefs = app.getSharedPreferences("dorroren", Context.MODE_PRIVATE)
        load()
    }

    // ---- settings ----
    var activeId: String
        get() = prefs.getString("active", "") ?: ""
        set(v) { prefs.edit().putString("active", v).apply() }
    /**
     * Falls back to the first source when activeId matches none, and is null only when the list is
     * empty.
     */
    val active: Source?
        get() = sources.firstOrNull { it.id == activeId } ?: sources.firstOrNull()
    private fun load() {
        // Each collection is parsed on its own and falls back to empty on failure, so one corrupt
        // entry does not wipe the others.
        sources = try {
            gson.fromJson<MutableList<Source>>(prefs.getString("sources", "[]"), object : TypeToken<MutableList<Source>>() {}.type) ?: mutableListOf()
        } catch (e: Exception) { mutableListOf() }
        fav = try {
            HashSet(prefs.getStringSet("fav", emptySet()) ?: emptySet())
        } catch (e: Exception) { HashSet() }
        progress = try {
            gson.fromJson<HashMap<String, LongArray>>(prefs.getString("progress", "{}"), object : TypeToken<HashMap<String, LongArray>>() {}.type) ?: HashMap()
        } catch (e: Exception) { HashMap() }
    }
    fun saveSource(s: Source) {
        // A new source gets an eight-character id cut from a random UUID.
        if (s.id.isEmpty()) s.id = UUID.randomUUID().toString().take(8)
        val i = sources.indexOfFirst { it.id == s.id }
        // An existing id is replaced in place, which keeps the list order; any other id is
        // appended.
        if (i >= 0) sources[i] = s else sources.add(s)
        persistSources()
        activeId = s.id
    }
    fun removeSource(id: String) {
        sources.removeAll { it.id == id }
        fav.removeAll { it.startsWith("$id|") }
        persistFav()
        ListCache.clear(app, id)
        persistSources()
        // If the removed source was active, the first remaining source becomes active.
        if (activeId == id) activeId = sources.firstOrNull()?.id ?: ""
    }
    fun persistSources() = prefs.edit().putString("sources", gson.toJson(sources)).apply()
    var bufferSec: Int
        get() = prefs.getInt("buffer", 0)
        set(v) = prefs.edit().putInt("buffer", v).apply()
    var autoResume: Boolean
        get() = prefs.getBoolean("autoResume", true)
        set(v) = prefs.edit().putBoolean("autoResume", v).apply()
    var lastKind: String
        get() = prefs.getString("lastKind", "live") ?: "live"
        set(v) = prefs.edit().putString("lastKind", v).apply()
    fun sortFor(kind: String): String =
        prefs.getString("sort_$kind", null) ?: when (kind) { "live" -> "group"; "fav" -> "az"; else -> "added" }
    fun setSort(kind: String, v: String) = prefs.edit().putString("sort_$kind", v).apply()
    fun lastPlayed(sid: String): Pair<String, String>? {
        val s = prefs.getString("last_$sid", null) ?: return null
        val i = s.indexOf('|')
        // The value is stored as kind|id and split at the first bar, so later bars stay in the id;
        // a value with no bar gives null.
        return if (i < 0) null else s.substring(0, i) to s.substring(i + 1)
    }
    fun setLastPlayed(sid: String, kind: String, id: String) =
        prefs.edit().putString("last_$sid", "$kind|$id").apply()

    // ---- favorites ----
    fun isFav(key: String) = fav.contains(key)
    fun toggleFav(key: String): Boolean {
        val on = if (fav.contains(key)) { fav.remove(key); false } else { fav.add(key); true }
        persistFav()
        return on
    }
    /**
     * Writes a copy of the set, not the live set the store keeps changing.
     */
    private fun persistFav() = prefs.edit().putStringSet("fav", HashSet(fav)).apply()

    // ---- resume ----
    fun progressOf(key: String): LongArray? = progress[key]
    fun setProgress(key: String, pos: Long, dur: Long) {
        // Uses integer percent: pos 9500 with dur 10000 gives 95, so the entry is dropped. A dur
        // of zero or less always stores the position.
        if (dur > 0 && pos * 100 / dur >= 95) progress.remove(key)   // watched → forget
        else progress[key] = longArrayOf(pos, dur)
        // On the 601st entry, 100 keys are removed in the map's iteration order, leaving 501.
        if (progress.size > 600) {
            for (k in progress.keys.take(100)) progress.remove(k)
        }
        prefs.edit().putString("progress", gson.toJson(progress)).apply()
    }

    fun wipeAll() {
        // Clears every preference, settings included, before the caches and in-memory collections
        // are emptied.
        prefs.edit().clear().apply()
        for (s in sources) ListCache.clear(app, s.id)
        sources = mutableListOf()
        fav = HashSet()
        progress = HashMap()
    }
}
