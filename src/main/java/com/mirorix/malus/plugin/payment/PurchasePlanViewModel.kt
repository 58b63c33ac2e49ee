/*
 * Holds the purchase plan list as LiveData for observers, plus a default currency, and replaces or
 * resets both together from a PurchasePlanList.
 */
package com.mirorix.malus.plugin.payment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class PurchasePlanViewModel : ViewModel() {

    private val mutablePlans by lazy {
        MutableLiveData<List<PurchasePlan>>().apply {
            value = emptyList()
        }
    }

    val plans: LiveData<List<PurchasePlan>>
        get() {
            return mutablePlans
        }


    var defaultCurrency = ""
        private set

    /**
     * Reads the current LiveData value, so a list posted but not yet applied on the main thread is
     * not seen yet.
     */
    fun hasPlans() = !mutablePlans.value.isNullOrEmpty()

    fun clearPlans() {
        // postValue applies later on the main thread, while defaultCurrency changes at once, so
        // both can briefly disagree.
        mutablePlans.postValue(emptyList())
        defaultCurrency = ""
    }

    fun setPlanList(planList: PurchasePlanList) {
        mutablePlans.postValue(planList.plans)
        defaultCurrency = planList.defaultCurrency
    }
}
