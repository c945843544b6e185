/*
 * Holds one attribute, an id and a name, with its list of ValBean values; each value is an id plus
 * its specification_value text. Ordering by id lets instances key a TreeMap.
 */
package com.norsavel.chilema.chilema.shop.attr;

import java.util.List;

public class AttrBean implements Comparable<AttrBean> {

    private String id;
    private String name;
    private List<ValBean> val;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ValBean> getVal() {
        return val;
    }

    public void setVal(List<ValBean> val) {
        this.val = val;
    }

    /**
     * Compares the id Strings lexicographically, so "10" sorts before "9". A null id on either
     * side throws NullPointerException, and two beans with equal ids are the same TreeMap key even
     * if their names differ.
     */
    @Override
    public int compareTo(AttrBean another) {
        return id.compareTo(another.id);
    }

    public static class ValBean {

        private String id;
        private String specification_value;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSpecification_value() {
            return specification_value;
        }

        public void setSpecification_value(String specification_value) {
            this.specification_value = specification_value;
        }
    }
}
