package com.cydevan.rcs.apptrack;

import static com.cydevan.fusion.QualatecModule.Bridge.*;
import static org.junit.Assert.*;

import com.cydevan.fusion.App;

import java.util.Arrays;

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

    @Before
    public void startGame() {
        reset();
        RecordingSdk.calls.clear();
        game = Robolectric.buildActivity(App.class).setup();
    }

    @After
    public void stop() {
        game.pause().stop().destroy();
    }

    @Test
    public void loadedTrackerGetsTheCallsAndTheLifecycleUntilDestroyed() {
        AppTrackSdk track = new AppTrackSdk();
        track.load("Recording", "key", "secret", true);
        track.load("Other", "key2", "secret2", false);
        track.event("level_up");
        track.sale("coins", "6.00", "CNY");
        track.saleWithReceipt("coins", "6.00", "CNY", "sig", "receipt");
        settle();
        game.pause().resume();
        track.destroy();
        settle();
        game.pause();
        assertEquals(Arrays.asList("load key secret true", "event level_up", "sale coins 6.00 CNY",
                "sale coins 6.00 CNY sig receipt", "pause", "resume", "destroy"), RecordingSdk.calls);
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
        assertEquals(Arrays.asList(), RecordingSdk.calls);
    }
}
