package com.teldavo.gesture;

/**
 * One finger of a gesture: where and when it went down and came up. From these it tells whether
 * the finger tapped or swiped (it moved more than the movement limit, mostly in one direction),
 * and, with a second finger, whether the two pinched in or out.
 */
public class Pointer {

    private final int id;
    private final long downTime;
    private final float downX;
    private final float downY;
    private final float movementLimitPx;
    private long upTime;
    private float upX;
    private float upY;
    private boolean isUp;

    public Pointer(int id, long downTime, float x, float y, float movementLimitPx) {
        this.id = id;
        this.downTime = downTime;
        this.downX = x;
        this.downY = y;
        this.movementLimitPx = movementLimitPx;
        this.upX = x;
        this.upY = y;
    }

    public int getId() {
        return id;
    }

    public void setUpInfo(long upTime, float x, float y) {
        this.upTime = upTime;
        this.upX = x;
        this.upY = y;
        this.isUp = true;
    }

    /**
     * Whether the finger came up within timeLimit milliseconds of going down.
     */
    public boolean downInsideTimeLimit(long timeLimit) {
        return isUp && (upTime - downTime) <= timeLimit;
    }

    public boolean getTapped() {
        return isUp && Math.abs(upX - downX) <= movementLimitPx && Math.abs(upY - downY) <= movementLimitPx;
    }

    public boolean getSwipedUp() {
        return isUp && (downY - upY) > movementLimitPx && Math.abs(downY - upY) > Math.abs(upX - downX);
    }

    public boolean getSwipedDown() {
        return isUp && (upY - downY) > movementLimitPx && Math.abs(upY - downY) > Math.abs(upX - downX);
    }

    public boolean getSwipedLeft() {
        return isUp && (downX - upX) > movementLimitPx && Math.abs(downX - upX) > Math.abs(upY - downY);
    }

    public boolean getSwipedRight() {
        return isUp && (upX - downX) > movementLimitPx && Math.abs(upX - downX) > Math.abs(upY - downY);
    }

    /**
     * Whether this finger and the other moved closer together by more than the limit.
     */
    public boolean pinchedIn(Pointer other, float limit) {
        return distanceAtDown(other) - distanceAtUp(other) > limit;
    }

    /**
     * Whether this finger and the other moved apart by more than the limit.
     */
    public boolean pinchedOut(Pointer other, float limit) {
        return distanceAtUp(other) - distanceAtDown(other) > limit;
    }

    private float distanceAtDown(Pointer other) {
        return (float) Math.hypot(downX - other.downX, downY - other.downY);
    }

    private float distanceAtUp(Pointer other) {
        return (float) Math.hypot(upX - other.upX, upY - other.upY);
    }
}
