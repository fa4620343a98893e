/*
 * Exercises UserDao on the test database. It covers inserts that reject a duplicate uid, partial
 * updates that keep the fields they do not set, lookups by user type where 0 matches any type, the
 * latest-login lookup, and deletion by uid or, for a user without one, by name.
 */
package com.velvonex.base.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velvonex.SdkTestSupport;
import com.velvonex.base.bean.User;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserDaoTest {

    private final UserDao dao = UserDao.getInstance();

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.setUp();
    }

    private static User user(String uid, int type, String name) {
        User user = new User();
        user.setUserId(uid);
        user.setUserType(type);
        user.setUserName(name);
        user.setPassword("pw-" + uid);
        user.setAccessToken("token-" + uid);
        // A fractional score checks that vip_score keeps its decimals through save and read.
        user.setVipScore(1.5);
        return user;
    }

    @Test
    public void savesUpdatesQueriesAndDeletesUsers() {
        assertTrue(dao.saveUser(user("u1", 1, "alice")) > 0);
        assertTrue(dao.saveUser(user("u2", 2, "bob")) > 0);
        // Saving an existing uid again gives -1, the insert-failure result, and the first row
        // stays.
        assertEquals(-1, dao.saveUser(user("u1", 1, "again")));

        User alice = user("u1", 1, "alice2");
        // An empty password in updateUser keeps the stored one; the read below still gives pw-u1.
        alice.setPassword("");
        alice.setAdult(true);
        assertEquals(1, dao.updateUser(alice));
        alice.setPhoneNumber("13800000000");
        alice.setWhetherBindPhone(true);
        dao.updatePhone(alice);
        alice.setCertificationStatus((short) 2);
        alice.setRealName("Alice");
        dao.updateCertificationStatus(alice);

        // Type 0 matches any type; u1 is expected although u2 was inserted later, since u1 is the
        // user most recently updated.
        User latest = dao.getLatestLoginUser(0);
        assertEquals("u1", latest.getUserId());
        assertEquals("alice2", latest.getUserName());
        // These fields were set by three separate update calls, so each call must leave the other
        // calls' columns untouched.
        assertEquals("pw-u1", latest.getPassword());
        assertEquals("13800000000", latest.getPhoneNumber());
        assertTrue(latest.whetherBindPhone());
        assertTrue(latest.isAdult());
        assertEquals(2, latest.getCertificationStatus());
        assertEquals("Alice", latest.getRealName());
        assertEquals(1.5, latest.getVipScore(), 0);
        assertEquals("u2", dao.getLatestLoginUser(2).getUserId());

        User bob = user("u2", 2, "bob");
        bob.setPassword("new");
        bob.setWhetherChangePassword(true);
        dao.updatePassword(bob);
        // queryAllUser(2) holds only bob, so index 0 is his row.
        assertEquals("new", dao.queryAllUser(2).get(0).getPassword());

        assertTrue(dao.hasUser("u2"));
        assertFalse(dao.hasUser("u3"));
        assertEquals(2, dao.queryAllUser(0).size());
        List<User> typeOne = dao.queryAllUser(1);
        assertEquals(1, typeOne.size());
        assertEquals("u1", typeOne.get(0).getUserId());

        dao.deleteUser("u2");
        assertFalse(dao.hasUser("u2"));
        // A null uid still inserts a row, bringing the count back to two; deleteUserWithoutId then
        // removes it by name.
        dao.saveUser(user(null, 1, "guest"));
        assertEquals(2, dao.queryAllUser(0).size());
        dao.deleteUserWithoutId("guest");
        assertEquals(1, dao.queryAllUser(0).size());
    }

    @Test
    public void updateOfUnknownUserChangesNothingAndEmptyTableHasNoLatest() {
        // With no rows, the lookup gives null rather than throwing.
        assertNull(dao.getLatestLoginUser(0));
        // Updating a uid that has no row reports 0 rows changed.
        assertEquals(0, dao.updateUser(user("nobody", 1, "x")));
    }
}
