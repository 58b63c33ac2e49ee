/*
 * Holds, for each RouteKind, the chosen route and the list of offered routes as LiveData, plus
 * echo and reachability test results keyed by name. Chosen routes are restored from JSON in
 * AppSettings on first access and saved back as JSON on each setRoute. Route lists and test
 * results live only in memory. getRoute and getRoutes select the MEDIA or GAME LiveData, and
 * setRoute and setRoutes post to it.
 */
package app.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mirorix.malus.core.AppCore
import com.mirorix.malus.core.preference.AppSettings
import com.mirorix.malus.plugin.config.EchoResult
import com.mirorix.malus.plugin.config.ReachableResult
import com.mirorix.malus.plugin.config.Route
import com.mirorix.malus.plugin.config.RouteKind

class RouteViewModel : ViewModel() {

    /**
     * Route lists have no value until setRoutes posts one.
     */
    private val mediaRouteList by lazy {
        MutableLiveData<Array<Route>>()
    }
    private val gameRouteList by lazy {
        MutableLiveData<Array<Route>>()
    }
    private val mediaRoute by lazy {
        // Any decoding failure, such as malformed stored JSON, leaves the chosen route null
        // instead of throwing.
        MutableLiveData<Route>().apply { value = (try {
            AppCore.json.decodeFromString(Route.serializer(), AppSettings.mediaRoute)
        } catch (ex: Exception) {
            null
        }) }
    }
    private val gameRoute by lazy {
        MutableLiveData<Route>().apply { value = (try {
            AppCore.json.decodeFromString(Route.serializer(), AppSettings.gameRoute)
        } catch (ex: Exception) {
            null
        }) }
    }

    /**
     * Insertion-ordered maps, where a result whose name is already present replaces the old entry
     * but keeps its original position.
     */
    private val mutableReachableResults = linkedMapOf<String, ReachableResult>()
    private val mutableEchoResults = linkedMapOf<String, EchoResult>()

    /**
     * These return the live maps typed as read-only, so later additions show through them.
     */
    val echoResults: Map<String, EchoResult> get() = mutableEchoResults
    val reachableResults: Map<String, ReachableResult> get() = mutableReachableResults

    /**
     * 获取指定模式的线路
     */
    fun getRoute(scene: RouteKind): LiveData<Route> {
        return when (scene) {
            RouteKind.MEDIA -> mediaRoute
            RouteKind.GAME -> gameRoute
        }
    }

    /**
     * 获取指定模式提供的线路
     */
    fun getRoutes(scene: RouteKind): LiveData<Array<Route>> {
        return when (scene) {
            RouteKind.MEDIA -> mediaRouteList
            RouteKind.GAME -> gameRouteList
        }
    }

    /**
     * 添加回显测试结果
     */
    fun addEchoResult(result: EchoResult) {
        mutableEchoResults[result.name] = result
    }

    /**
     * 添加可达性测试结果
     */
    fun addReachableResult(result: ReachableResult) {
        mutableReachableResults[result.name] = result
    }

    /**
     * 设置指定场景指定的线路
     */
    fun setRoute(scene: RouteKind, route: Route) {
        when (scene) {
            RouteKind.MEDIA -> {
                mediaRoute.postValue(route)
                // Storing the route as JSON lets a new instance restore it through the lazy decode
                // above.
                AppSettings.mediaRoute = AppCore.json.encodeToString(Route.serializer(), route)
            }
            RouteKind.GAME -> {
                gameRoute.postValue(route)
                AppSettings.gameRoute = AppCore.json.encodeToString(Route.serializer(), route)
            }
        }
    }

    /**
     * 设置指定场景提供的线路
     */
    fun setRoutes(scene: RouteKind, newList: Array<Route>) {
        when (scene) {
            RouteKind.MEDIA -> {
                mediaRouteList.postValue(newList)
            }
            RouteKind.GAME -> {
                gameRouteList.postValue(newList)
            }
        }
    }
}
