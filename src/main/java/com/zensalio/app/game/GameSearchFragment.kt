/*
 * Search screen for games. A keyword submitted with the keyboard's search action, or a tapped
 * recent record, goes through performSearch. That hides the keyboard, shows GameConfigManager's
 * matches in the adapter and stores the keyword as a recent search in the activity-scoped
 * GameViewModel. Choosing a result adds it to the view model's selected games and returns to
 * homeFragment. The adapter calls back through OnSearchActionListener, which this fragment
 * implements and registers in setupViews.
 */
package com.zensalio.app.game

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.mirorix.malus.core.AppCore
import com.mirorix.malus.plugin.viewbinding.viewBinding
import com.zensalio.app.R
import com.zensalio.app.binding.GameSearchBinding
import com.zensalio.app.deeplink.DeepLinkHandler
import com.zensalio.app.helper.game.GameConfigManager
import com.zensalio.app.helper.game.GameInfo
import com.zensalio.app.helper.game.GameViewModel

class GameSearchFragment : Fragment(R.layout.fragment_game_search), GameSearchAdapter.OnSearchActionListener {

    private val binding: GameSearchBinding by viewBinding(GameSearchBinding::bind)

    private val viewModel: GameViewModel by activityViewModels()
    private val searchAdapter = GameSearchAdapter()

    private fun onGameSelected(info: GameInfo) {
        viewModel.addSelectedGame(info)
        // Passing false pops every destination above homeFragment but keeps homeFragment, so the
        // support list and this screen both close.
        findNavController().popBackStack(R.id.homeFragment, false)
    }

    private fun hideKeyboard() {
        // Uses the application context; the !! throws if the service is unavailable.
        val imm = ContextCompat.getSystemService(AppCore.app, InputMethodManager::class.java)!!
        imm.hideSoftInputFromWindow(binding.searchEditText.windowToken, 0)
    }

    private fun performSearch(keyword: String) {
        hideKeyboard()

        GameConfigManager.instance.searchGames(keyword).also {
            searchAdapter.showGames(it)
        }
        // Recorded after results are shown, and a search started from a record stores that record
        // again.
        viewModel.addRecentSearch(keyword)
    }

    private fun setupViews() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        searchAdapter.listener = this
        // Recent searches are shown first; a search replaces them with game results.
        searchAdapter.showRecords(viewModel.getRecentSearches())
        binding.recyclerView.adapter = searchAdapter

        binding.searchEditText.setOnEditorActionListener { v, actionId, _ ->
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                // Returning false leaves the action to the default editor handling.
                false
            } else {
                v.text.toString().also {
                    // An empty field runs no search and records nothing, but whitespace such as "
                    // " is not empty and is searched.
                    if (it.isEmpty())
                        return@setOnEditorActionListener false
                    performSearch(it)
                }
                true
            }
        }

        binding.cancelButton.setOnClickListener {
            binding.searchEditText.clearFocus()
            // Pops only this screen, unlike a game choice, which pops back to homeFragment.
            findNavController().popBackStack()
        }
    }

    override fun onRequestGame() {
        context?.also {
            // The fragment's context is an Activity and the host is not vendor-links.example, so
            // DeepLinkHandler opens this in BrowserActivity.
            Uri.parse("https://vendor.example/r/game-request").also { url ->
                DeepLinkHandler.instance.handleUri(it, url)
            }
        }
    }

    override fun onRecordSelected(record: String) {
        performSearch(record)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onGameAddRequested(game: GameInfo) {
        onGameSelected(game)
    }
}
