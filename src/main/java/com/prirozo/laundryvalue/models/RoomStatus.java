/*
 * Mutable holder for one machine's state within a room: room name, machine type, label, status and
 * remaining time, filled through setters after the empty constructor.
 */
package com.prirozo.laundryvalue.models;

public class RoomStatus {
    private String roomName;
    private String machineType;
    private String labelId;
    private String machineStatus;
    /**
     * Stays 0 until setRemainingTime is called; this class does not fix a unit for it.
     */
    private long remainingTime;

    //constructor
    public RoomStatus() {
    }

//getter and setter

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }


    public String getMachineType() {
        return machineType;
    }

    public void setMachineType(String machineType) {
        this.machineType = machineType;
    }

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getMachineStatus() {
        return machineStatus;
    }

    public void setMachineStatus(String machineStatus) {
        this.machineStatus = machineStatus;
    }

    public long getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(long remainingTime) {
        this.remainingTime = remainingTime;
    }

    @Override
    public String toString() {
        // Builds a one-line dump with the string fields in single quotes and remainingTime
        // unquoted; a null field prints as the text null, e.g. machineType='null'.
        return "RoomStatus{" +
                "roomName='" + roomName + '\'' +
                ", machineType='" + machineType + '\'' +
                ", labelId='" + labelId + '\'' +
                ", machineStatus='" + machineStatus + '\'' +
                ", remainingTime=" + remainingTime +
                '}';
    }
}
