/*
 * Wraps the IronSource offerwall behind the inherited loading-dialog controller. init registers
 * the user id, starts the SDK for the offerwall unit and installs a listener, and show opens the
 * wall. The loading indicator is shown just before the wall opens and hidden when it opens, fails
 * to show or closes. init must run before show, because show depends on the SDK's availability
 * state.
 */
package offerwall;

import android.app.Activity;
import android.util.Log;

import com.milavia.dgem.App;
import com.milavia.dgem.AppConfig;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.OfferwallListener;

import app.ui.LoadingDialogController;
import codec.StringDecoder;

public class IronSourceOfferwall extends LoadingDialogController {

    public IronSourceOfferwall(Activity activity) {
        super(activity);
    }

    @Override
    public void init() {
        String TAG = StringDecoder.decode(new byte[]{}, "");
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + App.UID);
        // Set before IronSource.init so the SDK starts with App.UID as the user id.
        IronSource.setUserId(App.UID);
        IronSource.init(activity, AppConfig.ironSourceAppKey, IronSource.AD_UNIT.OFFERWALL);
        IronSource.setOfferwallListener(new OfferwallListener() {
            @Override
            public void onOfferwallAvailable(boolean isAvailable) {
                String TAG = StringDecoder.decode(new byte[]{}, "");
                Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + isAvailable);
            }

            @Override
            public void onOfferwallOpened() {
                // Hides the indicator that show displayed, once the wall is on screen.
                hideLoading();
            }

            @Override
            public void onOfferwallShowFailed(IronSourceError ironSourceError) {
                String TAG = StringDecoder.decode(new byte[]{}, "");
                Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + ironSourceError.getErrorMessage());
                hideLoading();
            }

            @Override
            public boolean onOfferwallAdCredited(int i, int i1, boolean b) {
                return false;
            }

            @Override
            public void onGetOfferwallCreditsFailed(IronSourceError ironSourceError) {

            }

            @Override
            public void onOfferwallClosed() {
                hideLoading();
            }
        });
    }

    @Override
    public void show() {
        // If the wall is not available, nothing opens and no loading indicator appears.
        if (IronSource.isOfferwallAvailable()) {
            showLoading();
            IronSource.showOfferwall();
        }
    }
}
