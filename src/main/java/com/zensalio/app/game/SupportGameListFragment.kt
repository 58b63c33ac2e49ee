/*
 * Shows supported games in a four-column grid. The adapter starts with GameConfigManager's saved
 * games, then each view creation fetches the list from the server. A successful response with code
 * 0 goes into GameViewModel's allGames, whose observer refreshes the adapter. Choosing a game adds
 * it to the view model's selected games and closes this screen, and the search button opens the
 * search screen.
 */
package com.zensalio.app.game

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.mirorix.malus.plugin.misc.Result
import com.mirorix.malus.plugin.viewbinding.viewBinding
import com.zensalio.app.R
import com.zensalio.app.binding.SupportGameBinding
import com.zensalio.app.helper.game.GameConfigManager
import com.zensalio.app.helper.game.GameInfo
import com.zensalio.app.helper.game.GameViewModel
import kotlinx.coroutines.launch
import timber.log.Timber

class SupportGameListFragment : Fragment(R.layout.fragment_support_game_list), SupportGameAdapter.OnGameSelectListener {

    private val binding: SupportGameBinding by viewBinding(SupportGameBinding::bind)

    private val viewModel: GameViewModel by activityViewModels()
    /**
     * Filled when the fragment is constructed, so saved games show until a fetched list arrives.
     */
    private val gameAdapter = SupportGameAdapter(GameConfigManager.instance.getSavedGames())

    private fun addGame(info: GameInfo) {
        viewModel.addSelectedGame(info)
        // Pops one entry, back to whichever screen opened this list.
        findNavController().popBackStack()
    }

    private fun fetchSupportGames() {
        // The coroutine follows the fragment's lifecycle rather than the view's, so context may be
        // gone when it resumes and is null-checked below.
        lifecycleScope.launch {
            val result = GameConfigManager.instance.fetchSupportGames()
            // There are three outcomes. Code 0 updates the list; any other code logs and toasts
            // the error from toApiException, or does nothing if that is null; a Failure is only
            // logged.
            if (result is Result.Success && result.value.code == 0) {
                val games = result.value.data
                games?.also { gs ->
                    viewModel.setAllGames(gs)
                }
                // Null data leaves allGames untouched, so the grid keeps what it already shows.
                if (games == null) {
                    Timber.e("API: fetchSupportGames succeeded with data being nil")
                }
            } else if (result is Result.Success) {
                result.value.toApiException()?.also { e ->
                    Timber.e(e)
                    context?.also {
                        Toast.makeText(it, e.toString(), Toast.LENGTH_SHORT).show()
                    }
                }
            } else if (result is Result.Failure) {
                Timber.e(result.exception)
            }
        }
    }

    private fun setupToolbar() {
        binding.toolbarBinding.toolbar.setTitle(R.string.support_game_title)
        binding.toolbarBinding.toolbar.setNavigationIcon(R.drawable.toolbar_back_arraw)
        binding.toolbarBinding.toolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }

        binding.supportGameSearchButton.setOnClickListener {
            findNavController().navigate(R.id.gameListToSearchAction)
        }
    }

    private fun setupGameList() {
        setupToolbar()

        // Four columns scrolling vertically.
        binding.supportGameRecyclerView.layoutManager = GridLayoutManager(requireContext(), 4, GridLayoutManager.VERTICAL, false)
        gameAdapter.setListener(this)
        binding.supportGameRecyclerView.adapter = gameAdapter

        // Bound to the view's lifecycle, so it stops with the view and is added again on each
        // onViewCreated.
        viewModel.allGames.observe(viewLifecycleOwner) {
            gameAdapter.showGames(it)
            // Redraws the whole grid for each new list.
            gameAdapter.notifyDataSetChanged()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupGameList()
        // Runs on every view creation, including a return from the search screen, so the list is
        // fetched again each time.
        fetchSupportGames()
    }

    override fun onGameSelected(game: GameInfo) {
        addGame(game)
    }
}
