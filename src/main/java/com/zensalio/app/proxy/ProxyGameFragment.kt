/*
 * Shows the user's selected games as a swipeable list and lets them start, switch or remove a
 * boosted game, gated by their plan. The game, connection, campaign and route view models feed the
 * list, a running timer row, a promo banner and the route label through observers tied to the view
 * lifecycle. Adapter callbacks check the plan through ensureGamePlan, then either ask for
 * confirmation or write the chosen game to AppSettings and the game view model before navigating
 * to the boost screen. While the connection is up, a coroutine pushes elapsed-time payloads into
 * the current game's row.
 */
package com.zensalio.app.proxy

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.mirorix.malus.core.AppCore
import com.mirorix.malus.core.net.ProxyAgent
import com.mirorix.malus.core.preference.AppSettings
import com.mirorix.malus.plugin.authorization.AuthorizationManager
import com.mirorix.malus.plugin.authorization.User
import com.mirorix.malus.plugin.config.Route
import com.mirorix.malus.plugin.config.RouteKind
import com.mirorix.malus.plugin.misc.Result
import com.mirorix.malus.plugin.viewbinding.viewBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zensalio.app.R
import com.zensalio.app.deeplink.DeepLinkHandler
import com.zensalio.app.binding.GameListBinding
import com.zensalio.app.helper.campaign.Campaign
import com.zensalio.app.helper.campaign.CampaignViewModel
import com.zensalio.app.helper.game.GameConfigManager
import com.zensalio.app.helper.game.GameInfo
import com.zensalio.app.helper.game.GameViewModel
import com.zensalio.app.proxy.ui.GameRouteSwipeCallback
import com.zensalio.app.proxy.ui.ProxyGameRouteAdapter
import com.zensalio.app.widget.LoadingDialog
import app.account.ConnectionViewModel
import app.account.RouteViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The adapter calls back into this fragment through OnGameActionListener for toggle, add-route,
 * remove and select actions.
 */
class ProxyGameFragment : Fragment(R.layout.fragment_proxy_game),
    ProxyGameRouteAdapter.OnGameActionListener {

    private val binding by viewBinding(GameListBinding::bind)

    private lateinit var proxyDelegate: ProxyFragment.ProxyFragmentDelegate

    private val gameViewModel: GameViewModel by activityViewModels()

    private val vpnViewModel: ConnectionViewModel by activityViewModels()

    private val campaignViewModel: CampaignViewModel by activityViewModels()

    private val routeViewModel: RouteViewModel by activityViewModels()

    /**
     * Created with the fragment rather than the view, so the same adapter and touch helper are
     * reattached to each new RecyclerView when the view is recreated.
     */
    private val gameAdapter = ProxyGameRouteAdapter()

    private val itemTouchHelper = ItemTouchHelper(GameRouteSwipeCallback(gameAdapter))

    /**
     * Holds the running timer coroutine so a new start or a disconnect can cancel it; null when no
     * timer runs.
     */
    private var turboJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host activity must implement the delegate; any other host throws
        // IllegalStateException here, before any view exists.
        proxyDelegate = (activity as? ProxyFragment.ProxyFragmentDelegate)
            ?: error("Activity should implement ProxyFragmentDelegate")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        binding.addGameButton.setOnClickListener {
            findNavController().navigate(R.id.proxyToSupportGamesAction)
        }
        binding.addGameEmptyButton.setOnClickListener {
            findNavController().navigate(R.id.proxyToSupportGamesAction)
        }
        gameAdapter.run {
            listener = this@ProxyGameFragment
        }
        binding.proxyGameListView.apply {
            adapter = gameAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }
        itemTouchHelper.attachToRecyclerView(binding.proxyGameListView)

        with(gameViewModel) {
            // Observers use viewLifecycleOwner so they detach with the view, not with the
            // fragment.
            selectedGames.observe(viewLifecycleOwner) { games ->
                updateGameList(games)
            }
        }
        with(vpnViewModel) {
            state.observe(viewLifecycleOwner) {
                when (it) {
                    // Only CONNECTED starts the timer; every other state stops it and refreshes
                    // the row.
                    ProxyAgent.ProxyState.CONNECTED -> startTurboTimer()
                    else -> stopTurboTimer()
                }
            }
        }
        with(campaignViewModel) {
            campaignData.observe(viewLifecycleOwner) { campaign: Campaign? ->
                if (campaign == null) return@observe
                binding.gameBannerView.setBanner(
                    RouteKind.GAME,
                    campaign.gameBanner
                ) { url ->
                    if (url.contains("trial")) {
                        promoteTrial()
                    } else {
                        val uri = Uri.parse(url)
                        DeepLinkHandler.instance
                            .handleUri(requireActivity(), uri)
                    }
                }
            }
        }
        with(routeViewModel) {
            // A missing route is shown to the adapter as an empty title.
            getRoute(RouteKind.GAME).observe(viewLifecycleOwner) { route: Route? ->
                gameAdapter.setRoute(route?.title ?: "")
            }
        }
    }

    private fun updateGameList(games: List<GameInfo>) {
        gameAdapter.setGames(games)
        val noGame = games.isEmpty()
        // INVISIBLE keeps the empty group's layout space, while the add button is removed from
        // layout with GONE, so only one of the two add buttons is shown at a time.
        binding.proxyGameEmptyGroup.visibility =
            if (noGame) View.VISIBLE else View.INVISIBLE
        binding.addGameButton.visibility =
            if (noGame) View.GONE else View.VISIBLE
    }

    private fun showAccessExpiredAlert() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.game_access_expired_title)
            .setMessage(R.string.game_access_expired_message)
            .setPositiveButton(
                R.string.game_access_expired_confirm,
            ) { _, _ ->
                findNavController().navigate(R.id.proxyToPrivilegeAction)
            }
            .show()
    }

    private fun showGameSwitchAlert(game: GameInfo) {
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(R.string.game_switch_message)
            .setPositiveButton(
                R.string.game_switch_confirm,
            ) { _, _ ->
                lifecycleScope.launch {
                    // Stops the current proxy, waits 500 ms, then boosts the newly chosen game.
                    proxyDelegate.stopProxy()
                    delay(500L)
                    boostGame(game)
                }
            }
            .setNegativeButton(
                R.string.game_switch_cancel,
                null
            )
            .show()
    }

    private fun showTrialAlert() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.game_trial_title)
            .setPositiveButton(
                R.string.game_trial_confirm,
            ) { _, _ ->
                promoteTrial()
            }
            .show()
    }

    private fun promoteTrial() {
        val loadingDialog = LoadingDialog(getString(R.string.trial_loading))
        lifecycleScope.launch {
            loadingDialog.showProgress(parentFragmentManager)
            val result = AuthorizationManager.instance
                .promoteTrial("GAME")
            // Branch order matters: a success with code 0 is handled first, so the second branch
            // sees only successes with other codes.
            when {
                result is Result.Success && result.value.code == 0 -> {
                    Toast.makeText(requireActivity(), R.string.trial_guide_title, Toast.LENGTH_SHORT).show()
                    val intent = Intent()
                    intent.action = "user_refresh"
                    LocalBroadcastManager.getInstance(AppCore.app.applicationContext)
                        .sendBroadcast(intent)
                }
                result is Result.Success -> {
                    // A non-zero code becomes an exception; if toApiException returns null, no
                    // message is shown.
                    val e = result.value.toApiException()
                    if (e != null) {
                        Timber.e(e)
                        Toast.makeText(requireActivity(), e.toString(), Toast.LENGTH_SHORT).show()
                    }
                }
                result is Result.Failure -> {
                    Timber.e(result.exception)
                    Toast.makeText(requireActivity(), R.string.promote_trial_failed, Toast.LENGTH_SHORT).show()
                }
            }
            // Reached after every branch, so the loading dialog closes whether the request
            // succeeded or failed.
            loadingDialog.dismiss()
        }
    }

    private fun boostGame(game: GameInfo) {
        // IPv6 is turned on only when the game has a package name, and individualApps takes that
        // name as is, even if it is empty.
        AppSettings.ipv6Enabled = game.packageName.isNotEmpty()
        AppSettings.individualApps = game.packageName
        gameViewModel.setCurrentGame(game)
        findNavController().navigate(R.id.proxyToGameBoostAction)
    }

    private fun startTurboTimer() {
        // Without a loaded game list the timer does not start.
        val games = gameViewModel.selectedGames.value ?: return
        // Row index is looked up once when the timer starts; the header row comes first.
        val position = games.indexOfFirst { it.id == AppSettings.currentGame } + 1
        // Ticks every 500 ms until stopTurboTimer cancels the job or the fragment's lifecycle
        // scope ends; a timer already running is replaced.
        turboJob?.cancel()
        turboJob = lifecycleScope.launch {
            // The start time is read once per timer. It is in milliseconds, since it is subtracted
            // from currentTimeMillis before dividing by 1000.
            val start = vpnViewModel.tunnelStartAt
            delay(500L)
            while (true) {
                val current = System.currentTimeMillis()
                val delta = (current - start) / 1000
                // Hours are not wrapped: for example, a delta of 3725 s gives 01:02:05, and runs
                // past 99 hours print more than two hour digits.
                val hours = (delta / 60 / 60).toInt()
                val minutes = (delta % 3600 / 60).toInt()
                val seconds = (delta % 60).toInt()
                val time = String.format("%02d:%02d:%02d", hours, minutes, seconds)
                // start % 18 lies between 0 and 17, so the text stays between 80% and 97% and does
                // not change while this timer runs.
                val percent = String.format("%d%%", 80 + start % 18)
                // Sends a partial-update payload of [time, percent] to the row. If no game
                // matches, indexOfFirst gives -1 and the position becomes 0, the first row.
                gameAdapter.notifyItemChanged(position, arrayOf(time, percent))
                delay(500L)
            }
        }
    }

    private fun stopTurboTimer() {
        turboJob?.cancel()
        turboJob = null
        val games = gameViewModel.selectedGames.value ?: return
        // Uses the same +1 offset as startTurboTimer. Notifying without a payload makes the row
        // rebind fully, clearing the timer text.
        val position = games.indexOfFirst { it.id == AppSettings.currentGame } + 1
        gameAdapter.notifyItemChanged(position)
    }

    /**
     * Returns true only when the user's current plan is GAME. Otherwise it shows the trial offer
     * to free-plan users or the expired-access alert to everyone else, and returns false.
     */
    private fun ensureGamePlan(): Boolean {
        val user = AuthorizationManager.instance
            .requireUser()
        val hasGamePlan = user.getCurrentPlan() == User.PlanId.GAME
        if (hasGamePlan.not()) {
            if (user.isFreePlan()) {
                showTrialAlert()
            } else {
                showAccessExpiredAlert()
            }
        }
        return hasGamePlan
    }

    private val isVpnConnected: Boolean
        get() = vpnViewModel.state.value == ProxyAgent.ProxyState.CONNECTED

    /**
     * Compares against the view model's current game, while the timer finds its row through
     * AppSettings.currentGame.
     */
    private val GameInfo.isCurrentGame: Boolean
        get() = gameViewModel.currentGame.value?.id == id

    override fun onToggleGame(game: GameInfo) {
        if (ensureGamePlan().not()) return

        // Confirmation is needed only when switching away from a different game during an active
        // connection. Re-toggling the current game, or toggling while disconnected, boosts
        // directly.
        if (isVpnConnected && !game.isCurrentGame) {
            showGameSwitchAlert(game)
        } else {
            boostGame(game)
        }
    }

    override fun onAddRoute() {
        if (ensureGamePlan().not()) return

        findNavController().navigate(R.id.proxyToRouteGameAction)
    }

    override fun onGameRemoved(game: GameInfo) {
        // The game being boosted cannot be removed while connected. Re-sending the view model's
        // list to the adapter makes its rows match the model again after the swipe.
        if (isVpnConnected && game.isCurrentGame) {
            context?.let {
                Toast.makeText(it, R.string.game_removed_when_boost, Toast.LENGTH_SHORT)
                    .show()
            }
            gameViewModel.selectedGames.value?.let(::updateGameList)
            return
        }
        gameViewModel.removeSelectedGame(game)
    }

    override fun onGameSelected(game: GameInfo) {
        // Selecting any game other than the current one does nothing, and the current one opens
        // the boost screen only while connected.
        if (game.isCurrentGame.not()) return

        if (isVpnConnected) {
            findNavController().navigate(R.id.proxyToGameBoostAction)
        }
    }

}
