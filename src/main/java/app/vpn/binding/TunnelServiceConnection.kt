/*
 * Binds to TunnelService, turns its binder into a ProcessController and relays connection events
 * and state changes to one TunnelListener. The remote calls do nothing while no service is
 * connected, and they log exceptions instead of throwing. unbind clears the callback registration,
 * the binding, the death link and the listener, so a later bind can start over. With watchDeath
 * set, binder death is reported through the main handler.
 */
package app.vpn.binding

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.RemoteException
import com.mirorix.malus.core.ProcessController
import com.mirorix.malus.core.StateCallback
import com.mirorix.malus.core.net.ProxyAgent
import com.mirorix.malus.core.net.TunnelService
import java.util.NoSuchElementException
import timber.log.Timber

/**
 * TunnelService连接
 */
class TunnelServiceConnection(
    private val mainHandler: Handler = Handler(),
    /**
     * 是否开启binder终止监听
     */
    private val watchDeath: Boolean = false
) : ServiceConnection, IBinder.DeathRecipient {

    interface TunnelListener {
        fun onDisconnected()

        fun onConnected(service: ProcessController)

        fun onBinderDied()

        fun onStateChanged(state: ProxyAgent.ProxyState)
    }

    private var bound = false
    private var registered = false

    private var listener: TunnelListener? = null

    private var service: ProcessController? = null

    private var binder: IBinder? = null

    /**
     * The remote side reports states as ordinal integers, which are mapped back through
     * ProxyState.values().
     */
    private val statusCallback = object : StateCallback.Stub() {
        override fun onStateChanged(state: Int) {
            listener?.onStateChanged(ProxyAgent.ProxyState.values()[state])
        }
    }

    fun bind(context: Context, callback: TunnelListener) {
        // A second bind while bound is ignored, and the check requires unbind to have cleared any
        // earlier listener.
        if (bound) return
        bound = true

        check(listener == null)
        listener = callback

        val intent = Intent(context, TunnelService::class.java).setAction("com.mirorix.malus.TUNNEL")
        context.bindService(intent, this, Context.BIND_AUTO_CREATE)
    }

    override fun binderDied() {
        service = null
        // The listener is captured before posting, so a later unbind that clears the field does
        // not lose this notification.
        val listener = listener ?: return
        mainHandler.post { listener.onBinderDied() }
    }

    fun unbind(context: Context) {
        unregisterCallback()
        if (bound) {
            try {
                // unbindService throws IllegalArgumentException when the service is not bound, and
                // that is ignored here.
                context.unbindService(this)
            } catch (ignored: IllegalArgumentException) {
            }
        }
        bound = false

        if (watchDeath) {
            try {
                binder?.unlinkToDeath(this, 0)
            } catch (ignored: NoSuchElementException) {
            }
        }
        binder = null

        service = null
        listener = null
    }

    fun getConnectionState(): ProxyAgent.ProxyState {
        return try {
            // With no service the ordinal 0 is used, giving the first ProxyState, and a remote or
            // index failure yields IDLE.
            ProxyAgent.ProxyState.values()[service?.state ?: 0]
        } catch (ex: Exception) {
            Timber.e(ex)
            ProxyAgent.ProxyState.IDLE
        }
    }

    fun reloadConfig() {
        try {
            service?.reloadConfig()
        } catch (ex: Exception) {
            Timber.e(ex)
        }
    }

    fun stopProxy(closeApp: Boolean = false) {
        try {
            service?.stopProxy(closeApp)
        } catch (ex: Exception) {
            Timber.e(ex)
        }
    }

    override fun onServiceConnected(name: ComponentName?, serviceBinder: IBinder?) {
        binder = serviceBinder
        // 监听服务终止
        if (watchDeath && serviceBinder != null) {
            try {
                serviceBinder.linkToDeath(this, 0)
            } catch (ex: Exception) {
                Timber.e(ex)
            }
        }
        service = ProcessController.ServiceStub.asInterface(binder)!!
        service?.also {
            // registered prevents registering the same callback twice, and a RemoteException
            // leaves it false.
            if (!registered) {
                try {
                    it.registerCallback(statusCallback)
                    registered = true
                } catch (ignored: RemoteException) {
                }
            }
            listener!!.onConnected(it)
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        // Unregistering from a dead process can throw RemoteException, which is swallowed, and the
        // flag is still reset.
        unregisterCallback()
        listener!!.onDisconnected()
        service = null
        binder = null
    }

    private fun unregisterCallback() {
        val service = service
        if (service != null && registered) {
            try {
                service.unregisterCallback(statusCallback)
            } catch (ignored: RemoteException) {
            }
        }
        // Reset whatever the outcome, so the next connection registers the callback again.
        registered = false
    }
}
