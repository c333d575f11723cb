/*
 * A menu entry: its title is listed, its url is opened, and disabled entries are filtered out.
 */
package com.peldano.model;

public class CmsMenuItem {
    public String title;
    public String url;
    public boolean disabled;
}
