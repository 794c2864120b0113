/*
 * Stand-in for the carousel library's ItemTransformation (com.azoft.carousellayoutmanager, served by
 * no registry here): the scale and translation CarouselLayoutManager applies to one laid-out item.
 */
package com.azoft.carousellayoutmanager;

public class ItemTransformation {

    final float scaleX;
    final float scaleY;
    final float translationX;
    final float translationY;

    public ItemTransformation(float scaleX, float scaleY, float translationX, float translationY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.translationX = translationX;
        this.translationY = translationY;
    }
}
