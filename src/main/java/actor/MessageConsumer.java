/*
 * ConsumeTask calls consume once per message taken from the channel, one after another.
 */
package actor;

/**
 * Handles the messages of an actor, one at a time and in the order they were sent.
 */
public interface MessageConsumer {
    void consume(Message message);
}
