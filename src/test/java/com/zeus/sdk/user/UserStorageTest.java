/*
 * Round-trips user records through UserStorage against the Robolectric application. A full
 * UserData and a LoginData must load back field by field, the id, name and role getters must read
 * the saved user, and the paid mark must persist. Each test begins with TestSupport.reset so that
 * earlier saves do not leak in.
 */
package com.zeus.sdk.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zeus.sdk.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserStorageTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds a fixed user (token tok-1, id 42, name alice, role id 7) that differs only in
     * channelUserName, so tests can compare name handling with and without it.
     */
    private UserData user(String channelUserName) {
        UserData user = new UserData();
        user.token = "tok-1";
        user.userId = 42L;
        user.userName = "alice";
        user.channelUserName = channelUserName;
        user.role = new UserData.Role();
        user.role.id = 7L;
        return user;
    }

    @Test
    public void aSavedUserLoadsBackWithItsToken() {
        UserStorage.saveUser(app, user("ch_alice"));
        UserData loaded = UserStorage.loadUser(app);
        assertEquals("tok-1", loaded.token);
        assertEquals(Long.valueOf(42), loaded.userId);
        assertEquals("alice", loaded.userName);
        assertEquals("ch_alice", loaded.channelUserName);
        assertEquals(Long.valueOf(7), loaded.role.id);
        // getToken is expected to give the token of the user that was just saved.
        assertEquals("tok-1", UserStorage.getToken(app));
    }

    @Test
    public void savedLoginDataLoadsBack() {
        LoginData data = new LoginData();
        data.userId = "c-9";
        data.userName = "bob";
        data.token = "t-9";
        UserStorage.saveLoginData(app, data);
        LoginData loaded = UserStorage.loadLoginData(app);
        assertEquals("c-9", loaded.userId);
        assertEquals("bob", loaded.userName);
        assertEquals("t-9", loaded.token);
    }

    @Test
    public void idNameAndRoleAnswerFromTheSavedUser() throws Exception {
        UserStorage.saveUser(app, user("ch_alice"));
        assertEquals(Long.valueOf(42), UserStorage.getUserId(app));
        // With a channelUserName set, getUserName returns it rather than userName, so the answer
        // is ch_alice, not alice.
        assertEquals("ch_alice", UserStorage.getUserName(app));
        assertEquals(Long.valueOf(7), UserStorage.getRoleId(app));

        // Resetting between the two saves lets the second user start clean. With channelUserName
        // null, the name falls back to userName and gives alice.
        TestSupport.reset();
        UserStorage.saveUser(app, user(null));
        assertEquals("alice", UserStorage.getUserName(app));
    }

    @Test
    public void thePaidMarkIsKeptInPrefs() throws Exception {
        // Before markPaid has been called, hasPaid starts out false.
        assertFalse(UserStorage.hasPaid(app));
        UserStorage.markPaid(app);
        assertTrue(UserStorage.hasPaid(app));
        // hasPaid must still answer true after TestSupport.reset, which the test name ties to the
        // mark being kept in prefs.
        TestSupport.reset();
        assertTrue(UserStorage.hasPaid(app));
    }
}
