package com.mirorix.malus.plugin.payment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class PurchasePlanViewModel : ViewModel() {

    /**
     * Created on first use and seeded with an empty list, so hasPlans() is false before any list
     * is posted.
     */
    private val plansLiveDataLazy = lazy {
        MutableLiveData<List<PurchasePlan>>().apply {
            value = emptyList()
        }
    }
    private val mutablePlans: MutableLiveData<List<PurchasePlan>>
        get() {
            return plansLiveDataLazy.value
        }

    val plans: LiveData<List<PurchasePlan>>
        get() {
            return mutablePlans
        }


    var listId = ""
        private set

    fun hasPlans() = !mutablePlans.value.isNullOrEmpty()

    fun clearPlans() {
        // postValue applies later on the main thread, while listId changes at once, so both can
        // briefly disagree.
        mutablePlans.postValue(emptyList())
        listId = ""
    }

    fun setPlanList(productions: PurchasePlanList) {
        mutablePlans.postValue(productions.plans)
        listId = productions.defaultCurrency
    }
}
