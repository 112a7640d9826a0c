/*
 * Holds the config for inserting hot templates into the sorted template list and for choosing a
 * new-user plan. hotTemplates maps a string key to a PlaceConfig, which gives a topN count and an
 * array of insert positions, and isOpen gates the whole feature. n1 and n2 are plain counts read
 * through getters, and newUserPlan is only tested against "C". defaultValue returns a closed
 * instance with an empty map, and testValue returns an open one with three fixed entries.
 */
package com.dordeno.vivashow.config;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 模板排序算法，插入推荐算法的配置
 */
public class TemplateOrderConfig implements Serializable {

    private String open = "close";
    private Map<String, PlaceConfig> hotTemplates;

    //新用户采用哪个策略
    private String newUserPlan = "C";
    // c 新用户前 n1 条数据不参数排序算法
    private int n1 = 10;
    // b 新用户前 n2 条数据采用算法list
    private int n2 = 10;

    public static TemplateOrderConfig defaultValue() {

        TemplateOrderConfig value = new TemplateOrderConfig();

        value.open = "close";
        // Collections.emptyMap is immutable, so putting into the map of a default instance throws
        // UnsupportedOperationException.
        value.hotTemplates = Collections.emptyMap();

        return value;

    }

    /**
     * 测试数据
     */
    public static TemplateOrderConfig testValue() {

        TemplateOrderConfig value = new TemplateOrderConfig();

        value.open = "open";

        Map<String, PlaceConfig> hotTemplates = new HashMap<>();

        // Each entry lists as many positions as its topN count; e.g. topN 4 goes with places {0,
        // 3, 5, 18}.
        hotTemplates.put("202005141914255510", new PlaceConfig(3, new int[]{1, 4, 7}));
        hotTemplates.put("202002281414377616", new PlaceConfig(4, new int[]{0, 3, 5, 18}));
        hotTemplates.put("202001081946079398", new PlaceConfig(3, new int[]{1, 4, 7}));

        value.hotTemplates = hotTemplates;

        return value;

    }

    public boolean isOpen() {
        return "open".equalsIgnoreCase(open);
    }

    public Map<String, PlaceConfig> getHotTemplates() {
        // A null map, from the payload or from the setter, reads as an empty immutable map, so
        // callers can iterate without a null check.
        return hotTemplates == null ? Collections.<String, PlaceConfig>emptyMap() : hotTemplates;
    }

    public void setHotTemplates(Map<String, PlaceConfig> hotTemplates) {
        this.hotTemplates = hotTemplates;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    @Override
    public String toString() {
        return "TemplateOrderConfig{" +
                "open='" + open + '\'' +
                ", hotTemplates=" + hotTemplates +
                ", newUserPlan='" + newUserPlan + '\'' +
                ", n1=" + n1 +
                ", n2=" + n2 +
                '}';
    }

    /**
     * The no-argument constructor leaves places null; only defaultValue and the two-argument
     * constructor set it. topN is public, so it can be written directly as well as through the
     * setter.
     */
    public static class PlaceConfig implements Serializable {
        //插入前几名
        public int topN;
        //插入位置
        private int[] places;

        public static PlaceConfig defaultValue() {

            PlaceConfig value = new PlaceConfig();

            value.topN = 0;
            // An empty array rather than null, so Arrays.toString prints [] and callers can loop
            // over it.
            value.places = new int[0];

            return value;

        }

        public PlaceConfig() {
        }

        public PlaceConfig(int topN, int[] places) {
            this.topN = topN;
            this.places = places;
        }

        public int[] getPlaces() {
            // Returns the array itself, not a copy.
            return places;
        }

        public int getTopN() {
            return topN;
        }

        public void setPlaces(int[] places) {
            this.places = places;
        }

        public void setTopN(int topN) {
            this.topN = topN;
        }

        @Override
        public String toString() {
            return "PlaceConfig{" +
                    "topN=" + topN +
                    ", places=" + Arrays.toString(places) +
                    '}';
        }
    }

    public boolean isOpenNewUserPlanC() {
        // The comparison is case sensitive, unlike the open switches: "C" matches but "c" does
        // not.
        return "C".equals(newUserPlan);
    }

    public int getN1() {
        return n1;
    }

    public int getN2() {
        return n2;
    }
}
