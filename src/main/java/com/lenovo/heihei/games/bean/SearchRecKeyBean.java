/*
 * Plain serializable holder for one record's id, name, creation text, status and sort rank.
 */
package com.lenovo.heihei.games.bean;

import java.io.Serializable;

public class SearchRecKeyBean implements Serializable {

    public int id;
    public String name;
    public String created_at;
    public int status;
    public int sortrank;

}
