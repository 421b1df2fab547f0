/*
 * Integer codes for the sliding menu rows. MENU_USER_HEAD (0) is the header row, and the F_ values
 * 1 to 12 are the row positions that MenuAdapter compares against when it picks a row background.
 */
package com.zalratec.a.sildingmenu;

public class FragmentConstants {
    public final static int MENU_USER_HEAD =0;


    public final static int F_COURSE = 1;
    public final static int F_EXAM= 2;
    public final static int F_MAIL = 3;
    public final static int F_KNOWLEDGE = 4;
    public final static int F_FAVORITE=5;
    public final static int F_QUESTION=6;
    public final static int F_NOTICE=7;
    public final static int F_USER_INFO=8;
    public final static int F_SETTING=9;
    public final static int F_LOGOUT=10;
    public final static int F_DOWNLOAD=11;
    public final static int F_SURVEY=12;
}
