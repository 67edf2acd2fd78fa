/*
 * The multi-ride card view height is 1.9 times the width from getMfkViewWidth, truncated to an
 * int: 400 gives 760 and 333 gives 632. The top description gets at least 4 lines.
 */
package ch.blt.mobile.android.ticketing.service;

import app.text2.TicketViewSizer;

public class TicketSizeService extends TicketViewSizer {

    @Override
    public int getMfkViewHeight(int width) {
        return (int) (getMfkViewWidth(width) * 1.9f);
    }

    @Override
    public int getMinLinesForMfkTopDescription() {
        return 4;
    }

}
