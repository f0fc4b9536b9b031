// Stands in for the RongCloud IM SDK (io.rong), which no registry serves: an image message. The
// chat screen of this stand-in sends text only; the type exists for the app's checks of a preview.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {
}
