/*
 * Tracks the currently selected proxy mode, taken from RemoteConfigManager, and saves only its id
 * into AppSettings on change. changedProxyMode wraps the state with distinctUntilChanged, so its
 * observers fire only when the mode actually differs.
 */
package app.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.mirorix.malus.core.preference.AppSettings
import com.mirorix.malus.plugin.config.ProxyMode
import com.mirorix.malus.plugin.config.RemoteConfigManager

/**
 * 当前选中的代理模式
 */
class SelectedProxyModeViewModel : ViewModel() {

    private val mutableSelectedMode by lazy {
        MutableLiveData<ProxyMode>().apply { value = RemoteConfigManager.instance.selectedMode }
    }
    private val selectedModeLiveData by lazy {
        Transformations.distinctUntilChanged(mutableSelectedMode)
    }

    /**
     * Reads the current value directly, so it can lag a setSelectedMode call until that postValue
     * is delivered.
     */
    val selectedMode: ProxyMode? get() = mutableSelectedMode.value
    val changedProxyMode: LiveData<ProxyMode> get() = selectedModeLiveData

    fun setSelectedMode(newMode: ProxyMode) {
        if (newMode == mutableSelectedMode.value) return
        mutableSelectedMode.postValue(newMode)
        AppSettings.currentMode = newMode.id
    }
}
