/*
 * Connects to Tapjoy with the user id and shows an offerwall placement on demand, driving the
 * inherited loading indicator. init starts an asynchronous connect whose callbacks only log. show
 * does nothing until that connection has completed; after that it shows the indicator, requests
 * placement content and displays the content once the request succeeds. The other placement
 * callbacks only log, except onClick, which is empty.
 */
package offerwall;

import android.app.Activity;
import android.util.Log;

import com.milavia.dgem.App;
import com.milavia.dgem.AppConfig;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

import app.ui.LoadingDialogController;
import codec.StringDecoder;

public class TapjoyOfferwall extends LoadingDialogController {
    public TapjoyOfferwall(Activity activity) {
        super(activity);
    }

    @Override
    public void init() {
        try {
            // The connect flags map a key from StringDecoder to App.UID, so the user id goes along
            // with the connect call.
            Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
            String userIdFlag = StringDecoder.decode(new byte[]{}, "");
            connectFlags.put(userIdFlag, App.UID);
            Tapjoy.connect(activity, AppConfig.tapjoySdkKey, connectFlags, new TJConnectListener() {
                @Override
                public void onConnectSuccess() {
                    String TAG = StringDecoder.decode(new byte[]{}, "");
                    Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
                }

                @Override
                public void onConnectFailure() {
                    String TAG = StringDecoder.decode(new byte[]{}, "");
                    Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
                }
            });

        } catch (Exception e) {
            // Any exception thrown synchronously by connect is printed and swallowed; init does
            // not retry.
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        String TAG = StringDecoder.decode(new byte[]{}, "");
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + Tapjoy.isConnected());
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + Tapjoy.isConnected());

        // The user id is set again on every show, separately from the connect flags used in init.
        Tapjoy.setUserID(App.UID);
        // Before the asynchronous connect succeeds, show returns without showing the indicator or
        // requesting content.
        if (Tapjoy.isConnected()) {
            showLoading();
            // The placement name also comes from StringDecoder; each show call creates a new
            // placement and listener.
            TJPlacement p = Tapjoy.getPlacement(StringDecoder.decode(new byte[]{}, ""), new TJPlacementListener() {
                @Override
                public void onRequestSuccess(TJPlacement placement) {
                    // The indicator is hidden first, and then the fetched content is displayed.
                    hideLoading();
                    placement.showContent();
                }

                @Override
                public void onRequestFailure(TJPlacement placement, TJError error) {
                    String TAG = StringDecoder.decode(new byte[]{}, "");
                    Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + error.message);
                    // On failure the indicator is hidden so that it does not stay on screen.
                    hideLoading();
                }

                @Override
                public void onContentReady(TJPlacement placement) {
                    String TAG = StringDecoder.decode(new byte[]{}, "");
                    Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
                }

                @Override
                public void onContentShow(TJPlacement placement) {
                    String TAG = StringDecoder.decode(new byte[]{}, "");
                    Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + placement.getName());
                }

                @Override
                public void onContentDismiss(TJPlacement placement) {
                    String TAG = StringDecoder.decode(new byte[]{}, "");
                    Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
                }

                @Override
                public void onPurchaseRequest(TJPlacement placement, TJActionRequest actionRequest, String productId) {
                    String TAG = StringDecoder.decode(new byte[]{}, "");
                    Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
                }

                @Override
                public void onRewardRequest(TJPlacement placement, TJActionRequest actionRequest, String itemId, int quantity) {
                    String TAG = StringDecoder.decode(new byte[]{}, "");
                    Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
                }

                @Override
                public void onClick(TJPlacement p) {
                }
            });
            // The request starts only after the listener is attached, so its result reaches
            // onRequestSuccess or onRequestFailure.
            p.requestContent();
        }
    }
}
