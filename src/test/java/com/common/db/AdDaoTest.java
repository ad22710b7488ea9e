/*
 * Robolectric tests of AdDao's key-value records and its stored login account. Each test starts
 * after LiveServer.forgetDatabases, so rows from one test do not reach another. The first test
 * writes through one accessor and reads through others to show they reach the same row. The second
 * shows that the user log keeps one account only.
 */
package com.common.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LiveServer;

@RunWith(RobolectricTestRunner.class)
public class AdDaoTest {

    @Before
    public void freshDatabases() {
        LiveServer.forgetDatabases();
    }

    @Test
    public void recordsRoundTripUnderEveryName() {
        AdDao records = new AdDao(2, RuntimeEnvironment.getApplication());
        // An absent key gives null, not an empty record.
        assertNull(records.queryRecord("-1000"));

        // the update dialog keeps the declined version in the user column
        records.insertRecord("-1000", "1.1.0", 0, 0f);
        // Both the user and content columns return the value given to insertRecord.
        Record declined = records.getSetting("-1000");
        assertEquals("1.1.0", declined.getUserName());
        assertEquals("1.1.0", declined.getContent());
        assertNotNull(declined.getTime());

        // a switch setting keeps its state in the action column
        records.saveSetting("-300000", 1, 0f);
        assertEquals(1, records.find("-300000").getIntValue());
        assertEquals(1, records.getItem("-300000").getState());

        // Removing one key leaves the other record in place.
        records.removeSetting("-300000");
        assertNull(records.queryRecord("-300000"));
        assertNotNull(records.queryRecord("-1000"));
    }

    @Test
    public void userLogHoldsOnlyTheLastAccount() {
        AdDao users = new AdDao(3, RuntimeEnvironment.getApplication());
        // With no account stored, the read gives an array of four nulls rather than null.
        assertArrayEquals(new String[4], users.queryUserLog(null));

        users.saveAccount("13800000001", "p1", "p1", "k1");
        users.insertUserLog("13800000002", "p2", "y2", "k2");
        assertArrayEquals(new String[] {"13800000002", "p2", "y2", "k2"}, users.getUserInfo(null));
        // The second insert replaced the first account, so reading by the first number finds
        // nothing.
        assertArrayEquals(new String[4], users.readUserInfo("13800000001"));

        users.clearAccount();
        assertArrayEquals(new String[4], users.getLoginInfo(null));
    }
}
