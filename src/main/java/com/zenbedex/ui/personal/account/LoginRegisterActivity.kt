/*
 * Hosts the phone/email login fragment and relays login state over RxBus. initViews adds the
 * single PhoneEmailLoginFragment and subscribes a LoginFinishConsumer to LoginStatusEvent.
 * Activity results are forwarded to every held fragment, and the back key posts a LOGIN_CANCEL
 * event before the default handling runs.
 */
package com.zenbedex.ui.personal.account

import android.content.Intent
import android.view.KeyEvent
import com.zenbedex.R
import com.zenbedex.base.network.RxBus
import com.zenbedex.core.base.BaseActivity
import com.zenbedex.core.base.BaseFragment
import com.zenbedex.ui.personal.login.LoginStatus
import com.zenbedex.ui.personal.login.LoginStatusEvent

class LoginRegisterActivity : BaseActivity() {
    private val fragments = ArrayList<BaseFragment>()

    override fun initViews() {
        setContentView(R.layout.activity_login_register)

        val transaction = supportFragmentManager.beginTransaction()

        // The fragment is created and added only while the list is empty; fragments[0] below
        // relies on it being filled here.
        if (fragments.isEmpty()) {
            fragments.add(PhoneEmailLoginFragment())
            transaction.add(R.id.login_register_activity_home, fragments[0])
        }
        fragments[0].setUserVisibleHint(false)
        transaction.show(fragments[0])

        transaction.commit()

        subscribeLoginEvents()
    }

    private fun subscribeLoginEvents() {
        addDisposables2(RxBus.getInstance()
            .observe(LoginStatusEvent::class.java)
            .subscribe(LoginFinishConsumer(this)))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After the base call, each held fragment is passed the result explicitly.
        for (fragment in fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        fragments.clear()
        super.onDestroy()
    }

    override fun getDisplayMode(): Int {
        return 1
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // Cancel is posted before super runs, so subscribers hear it whatever the default
            // handling then returns.
            RxBus.getInstance().post(LoginStatusEvent(LoginStatus.LOGIN_CANCEL))
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        fun finishActivity(activity: LoginRegisterActivity){
            activity.finish()
        }
    }
}
