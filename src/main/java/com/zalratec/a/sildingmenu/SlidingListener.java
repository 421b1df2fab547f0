package com.zalratec.a.sildingmenu;

/**
 * SlidingListener
 */
//The communication between fragment and SlidingMenu can through SlidingListener which is implements by FragmentChangeActivity

//What it used for?

//Open SlidingMenu from fragment
//FragmentChangeActivity.slidingListener.fragmentToggle();
public interface SlidingListener {
     /**
      * Toggles the sliding menu. FragmentChangeActivity implements it by calling toggle().
      */
     void fragmentToggle();
}
