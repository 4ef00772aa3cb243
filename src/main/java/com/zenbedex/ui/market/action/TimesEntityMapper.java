/*
 * Converts a list of daily minute-price data into chart entities. Days are read from the last list
 * entry back to the first, and the points inside each day are read in order. A single pre-close
 * value, set once from the first usable day, is the baseline for every price difference. The flags
 * choose between a timestamp delta and an average-price delta as each entity's final value.
 */
package com.zenbedex.ui.market.action;

import com.zenbedex.ui.market.viewmodel.IpoInfo;
import com.zenbedex.ui.market.viewmodel.MinutePricePoint;
import com.zenbedex.widget.graph.library.entity.TimesEntity;

import cn.belnorex.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class TimesEntityMapper {
    public static List<TimesEntity> buildTimesEntities(List<IpoInfo> ipoInfoList, boolean isHold, boolean isSpeed){
        List<TimesEntity> mTimesEntities = new ArrayList<>();
        float preClose = -1f;
        // Walking the list backwards puts the last entry's points first in the result.
        for (int i = ipoInfoList.size() - 1; i >= 0; i--) {
            IpoInfo ipoInfo = ipoInfoList.get(i);
            if (ipoInfo == null || ipoInfo.getMinute().isEmpty()) {
                continue;
            }
            // Only the first non-empty day visited sets preClose from its ratio; later days keep
            // that value unless it was negative.
            if (preClose < 0) {
                preClose = ipoInfo.getRatio();
            }
            StringBuilder stringBuilder = new StringBuilder();
            List<MinutePricePoint> ticks = ipoInfo.getMinute();
            final int size = ticks.size();
            // 如果没有前收，取第一个有值的收盘
            if (Float.compare(preClose, 0) <= 0) {
                for (int k = 0; k < size; k++) {
                    float lastPrice = NumberUtils.parseFloatOr(ticks.get(k).getLastPrice(), 0);
                    if (lastPrice > 0) {
                        preClose = lastPrice;
                        break;
                    }
                }
            }
            MinutePricePoint previousPoint = null;
            for (int index = 0; index < size; index++) {
                MinutePricePoint point = ipoInfo.getMinute().get(index);
                float lastPrice = NumberUtils.parseFloatOr(point.getLastPrice(), 0);
                float volumeTrend = 0;
                // With a zero baseline the difference is left at 0 rather than being measured
                // against nothing.
                if (Float.compare(preClose, 0) != 0) {
                    volumeTrend = lastPrice - preClose;
                }
                long vol;
                // The first point of each day keeps its raw timestamp, and later points store the
                // gap to the previous point, because previousPoint is reset for every day.
                if (previousPoint == null)
                    vol = point.getTimestamp();
                else
                    vol = point.getTimestamp() - previousPoint.getTimestamp();

                if (isSpeed) {
                    vol = vol / 100;
                }
                float changeRate = point.getChangeRate();
                // The average follows the same rule: the raw value on a day's first point, then
                // the change from the previous point.
                double avg = previousPoint == null ? point.getAvgPrice() : point.getAvgPrice() - previousPoint.getAvgPrice();

                stringBuilder.setLength(0);
                stringBuilder.append(point.getMinuteHourTime());
                // Inserts a colon before the last two characters, so "930" becomes "9:30" and
                // "1130" becomes "11:30"; strings of two characters or fewer stay as they are.
                if (stringBuilder.length() > 2) {
                    stringBuilder.insert(stringBuilder.length() - 2, ':');
                }
                String time = stringBuilder.toString();

                stringBuilder.setLength(0);
                stringBuilder.append(ipoInfo.getDate());
                // Only an eight-character date is split; inserting at 4 and then at 7 (the 7
                // already counts the first dash) turns "12345678" into "1234-56-78".
                if (stringBuilder.length() == 8) {
                    stringBuilder.insert(4, '-').insert(7, '-');
                }
                String date = stringBuilder.toString();
                TimesEntity entity;
                entity = new TimesEntity(date, time, lastPrice, volumeTrend, changeRate, isHold ? avg : vol);
                mTimesEntities.add(entity);
                previousPoint = point;
            }
        }
        return mTimesEntities;
    }
}
