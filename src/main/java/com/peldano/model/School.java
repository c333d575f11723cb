/*
 * One configured school: its numeric id as text, name, colours and menu.
 */
package com.peldano.model;

import java.util.List;

public class School {
    public String school_id;
    public String name;
    public ColorCodes color_codes;
    public List<CmsMenuItem> menu;
}
