package ClientServer.ClientServer.server;

////////////////////    C	l	a	s	s		PortListener
public interface PortListener 
{
/**
 * Called on the ListeningThread that read the package, not on the Swing event thread.
 */
public void portMessage( PortEvent portEvent );
}
