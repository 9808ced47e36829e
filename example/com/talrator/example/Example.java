/*
 * Runs the SDK's flows one after another under Robolectric and prints each result: start-up, the
 * launcher splash, the older launch screen's ID check, two logins, a purchase, exit, an
 * interstitial and the web view bridge. The order matters because later steps use what earlier
 * ones leave behind. The game activity opened by the old launch screen is the one that later
 * logins start their activities from. The main looper is idled after each step so that posted work
 * and dialogs exist before the next step reads them. launchNext stands in for Android by building
 * whatever activity was last started, and paymentServer signs the order that doBilling needs.
 */
package com.talrator.example;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTADManager;
import com.talrator.advertising.SplashAdActivity;
import com.talrator.mysdk.api.advertising.InterstitialAdListener;
import com.talrator.mysdk.core.MySDK;
import com.talrator.mysdk.core.app.CustomOptionDialog;
import com.talrator.mysdk.core.app.ExitManager;
import com.talrator.mysdk.core.billing.Biller;
import com.talrator.mysdk.core.billing.BillerManager;
import com.talrator.mysdk.core.billing.IAPInfo;
import com.talrator.mysdk.core.billing.InitialPayInfo;
import com.talrator.mysdk.core.billing.PaymentInitialization;
import com.talrator.mysdk.core.billing.PreparedPayInfo;
import com.talrator.mysdk.core.login.LoginManager;
import com.talrator.mysdk.core.login.LoginSystem;
import com.talrator.mysdk.core.util.Callback;
import com.talrator.mysdk.core.util.ErrorResponse;
import com.talrator.mysdk.core.util.MetaDataReader;
import com.talrator.plugins.tencent.TencentLoginInit;
import com.talrator.plugins.tencent.ads.TencentInterstitial;
import com.talrator.plugins.tencent.ads.TencentSplashAd;
import com.talrator.plugins.tencent.billing.TencentBillingInit;
import com.tencent.ysdk.api.YSDKApi;
import com.zenreria.td.webview_plugin.ScreenshotListener;
import com.zenreria.td.webview_plugin.WebViewPlugin;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;

import webview.plugin.impl.core.cache.PluginWebView;

/**
 * The hosts' part, under Robolectric as the Android host: MySDK's start, Android's launches, the
 * game's calls and Unity's calls, printing what each job returns. Not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Work posted to the main thread runs only when this looper is idled, which is why the steps
     * below idle it before they read dialogs or expect callbacks.
     */
    private final ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());

    /**
     * Writes one labelled line, for example print("exit", r) writes "[exit] " followed by r;
     * string concatenation turns a null result into "null".
     */
    private static void print(String job, Object result) {
        System.out.println("[" + job + "] " + result);
    }

    /**
     * One callback for any response type that prints both success and failure under the same
     * label, so the output tells the two apart only by the printed value.
     */
    private static <T> Callback<T, ErrorResponse> printing(final String job) {
        return new Callback<T, ErrorResponse>() {
            @Override
            public void onResponse(T response) {
                print(job, response);
            }

            @Override
            public void onFailure(ErrorResponse error) {
                print(job, error);
            }
        };
    }

    /** Android starts the activity that the given one asked for. */
    private static Activity launchNext(Activity from) throws ClassNotFoundException {
        // Takes a started intent off Robolectric's record of starts, so each start is launched
        // only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Loads the class named in the intent's component and builds it with that same intent, so
        // the intent's extras reach it; setup() takes it through create, start and resume.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    @Test
    public void run() throws Exception {
        // MySDK's start at app start.
        MySDK.start(app, TencentLoginInit.class, TencentBillingInit.class);
        // Shows which activity the login and billing inits registered as YSDK's main activity;
        // TencentInitTest expects the Unity player activity's class name.
        print("start-up", "YSDK's main activity: " + YSDKApi.getMainActivity());

        // Android launches the launcher activity; the player has granted both permissions.
        shadowOf(app).grantPermissions(READ_PHONE_STATE, ACCESS_FINE_LOCATION);
        TencentSplashAd splash = Robolectric.buildActivity(TencentSplashAd.class).setup().get();
        // Lets the splash's posted work run, so that it has started its next activity before
        // launchNext reads it.
        mainLooper.idle();
        print("splash", "opened " + launchNext(splash).getLocalClassName());

        // The older SDK's start initialises the ad SDK; Android launches the old launch screen.
        GDTADManager.getInstance().initWith(app, MetaDataReader.getString(app, "ads_app_id"));
        // The ad SDK is initialised with the manifest's app id before this screen is built, so the
        // screen takes its ad path.
        SplashAdActivity oldSplash = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
        mainLooper.idle();
        // In the ID form, child 0 is the name field, child 1 the ID number field, child 2 the
        // message line and child 3 the confirm button; SplashAdActivityTest's enter relies on the
        // same indexes.
        ViewGroup form = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((TextView) form.getChildAt(0)).setText("Li Lei");
        ((TextView) form.getChildAt(1)).setText("110101199003071233");
        // Confirming an accepted entry makes the screen start the game activity. That activity
        // becomes game, the activity from which later logins start their wrapped activity.
        form.getChildAt(3).performClick();
        Activity game = launchNext(oldSplash);
        print("old launch screen", "ID checked, opened " + game.getLocalClassName());

        // The game's calls: a login through the dialog (QQ), then a second one.
        LoginSystem loginSystem = LoginManager.INSTANCE.getLoginSystem();
        // doLogin starts a wrapped activity from the game, and launchNext builds it. Idling then
        // shows the platform choice dialog, whose positive button TencentLoginSystemTest finds
        // labelled QQ.
        loginSystem.doLogin(printing("login"));
        launchNext(game);
        mainLooper.idle();
        ((CustomOptionDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
        // Delivers the QQ login's outcome to the "login" callback.
        mainLooper.idle();
        // With a session already open, TencentLoginSystemTest sees no dialog on a second login, so
        // only the wrapped activity is built and idled here.
        loginSystem.doLogin(printing("second login"));
        launchNext(game);
        mainLooper.idle();

        // A purchase, as the game makes it with MySDK's payment server.
        Biller biller = BillerManager.INSTANCE.getBiller("tencent");
        InitialPayInfo item = new InitialPayInfo("gold-100", new IAPInfo(600, "Gold Pack", "100 gold coins"));
        // A one-element array lets the anonymous callback hand its result out. The result is read
        // right after initialize returns, so this needs initialize to call back before returning.
        final PaymentInitialization[] initialization = new PaymentInitialization[1];
        biller.initialize(item, new Callback<PaymentInitialization, ErrorResponse>() {
            @Override
            public void onResponse(PaymentInitialization response) {
                initialization[0] = response;
                print("billing initialize", response.getVendorPayload());
            }

            @Override
            public void onFailure(ErrorResponse error) {
                print("billing initialize", error);
            }
        });
        // paymentServer turns the initialization's vendor payload into signed pay info; the idle
        // that follows delivers the billing outcome.
        biller.doBilling(paymentServer(initialization[0]), printing("billing"));
        mainLooper.idle();
        biller.consume(true, item, printing("consume"));
        biller.checkOpenPurchases(printing("open purchases"));

        // TencentInitTest expects this exit call to answer NEED_TO_SHOW_DIALOG.
        ExitManager.INSTANCE.exit(result -> print("exit", result));

        // MySDK's ad side creates the interstitial; the game shows it when it is ready.
        TencentInterstitial interstitial = new TencentInterstitial(MetaDataReader.getString(app, "ads_interstitial_id"));
        // Every listener callback is printed, so the output shows which of error, shown, clicked
        // and closed the ad reached.
        interstitial.setListener(new InterstitialAdListener() {
            @Override
            public void onError(int errorCode, String message) {
                print("interstitial", "error " + errorCode + " " + message);
            }

            @Override
            public void onShown() {
                print("interstitial", "shown");
            }

            @Override
            public void onClicked() {
                print("interstitial", "clicked");
            }

            @Override
            public void onClosed() {
                print("interstitial", "closed");
            }
        });
        interstitial.setAdReadyListener(ad -> print("interstitial", "ready"));
        // Idling lets the ad load and the ready listener fire before show() is called.
        mainLooper.idle();
        interstitial.show();
        mainLooper.idle();

        // Unity's calls on the web view bridge.
        WebViewPlugin plugin = new WebViewPlugin();
        // The event listener receives script results and, through the view's HTMLOUT interface,
        // page HTML, each with the view index.
        plugin.setEventListener((result, viewIndex) -> print("web view " + viewIndex, "event listener got " + result));
        plugin.setTouchListener((viewIndex, x, y, up, handled) -> print("web view " + viewIndex, (up ? "touch up" : "touch down") + " at " + x + "," + y));
        // Only plain screenshots are printed; both capture callbacks are left empty.
        plugin.setScreenshotListener(new ScreenshotListener() {
            @Override
            public void onScreenshotTaken(byte[] png, int viewIndex) {
                print("web view " + viewIndex, "screenshot of " + png.length + " PNG bytes");
            }

            @Override
            public void onCaptured(byte[] png, int index, int keyCode, String parseAttrs, boolean overrideFlag) {
            }

            @Override
            public void onCapturedNoFlag(byte[] png, int index, int keyCode, String parseAttrs) {
            }
        });
        // The manager constructor puts index 0 into each registry (view, bitmap, canvas, stream
        // and HTMLOUT resource), so the view can be read straight from the views map.
        plugin.createWebView(0);
        PluginWebView view = plugin.webView.webViews.views.get(0);
        // The script's result reaches the event listener through evaluateJavascript's callback,
        // tagged with index 0.
        plugin.evaluateScript("document.title", 0);
        plugin.extractHtml(0);
        // Robolectric's shadow keeps only the last script the view evaluated, so this shows what
        // the most recent call ran.
        print("web view 0", "the view runs: " + shadowOf(view).getLastEvaluatedJavascript());
        // Each touch becomes a MotionEvent dispatched to the view; the touch listener then hears
        // whether the view handled it.
        plugin.sendTouchDown(0, 12f, 34f);
        plugin.sendTouchUp(0, 12f, 34f);
        plugin.takeScreenshot(0);
        // Advancing the clock by 500 ms runs delayed work posted on the main looper, such as
        // ScreenshotTask's retries, which it reposts every 100 ms while a view has no size.
        mainLooper.idleFor(Duration.ofMillis(500));
        plugin.getUserAgentForTab(0);
        plugin.releaseTab(0);
        // The remaining sizes of the views and resources maps show whether releaseTab removed
        // index 0's entries.
        print("web view 0", "released, views left: " + plugin.webView.webViews.views.size()
                + ", resources left: " + plugin.webView.resources.resources.size());
    }

    /** MySDK's payment server, which is not here: the item, the goods and a signature of its own. */
    private static PreparedPayInfo paymentServer(PaymentInitialization initialization) throws Exception {
        // The vendor payload must hold an "item" object with id, price and count, a "goods" object
        // with name and desc, and an int appmode; a missing key makes the JSON getters throw.
        JSONObject request = initialization.getVendorPayload();
        JSONObject item = request.getJSONObject("item");
        JSONObject goods = request.getJSONObject("goods");
        // For example, an item id "gold-100" with price 600 and count 1 gives payitem
        // "gold-100*600*1", and goods "Gold Pack" with "100 gold coins" give goodsmeta "Gold
        // Pack*100 gold coins".
        JSONObject payload = new JSONObject()
                .put("app_metadata", initialization.getPayInfo().getCustomID())
                .put("payitem", item.getString("id") + "*" + item.getInt("price") + "*" + item.getInt("count"))
                .put("goodsmeta", goods.getString("name") + "*" + goods.getString("desc"))
                .put("appmode", request.getInt("appmode"));
        // The SHA-256 hash covers the payload's JSON text encoded as UTF-8, so any change to a
        // field or to the key order changes the signature.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(payload.toString().getBytes("UTF-8"));
        // BigInteger(1, digest) reads the 32 bytes as an unsigned number, and %064x pads it to 64
        // hex digits so leading zero bytes are kept; for example, a digest starting 0x0a prints
        // "0a".
        return new PreparedPayInfo(new JSONObject().put("sig", String.format("%064x", new BigInteger(1, digest))), payload);
    }
}
