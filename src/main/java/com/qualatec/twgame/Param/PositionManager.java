/*
 * Builds a static map from ad position id to PositionVo, then uses random draws against percentage
 * rates. parsePosition fills each entry with its DSP list, display interval and A/B test values,
 * but only when the test response reports code "0" with data. calcDsp picks one DSP by cumulative
 * weights, and isShow decides whether a position is shown.
 */
package com.qualatec.twgame.Param;

import com.qualatec.twgame.bean.AbTestResponseVo;
import com.qualatec.twgame.bean.AbTestVo;
import com.qualatec.twgame.bean.AggregationAdvertisingConfig;
import com.qualatec.twgame.bean.DspVo;
import com.qualatec.twgame.bean.PositionVo;
import com.qualatec.twgame.bean.Psets;
import com.qualatec.twgame.tools.LogUtils;
import com.qualatec.twgame.tools.StringUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class PositionManager {

    /**
     * Shared across all callers; parsePosition adds or overwrites entries by pid but never removes
     * them, so positions from an earlier config stay in the map.
     */
    private static Map<String, PositionVo> positionVoMap;

    public static Map<String, PositionVo> getPositionVoMap() {
        return positionVoMap;
    }

    public static void setPositionVoMap(Map<String, PositionVo> positionVoMap) {
        PositionManager.positionVoMap = positionVoMap;
    }

    /**
     * 解析广告位配置
     * 
     * @param mag
     */
    public static void parsePosition(AggregationAdvertisingConfig mag,
            AbTestResponseVo abTestResponseVo) {
        if (positionVoMap == null) {
            positionVoMap = new HashMap<String, PositionVo>();
        }

        // With a non-"0" code or empty test data, the method returns without touching the map.
        if (abTestResponseVo.getCode().equals("0")
                && abTestResponseVo.getData().size() != 0) {
            Set<String> pids = mag.getPosition().keySet();
            for (String pid : pids) {
                PositionVo positionVo = new PositionVo();
                positionVo.setTw_pid(pid);
                positionVo.setDsps(mag.getPosition().get(pid));

                // 广告间隔时间
                if (mag.getDisplaytimeconfig().getPsets() != null) {
                    // The first set whose split list contains the pid supplies the display time
                    // and the set itself, and the loop stops there. Each non-matching set before
                    // it writes the default time, and an empty list leaves the display time unset.
                    for (Psets pset : mag.getDisplaytimeconfig().getPsets()) {
                        PositionManager.parsePsets(pset);
                        if (pset.getPidList() != null
                                && pset.getPidList().contains(pid)) { // 如果拆分后的集合中包括该广告位
                            positionVo.setDisplayTime(pset.getDisplaytime());
                            positionVo.setPsets(pset);
                            break;
                        } else {
                            positionVo.setDisplayTime(mag
                                    .getDisplaytimeconfig().getDefaultTime());
                        }
                    }
                } else {
                    positionVo.setDisplayTime(mag.getDisplaytimeconfig()
                            .getDefaultTime());
                }

                // 判断是否加入实验
                for (AbTestVo abTestVo : abTestResponseVo.getData()) {
                    // No break here, so when several test entries match, the values of the last
                    // one remain.
                    if (abTestVo.getTw_pid().contains(pid)) {
                        positionVo.setEfftime(abTestVo.getEfftime());
                        positionVo.setExptime(abTestVo.getExptime());
                        positionVo.setBid(abTestVo.getBid());
                        positionVo.setRate(abTestVo.getRate());
                    }
                }

                // Each pid gets a fresh PositionVo, replacing any earlier entry in full.
                positionVoMap.put(pid, positionVo);
            }

        }
    }

    private static void parsePsets(Psets pset) {
        if (StringUtils.isStrValid(pset.getTw_pids())) {
            // Split on commas with no trimming, so "a,b" gives [a, b], but "a, b" gives "a" and "
            // b", and " b" does not match pid "b".
            String[] twPids = pset.getTw_pids().split(",");
            pset.setPidList(Arrays.asList(twPids));
        }
    }

    /**
     * 计算Dsp
     * 
     * @param positionVo
     */
    public static void calcDsp(PositionVo positionVo) {
        //随机数
        int randomInt = new Random().nextInt(100);
        
        LogUtils.i("calcDsp randomInt:" + randomInt);
        int rate = 0;
        LogUtils.i("Dsp平台个数为：" + positionVo.getDsps().size());
        // Rates are summed in list order and the first DSP whose running total exceeds the draw is
        // chosen. With rates 30 and 70, a draw of 45 passes 30, then falls below 100, so the
        // second wins. If the rates add up to less than the draw, no DSP is set. A rate that is
        // not an integer makes parseInt throw out of this method.
        for (DspVo dspVo : positionVo.getDsps()) {
            rate += Integer.parseInt(dspVo.getRate());
            if (randomInt < rate) {
                LogUtils.i("calcDsp true rate:" + rate);
                positionVo.setDsp(dspVo);
                break;
            }           
        }
    }
    
    /**
     * 是否展示广告
     * @param positionVo
     */
    public static boolean isShow(PositionVo positionVo){
        int randomInt = new Random().nextInt(100);
        LogUtils.i("isShow randomInt:" + randomInt);
        int rate = 0;
        try {
            rate = Integer.parseInt(positionVo.getRate());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A draw of 0 to 99 below the rate shows, so a rate of 0 never shows and 100 always
        // does. An unparsable rate counts as 0.
        if(randomInt < rate){
            LogUtils.i("isShow true rate:" + rate);
            return true;
        }else{
            LogUtils.i("isShow false rate:" + rate);
        }
        return false;
    }

}
