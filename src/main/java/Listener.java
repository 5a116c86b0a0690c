/**
 * Receives an Event callback on enter and on exit.
 */
public interface Listener {
	void onEnter(Event e);
	void onExit(Event e);
}
