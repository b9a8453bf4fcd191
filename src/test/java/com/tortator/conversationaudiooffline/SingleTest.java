/*
 * Robolectric tests for the conversation screen. Each test taps a category row and a conversation
 * row, builds the single activity, then checks its title, web page, clip, seek bar, lifecycle
 * handling and ads. Robolectric's media player only advances as the main looper's clock moves, so
 * idle(ms) stands in for elapsed playback time. The clip length is fixed before every test so that
 * positions and the seek bar's maximum are predictable.
 */
package com.tortator.conversationaudiooffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.SeekBar;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SingleTest {
    /**
     * Clip length in milliseconds given to every player by knowClips. The seek bar's maximum must
     * equal it.
     */
    private static final int CLIP = 4000;
    /**
     * Kept so a test can also check views of the category screen that led here, as the banner test
     * does.
     */
    private second_category second;

    @Before
    public void knowClips() {
        // The phone's decoder would tell the clip's length; Robolectric's player is told it here.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(CLIP, 0));
    }

    private ActivityController<single> open(int categoryRow, int row) {
        second = CategoryTest.openCategory(categoryRow);
        CategoryTest.tap(second, row);
        // Returns the controller rather than the activity so that lifecycle tests can pause, stop
        // and destroy it.
        return CategoryTest.next(second, single.class);
    }

    private static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs every task due by then. This both
        // advances the shadow player and fires any scheduled updates.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    @Test
    public void conversationShowsTitleTextAndClip() {
        // Category row 1 and conversation row 1 give page html/2/k_2.html and clip
        // conversation_2_2, so both numbers are one more than the tapped positions.
        single s = open(1, 1).get();
        assertEquals("At the bakery", CategoryTest.text(s, R.id.single_textview));
        WebView web = s.findViewById(R.id.webview);
        assertEquals("file:///android_asset/html/2/k_2.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getBuiltInZoomControls());
        assertTrue(web.getSettings().supportZoom());
        assertEquals(R.raw.conversation_2_2, s.soundId);
        // The maximum equals the clip's duration, so seek bar progress is measured in player
        // milliseconds.
        assertEquals(CLIP, ((SeekBar) s.findViewById(R.id.seekBar)).getMax());
    }

    @Test
    public void playButtonTogglesAndFollowsTheClipToItsEnd() {
        single s = open(0, 0).get();
        ImageButton play = s.findViewById(R.id.play_btn);
        SeekBar seek = s.findViewById(R.id.seekBar);
        play.performClick();
        assertTrue(s.mp.isPlaying());
        assertEquals(R.drawable.pause, CategoryTest.picture(play));
        idle(1000);
        // A loose bound: after 1000 ms of play the bar must show at least half of that.
        assertTrue(seek.getProgress() >= 500);
        // The position label must agree with the bar's value, so both are refreshed together.
        assertEquals(single.getTimeString(seek.getProgress()), CategoryTest.text(s, R.id.audio_position));

        play.performClick();
        int paused = s.mp.getCurrentPosition();
        idle(500);
        assertFalse(s.mp.isPlaying());
        assertEquals(R.drawable.play_btn, CategoryTest.picture(play));
        // While paused, the player position must stay frozen across 500 ms of idling.
        assertEquals(paused, s.mp.getCurrentPosition());

        play.performClick();
        idle(1000);
        // Resuming continues from the paused position instead of restarting from zero.
        assertTrue(seek.getProgress() >= paused + 500);

        // Idling past the clip's end must stop playback, restore the play icon and leave no task
        // scheduled, so the update loop ends by itself.
        idle(CLIP);
        assertFalse(s.mp.isPlaying());
        assertEquals(R.drawable.play_btn, CategoryTest.picture(play));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void onlyDraggingTheSeekBarMovesPlayback() {
        single s = open(0, 0).get();
        SeekBar seek = s.findViewById(R.id.seekBar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seek).getOnSeekBarChangeListener();
        // fromUser true stands for a drag, which must seek the player to 2500.
        listener.onProgressChanged(seek, 2500, true);
        idle(0);
        assertEquals(2500, s.mp.getCurrentPosition());
        // fromUser false, as when the screen sets progress itself, must not seek.
        listener.onProgressChanged(seek, 1000, false);
        idle(0);
        assertEquals(2500, s.mp.getCurrentPosition());

        ImageButton play = s.findViewById(R.id.play_btn);
        play.performClick();
        play.performClick();
        // A drag while paused must still hold when play is pressed again.
        listener.onProgressChanged(seek, 1000, true);
        play.performClick();
        idle(0);
        assertEquals(1000, s.mp.getCurrentPosition());
    }

    @Test
    public void backButtonOpensTheSameCategory() {
        single s = open(1, 0).get();
        s.findViewById(R.id.back_btn).performClick();
        second_category back = CategoryTest.next(s, second_category.class).get();
        // The back button carries the category along, so the category screen titles it Shopping
        // again.
        assertEquals("Shopping", CategoryTest.text(back, R.id.single_textview));
    }

    @Test
    public void leavingPausesPlayback() {
        ActivityController<single> controller = open(0, 0);
        single s = controller.get();
        s.findViewById(R.id.play_btn).performClick();
        idle(1000);
        // Pausing the activity must also pause the player.
        controller.pause();
        assertFalse(s.mp.isPlaying());
        int left = s.mp.getCurrentPosition();
        // After returning to the screen, pressing play must continue from no earlier than where
        // playback stopped.
        controller.stop().restart().start().resume();
        s.findViewById(R.id.play_btn).performClick();
        idle(0);
        assertTrue(s.mp.getCurrentPosition() >= left);

        controller.pause().stop().destroy();
        // Destroying must release the player, leaving it in state END, and remove the pending
        // update runnable from the handler.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(s.mp).getState());
        assertFalse(s.handler.hasCallbacks(s.runnable));
    }

    @Test
    public void bannersLoadAndInterstitialShowsOnceLoaded() {
        single s = open(0, 0).get();
        // Both banners, one on the category screen and one here, must have had loadAd called,
        // which the stub AdView shows as grey.
        assertEquals(Color.GRAY, ((ColorDrawable) second.findViewById(R.id.adView3).getBackground()).getColor());
        assertEquals(Color.GRAY, ((ColorDrawable) s.findViewById(R.id.adView4).getBackground()).getColor());
        // The stub interstitial finishes loading on the main looper during setup. The screen must
        // then have shown it, and the dialog's message is the ad unit id string resource.
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ad.isShowing());
        assertEquals(s.getString(R.string.admob_interstitial_id), shadowOf(ad).getMessage().toString());
    }

    @Test
    public void timeStringPadsSecondsAndKeepsMinutes() {
        // 125000 ms is 125 s, so 2 minutes and 5 seconds with the seconds padded to two digits.
        // 3725000 ms gives 62:05 because minutes are never split into hours.
        assertEquals("2:05", single.getTimeString(125000));
        assertEquals("62:05", single.getTimeString(3725000));
    }
}
