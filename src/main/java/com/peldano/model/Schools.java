/*
 * The root of the schools JSON; its first school is the selected one.
 */
package com.peldano.model;

import java.util.List;

public class Schools {
    public List<School> schools;
}
