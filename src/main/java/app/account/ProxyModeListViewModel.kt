/*
 * Exposes the available proxy modes, taken from RemoteConfigManager, and writes each change back
 * there.
 */
package app.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mirorix.malus.plugin.config.ProxyMode
import com.mirorix.malus.plugin.config.RemoteConfigManager

/**
 * 可用代理模式视图
 */
class ProxyModeListViewModel : ViewModel() {

    private val mutableModes by lazy {
        MutableLiveData<List<ProxyMode>>().apply { value = RemoteConfigManager.instance.proxyModes }
    }

    val modes: LiveData<List<ProxyMode>> get() = mutableModes

    fun setModes(newModes: List<ProxyMode>?) {
        // An equal list is skipped, and so is null while the current value is null, so observers
        // and config get no redundant update.
        if (newModes == mutableModes.value) return
        mutableModes.postValue(newModes)
        RemoteConfigManager.instance.proxyModes = newModes
    }
}
