/*
 * Shared mutable socket id, empty until set, read whenever Chat builds a payload.
 */
package io.socket.chat;

public class ChatTools {

    public static String socketId = "";
}
