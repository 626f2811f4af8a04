package com.ll.melbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ll.melbelix.login.LoginManager;
import com.ll.melbelix.login.event.LoginStatus;
import com.ll.melbelix.login.data.bean.UserBean;
import com.ll.melbelix.login.data.remote.LoginRepository;

import io.reactivex.observers.TestObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign-in through the encrypted /account call (plain stand-in); the user survives a restart until logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    @Test
    public void loginIsKeptAndRestoredUntilLogout() throws Exception {
        BookServers.get();
        UserBean user = LoginRepository.getInstance().login("13800000000", "123456").blockingGet();
        TestObserver<LoginStatus> status = RxBus.getInstance().ofType(LoginStatus.class).test();

        LoginManager.getInstance().setCurrentUser(user);
        LoginManager.getInstance().restore();
        assertTrue(LoginManager.getInstance().isLoggedIn());
        assertEquals(user.getUid(), LoginManager.getInstance().getCurrentUser().getUid());

        LoginManager.getInstance().logout();
        LoginManager.getInstance().restore();
        assertFalse(LoginManager.getInstance().isLoggedIn());
        assertEquals(2, status.valueCount());
        assertFalse(status.values().get(1).isLoggedIn());
    }
}
