package ClientServer.ClientServer.server;

import ClientServer.ClientServer.client.Client;

import UI_BBXT.BBxt;

import ObteMex.Cutter;

import UI_Window.KWindow.KAbstractTextWindow;

import java.awt.Color;
import java.awt.Point;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.Socket;

////////////////////    C	l	a	s	s		ListeningThread    ////////////////////  
public class ListeningThread
extends Thread
{
	//_____________________________________________________________________________
	// FLAGS

	public static boolean _sendTextToClient = false;
	public static boolean _lineFromServer = false;
	static
	{
		try 
		{
			Field[] debugFields =
			{
					ListeningThread.class.getDeclaredField( "_sendTextToClient" ),
					ListeningThread.class.getDeclaredField( "_lineFromServer" )
			};
			Cutter.addDebug( ListeningThread.class, debugFields );
		} 
		catch ( NoSuchFieldException e ) 
		{
			Cutter.setLog( "Error: ListeningThread.static - " + e.toString() );
		}
	}
	//_____________________________________________________________________________

	private static final int UNKNOWN = 0;
	private static final int DATA = 1;
	private static final int WAIT = 2;
	private static final int RESUME = 3;
	private static final int CLOSE = 4;

	private Socket socket = null;   // an INTERNET socket
	private Object applet; 
	/**
	 * action holds over later lines; only a DATA command resets it to UNKNOWN.
	 */
	private int action = ListeningThread.UNKNOWN;
	private String ourName = "";  // name of this client application
	private String ourIP = "";  // our IP address
	/**
	 * Only the first DATA package's address is recorded.
	 */
	private boolean addAddress = true;  // only add an address once
	private BufferedReader fromClient = null;   // a byte stream coming from the Client
	private PrintStream toClient = null;   // a byte stream going to the Client
	private KAbstractTextWindow textFrame;  // ref to the window whose text is served
	public volatile boolean stop = false;  // turned true to end the listening loop
	//_____________________________________________________________________________

	///////////////    C	O	N	S	T	R	U	C	T	O	R	    ///////////////
	public ListeningThread( Socket socket, KAbstractTextWindow frame )
	{
		super( "ListeningThread" );
		this.textFrame = frame;
		// The same frame is cast to PortListener in sendPortEvent(), so it must implement
		// PortListener or a ClassCastException ends the thread.
		this.applet = frame;
		this.socket = socket;
		ourName = BBxt.getWindowTitle();
		ourIP = Client.getLocalIP();
	}

	public void doStop()
	{stop = true;}

	////////////////////    R	U	N
	public void run()
	{
		// This stays empty when no DATA package arrives, and the empty string is then passed to
		// KServer.remove().
		String clientAddress = "";
		try
		{
			// setup the incoming byte stream
			fromClient = new BufferedReader( new InputStreamReader( socket.getInputStream() ) );

			// setup the outgoing byte stream
			toClient = new PrintStream( 
				new BufferedOutputStream( 
					socket.getOutputStream(), 1024 ), false );

			// notify the other end that we are here
			toClient.println( "HI" );
			toClient.println( "HI" );
			// The stream has no autoflush and a 1024 byte buffer, so nothing leaves until flush().
			toClient.flush();
			// loop till stop or the line coming from client is null
			for( String lineFromClient = fromClient.readLine();
			lineFromClient != null && !stop;
			lineFromClient = fromClient.readLine()
			)
			{
				if( _lineFromServer )
					Cutter.setLog( "ListeningThread.run() - lineFromClient: " + lineFromClient );
				if( lineFromClient.equals( "DATA_REQUEST" ) ) 
				{
					String text = PackageHeader.setStringsData( textFrame.getText() );
					String syntaxListenerName = textFrame.getTextPane().getSyntaxListenerClassName( textFrame.getTextPane() );
					// Replaced so the header carries a syntax name rather than the text "null".
					if( syntaxListenerName == null )
						syntaxListenerName = PackageHeader.UNKNOWN_SYNTAX;
					String dataType = PackageHeader.STRINGS_TYPE;
					String out = 
						PackageHeader.makeHeader( 
							BBxt.getWindowTitle(), 
							ourIP, 
							true, 
							dataType, 
							true, 
							syntaxListenerName ) + text;
					sendTextToClient( out );
				}
				else if( lineFromClient.equals( "DATA" ) ) action = DATA;
				else if( lineFromClient.equals( "WAIT" ) ) action = WAIT;
				else if( lineFromClient.equals( "CLOSE" ) ) 
				{
					action = CLOSE;
					// The loop also ends when readLine() returns null after the client closes.
					stop = true;
				}
				switch( action )
				{
				case DATA:
					// After DATA the next line is taken as the package; with fewer than seven
					// fields address() throws, ending the thread through the catch below.
					lineFromClient = fromClient.readLine();  // assume it is the actual data
					sendPortEvent( lineFromClient );
					if( addAddress ) 
					{
						addAddress = false;  // only got to do this once
						clientAddress = PackageHeader.address( lineFromClient );
						KServer.addAddress( clientAddress );
					}
					action = UNKNOWN;  // wait for the next command
					break;
				case UNKNOWN:
					break;
				case WAIT:
					break;
				}
			} // loop till stop
		}
		catch( Exception e )
		{
			if( socket != null )
				Cutter.setLog(
					"    Exception:ListeningThread.run()"
					+ "\n         " + e.toString() 
					+ "\n         socket.toString() = " + socket.toString()
				);
			else
				Cutter.setLog(
					"    Exception:ListeningThread.run()"
					+ "\n         " + e.toString() 
					+ "\n         socket is null!"
				);
		}
		finally
		{
			// clean up, close the socket    
			try
			{
				fromClient.close();
				toClient.close();
				socket.close();
			}
			catch( Exception e )
			{
				Cutter.setLog( "    Exception:ListeningThread.run() - " + e.toString() );
			}
			// Both removals run however the loop ended.
			KServer.remove( clientAddress );  // remove from the list of client addresses
			// remove from the list of ListeningThreads
			KServer.remove( this );
		}
	}

	public void sendTextToClient( String str )
	{
		if( _sendTextToClient )
			Cutter.setLog( "ListeningThread.sendTextToClient() sending: " + str );
		// toClient is set only inside run(), so text sent before the thread has set up its streams
		// is dropped with a log line.
		if( toClient == null )
		{
			Cutter.setLog( "    Error:sendTextToClient() - toClient is null" );
			return;
		}

		// Every package is followed by an empty line, then flushed.
		toClient.println( str );
		toClient.println( "" );
		toClient.flush();
	}

	public void sendPortEvent( String lineFromClient )
	{
		if( lineFromClient == null )
			return;
		PortEvent event = new PortEvent();  // the object that holds the data coming from the client
		event.sender = PackageHeader.sender( lineFromClient );
		event.address = PackageHeader.address( lineFromClient );
		// Only POINT, POINTS, COLOR and STRING packages reach the listener; other types are
		// dropped.
		if( PackageHeader.dataType( lineFromClient ) == PackageHeader.POINT )
		{
			event.dataType = PackageHeader.POINT;
			Point[] point = PackageHeader.getPointData( lineFromClient );
			// Only a single point becomes the data; otherwise data stays null and the event is
			// still sent.
			if( point.length == 1 )
				event.data = point[0];
			( (PortListener) applet).portMessage( event );
		}
		else if( PackageHeader.dataType( lineFromClient ) == PackageHeader.POINTS )
		{
			event.dataType = PackageHeader.POINTS;
			Point[] point = PackageHeader.getPointData( lineFromClient );
			if( point != null )
			{
				for( int n = 0; n < point.length; n++ )
					event.data = point;  
			}
			( (PortListener) applet).portMessage( event );
		}
		else if( PackageHeader.dataType( lineFromClient ) == PackageHeader.COLOR )
		{
			event.dataType = PackageHeader.COLOR;
			Color[] color = PackageHeader.getColorData( lineFromClient );
			if( color.length == 1 )
				event.data = color[0];
			( (PortListener) applet).portMessage( event );
		}
		else if( PackageHeader.dataType( lineFromClient ) == PackageHeader.STRING )
		{
			event.dataType = PackageHeader.STRING;
			String str = PackageHeader.getStringData( lineFromClient );
			// An empty body gives no event.
			if( str == null )
				return;
			event.data = str;
			( (PortListener) applet).portMessage( event );
		}
	}
}
