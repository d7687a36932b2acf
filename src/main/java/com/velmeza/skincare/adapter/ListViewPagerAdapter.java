package com.velmeza.skincare.adapter;

/**
 * Type of MenuFragment's pager adapter field; nothing creates one yet.
 */
public class ListViewPagerAdapter {
}
