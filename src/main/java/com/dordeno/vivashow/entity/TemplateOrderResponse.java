/*
 * Holds template ordering configuration: a flat list of OrderBean entries plus per-group lists,
 * where each ListOrderInfo pairs a group code with its entries. getGroupConfigByGroupCode picks
 * one group's list, and OrderBean.isCurrentEffect and isEffectInGroup decide whether an entry
 * applies at the current moment. A once entry applies within its absolute start–expire window. A
 * repeating entry applies daily within the time-of-day part of that window on weekdays flagged in
 * its week string, and yields to any active once entry for the same template. All three classes
 * compare by value, field by field.
 */
package com.dordeno.vivashow.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * 模板排序配置响应
 */
public class TemplateOrderResponse implements Serializable {
    /**
     * Entries not split by group; getGroupConfigByGroupCode does not search this list.
     */
    private List<OrderBean> groupConfigs;
    /**
     * Per-group entry lists, searched by getGroupConfigByGroupCode.
     */
    private List<ListOrderInfo> templateConfigs;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TemplateOrderResponse that = (TemplateOrderResponse) o;
        // Uses List.equals, so the same entries in a different order make two responses unequal.
        return Objects.equals(groupConfigs, that.groupConfigs) && Objects.equals(templateConfigs, that.templateConfigs);
    }

    /**
     * Never returns null. An empty or null code, null or empty templateConfigs, no matching group,
     * and a matched group with null configs all give Collections.emptyList(), which rejects add
     * and remove. Matching ignores case and the first match wins, so with groups "Hot" then "HOT",
     * a lookup of "hot" returns the list of "Hot".
     */
    public List<OrderBean> getGroupConfigByGroupCode(String groupCode) {
        if (TextUtils.isEmpty(groupCode) || templateConfigs == null || templateConfigs.isEmpty()) {
            return Collections.emptyList();
        }
        for (ListOrderInfo listOrderInfo : templateConfigs) {
            if (groupCode.equalsIgnoreCase(listOrderInfo.groupCode)) {
                // Returns the matched group's own list, not a copy, so changes made through it
                // show in this response.
                return listOrderInfo.getConfigs() == null ? Collections.emptyList() : listOrderInfo.getConfigs();
            }
        }
        return Collections.emptyList();
    }

    public List<OrderBean> getGroupConfigs() {
        return groupConfigs;
    }

    public List<ListOrderInfo> getTemplateConfigs() {
        return templateConfigs;
    }

    @Override
    public int hashCode() {
        return Objects.hash(groupConfigs, templateConfigs);
    }

    public void setGroupConfigs(List<OrderBean> groupConfigs) {
        this.groupConfigs = groupConfigs;
    }

    public void setTemplateConfigs(List<ListOrderInfo> templateConfigs) {
        this.templateConfigs = templateConfigs;
    }

    @Override
    public String toString() {
        return "TemplateOrderReponse{" +
                "groupConfigs=" + groupConfigs +
                ", templateConfigs=" + templateConfigs +
                '}';
    }

    /**
     * One group's code with its entries. The public fields and the accessors reach the same
     * values, and equality compares both fields.
     */
    public static class ListOrderInfo implements Serializable{
        public String groupCode;
        public List<OrderBean> configs;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ListOrderInfo that = (ListOrderInfo) o;
            return Objects.equals(groupCode, that.groupCode) && Objects.equals(configs, that.configs);
        }

        public List<OrderBean> getConfigs() {
            return configs;
        }

        public String getGroupCode() {
            return groupCode;
        }

        @Override
        public int hashCode() {
            return Objects.hash(groupCode, configs);
        }

        public void setConfigs(List<OrderBean> configs) {
            this.configs = configs;
        }

        public void setGroupCode(String groupCode) {
            this.groupCode = groupCode;
        }

        @Override
        public String toString() {
            return "ListOrderInfo{" +
                    "groupCode='" + groupCode + '\'' +
                    ", configs=" + configs +
                    '}';
        }

    }

    public static class OrderBean implements Serializable {

        /**
         * Values of taskType. A once entry uses its absolute window, and a LOPE entry repeats by
         * weekday and time of day; isCurrentEffect treats any other value as never in effect.
         */
        public static final int TASK_TYPE_ONCE = 1;
        public static final int TASK_TYPE_LOPE = 2;
        /**
         * 24 * 60 * 60 * 1000 = 86,400,000 is computed in int arithmetic, which fits well below
         * Integer.MAX_VALUE, and is then widened to long.
         */
        public static final long DAY_TIME_MILLIS = 24 * 60 * 60 * 1000; // 1天的 milliseconds
        private String country;
        /**
         * expireTime and startTime are epoch milliseconds compared with
         * System.currentTimeMillis(). For LOPE entries, only their time of day counts.
         */
        private long expireTime;
        private String groupCode;

        private int id;
        private String lang;

        private String name;

        private int order;

        private long startTime;

        private int taskType;
        private String templateCode;

        private int type;

        /**
         * Read character by character: index 0 is Monday through index 6 Sunday, and only '1'
         * marks an active day. A shorter string leaves the missing days inactive.
         */
        private String week; // 有效星期

        /**
         * 把两个时间的年、月、日设为相同值，只比较一天中的时刻，前者更晚时返回 true。
         *
         * @param time      指定的事件
         * @param otherTime 需要比较的时间
         */
        private static boolean compareTimeInDay(long time, long otherTime) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            Calendar otherCalendar = Calendar.getInstance();
            otherCalendar.setTimeInMillis(otherTime);
            // set(year, month, date) with 0, 0, 0 puts both calendars on the same date and keeps
            // hour, minute, second and millisecond, so only the time of day decides. The
            // comparison is strict: 08:00 against 08:00 gives false.
            calendar.set(0, 0, 0);
            otherCalendar.set(0, 0, 0);
            return calendar.getTimeInMillis() > otherCalendar.getTimeInMillis();
        }

        /**
         * A once entry answers by its own window alone. Any other entry must first be in effect
         * itself. It is then overruled if configs holds another entry with the same non-empty
         * templateCode that is a once entry currently in effect. Example: a LOPE entry for
         * template T that is active now returns false if configs also holds a once entry for T
         * whose window contains now.
         */
        public static boolean isEffectInGroup(OrderBean currentOrderBeanItem, List<OrderBean> configs) {
            if (currentOrderBeanItem == null) {
                return false;
            }
            if (currentOrderBeanItem.taskType == TASK_TYPE_ONCE) {
                return currentOrderBeanItem.isCurrentEffect();
            }
            if (!currentOrderBeanItem.isCurrentEffect()) {
                return false;
            }
            // configs must not be null at this point. Null items and items without a templateCode
            // are skipped.
            for (OrderBean orderBean : configs) {
                if (orderBean == null || TextUtils.isEmpty(orderBean.templateCode)) {
                    continue;
                }
                if (!orderBean.templateCode.equals(currentOrderBeanItem.templateCode)) {
                    continue;
                }
                // Skips the entry itself; an exact duplicate with equal fields is skipped as well,
                // since equals compares values.
                if (currentOrderBeanItem.equals(orderBean)) {
                    continue;
                }
                if (orderBean.taskType == TASK_TYPE_ONCE && orderBean.isCurrentEffect()) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            OrderBean orderBean = (OrderBean) o;
            // All twelve fields take part, matching the fields used by hashCode.
            return expireTime == orderBean.expireTime && id == orderBean.id && order == orderBean.order && startTime == orderBean.startTime && taskType == orderBean.taskType && type == orderBean.type && Objects.equals(country, orderBean.country) && Objects.equals(groupCode, orderBean.groupCode) && Objects.equals(lang, orderBean.lang) && Objects.equals(name, orderBean.name) && Objects.equals(templateCode, orderBean.templateCode) && Objects.equals(week, orderBean.week);
        }

        public String getCountry() {
            return country;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public String getGroupCode() {
            return groupCode;
        }

        public int getId() {
            return id;
        }

        public String getLang() {
            return lang;
        }

        public String getName() {
            return name;
        }

        public int getOrder() {
            return order;
        }

        public long getStartTime() {
            return startTime;
        }

        public int getTaskType() {
            return taskType;
        }

        public String getTemplateCode() {
            return templateCode;
        }

        public int getType() {
            return type;
        }

        public String getWeek() {
            return week;
        }

        @Override
        public int hashCode() {
            return Objects.hash(country, expireTime, groupCode, id, lang, name, order, startTime, taskType, templateCode, type, week);
        }

        /**
         * Reads the clock on each call, so the result can change between calls.
         */
        public boolean isCurrentEffect() {
            long currentTime = System.currentTimeMillis();
            if (taskType == TASK_TYPE_ONCE) {
                // Both ends are inclusive: a current time equal to startTime or to expireTime
                // counts as in effect.
                if (currentTime >= startTime && currentTime <= expireTime) {
                    return true;
                } else {
                    return false;
                }
            } else if (taskType == TASK_TYPE_LOPE) {
                //根据星期判断
                if (compareTimeInDay(currentTime, startTime) && !compareTimeInDay(currentTime, expireTime)) {
                    // Reached only when the current time of day is strictly after startTime's and
                    // not after expireTime's. With start 08:00 and expire 22:00, 08:00 fails and
                    // 22:00 passes. Calendar.getInstance reads the clock again to get the weekday.
                    Calendar calendar = Calendar.getInstance();
                    // 计算当前时间是星期几
                    int currDay = calendar.get(Calendar.DAY_OF_WEEK);

                    /*
                     * DAY_OF_WEEK 以星期天为第一天，换算为星期一为 0 ... 星期天为 6
                     * */
                    currDay = (currDay + 5) % 7;

                    // Example: on Wednesday DAY_OF_WEEK is 4, and (4 + 5) % 7 = 2, so week
                    // "0010000" gives '1' at index 2 and the entry applies. Sunday is 1, giving (1
                    // + 5) % 7 = 6. A null, empty or too-short week string gives false.
                    if (!TextUtils.isEmpty(week) && week.length() > currDay) {
                        char currChar = week.charAt(currDay);
                        if ('1' == currChar) {
                            return true;
                        }
                    }
                }
                return false;
            }
            // Any taskType other than the two constants is never in effect.
            return false;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        public void setGroupCode(String groupCode) {
            this.groupCode = groupCode;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setTaskType(int taskType) {
            this.taskType = taskType;
        }

        public void setTemplateCode(String templateCode) {
            this.templateCode = templateCode;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        @Override
        public String toString() {
            return "OrderBean{" +
                    "country='" + country + '\'' +
                    ", expireTime=" + expireTime +
                    ", groupCode='" + groupCode + '\'' +
                    ", id=" + id +
                    ", lang='" + lang + '\'' +
                    ", name='" + name + '\'' +
                    ", order=" + order +
                    ", startTime=" + startTime +
                    ", taskType=" + taskType +
                    ", templateCode='" + templateCode + '\'' +
                    ", type=" + type +
                    ", week='" + week + '\'' +
                    '}';
        }
    }
}
