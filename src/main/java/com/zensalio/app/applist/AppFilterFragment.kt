/*
 * Lists the supported apps with a checkbox each, and lets the user toggle which apps are selected.
 * The fragment observes appInfos from an AppInfoModel that belongs to the host activity, sorts
 * each delivered list and hands it to AppListAdapter. A row tap toggles the app in the model and
 * then redraws every row's checkbox through a "switch" payload, without rebinding the icon and
 * name.
 */
package com.zensalio.app.applist

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.load
import coil.transform.RoundedCornersTransformation
import com.mirorix.malus.core.AppCore
import com.mirorix.malus.plugin.config.SupportApp
import com.mirorix.malus.plugin.viewbinding.viewBinding
import com.zensalio.app.R

class AppFilterFragment : Fragment(R.layout.fragment_app_filter) {
    private val binding by viewBinding(AppFilterBindingFactory)
    /**
     * The store and factory come from the activity, so the selection is shared with other
     * fragments of that activity and outlives this fragment.
     */
    private val viewModel: AppInfoModel by createViewModelLazy(
        AppInfoModel::class,
        ViewModelStoreProvider(this),
        ViewModelFactoryProvider(this)
    )
    /**
     * Created once per fragment instance, so it is reused when the view is recreated.
     */
    private val adapter = AppListAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
    }

    private fun setupViews() {
        binding.toolbarBinding.toolbar.apply {
            setNavigationIcon(R.drawable.toolbar_back_arraw)
            setNavigationOnClickListener(this@AppFilterFragment::navigateBack)
            setTitle(R.string.app_filter_title)
        }

        binding.appFilterList.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@AppFilterFragment.adapter
        }

        // Observing with viewLifecycleOwner stops delivery when the view is destroyed, and a new
        // view gets the current list again.
        viewModel.appInfos.observe(viewLifecycleOwner, this::onAppsLoaded)
    }

    private fun navigateBack(view: View) = findNavController().navigateUp()

    private fun onAppsLoaded(appInfos: List<SupportApp>) {
        binding.appFilterProgressBar.visibility = View.GONE
        // 只选中的排前面, 未选中的排后面
        val sortedApps = appInfos.sortedWith(compareBy({ !viewModel.isSelected(it) }, AppNameSelector))
        adapter.setApps(sortedApps)
    }

    inner class AppListAdapter : RecyclerView.Adapter<AppViewHolder>() {
        private val items = mutableListOf<SupportApp>()

        fun setApps(appInfos: List<SupportApp>) {
            // A new view observes the list again, so the rows are replaced, not added twice.
            items.clear()
            items += appInfos
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_apps_filter, parent, false)
            return AppViewHolder(view)
        }

        override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
            holder.bindApp(items[position])
        }

        /**
         * When payloads are present, only the checkbox is refreshed. With no payload, the call
         * falls back to a full bind of icon, name and check.
         */
        override fun onBindViewHolder(holder: AppViewHolder, position: Int, payloads: MutableList<Any>) {
            if (payloads.isNotEmpty()) {
                holder.updateSwitch(payloads)
            } else {
                onBindViewHolder(holder, position)
            }
        }

        override fun getItemCount() = items.size
    }

    inner class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val binding by viewBinding(AppItemBindingFactory)
        /**
         * Set in bindApp, which runs before a row is shown and so before it can be tapped.
         */
        private lateinit var item: SupportApp

        init {
            itemView.setOnClickListener(this)
        }

        fun bindApp(app: SupportApp) {
            item = app
            binding.apply {
                appIcon.run {
                    load(app.icon) {
                        // Turns 12 sp into pixels for the current display, so the corner radius
                        // scales with the font settings.
                        transformations(RoundedCornersTransformation(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12F, AppCore.app.resources.displayMetrics)))
                        placeholder(R.mipmap.placeholder_support_app)
                        error(R.mipmap.placeholder_support_app)
                    }
                }
                appPackageName.text = app.name
                appProxiedCheck.isChecked = viewModel.isSelected(app)
            }
        }

        fun updateSwitch(payloads: List<Any>) {
            if ("switch" in payloads) {
                binding.appProxiedCheck.isChecked = viewModel.isSelected(item)
            }
        }

        override fun onClick(view: View) {
            viewModel.toggleSelected(item)
            // The payload "switch" reaches updateSwitch for every row, and each row re-reads its
            // state from the model. The rows are not sorted again until appInfos delivers a new
            // list.
            this@AppFilterFragment.adapter.notifyItemRangeChanged(0, this@AppFilterFragment.adapter.itemCount, "switch")
        }
    }
}
