/*
 * ViewModel exposing one untyped MutableLiveData for observers to watch.
 */
package app.payment2;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class StateViewModel extends ViewModel {

    public final MutableLiveData liveState = new MutableLiveData();
}
