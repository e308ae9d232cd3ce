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
        if (!TextUtils.isEmpty(AppConfig.ironSourceAppKey)) {
            ironSource = new IronSourceOfferwall(activity);
        }
        if (!TextUtils.isEmpty(AppConfig.tapjoySdkKey)) {
            tapjoy = new TapjoyOfferwall(activity);
        }
    }

    @Override
    public void onLoadStarted() {
        if (ironSource != null) {
            ironSource.onLoadStarted();
        }
        if (tapjoy != null) {
            tapjoy.onLoadStarted();
        }
    }

    public void showIronSource() {
        if (ironSource != null) {
            ironSource.onLoadFinished();
        }
    }

    public void showTapjoy() {
        if (tapjoy != null) {
            tapjoy.onLoadFinished();
        }
    }

    @Override
    public void onLoadFinished() {

    }

    public void reset() {
    }
}
