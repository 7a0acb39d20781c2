package app.config

interface IndexedCollection : Collection<Item> {
    fun get(index: Int): Item?
}
