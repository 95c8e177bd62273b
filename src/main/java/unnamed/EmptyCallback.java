package unnamed;

import com.kingja.loadsir.callback.Callback;

import org.yy.hangong.R;

/**
 * The nothing-here page of LoadSir.
 */
public class EmptyCallback extends Callback {

    @Override
    public int onCreateView() {
        return R.layout.callback_empty;
    }
}
