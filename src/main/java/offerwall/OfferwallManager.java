/*
 * Holds optional IronSource and Tapjoy offerwalls, creating each one only when its key in
 * AppConfig is non-empty, and forwards init and show calls to whichever exist.
 */
package offerwall;

import android.app.Activity;
import android.text.TextUtils;

import com.milavia.dgem.AppConfig;

import app.ui.LoadingDialogController;

public class OfferwallManager extends LoadingDialogController {

    private IronSourceOfferwall ironSource;
    private TapjoyOfferwall tapjoy;

    public OfferwallManager(Activity activity) {
        super(activity);
        // A null field means that provider is not configured; init, showIronSource and showTapjoy
        // all check for null, so calls for a missing provider do nothing.
        if (!TextUtils.isEmpty(AppConfig.ironSourceAppKey)) {
            ironSource = new IronSourceOfferwall(activity);
        }
        if (!TextUtils.isEmpty(AppConfig.tapjoySdkKey)) {
            tapjoy = new TapjoyOfferwall(activity);
        }
    }

    @Override
    public void init() {
        if (ironSource != null) {
            ironSource.init();
        }
        if (tapjoy != null) {
            tapjoy.init();
        }
    }

    public void showIronSource() {
        if (ironSource != null) {
            ironSource.show();
        }
    }

    public void showTapjoy() {
        if (tapjoy != null) {
            tapjoy.show();
        }
    }

    @Override
    public void show() {

    }

    public void reset() {
    }
}
