package com.dorroren.player

/** A saved source; Store keeps the list as JSON. An empty id means not saved yet. */
data class Source(var id: String = "")
