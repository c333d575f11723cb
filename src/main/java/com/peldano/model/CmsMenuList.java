/*
 * The body of the CMS menu request: one school's menu items.
 */
package com.peldano.model;

import java.util.List;

public class CmsMenuList {
    public List<CmsMenuItem> menu;
}
