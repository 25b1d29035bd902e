/*
 * Exercises the Room DAOs behind DbManager against the Robolectric application context. Every read
 * and write runs on the single worker through onWorker, and that worker is shut down after each
 * test.
 */
package com.norribex.im.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norribex.im.db.model.UserInfo;
import com.norribex.im.rebuildkit.TopEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The database DbManager opens keeps a user and a pinned conversation. DAO calls run on a worker
 * thread, as the app runs them (Room refuses queries on the main thread).
 */
@RunWith(RobolectricTestRunner.class)
public class DbManagerTest {
    /**
     * A single thread, so tasks submitted one after another run in that order.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @After
    public void tearDown() {
        // shutdownNow interrupts any task still running, so the thread does not outlive the test.
        worker.shutdownNow();
    }

    private <T> T onWorker(Callable<T> call) throws Exception {
        // Blocks up to 30 seconds for the result. A timeout raises TimeoutException, and a failure
        // inside call arrives wrapped in ExecutionException.
        return worker.submit(call).get(30, TimeUnit.SECONDS);
    }

    @Test
    public void storesAndReadsBackUserAndPinnedConversation() throws Exception {
        DbManager dbManager = DbManager.getInstance(RuntimeEnvironment.getApplication());

        UserInfo user = new UserInfo();
        user.setId("u1");
        user.setName("Alice");
        user.setStAccount("alice01");
        user.setFriendStatus(20);
        user.setSubscribe(true);
        // The insert and the read share one task, so the read sees the insert; each field set
        // above must read back unchanged.
        UserInfo read = onWorker(() -> {
            dbManager.getUserDao().insertUser(user);
            return dbManager.getUserDao().getUserByIdSync("u1");
        });
        assertEquals("Alice", read.getName());
        assertEquals("alice01", read.getStAccount());
        assertEquals(20, read.getFriendStatus());
        assertTrue(read.getSubscribe());
        // An unknown id yields null rather than an error.
        assertNull(onWorker(() -> dbManager.getUserDao().getUserByIdSync("nobody")));

        List<TopEntity> tops = onWorker(() -> {
            // the database outlives a test in this process: earlier app tests may have pinned chats
            dbManager.getTopDao().deleteAll();
            // TopEntity("g1", 1, 0, 3) reads back as target g1, topStatue 1 and conversationType
            // 3; the deleteAll before it makes it the only row.
            dbManager.getTopDao().insertUser(new TopEntity("g1", 1, 0, 3));
            return dbManager.getTopDao().getTop();
        });
        assertEquals(1, tops.size());
        assertEquals("g1", tops.get(0).getTargetId());
        assertEquals(1, tops.get(0).getTopStatue());
        assertEquals(3, tops.get(0).getConversationType());
    }
}
