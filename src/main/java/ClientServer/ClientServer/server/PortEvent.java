package ClientServer.ClientServer.server;

////////////////////    C	l	a	s	s		PortEvent    ////////////////////
public class PortEvent {
	public String sender = "unknown";
	public String address = "unknown";
	/**
	 * This stays null when the package holds no usable data.
	 */
	public Object data = null;
	public int dataType;
}
