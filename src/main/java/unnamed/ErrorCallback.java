package unnamed;

import com.kingja.loadsir.callback.Callback;

import org.yy.hangong.R;

/**
 * The failed-load page of LoadSir; tapping it reloads.
 */
public class ErrorCallback extends Callback {

    @Override
    public int onCreateView() {
        return R.layout.callback_error;
    }
}
