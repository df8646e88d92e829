package ClientServer.ClientServer.server;

import UI_Window.KWindow.KAbstractTextWindow;

import java.io.IOException;
import java.net.ServerSocket;

////////////////////    C	L	A	S	S   ////////////////////  
public class NetListener
extends Thread
{
	private ServerSocket serverSocket = null;   // an INTERNET socket
	private int port;   // the port the server listens on
	private KAbstractTextWindow frame;  // the window whose text is served to clients
	//_____________________________________________________________________________

	
	public NetListener( int listeningPort, KAbstractTextWindow frame )
	{
		super( "NetListener" );
		try
		{
			// A failed bind is only printed, leaving serverSocket null.
			serverSocket = new ServerSocket( listeningPort );
		}
		catch( IOException ex )
			{System.out.println( "NetListener.NetListener() - " + ex );}
		this.frame = frame;
	}

	///////////////////    R	U	N
	public void run()
	{
		boolean listening = true;
		try
		{
			// listening is never cleared, so the loop ends only when accept() throws an
			// IOException.
			while( listening )
				new ListeningThread( 
					serverSocket.accept(), frame ).start();
			serverSocket.close();
		}
		catch( IOException ex )
		{System.out.println( "NetListener.run() - " + ex );}
	}
}
