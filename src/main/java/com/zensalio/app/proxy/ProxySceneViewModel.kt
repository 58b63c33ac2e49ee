/*
 * Holds the selected proxy scene for the activity, starting from the stored AppSettings choice and
 * writing every new choice back.
 */
package com.zensalio.app.proxy

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.mirorix.malus.core.preference.AppSettings
import com.mirorix.malus.plugin.config.RouteKind

class ProxySceneViewModel : ViewModel() {
    private val proxyScene: MutableLiveData<RouteKind> by lazy {
        MutableLiveData<RouteKind>().apply {
            value = if (AppSettings.isGameScene) RouteKind.GAME else RouteKind.MEDIA
        }
    }

    /**
     * Each read builds a new distinct-until-changed wrapper, so posting the same scene again does
     * not reach observers.
     */
    val sceneData: LiveData<RouteKind>
        get() = Transformations.distinctUntilChanged(proxyScene)

    fun setScene(scene: RouteKind) {
        // postValue reaches observers later on the main thread, while the setting is written
        // immediately.
        proxyScene.postValue(scene)
        AppSettings.isGameScene = scene == RouteKind.GAME
    }
}
