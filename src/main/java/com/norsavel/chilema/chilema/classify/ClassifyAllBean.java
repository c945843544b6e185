/*
 * Models a four-level category tree: top categories hold childlist entries, each child holds
 * screen groups, and each group holds selectable ListBean items with an image and a title. Every
 * level implements Serializable, so a whole tree can be written as one object graph with Java
 * serialization. That only works if the List objects passed to the setters are serializable too,
 * as ArrayList is.
 */
package com.norsavel.chilema.chilema.classify;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Adding, removing
 * or retyping a field changes it, and data serialized before such a change then fails to read with
 * InvalidClassException.
 */
public class ClassifyAllBean implements Serializable {

    private String id;
    private String name;
    /**
     * This selected and ListBean.selected both start false and are independent; setting one never
     * changes the other.
     */
    private boolean selected;
    /**
     * Null until setChildlist runs. The same holds for screen and list below, so each level must
     * be null-checked before iterating.
     */
    private List<ChildlistBean> childlist;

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<ChildlistBean> getChildlist() {
        return childlist;
    }

    public void setChildlist(List<ChildlistBean> childlist) {
        this.childlist = childlist;
    }

    public static class ChildlistBean implements Serializable {

        private String id;
        private String name;
        private List<ScreenBean> screen;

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

        public List<ScreenBean> getScreen() {
            return screen;
        }

        public void setScreen(List<ScreenBean> screen) {
            this.screen = screen;
        }

        public static class ScreenBean implements Serializable {

            private String id;
            private String title;
            private List<ListBean> list;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * This ListBean is nested three levels deep and is a separate class from the ListBean
             * types in ShoppingCartBean and ClassifyDetailListBean; qualify it with its enclosing
             * classes when the simple names clash.
             */
            public static class ListBean implements Serializable {

                private String id;
                private String image;
                private String title;
                private boolean selected;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getImage() {
                    return image;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public boolean isSelected() {
                    return selected;
                }

                public void setSelected(boolean selected) {
                    this.selected = selected;
                }
            }
        }
    }
}
