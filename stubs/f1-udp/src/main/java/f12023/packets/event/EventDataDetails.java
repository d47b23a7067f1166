// Replacement for the outside f12023 packet library, which can't be had: the details of an event, whose class depends on the event code.
package f12023.packets.event;

public abstract class EventDataDetails {
}
