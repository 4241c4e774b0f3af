package com.sina.bean;

/**
 * Element type of KouBeiGalleryAdatper's list; no member of it is used.
 */
public class HostType {
}
