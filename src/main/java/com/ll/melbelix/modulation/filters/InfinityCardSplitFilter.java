/*
 * Splits the first TemplateCard7030 in a template list into several cards of at most pageSize
 * items each, inserted right after it, so one long block looks like a run of separate cards. Only
 * the first 7030 card is examined. Its split flag stops a later pass from splitting it again.
 */
package com.ll.melbelix.modulation.filters;

import com.ll.melbelix.modulation.protocol.base.CardAttr;
import com.ll.melbelix.modulation.protocol.base.TemplateBase;
import com.ll.melbelix.modulation.protocol.impl.TemplateCard7030;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * <p/>
 * 用于分割7030的卡片，造成无限多卡片的假象.
 */
public class InfinityCardSplitFilter implements ITemplateBaseFilter {

    /**
     * Items per card, for both the original card and each new card.
     */
    private int pageSize = 2;

    @Override
    public void processFilter(@NotNull List<TemplateBase> templateList) {
        // 首先找到列表当中第一个7030卡片
        int firstTemplate7030Index = -1;
        TemplateCard7030 firstTemplate7030 = null;
        for (int i = 0; i < templateList.size(); i++) {
            TemplateBase templateBase = templateList.get(i);
            if (templateBase instanceof TemplateCard7030) {
                firstTemplate7030 = (TemplateCard7030) templateBase;
                firstTemplate7030Index = i;
                break;
            }
        }

        // 如果没有7030卡片.
        if (firstTemplate7030 == null) {
            return;
        }

        // 如果已经完成过裂变.
        if (firstTemplate7030.isLocalIsSplit()) {
            return;
        }

        List<TemplateBase> mixBlockItems = firstTemplate7030.getItems();

        // A card with pageSize or fewer items stays as it is.
        if (mixBlockItems == null || mixBlockItems.size() <= pageSize) {
            return;
        }

        firstTemplate7030.setItems(null);
        firstTemplate7030.setShowBottomDivider(false);

        // Counts the extra cards for the items past the first page. With 7 items and pageSize 2,
        // ceil(5 / 2.0) = 3 cards, holding 2, 2 and 1 items.
        int splitCount = (int) Math.ceil((mixBlockItems.size() - pageSize) / (double) pageSize);
        List<TemplateBase> splitList = new ArrayList<>();
        for (int i = 0; i < splitCount; i++) {
            TemplateCard7030 firstTemplate7030_new = new TemplateCard7030();
            firstTemplate7030_new.setContainerId(firstTemplate7030.getContainerId());
            firstTemplate7030_new.setTemplateId(firstTemplate7030.getTemplateId());
            firstTemplate7030_new.setCardAttr(new CardAttr());
            // New cards are flagged as split too, so if one later comes first in the list, it is
            // not split again.
            firstTemplate7030_new.setLocalIsSplit(true);
            // Only the last card of the run shows a bottom divider, taking over the divider that
            // was turned off on the original card.
            if (i == splitCount - 1) {
                firstTemplate7030_new.setShowBottomDivider(true);
            } else {
                firstTemplate7030_new.setShowBottomDivider(false);
            }
            splitList.add(firstTemplate7030_new);
        }

        firstTemplate7030.setLocalIsSplit(true);
        // These subList results are views backed by mixBlockItems, so that list must not be
        // structurally changed afterwards.
        firstTemplate7030.setItems(mixBlockItems.subList(0, pageSize));

        List<TemplateBase> realLeftItems = mixBlockItems.subList(pageSize, mixBlockItems.size());

        for (int i = 0; i < splitList.size(); i++) {
            int itemStartIndex = i * pageSize;
            int itemEndIndex = itemStartIndex + pageSize;
            // The last card takes the remainder. With 5 leftover items, card index 2 starts at 4
            // and its end of 6 is clipped to 5, giving one item.
            if (itemEndIndex > realLeftItems.size()) {
                itemEndIndex = realLeftItems.size();
            }
            TemplateBase splitCard7030 = splitList.get(i);
            splitCard7030.setItems(realLeftItems.subList(itemStartIndex, itemEndIndex));
        }

        // The new cards are inserted right after the original, in order, so the given list must
        // support addAll at an index.
        templateList.addAll(firstTemplate7030Index + 1, splitList);
    }
}
