/*
 * Holds one service type's statistics: its sum as a string and a map from each date string to a
 * Float value.
 */
package cn.belsano.models;

import java.util.HashMap;

/**
 * 消费统计
 */
public class StatisticsDatas{

    /**
     * sum : 0
     * serviceType : 转运
     * data : {"2015-12-01":1,"2016-01-12":1}
     */

    public String sum;
    public String serviceType;
    public HashMap<String, Float> data;

}
