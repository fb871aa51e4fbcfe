/*
 * Holds an integer x and y position in two public mutable fields.
 */
package com.ZensaLio.PhotoFocusPhotoEditor.geometry;

public class Point2 {
    public int positionX;
    public int positionY;

    public Point2(int x, int y) {
        positionX = x;
        positionY = y;
    }
}
