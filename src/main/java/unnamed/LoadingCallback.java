package unnamed;

import com.kingja.loadsir.callback.Callback;

import org.yy.hangong.R;

/**
 * The loading page of LoadSir.
 */
public class LoadingCallback extends Callback {

    @Override
    public int onCreateView() {
        return R.layout.callback_loading;
    }
}
