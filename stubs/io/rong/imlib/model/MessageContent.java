// Stands in for the RongCloud IM SDK (io.rong), which no registry serves: the content of a chat
// message (TextMessage, ImageMessage, VoiceMessage).
package io.rong.imlib.model;

public abstract class MessageContent {
}
