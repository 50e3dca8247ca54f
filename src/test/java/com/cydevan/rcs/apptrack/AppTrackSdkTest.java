/*
 * Exercises AppTrackSdk against the Flurry agent, whose records list every call it gets, while an
 * activity controller drives pause and resume so session events appear. The records outlive a
 * single test, so before keeps their count at setup and tracked() returns only what came after.
 * destroy must stop forwarding, and loading a tracker name the app does not hold must leave
 * delegate null and forward nothing.
 */
package com.cydevan.rcs.apptrack;

import static com.cydevan.fusion.QualatecModule.Bridge.*;
import static org.junit.Assert.*;

import com.cydevan.fusion.App;
import com.flurry.android.FlurryAgent;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** AppTrackSdk as the engine uses it: created, a tracker loaded by name, calls forwarded, destroyed. */
@RunWith(RobolectricTestRunner.class)
public class AppTrackSdkTest {
    private ActivityController<App> game;
    /**
     * Record count at setup; entries from earlier tests sit before this index.
     */
    private int before;

    @Before
    public void startGame() {
        reset();
        before = FlurryAgent.getRecords().size();
        game = Robolectric.buildActivity(App.class).setup();
    }

    @After
    public void stop() {
        game.pause().stop().destroy();
    }

    /** What the agent recorded during this test. */
    private List<String> tracked() {
        return FlurryAgent.getRecords().subList(before, FlurryAgent.getRecords().size());
    }

    @Test
    public void flurryGetsTheCallsAndTheLifecycleUntilDestroyed() {
        AppTrackSdk track = new AppTrackSdk();
        // The load of Other adds no init record, so the list shows only the k1 init with logging
        // on.
        track.load("Flurry", "k1", "s1", true);
        track.load("Other", "key2", "secret2", false);
        track.event("level_start");
        // Both sale calls reach the agent as one sale event each, with item, amount and currency
        // as parameters and the receipt variant adding receipt and signature.
        track.sale("coins", "6.00", "CNY");
        track.saleWithReceipt("coins", "6.00", "CNY", "sig", "receipt");
        settle();
        game.pause().resume();
        track.destroy();
        // Sent after destroy, so it must not appear in the records.
        track.event("after_destroy");
        settle();
        game.pause().resume();
        assertEquals(Arrays.asList("init key=k1 log=true", "session start", "event level_start",
                "event sale {amount=6.00, currency=CNY, item=coins}",
                "event sale {amount=6.00, currency=CNY, item=coins, receipt=receipt, signature=sig}",
                "session end", "session start", "session end"), tracked());
    }

    @Test
    public void trackerTheAppDoesNotHoldLeavesTheCallsIgnored() {
        AppTrackSdk track = new AppTrackSdk();
        track.load("Adjust", "key", "secret", false);
        track.event("level_up");
        track.sale("coins", "6.00", "CNY");
        settle();
        game.pause().resume();
        track.destroy();
        settle();
        assertNull(track.delegate);
        assertEquals(Arrays.asList(), tracked());
    }
}
