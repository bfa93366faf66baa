/*
 * Pairs a room's display name with its id as immutable strings; the no-argument constructor leaves
 * both null.
 */
package com.prirozo.laundryvalue.models;

public class Room {
    private final String roomName;
    private final String roomId;

    public Room() {
        roomName = null;
        roomId = null;
    }

    public Room(String name, String id) {
        this.roomName = name;
        this.roomId = id;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoomId() {
        return roomId;
    }
}
