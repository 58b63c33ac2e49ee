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
        // Starts IDLE until setState is called, whatever the tunnel is doing.
        MutableLiveData<ProxyAgent.ProxyState>().apply { value = ProxyAgent.ProxyState.IDLE }
    }
    /**
     * Read once at construction; setTunnelStartAt keeps this and AppSettings in step.
     */
    private var refreshInterval = AppSettings.tunnelStartAt

    val interval get() = refreshInterval
    val state: LiveData<ProxyAgent.ProxyState> get() = mutableState

    fun setTunnelStartAt(startAt: Long) {
        refreshInterval = startAt
        AppSettings.tunnelStartAt = startAt
    }

    fun setState(newState: ProxyAgent.ProxyState) {
        mutableState.postValue(newState)
    }
}
