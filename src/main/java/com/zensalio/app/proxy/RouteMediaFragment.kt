/*
 * Shows the media routes as a selectable list and switches the tunnel to the route the user
 * confirms. When the view is created, setUpViews builds the list, its selection tracker and an
 * observer on the activity-scoped RouteViewModel; fetchAdConfig then asks TunnelConfigManager for
 * route info and stores the current route and the route list in that view model, which drives
 * onRoutesChanged. A reachability stream then feeds decoded results to both the view model and the
 * adapter on the main thread. Confirming sends a switch request and, on success, records the
 * route, asks the host activity to stop the proxy and navigates up.
 */
package com.zensalio.app.proxy

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.RouteViewModel
import com.mirorix.malus.core.AppCore
import com.mirorix.malus.core.net.WormholeLauncher
import com.mirorix.malus.plugin.config.ReachableResult
import com.mirorix.malus.plugin.config.Route
import com.mirorix.malus.plugin.config.RouteKind
import com.mirorix.malus.plugin.config.TunnelConfigManager
import com.mirorix.malus.plugin.misc.Result
import com.mirorix.malus.plugin.viewbinding.viewBinding
import com.zensalio.app.R
import com.zensalio.app.binding.SwitchRouteBinding
import com.zensalio.app.proxy.ProxyFragment.ProxyFragmentDelegate
import com.zensalio.app.proxy.ui.ProxyMediaRouteAdapter
import com.zensalio.app.proxy.ui.RouteItemKeyProvider
import com.zensalio.app.widget.LoadingDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class RouteMediaFragment : Fragment(R.layout.fragment_proxy_route) {
    private val binding by viewBinding(SwitchRouteBinding::bind)
    private val routeType = RouteKind.MEDIA
    private val viewModel by activityViewModels<RouteViewModel>()
    private val adapter = ProxyMediaRouteAdapter()
    /**
     * Built in setUpViews before the routes observer is registered, because onRoutesChanged calls
     * select on it.
     */
    private lateinit var tracker: SelectionTracker<Long>
    /**
     * Assigned in onCreate, which runs before onViewCreated, so it is set before any switch can be
     * confirmed.
     */
    private lateinit var proxyDelegate: ProxyFragmentDelegate

    private fun setUpViews() {
        binding.toolbarBinding.toolbar.apply {
            setNavigationIcon(R.drawable.toolbar_back_arraw)
            setNavigationOnClickListener { navigateBack(it) }
            setTitle(R.string.media_route_title)
        }
        binding.switchRouteConfirmButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.highlightColor2))
        binding.routeListView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@RouteMediaFragment.adapter
            // onRoutesChanged selects by list index converted to Long, so the keys are handled as
            // item positions.
            tracker =
                SelectionTracker.Builder(
                    "proxy-route-media-selection",
                    this,
                    RouteItemKeyProvider(this),
                    ProxyMediaRouteAdapter.RouteItemDetailsLookup(this),
                    StorageStrategy.createLongStorage()
                )
                    .withSelectionPredicate(ProxyMediaRouteAdapter.RouteSelectionPredicate(this@RouteMediaFragment.adapter))
                    .build()
            this@RouteMediaFragment.adapter.attachSelectionTracker(tracker)
        }
        // Registered only after the tracker exists, since the first emission may preselect a row.
        viewModel.getRoutes(routeType).observe(viewLifecycleOwner, ::onRoutesChanged)
        binding.switchRouteConfirmButton.setOnClickListener(::onSwitchClick)
    }

    private fun navigateBack(v: View) {
        findNavController().navigateUp()
    }

    private fun onRoutesChanged(routes: Array<Route>) {
        // Read before updateRoutes, because afterwards the adapter already holds the new items.
        val isFirstLoad = adapter.itemCount == 0
        adapter.updateRoutes(routes, viewModel.reachableResults)
        // Only preselect the current route when the list is first filled
        if (isFirstLoad) {
            val currentRoute = viewModel.getRoute(routeType).value
            // The last route with a matching name wins; for routes [A, B, A] with current A, this
            // gives index 2. If nothing matches, the result is -1 and the selection falls back to
            // index 0.
            val current = routes.indexOfLast { it.name == currentRoute?.name }
            var selectedRoute = 0L
            if (current != -1) {
                selectedRoute = current.toLong()
            }
            tracker.select(selectedRoute)
        }
        // A full refresh, so reachability data passed to updateRoutes also shows on rows that kept
        // their position.
        adapter.notifyDataSetChanged()
    }

    private fun onSwitchClick(view: View) {
        confirmSwitchRoute()
    }

    private fun confirmSwitchRoute() {
        // Without a selected route, no request is sent and no dialog is shown.
        val route = adapter.getSelectedRoute() ?: return
        val progressDialog = LoadingDialog(getString(R.string.game_route_switch_processing))
        val tunnelConfig = TunnelConfigManager.instance
        lifecycleScope.launchWhenCreated {
            progressDialog.showProgress(parentFragmentManager)
            val result = tunnelConfig.switchRoute(route.name, routeType)
            if (result is Result.Success) {
                val switchRouteResult = result.value
                // Only code 0 counts as success; any other code is turned into an API exception
                // that is logged and shown as a toast while the fragment still has a context.
                if (switchRouteResult.code == 0) {
                    val routeResult = switchRouteResult.data
                    if (routeResult == null) {
                        Timber.d("API: fetchAdInfo succeeded with data being nil")
                    } else {
                        viewModel.setRoute(routeType, route)
                        // The new route is saved in the view model before the proxy is stopped and
                        // the screen is left.
                        proxyDelegate.stopProxy()
                        findNavController().navigateUp()
                    }
                } else {
                    switchRouteResult.toApiException()?.let { apiException ->
                        Timber.e(apiException)
                        context?.let {
                            Toast.makeText(it, apiException.toString(), Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            } else if (result is Result.Failure) {
                Timber.e(result.exception)
            }
            // Reached after every handled outcome, so the dialog closes on success, on an API
            // error and on a failure.
            progressDialog.dismiss()
        }
    }

    private fun fetchAdConfig() {
        // The spinner appears only when no routes are cached yet. A revisit keeps the cached list
        // visible while it refreshes.
        if (viewModel.getRoutes(routeType).value.isNullOrEmpty()) {
            binding.routeProgressIndicator.show()
        }
        val tunnelConfig = TunnelConfigManager.instance

        // Uses the view lifecycle because the block touches the binding after the network call.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            when (val adInfoResult = tunnelConfig.fetchAdInfo(routeType)) {
                is Result.Success -> {
                    val adInfo = adInfoResult.value
                    if (adInfo.code == 0) {
                        val payload = adInfo.data
                        if (payload == null) {
                            Timber.d("API: fetchAdInfo succeeded with data being nil")
                        } else {
                            val result = tunnelConfig.parseAdInfo(payload)
                            // The current route is stored before the list, so that when the list
                            // update reaches onRoutesChanged, its first-load preselection can read
                            // the current route.
                            viewModel.setRoute(routeType, result.route)
                            viewModel.setRoutes(routeType, result.routes)
                            refreshReachable(payload.token, payload.type, payload.extraInfo)
                        }
                    } else {
                        adInfo.toApiException()?.let {
                            Timber.e(it)
                        }
                    }
                }
                is Result.Failure -> {
                    Timber.e(adInfoResult.exception)
                }
            }
            // Hidden after both the success branch and the failure branch.
            binding.routeProgressIndicator.hide()
        }
    }

    private fun refreshReachable(token: String, type: Int, extraInfo: String) {
        // Collection runs on the IO dispatcher in the fragment's scope, so it stops when the
        // fragment is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            WormholeLauncher
                .startReachabilityStream(token, type, extraInfo)
                .collect(ReachableResultCollector(this, this@RouteMediaFragment))
        }
    }

    /**
     * Receives each reachability result as a JSON string and applies it on the main thread.
     */
    private class ReachableResultCollector(
        private val scope: CoroutineScope,
        private val self: RouteMediaFragment
    ) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            // Each value is decoded and applied in its own main-thread coroutine, because the view
            // model and adapter are UI state. The IO collector does not wait for the UI update.
            scope.launch(Dispatchers.Main) {
                val result = AppCore.json.decodeFromString(ReachableResult.serializer(), value)
                self.viewModel.addReachableResult(result)
                self.adapter.updateResult(result)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fails immediately when the host activity does not implement ProxyFragmentDelegate.
        proxyDelegate = (activity as? ProxyFragmentDelegate)
            ?: throw IllegalStateException("Activity should implement ProxyFragmentDelegate")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before fetchAdConfig, so the observer and tracker exist when the fetched routes
        // arrive.
        setUpViews()
        fetchAdConfig()
    }
}
