package com.mirorix.malus.plugin.misc

import androidx.annotation.MainThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.LinkedHashSet
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A lifecycle-aware observable that sends only new updates after subscription.
 *
 * On configuration change (like rotation) an update can be emitted if the observer is active.
 * This LiveData only calls the observers if there's an explicit call to setValue().
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    /**
     * Set by setValue and cleared by the first proxy delivery, so each value reaches the observers
     * at most once.
     */
    private val pending = AtomicBoolean(false)

    /**
     * Keeps registration order and ignores duplicate observers.
     */
    private val observers = LinkedHashSet<Observer<in T>>()

    private val proxyObserver = Observer<T> { value ->
        if (pending.compareAndSet(true, false)) {
            for (observer in observers) {
                observer.onChanged(value)
            }
        }
    }

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Observe the internal MutableLiveData
        observers.add(observer)
        // Each observer leaves the set when its own owner is destroyed.
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) observers.remove(observer)
        })
        // Only one proxy is registered, tied to the first owner's lifecycle and shared by every
        // later observer.
        if (!hasObservers()) {
            super.observe(owner, proxyObserver)
        }
    }

    @MainThread
    override fun removeObserver(observer: Observer<in T>) {
        observers.remove(observer)
        super.removeObserver(observer)
    }

    @MainThread
    override fun setValue(value: T?) {
        // Must be set before super.setValue, which may dispatch to the proxy synchronously.
        pending.set(true)
        super.setValue(value)
    }
}
