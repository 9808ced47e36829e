/*
 * Starting MySDK with the Tencent login and billing inits sets YSDK's main activity to the Unity
 * player class. A Unity game activity that is built afterwards becomes the foreground activity,
 * and exit then answers with NEED_TO_SHOW_DIALOG.
 */
package com.talrator.plugins.tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;


import com.talrator.mysdk.api.app.ExitResult;
import com.talrator.mysdk.core.MySDK;
import com.talrator.mysdk.core.app.ExitManager;
import com.talrator.mysdk.core.app.ForegroundActivityHolder;
import com.talrator.plugins.tencent.billing.TencentBillingInit;
import com.tencent.ysdk.api.YSDKApi;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TencentInitTest {
    @Test
    public void startRunsTencentInitAfterItsDependenciesAndExitAsksForTheDialog() {
        Application app = RuntimeEnvironment.getApplication();
        // Clears the value first so that the assertion reflects this start, not an earlier one.
        YSDKApi.setMainActivity(null);
        MySDK.start(app, TencentLoginInit.class, TencentBillingInit.class);

        assertEquals("com.unity3d.player.UnityPlayerActivity", YSDKApi.getMainActivity());
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        assertSame(game, ForegroundActivityHolder.INSTANCE.getActivity());

        final List<ExitResult> results = new ArrayList<>();
        // The results are read right after the call, so this needs exit to answer before it
        // returns.
        ExitManager.INSTANCE.exit(results::add);
        assertEquals(List.of(ExitResult.NEED_TO_SHOW_DIALOG), results);
    }
}
