/*
 * Tests the book settings screen, reached from home through the journal list: renaming the book
 * and choosing a cover. An EventBus subscriber is registered before each test and removed after,
 * counting UpdateAccountsGroupEvent posts so each test can assert how many changes were announced.
 * The reward ad is replaced by a recorder, so a VIP cover is applied only when the test runs the
 * recorded callback.
 */
package com.welmevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welmevan.data.events.UpdateAccountsGroupEvent;
import com.welmevan.ui.activity.AccountsListActivity;
import com.welmevan.ui.activity.CoverListActivity;
import com.welmevan.ui.activity.UpdateAccountsGroupActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.common.storage.StorageHub;
import app.module.core.ads.AdsManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Book settings and the cover list. */
@RunWith(RobolectricTestRunner.class)
public class BookTest {

    /**
     * Counts group-update events. It is public with a public handler because EventBus calls it.
     */
    public static class Events {
        public int group;

        @Subscribe
        public void on(UpdateAccountsGroupEvent e) {
            group++;
        }
    }

    /**
     * A new counter per test instance, so counts start at 0 in each test.
     */
    final Events events = new Events();

    @Before
    public void listen() {
        EventBus.getDefault().register(events);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(events);
    }

    /**
     * Home, then the journal list, then its settings button.
     */
    static AppDriver openBookSettings() {
        AppDriver d = AppDriver.start();
        d.click("accounts_list");
        d.click("setting");
        assertTrue(d.top() instanceof UpdateAccountsGroupActivity);
        return d;
    }

    /**
     * For the first four cover rows, whether each shows its in-use mark. It gives [true, false,
     * false, false] while the default cover is used.
     */
    static List<Boolean> usedMarks(AppDriver d) {
        List<Boolean> out = new ArrayList<>();
        for (int i = 0; i < 4; i++) out.add(d.find("recycler_view#" + i).findViewById(R.id.used).getVisibility() == View.VISIBLE);
        return out;
    }

    @Test
    public void renameStoresANewNameAndKeepsTheOldOnBlank() {
        AppDriver d = openBookSettings();
        assertEquals("我的手账本", ((EditText) d.find("name")).getHint().toString());
        // A whitespace-only name saves nothing: the default name stays and no event is posted.
        d.type("name", "   ");
        d.click("save");
        assertTrue(d.top() instanceof AccountsListActivity);
        assertEquals("我的手账本", StorageHub.getAccountsName());
        assertEquals(0, events.group);

        d.click("setting");
        // Surrounding spaces are trimmed before the name is stored.
        d.type("name", " 旅行 ");
        d.click("save");
        assertTrue(d.top() instanceof AccountsListActivity);
        assertEquals("旅行", StorageHub.getAccountsName());
        assertEquals("名称已修改", d.toast());
        assertEquals(1, events.group);
        // The journal list's title is updated by the time the settings screen closes.
        assertEquals("旅行", ((AccountsListActivity) d.top()).titleView.getText().toString());
        // After going back, home shows the new name as well.
        d.back();
        assertTrue(d.texts().contains("旅行"));
    }

    @Test
    public void coverListPicksFreeAtOnceAndVipAfterTheRewardAd() {
        AppDriver d = openBookSettings();
        assertEquals("默认", ((TextView) d.find("cover_name")).getText().toString());
        d.click("cover");
        assertTrue(d.top() instanceof CoverListActivity);
        List<String> texts = d.texts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("粉色（默认）", "蓝色", "绿色", "紫色")));
        // The default pink row comes before blue, and green before purple.
        assertTrue(texts.indexOf("粉色（默认）") < texts.indexOf("蓝色") && texts.indexOf("绿色") < texts.indexOf("紫色"));
        assertEquals(Arrays.asList(true, false, false, false), usedMarks(d));
        // Position 2 is marked VIP; position 1 is free.
        assertEquals(View.VISIBLE, d.find("recycler_view#2").findViewById(R.id.vip).getVisibility());
        assertEquals(View.GONE, d.find("recycler_view#1").findViewById(R.id.vip).getVisibility());

        // A free cover is applied at once, with a toast and one event, and the list closes.
        d.click("recycler_view#1");
        assertTrue(d.top() instanceof UpdateAccountsGroupActivity);
        assertEquals("蓝色", ((TextView) d.find("cover_name")).getText().toString());
        assertEquals("cover_blue.png", StorageHub.getCoverFile().getName());
        assertEquals("封面已修改", d.toast());
        assertEquals(1, events.group);

        d.click("cover");
        assertEquals(Arrays.asList(false, true, false, false), usedMarks(d));
        CoverListActivity covers = (CoverListActivity) d.top();
        List<Runnable> rewards = new ArrayList<>();
        // Swaps the list's ad manager so that tapping a VIP cover records the reward callback
        // instead of showing an ad.
        covers.adsManager = new AdsManager() {
            @Override
            public void showRewardAd(String key, Runnable onReward) {
                rewards.add(onReward);
            }
        };
        d.click("recycler_view#2");
        // Without the reward the list stays open and the cover is unchanged.
        assertFalse(covers.isFinishing());
        assertEquals("cover_blue.png", StorageHub.getCoverFile().getName());
        // Running the recorded reward applies green, posts the second event and closes the list.
        rewards.get(0).run();
        d.settle();
        assertTrue(d.top() instanceof UpdateAccountsGroupActivity);
        assertEquals("cover_green.png", StorageHub.getCoverFile().getName());
        assertEquals(2, events.group);
        // Opening the list and leaving it with back changes nothing and posts no event.
        d.click("cover");
        d.back();
        assertEquals("cover_green.png", StorageHub.getCoverFile().getName());
        assertEquals(2, events.group);
    }
}
