/*
 * Runs two short Robolectric checks on screens that mostly hand work on to other screens. The
 * first is an activity that is already finishing once set up. The second is a question-detail
 * reply whose play button opens VideoActivity with that reply's video address. Each test gets a
 * new BackendStandIn with no data folder, has the admin address set as the admin_url property, and
 * has a company and a user stored through AppTestSupport before any screen is built.
 */
package com.sellevik.s2p.activity;

import static com.sellevik.support.AppTestSupport.texts;
import static com.sellevik.support.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.s2p.p2psvideo.view.VideoPlayerTrackView;
import com.sellevik.backend.BackendStandIn;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psmine.activity.VideoActivity;
import com.sellevik.s2p.R;
import com.sellevik.s2p.activity.question.QuestionDetailActivity;
import com.sellevik.s2p.wxapi.WXEntryActivity;
import com.sellevik.support.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** The helper screens: the WeChat share callback and the video player. */
@RunWith(RobolectricTestRunner.class)
public class HelperScreensTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        // With no data folder the backend holds no answers, so each test adds the responses it
        // needs with put.
        backend = new BackendStandIn(null);
        System.setProperty("admin_url", backend.url(BackendStandIn.ADMIN));
        // Both are stored before any activity is created, so screens start with a company and a
        // user already present.
        AppTestSupport.storeCompany(backend);
        AppTestSupport.storeUser();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theWeChatCallbackStartsAndHandsBack() {
        ActivityController<WXEntryActivity> callback = Robolectric.buildActivity(WXEntryActivity.class).setup();
        // isFinishing is true right after setup, so the activity called finish somewhere in its
        // start-up.
        assertTrue(callback.get().isFinishing());
    }

    @Test
    public void aReplysVideoPlaysTheAddressItWasGiven() {
        // The reply list has one entry whose videoDetail carries the title and file_path that are
        // checked on the player later.
        backend.put(BackendStandIn.ADMIN, "admin/phone/question/detail", "{\"question_code\":\"Q5\",\"photoList\":[],\"list\":[{"
                + "\"submit_time\":\"2024-01-03\",\"description\":\"请看操作演示\",\"photoList\":[],"
                + "\"videoDetail\":{\"title\":\"操作演示\",\"file_path\":\"http://video.example/demo.mp4\"}}]}");
        Bundle extras = new Bundle();
        // The question is identified only by this question_id extra.
        extras.putString("question_id", "5");
        ActivityController<QuestionDetailActivity> detail = Robolectric.buildActivity(QuestionDetailActivity.class,
                new Intent(BaseApplication.getGlobalContext(), QuestionDetailActivity.class).putExtras(extras)).setup().visible();
        // The play icon appears only once the detail response has been shown, so the test waits
        // for both its presence and its visibility.
        waitUntil(() -> detail.get().findViewById(R.id.iv_video_play) != null
                && detail.get().findViewById(R.id.iv_video_play).getVisibility() == View.VISIBLE);
        detail.get().findViewById(R.id.iv_video_play).performClick();
        // peek waits without consuming, and getNextStartedActivity then takes that same intent.
        waitUntil(() -> Shadows.shadowOf(detail.get()).peekNextStartedActivity() != null);
        Intent intent = Shadows.shadowOf(detail.get()).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());

        // Built from the intent the detail screen started, so the address can only have reached
        // the player through that intent.
        ActivityController<VideoActivity> video = Robolectric.buildActivity(VideoActivity.class, intent).setup().visible();
        VideoPlayerTrackView player = video.get().findViewById(R.id.video_track);
        assertEquals("http://video.example/demo.mp4", player.getDataSource());
        // Playback is already running right after setup, with no user action.
        assertEquals(VideoPlayerTrackView.STATE_PLAYING, player.getPlayState());
        assertTrue(texts(player).contains("操作演示"));
        // Pausing the activity must pause the player as well.
        video.pause();
        assertEquals(VideoPlayerTrackView.STATE_PAUSED, player.getPlayState());
    }
}
