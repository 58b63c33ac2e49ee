// Stand-in for androidx.recyclerview:recyclerview-selection (not served here): item selection in a
// RecyclerView by key, toggled by a tap on an item, with just the members the route lists use.
package androidx.recyclerview.selection

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

abstract class ItemDetailsLookup<K> {
    abstract fun getItemDetails(e: MotionEvent): ItemDetails<K>?

    abstract class ItemDetails<K> {
        abstract fun getPosition(): Int
        abstract fun getSelectionKey(): K?
    }
}

abstract class ItemKeyProvider<K>(@Suppress("unused") private val scope: Int) {
    abstract fun getKey(position: Int): K?
    abstract fun getPosition(key: K): Int

    companion object {
        const val SCOPE_CACHED = 1
    }
}

class StorageStrategy<K> private constructor() {
    companion object {
        @JvmStatic
        fun createLongStorage(): StorageStrategy<Long> = StorageStrategy()
    }
}

class SelectionTracker<K> private constructor(
    private val recyclerView: RecyclerView,
    private val keyProvider: ItemKeyProvider<K>,
    private val detailsLookup: ItemDetailsLookup<K>,
    private val predicate: SelectionPredicate<K>,
) {
    private val selection = LinkedHashSet<K>()
    private val observers = mutableListOf<SelectionObserver<K>>()

    init {
        val detector = GestureDetector(recyclerView.context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                val details = detailsLookup.getItemDetails(e) ?: return false
                val key = details.getSelectionKey() ?: return false
                val next = !isSelected(key)
                if (!predicate.canSetStateAtPosition(details.getPosition(), next)) return false
                return if (next) select(key) else deselect(key)
            }
        })
        recyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                detector.onTouchEvent(e)
                return false
            }
        })
    }

    fun isSelected(key: K?): Boolean = key != null && key in selection

    fun select(key: K): Boolean {
        if (key in selection || !predicate.canSetStateForKey(key, true)) return false
        if (!predicate.canSelectMultiple()) selection.toList().forEach { setState(it, false) }
        setState(key, true)
        return true
    }

    fun deselect(key: K): Boolean {
        if (key !in selection || !predicate.canSetStateForKey(key, false)) return false
        setState(key, false)
        return true
    }

    fun addObserver(observer: SelectionObserver<K>) {
        observers += observer
    }

    private fun setState(key: K, selected: Boolean) {
        if (selected) selection += key else selection -= key
        observers.forEach { it.onItemStateChanged(key, selected) }
        val position = keyProvider.getPosition(key)
        if (position != RecyclerView.NO_POSITION) recyclerView.adapter?.notifyItemChanged(position)
    }

    abstract class SelectionObserver<K> {
        open fun onItemStateChanged(key: K, selected: Boolean) {}
    }

    abstract class SelectionPredicate<K> {
        abstract fun canSetStateForKey(key: K, nextState: Boolean): Boolean
        abstract fun canSetStateAtPosition(position: Int, nextState: Boolean): Boolean
        abstract fun canSelectMultiple(): Boolean
    }

    class Builder<K>(
        @Suppress("unused") private val selectionId: String,
        private val recyclerView: RecyclerView,
        private val keyProvider: ItemKeyProvider<K>,
        private val detailsLookup: ItemDetailsLookup<K>,
        @Suppress("unused") private val storage: StorageStrategy<K>,
    ) {
        private lateinit var predicate: SelectionPredicate<K>

        fun withSelectionPredicate(predicate: SelectionPredicate<K>) = apply { this.predicate = predicate }

        fun build() = SelectionTracker(recyclerView, keyProvider, detailsLookup, predicate)
    }
}
