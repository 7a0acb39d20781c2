/*
 * Declares a collection of MatchGroup items that also offers nullable lookup by position.
 */
package app.config

import kotlin.text.MatchGroup as Item

interface IndexedCollection : Collection<Item> {
    fun get(index: Int): Item?
}
