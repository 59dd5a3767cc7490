// Stand-in for MagicIndicator's IPagerIndicator: a view drawn over the row of titles that marks
// the page, given where the titles lie and how far the pager has scrolled.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {
    /** The bounds of each title, in the indicator's coordinates. */
    void onPositionsChanged(List<Rect> positions);

    /** The pager shows page position, moved by positionOffset (0 to 1) toward the next one. */
    void onPageScrolled(int position, float positionOffset);
}
