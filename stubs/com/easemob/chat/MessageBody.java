// Stand-in for the Easemob chat SDK: in-memory, no network. Base of a message's content.
package com.easemob.chat;

public abstract class MessageBody {
}
