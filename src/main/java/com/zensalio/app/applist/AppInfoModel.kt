/*
 * Loads the supported apps from the DAO on the IO dispatcher, marks those whose package names
 * appear as lines in AppSettings.individualApps, and emits the list as LiveData. toggleSelected
 * rewrites individualApps from the loaded list, so it needs appInfos to have emitted first;
 * updateAppInfos pushes a new list to observers and saves it.
 */
package com.zensalio.app.applist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.mirorix.malus.core.preference.AppSettings
import com.mirorix.malus.plugin.config.SupportApp
import com.zensalio.app.helper.game.ConfigInfoDatabase
import kotlinx.coroutines.Dispatchers

class AppInfoModel : ViewModel() {
    private val selectedApps = mutableMapOf<String, Boolean>()
    private val appDao = ConfigInfoDatabase.getSupportAppDao()

    val appInfos = liveData(Dispatchers.IO) {
        val appInfos = appDao.apps
        val appMap = appInfos.associateBy { it.packageName }
        markSelectedApps(appMap)
        emit(appInfos)
    }

    private fun markSelectedApps(appMap: Map<String, SupportApp>) {
        AppSettings.individualApps.lines().forEach {
            // Saved package names with no matching app in the DAO list are skipped.
            val app = appMap[it] ?: return@forEach
            selectedApps[app.packageName] = true
        }
    }

    fun isSelected(app: SupportApp) = selectedApps[app.packageName] ?: false

    fun updateAppInfos(appInfos: List<SupportApp>?) {
        appInfos ?: return
        (this.appInfos as? MutableLiveData<List<SupportApp>>)?.value = appInfos
        appDao.apps = appInfos
    }

    fun toggleSelected(app: SupportApp) {
        if (isSelected(app)) {
            selectedApps.remove(app.packageName)
        } else {
            selectedApps[app.packageName] = true
        }
        // Throws if called before the list has loaded; only apps in the current list are kept, one
        // package name per line.
        AppSettings.individualApps =
            appInfos.value!!.filter(::isSelected).joinToString("\n") { it.packageName }
    }
}
