/*
 * Keeps a group of toggle buttons acting as a single choice of default payment item and saves each
 * change in the background. bindItem records which item a button stands for and attaches this
 * listener. On a toggle, every button is cleared and the tapped one is set to the new state. A
 * task then sets or clears the default, and the outcome goes to the supplied callback. The busy
 * flag blocks further toggles until the save finishes.
 */
package app.payment.ui;

import android.content.Context;
import android.widget.CompoundButton;

import app.async.ResultCallback;

import app.tiles.FavoriteBase;

import app.storage2.StorageException;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import app.resources2.TicketsApplication;

import tasks.TaskExecutor;

public class CardToggleListener implements CompoundButton.OnCheckedChangeListener {

    public ResultCallback callback;
    // Set while a selection change is being saved; further toggles are reverted meanwhile.
    public boolean busy;
    /**
     * Maps each bound CompoundButton to its FavoriteBase item; its key set is the group that is
     * cleared on every change.
     */
    public Map buttonItems;

    public CardToggleListener(Context context, ResultCallback callback) {
        busy = false;
        buttonItems = new HashMap();
        this.callback = callback;
    }

    public void bindItem(CompoundButton toggleButton, final FavoriteBase item) {
        buttonItems.put(toggleButton, item);
        toggleButton.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(final CompoundButton button, final boolean checked) {
        // Any toggle that arrives during a save is forced back to unchecked.
        if (busy) {
            button.setChecked(false);
            return;
        }

        // Set before the setChecked calls below: each button whose state changes fires this
        // listener again, and with busy already true, those nested calls take the early branch
        // instead of starting another save.
        busy = true;
        final FavoriteBase item = (FavoriteBase) buttonItems.get(button);
        Set<CompoundButton> buttons = buttonItems.keySet();

        for (CompoundButton b : buttons) {
            b.setChecked(false);
        }

        button.setChecked(checked);

        TaskExecutor.getInstance().submit(new Callable<String>() {
            @Override
            public String call() throws StorageException {
                // Checking a button makes the item's station name the default alias; unchecking
                // clears the default payment method. Either way the station name is returned for
                // the callback.
                if (checked) {
                    TicketsApplication.instance().getTicketRequestService().setDefaultAlias(item.getStationName());
                } else {
                    TicketsApplication.instance().getTicketRequestService().clearDefaultPaymentMethod();
                }

                return item.getStationName();
            }
        }).subscribe(new ResultCallback() {
            @Override
            public void onResult(Object o) {
                handleResult((String) o);
            }

            @Override
            public void onError(Throwable throwable) {
                // A failed save unchecks the button and clears busy before the error is passed on,
                // so the group can be used again.
                button.setChecked(false);
                busy = false;
                if (callback != null)
                    callback.onError(throwable);
            }

            public void handleResult(String departure) {
                if (callback != null) {
                    callback.onSuccess(departure);
                }
                // Cleared only after the callback has run.
                busy = false;
            }
        });
    }

}
