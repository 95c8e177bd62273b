/*
 * Fetches the backend's latest version record and compares its number with CURRENT_VERSION. It
 * reports through the callback: a newer version, none newer, or an error with its code and
 * message.
 */
package unnamed;

import org.yy.hangong.base.api.ApiRetrofit;
import org.yy.hangong.base.api.BaseRepository;
import org.yy.hangong.base.api.BaseResponse;
import org.yy.hangong.base.api.BaseSubscriber;
import org.yy.hangong.update.api.UpdateApi;
import org.yy.hangong.update.api.bean.Version;

/**
 * Asks the backend for the newest version; answers on the main thread.
 */
public class VersionChecker extends BaseRepository {

    /** The installed app's version code, as UpdateManager takes it. */
    public static final int CURRENT_VERSION = 18;

    public interface VersionCheckCallback {
        void onVersion(Version version);

        void onError(int code, String msg);

        void onNoUpdate();
    }

    public void check(final VersionCheckCallback callback) {
        UpdateApi api = ApiRetrofit.getInstance().getApi(UpdateApi.class);
        addSubscription(api.version(), new BaseSubscriber<BaseResponse<Version>>() {
            @Override
            public void onError(int errCode, String msg) {
                // Errors pass straight through with their code.
                callback.onError(errCode, msg);
            }

            @Override
            public void onSuccess(BaseResponse<Version> response) {
                // Only a strictly larger number counts as an update: a server version of 18 gives
                // onNoUpdate, and 19 gives onVersion.
                if (response.data.version > CURRENT_VERSION) {
                    callback.onVersion(response.data);
                } else {
                    callback.onNoUpdate();
                }
            }
        });
    }
}
