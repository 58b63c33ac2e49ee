/*
 * Shows the game-kind routes in a selectable list and lets the user switch the active route
 * through the tunnel config API. Setup wires the toolbar, the RecyclerView with a
 * SelectionTracker, and an observer on the route list in the activity-scoped view model. An
 * ad-info fetch then supplies the current route, the route list and the parameters for an echo
 * stream. Each echo result updates both the view model and the adapter. A confirmed switch saves
 * the route, stops the proxy through the host activity and pops back.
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
import com.mirorix.malus.core.AppCore
import com.mirorix.malus.core.net.WormholeLauncher
import com.mirorix.malus.plugin.config.EchoResult
import com.mirorix.malus.plugin.config.Route
import com.mirorix.malus.plugin.config.RouteKind
import com.mirorix.malus.plugin.config.TunnelConfigManager
import com.mirorix.malus.plugin.misc.Result
import com.mirorix.malus.plugin.viewbinding.viewBinding
import com.zensalio.app.R
import com.zensalio.app.binding.SwitchRouteBinding
import com.zensalio.app.proxy.ProxyFragment.ProxyFragmentDelegate
import com.zensalio.app.proxy.ui.GameRouteAdapter
import com.zensalio.app.proxy.ui.RouteItemKeyProvider
import com.zensalio.app.widget.LoadingDialog
import app.account.RouteViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import timber.log.Timber

internal class RouteGameFragment : Fragment(R.layout.fragment_proxy_route) {
  private val binding by viewBinding(SwitchRouteBinding::bind)
  private val gameType = RouteKind.GAME
  private val viewModel: RouteViewModel by activityViewModels()
  private val adapter = GameRouteAdapter()
  private lateinit var proxyDelegate: ProxyFragmentDelegate
  private lateinit var tracker: SelectionTracker<Long>

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The delegate is resolved here so that stopProxy can be reached later, and a host activity
    // that lacks the interface fails as soon as the fragment is created.
    proxyDelegate = activity as? ProxyFragmentDelegate
        ?: throw IllegalStateException("Activity should implement ProxyFragmentDelegate")
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupViews()
    fetchAdConfig()
  }

  private fun setupViews() {
    binding.toolbarBinding.toolbar.apply {
      setNavigationIcon(R.drawable.toolbar_back_arraw)
      setNavigationOnClickListener(this@RouteGameFragment::onNavigateBackClick)
      setTitle(R.string.game_route_title)
    }
    binding.switchRouteConfirmButton.setTextColor(
        ContextCompat.getColor(
            requireContext(), R.color.highlightColor1
        )
    )
    binding.routeProgressIndicator.isEnabled = false

    binding.routeListView.layoutManager = LinearLayoutManager(requireContext())
    binding.routeListView.adapter = adapter

    // Selection keys are Long values. The key provider and the details lookup map between keys and
    // list items, and the predicate built over the adapter decides which keys may be selected.
    tracker = SelectionTracker.Builder<Long>(
        "proxy-route-game-selection",
        binding.routeListView,
        RouteItemKeyProvider(binding.routeListView),
        GameRouteAdapter.RouteItemDetailsLookup(binding.routeListView),
        StorageStrategy.createLongStorage()
    ).withSelectionPredicate(
        GameRouteAdapter.RouteSelectionPredicate(adapter)
    ).build()
    adapter.setTracker(tracker)

    // The observer is tied to the view lifecycle, so it is dropped when the view is destroyed;
    // onRoutesLoaded runs on each emission.
    viewModel.getRoutes(gameType).observe(viewLifecycleOwner, this::onRoutesLoaded)

    binding.switchRouteConfirmButton.setOnClickListener(this@RouteGameFragment::onSwitchButtonClick)
  }

  private fun confirmSwitchRoute() {
    // With no route selected, the confirm button does nothing.
    val selectedRoute = adapter.selectedRoute ?: return
    val dialog = LoadingDialog(getString(R.string.game_route_switch_processing))
    val confApi = TunnelConfigManager.instance
    // launchWhenStarted suspends the block while the fragment is below STARTED, so the dialog and
    // the navigation happen only on a started fragment.
    lifecycleScope.launchWhenStarted {
      dialog.showProgress(parentFragmentManager)
      when (val result = confApi.switchRoute(selectedRoute.name, gameType)) {
        is Result.Success -> {
          // A code of 0 means success, but a null data payload is only logged and leaves the
          // stored route unchanged.
          if (result.value.code == 0) {
            result.value.data?.also {
              viewModel.setRoute(gameType, selectedRoute)
              // The proxy is stopped after the new route is stored, and then the screen is left.
              proxyDelegate.stopProxy()
              findNavController().popBackStack()
            } ?: Timber.e("API: fetchAdInfo succeeded with data being nil")
          } else {
            // For a nonzero code, a converted exception is logged and shown as a toast, but only
            // while the fragment still has a context.
            result.value.toApiException()?.let { ex ->
              Timber.e(ex)
              this@RouteGameFragment.context?.let {
                Toast.makeText(it, ex.toString(), Toast.LENGTH_SHORT)
                    .show()
              }
            }
          }
        }
        is Result.Failure -> {
          Timber.e(result.exception)
        }
      }
      // The dialog is dismissed on every branch, including failures.
      dialog.dismiss()
    }
  }

  private fun fetchAdConfig() {
    // The spinner appears only when no routes are cached, so a revisit with cached routes
    // refreshes without it.
    if (viewModel.getRoutes(gameType).value.isNullOrEmpty()) {
      binding.routeProgressIndicator.show()
    }
    val confApi = TunnelConfigManager.instance
    lifecycleScope.launchWhenStarted {
      val adResult = confApi.fetchAdInfo(gameType)
      when (adResult) {
        is Result.Success -> {
          if (adResult.value.code == 0) {
            adResult.value.data?.also { adInfo ->
              val route = confApi.parseAdInfo(adInfo)
              viewModel.setRoute(gameType, route.route)
              viewModel.setRoutes(gameType, route.routes)
              // The echo stream starts only after the route and the list from the same ad info are
              // stored.
              refreshEchoResult(adInfo.token, adInfo.type, adInfo.extraInfo)
            } ?: Timber.e("API: fetchAdInfo succeeded with data being nil")
          } else {
            adResult.value.toApiException()?.let { ex ->
              Timber.e(ex)
            }
          }
        }
        is Result.Failure -> {
          Timber.e(adResult.exception)
        }
      }
      binding.routeProgressIndicator.hide()
    }
  }

  private fun refreshEchoResult(token: String, type: Int, extraInfo: String) {
    lifecycleScope.launch(Dispatchers.Default) {
      WormholeLauncher.startEchoStream(token, type, extraInfo).collect { value ->
        // Results are applied to the view model and adapter on the main thread
        launch(Dispatchers.Main) {
          val echoResult = AppCore.json.decodeFromString(EchoResult.serializer(), value)
          viewModel.addEchoResult(echoResult)
          adapter.updateResult(echoResult)
        }
      }
    }
  }

  private fun onNavigateBackClick(v: View) {
    findNavController().popBackStack()
  }

  private fun onSwitchButtonClick(v: View) {
    confirmSwitchRoute()
  }

  private fun onRoutesLoaded(routeList: Array<Route>) {
    // Only when the adapter was empty before this load is the stored route preselected; later
    // emissions keep the current selection.
    val isFirstSet = adapter.itemCount == 0
    adapter.setRoutes(routeList, viewModel.echoResults)
    if (isFirstSet) {
      val selectedRoute = viewModel.getRoute(gameType).value
      // Returns the last index whose name matches the stored route, or 0 when there is no match.
      // For example, names [a, b, c] with b stored give 1, and with nothing stored give 0.
      val selectedPosition = routeList.foldIndexed(0L) { index: Int, acc: Long, route: Route ->
        if (route.name == selectedRoute?.name) {
          index.toLong()
        } else {
          acc
        }
      }
      // The list position is used directly as the selection key.
      tracker.select(selectedPosition)
    }
    // A full refresh redraws the selection state and the echo results together.
    adapter.notifyDataSetChanged()
  }
}
