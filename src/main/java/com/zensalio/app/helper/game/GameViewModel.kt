/*
 * Exposes the game catalogue, the selected games and the current game as LiveData, each filled
 * from GameConfigManager the first time it is read. Changes are posted to the LiveData and written
 * through to GameConfigManager or AppSettings, so the stored state follows the screen. Recent
 * searches are kept apart as at most five strings, newest first, mirrored in a comma-joined
 * preference.
 */
package com.zensalio.app.helper.game

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mirorix.malus.core.preference.AppSettings

class GameViewModel : ViewModel() {
    private val allGamesLiveData by lazy {
        MutableLiveData<List<GameInfo>>().apply {
            value = GameConfigManager.instance.getAllGames() ?: emptyList()
        }
    }

    private val selectedGamesLiveData by lazy {
        MutableLiveData<List<GameInfo>>().apply {
            value = GameConfigManager.instance.getSavedGames() ?: emptyList()
        }
    }
    /**
     * Matches the stored current id against the catalogue. It is null when no game matches or
     * there is no catalogue.
     */
    private val currentGameLiveData by lazy {
        MutableLiveData<GameInfo?>().apply {
            value = GameConfigManager.instance.getAllGames()?.find {
                it.id == AppSettings.currentGame
            }
        }
    }
    /**
     * An empty stored record gives an empty list.
     */
    private var recentSearches = AppSettings.gameSearchRecord.split(",").filter { it.isNotEmpty() }.toMutableList()

    fun addSelectedGame(game: GameInfo) {
        val currentList = selectedGamesLiveData.value?.toMutableList() ?: mutableListOf()
        // Duplicates are found with equals, so adding a game that is already present changes
        // nothing.
        if (!currentList.contains(game)) {
            currentList.add(game)
            // postValue takes effect later on the main thread. A second call made before then
            // reads the old value.
            selectedGamesLiveData.postValue(currentList)
            GameConfigManager.instance.setSelectedGames(currentList)
        }
    }

    fun addRecentSearch(record: String) {
        // Example: [a, b, c] plus b gives [b, a, c]. A sixth distinct entry drops the oldest.
        if (recentSearches.contains(record)) {
            recentSearches.remove(record)
            recentSearches.add(0, record)
        } else {
            recentSearches.add(0, record)
        }
        recentSearches = recentSearches.take(5).toMutableList()
        AppSettings.gameSearchRecord = recentSearches.joinToString(",")
    }

    val currentGame: LiveData<GameInfo?> get() = currentGameLiveData
    val selectedGames: LiveData<List<GameInfo>> get() = selectedGamesLiveData
    fun getRecentSearches(): List<String> {
        return recentSearches
    }

    val allGames: LiveData<List<GameInfo>> get() = allGamesLiveData

    fun removeSelectedGame(game: GameInfo) {
        val currentList = selectedGamesLiveData.value?.toMutableList() ?: return
        currentList.remove(game)
        selectedGamesLiveData.postValue(currentList)
        GameConfigManager.instance.setSelectedGames(currentList)
    }

    fun setCurrentGame(info: GameInfo?) {
        AppSettings.currentGame = info?.id ?: ""
        currentGameLiveData.postValue(info)
    }

    fun setAllGames(games: List<GameInfo>) {
        allGamesLiveData.postValue(games)
        GameConfigManager.instance.setAllGames(games)
    }
}
