/*
 * Keeps one shared record of the game catalogue and the user's chosen games, backed by a local
 * database and a comma-joined id string in AppSettings. fetchSupportGames downloads a catalogue
 * from the server, and setAllGames stores a catalogue in the database and in memory. Selections
 * survive restarts as ids and are resolved back against getAllGames.
 */
package com.zensalio.app.helper.game

import com.mirorix.malus.core.AppCore
import com.mirorix.malus.core.preference.AppSettings
import com.mirorix.malus.plugin.misc.ApiData
import com.mirorix.malus.plugin.misc.NetworkHelper
import com.mirorix.malus.plugin.misc.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.buildJsonObject

class GameConfigManager private constructor() {

    private val gameInfoDao = ConfigInfoDatabase.getGameInfoDao()
    private var allGames: List<GameInfo>? = null
    private var selectedGames: List<GameInfo>? = null

    suspend fun fetchSupportGames(): Result<ApiData<List<GameInfo>>> = withContext(Dispatchers.IO) {
        val body = buildJsonObject { }
        // Network and parse errors are returned as a failure result instead of being thrown
        try {
            val resp = NetworkHelper.apiRequest("api/getGames", body)
            val json = AppCore.json
            Result.Success(
                json.decodeFromString(
                    ApiData.serializer(ListSerializer(GameInfo.serializer())),
                    resp
                )
            )
        } catch (e: Throwable) {
            Result.Failure(e)
        }
    }

    fun getSavedGames(): List<GameInfo>? {
        // Example: enabledGame "a,b" keeps the catalogue games with id a or b, in catalogue order,
        // and drops ids missing from the catalogue. The result is not cached.
        return selectedGames ?: if (AppSettings.enabledGame.isNotEmpty()) {
            val selection = AppSettings.enabledGame.split(",")
            getAllGames()?.filter {
                selection.contains(it.id)
            }
        } else null
    }

    fun getAllGames(): List<GameInfo>? = allGames ?: gameInfoDao.getAll()

    fun searchGames(queryString: String): List<GameInfo> {
        return gameInfoDao.findByPackage(queryString)
    }

    fun setSelectedGames(games: List<GameInfo>?) {
        // A null list clears only the in-memory selection and keeps the stored ids, so
        // getSavedGames rebuilds it from AppSettings.
        if (games != null) {
            AppSettings.enabledGame = games.joinToString(",") { it.id }
        }
        selectedGames = games
    }

    fun setAllGames(games: List<GameInfo>?) {
        // A null list writes nothing to the database and clears the in-memory copy, so getAllGames
        // reads the database again.
        games?.also {
            gameInfoDao.insertAll(it)
        } ?: gameInfoDao.count()
        allGames = games
    }

    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            GameConfigManager()
        }
    }
}
