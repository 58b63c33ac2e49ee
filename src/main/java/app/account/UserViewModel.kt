/*
 * Exposes the signed-in user as LiveData, taken from AuthorizationManager.requireUser on first
 * access.
 */
package app.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mirorix.malus.plugin.authorization.AuthorizationManager
import com.mirorix.malus.plugin.authorization.User

/**
 * 用户视图
 */
class UserViewModel : ViewModel() {

    private val mutableUser by lazy {
        MutableLiveData<User>().apply { value = AuthorizationManager.instance.requireUser() }
    }

    val user: LiveData<User> get() = mutableUser

    fun setUser(newUser: User) {
        // A different user is merged into AuthorizationManager first and then posted to observers,
        // while an equal user changes nothing.
        if (newUser == mutableUser.value) return
        AuthorizationManager.instance.mergeUser(newUser)
        mutableUser.postValue(newUser)
    }
}
