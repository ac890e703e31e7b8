/*
 * Pairs an int id with the time it was created, in epoch milliseconds, so callers can ask whether
 * a given wait has passed.
 */
package com.renvarex.ch34demo;

public class Task {
    private int taskid;
    private long timestamp;

    public Task(int taskid) {
        this.taskid = taskid;
        timestamp = System.currentTimeMillis();
    }

    public int getTaskid() {
        return taskid;
    }

    public void setTaskid(int taskid) {
        this.taskid = taskid;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The test is strictly greater than: with timout 1000 it becomes true only after more than
     * 1000 ms have passed since timestamp, and setTimestamp restarts that count.
     */
    public boolean isTimeOut(int timout) {
        return System.currentTimeMillis() - timestamp > timout;
    }
}
