/*
 * Keeps the proxy connection state, starting at IDLE, as observable LiveData, plus the tunnel
 * start time, which is mirrored into AppSettings so it persists.
 */
package app.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mirorix.malus.core.net.ProxyAgent
import com.mirorix.malus.core.preference.AppSettings

/**
 * 代理连接视图
 */
class ConnectionViewModel : ViewModel() {

    private val mutableState by lazy {
        MutableLiveData<ProxyAgent.ProxyState>().apply { value = ProxyAgent.ProxyState.IDLE }
    }
    private var startedAt = AppSettings.tunnelStartAt

    val tunnelStartAt get() = startedAt
    val state: LiveData<ProxyAgent.ProxyState> get() = mutableState

    fun setTunnelStartAt(startAt: Long) {
        startedAt = startAt
        AppSettings.tunnelStartAt = startAt
    }

    fun setState(newState: ProxyAgent.ProxyState) {
        // postValue works from any thread, and observers get the value later on the main thread.
        mutableState.postValue(newState)
    }
}
