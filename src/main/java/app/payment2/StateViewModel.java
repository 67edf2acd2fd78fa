package app.payment2;

import androidx.lifecycle.l0_2;
import androidx.lifecycle.w_2;

public final class StateViewModel extends l0_2 {

    /**
     * The field is final, so observers always see one holder per model.
     */
    public final w_2 liveState = new w_2();
}
