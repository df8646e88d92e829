package ClientServer.ClientServer.server;

import ClientServer.ClientServer.client.Client;

import UI_BBXT.BBxt;

import ObteMex.Cutter;
import ObteMex.Desktop.KAbstractDesktop;

import UI_Window.KWindow.KTextWindow;

import Utilities.TextUtils;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Vector;

import javax.swing.JOptionPane;

////////////////////    C	l	a	s	s		KServer    ////////////////////
//  A port server thread which creates, starts and keeps track of ListeningThreads.
public class KServer
extends Thread
{
	//_____________________________________________________________________________
	// FLAGS

	public static boolean _sendTextToAll = false;
	/**
	 * A renamed flag makes getDeclaredField() fail; that is only logged, so the class still loads.
	 */
	static
	{
		try 
		{
			Field[] debugFields =
			{
					KServer.class.getDeclaredField( "_sendTextToAll" )
			};
			Cutter.addDebug( KServer.class, debugFields );
		} 
		catch ( NoSuchFieldException e ) 
		{
			Cutter.setLog( "Error: KServer.static - " + e.toString() );
		}
	}
	//_____________________________________________________________________________

	public volatile boolean canListenForClients = false;	// set false in shutdown()
	private ServerSocket serverSocket = null;   // an INTERNET TCP/IP socket connection
	private int port;   // the port the server listens on
	private KTextWindow textFrame;  
	// dynamic data structures to handle the incoming client connections
	private static Vector<String> listOfAddresses = new Vector<String>();  // IP addresses of clients
	private static Vector<ListeningThread> listOfListeners = new Vector<ListeningThread>();  // the threads watching each client's socket
	//_____________________________________________________________________________

	public static final int defaultPortID = 1024;
	public static final int IMMEDIATE = 1;
	public static final int BUFFERED = 2;

	///////////////    C	O	N	S	T	R	U	C	T	O	R	    ///////////////
	//  Creates a ServerSocket for the port ID given in listeningPort.
	//---------------------------------------------------------------------------------------
	public KServer( int listeningPort, KTextWindow frame ) throws Exception
	{
		super( "KServer" );
		textFrame = frame;
		try
		{
			// Binding happens here; on failure the dialog is shown and the exception rethrown, so
			// no KServer is created.
			serverSocket = new ServerSocket( listeningPort );
		}
		catch( Exception e ) // probably port is in use
		{
			Cutter.setLog( "    Exception:KServer.constructor()\n" + e.toString() );
			JOptionPane.showMessageDialog(
					KAbstractDesktop.desktopPane, 
					"The port " + "\"" + listeningPort + "\" is already in use.\n" 
					+ "Choose another port number and\n" + "try broadcasting again."
					, "Error -  Cannot act as a Server"
					, JOptionPane.ERROR_MESSAGE
			);
			throw e;
		}
		// Set only once the port is bound.
		canListenForClients = true;
		serverSocket.setReuseAddress( true );
	}

	////////////////////    S	T	O	P 	A	L	L   ////////////////////
	//	Tells all the ListeningThreads to stop().
	//	(1) Some of the ListeningThreads are polling although not actively listening.
	//	(2) Some of the ListeningThreads are sending data, but their client has gone
	// away.
	//---------------------------------------------------------------------------------------
	public void stopAll()
	{
		// Copy the list first, because each ListeningThread removes itself from listOfListeners
		// when its run() ends.
		ListeningThread[] threads = listOfListeners.toArray( new ListeningThread[0] );  // a client may leave meanwhile
		for( int n = 0; n < threads.length; n++ )
		{
			// stop is only checked between lines, so a thread blocked in readLine() keeps running
			// until its client sends a line or disconnects.
			threads[n].stop = true;
			threads[n].doStop();
		}
	}
	////////////////////    S	H	U	T	D	O	W	N   ////////////////////
	//	Closes down our part of the socket connection
	//---------------------------------------------------------------------------------------
	public void shutdown()
	{
		try   // close socket
		{
			// Closing the socket makes a blocked accept() in run() throw, so run() ends through
			// its catch and skips the stop flags set after its loop.
			serverSocket.close();
		}
		catch( Exception ex )
		{
			Cutter.setLog( "    Exeception:KServer.shutdown()\n" + ex.toString() );
		}
		canListenForClients = false; // turn off "incoming client" listener
	}
	private String ourIP = "";
	// start a listening thread for each incoming socket
	private StringBuffer stringBuffer = new StringBuffer( 1024 );  
	//---------------------------------------------------------------------------------------
	public void run()
	{
		// Read once when the thread starts; sendTextToAll() before run() sends an empty address in
		// the header.
		ourIP = Client.getLocalIP();
		// listOfListeners and listOfAddresses are static, so every KServer instance shares them.
		listOfListeners.removeAllElements();  // clear the list of ListeningThreads left over 
																					//	from any previous connections
		try
		{
			Cutter.setLog( "    Info: KServer.run() - opening ListeningThread to listen for clients" );
			// The flag is only rechecked after accept() returns, so clearing it alone does not end
			// a thread waiting for a client.
			while( canListenForClients )
			{
				ListeningThread lt = new ListeningThread( serverSocket.accept(), textFrame );
				// Added before start() so the thread is already listed when it removes itself at
				// the end of its run().
				listOfListeners.addElement( lt );
				lt.start();
			}	
			Cutter.setLog( "    Info: KServer.run() - closing server socket" );
			serverSocket.close();
			canListenForClients = false;
			for( int n = 0; n < listOfListeners.size(); n++ )
				listOfListeners.elementAt( n ).stop = true;
		}
		catch( Exception e )
		{
			Cutter.setLog( "    Exception: KServer.run() - " + e );
		}
	}

	////////////////////    S	E	N	D 	T	E	X	T 
	//--------------------------------------------------------------------------------------- 
	//  Each ListeningThread takes care of sending data to it's specific 
	//	client.
	public int sendTextToAll( String srctext, String syntaxListenerClassName )
	{
		// Newlines become NEWLINE characters so the whole text travels as one line.
		String text = PackageHeader.setStringsData( srctext );
		String dataType = PackageHeader.STRINGS_TYPE;
		String out = 
			PackageHeader.makeHeader( 
				BBxt.getWindowTitle(), 
				ourIP, 
				true, 
				dataType, 
				true, 
				syntaxListenerClassName
			) + text;
		if( _sendTextToAll )
		{
			Cutter.setLog( "KServer.sendTextToAll() - raw text: " + srctext );
			Cutter.setLog( "As asci codes: " + TextUtils.toAsciRepresentation( srctext ) );
			Cutter.setLog( "After conversion by PackageHeader.setStringsData(): " + text );
			Cutter.setLog( "As asci codes: " + TextUtils.toAsciRepresentation( text ) );
			Cutter.setLog( "Entire package: " + out );
		}
		// a copy, as a client that leaves is removed from the list meanwhile
		ListeningThread[] threads = listOfListeners.toArray( new ListeningThread[0] );
		for( int n = 0; n < threads.length; n++ )
		{
			ListeningThread thread = threads[n];
			thread.sendTextToClient( out );
			if( useSystemOut )
				System.out.println( "KServer.sendTextToAll raw text = " + text
						+ "\nKServer.sendTextToAll raw package = " + out );
		}
		// This is the list size now, which can differ from the number of threads that were just
		// sent the text.
		return listOfListeners.size();  // number of tunnels
	}

	public static boolean useSystemOut = false;

	////////////////////    A	D	D	 	A	D	D	R	E	S	S    ////////////////////
	//	Adds a client address to the list of addresses, listOfAddresses.
	//---------------------------------------------------------------------------------------
	public static void addAddress( String address )
	{
		// The scan keeps each address in the list only once.
		for( int n = 0; n < listOfAddresses.size(); n++ )
		{
			String item = listOfAddresses.elementAt( n );
			if( item.equals( address ) )
				return;
		}
		listOfAddresses.addElement( address );
	}
	////////////////////    R	E	M	O	V	E    ////////////////////  
	//	Removes a ListeningThread from the list of ListeningThreads, listOfListeners.
	//---------------------------------------------------------------------------------------
	public static void remove( ListeningThread l )
	{
		listOfListeners.removeElement( l );
	}
	////////////////////    R	E	M	O	V	E    ////////////////////  
	//	Removes a client address from the list of addresses, listOfAddresses.
	//---------------------------------------------------------------------------------------
	public static void remove( String address )
	{
		// Only the first match is removed, which is enough because addAddress() never stores
		// duplicates.
		for( int n = 0; n < listOfAddresses.size(); n++ )
		{
			String item = listOfAddresses.elementAt( n );
			if( item.equals( address ) )
			{
				listOfAddresses.removeElementAt( n );
				return;
			}
		}		
	}
	////////////////////    G	E	T 	C	L	I	E	N	T	S
	//	Returns a list of the connected clients.
	//---------------------------------------------------------------------------------------
	public Vector getClients()
	{
		// This is the live static Vector shared by all instances, not a copy.
		return listOfAddresses;	
	}
}
