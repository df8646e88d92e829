package ClientServer.ClientServer.client;

import ClientServer.ClientServer.server.PackageHeader;

import ObteMex.Cutter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.util.Enumeration;

/**
 * A TCP connection from this program to a listening program: Maya's command port, or the
 * broadcaster (KServer) of another Cutter. Text goes out in the platform's default charset.
 */
public class Client
{
  private Socket socket = null;
  private OutputStream out = null;
  private String host;
  private int port;

  /** Connects at once; throws when nothing listens at host:port. */
  public Client(String host, int port) throws IOException
  {
    this.host = host;
    this.port = port;
    socket = new Socket();
    // Gives up after 3000 ms when the host does not answer, instead of waiting as long as the
    // system allows.
    socket.connect(new InetSocketAddress(host, port), 3000);
    out = socket.getOutputStream();
    Cutter.setLog("    Info:Client - connected to "+host+":"+port);
  }

  // ------------------------------------------------------------------
  /** Sends the text as it is, in one write. */
  public synchronized void send(String text) throws IOException
  {
    // No line break is added, so callers end each message themselves. The method is synchronized
    // so that writes from two threads never interleave.
    out.write(text.getBytes());
    out.flush();
  }

  // ------------------------------------------------------------------
  public boolean isConnected()
  {
    // isConnected() stays true after close(), so isClosed() is needed to tell when the socket has
    // been dropped.
    return((socket != null) && socket.isConnected() && !socket.isClosed());
  }

  // ------------------------------------------------------------------
  public void close()
  {
    try
    {
      socket.close();
    }
    catch(IOException ex)
    {
      Cutter.setLog("    Exception:Client.close() - "+ex.toString());
    }
  }

  // ------------------------------------------------------------------
  /** "host:port" */
  public String getAddress()
  {
    return(host+":"+port);
  }

  // ------------------------------------------------------------------
  /**
   * The IPv4 address of this machine that other machines reach it by: the first one of an
   * interface that is up and not loopback, else the local host's, else 127.0.0.1.
   */
  public static String getLocalIP()
  {
    try
    {
      Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
      while((nis != null) && nis.hasMoreElements())
      {
        NetworkInterface ni = nis.nextElement();
        // Skips loopback so that 127.x is not returned while a real interface exists.
        if(!ni.isUp() || ni.isLoopback()) continue;
        Enumeration<InetAddress> addrs = ni.getInetAddresses();
        while(addrs.hasMoreElements())
        {
          InetAddress a = addrs.nextElement();
          // IPv6 addresses are passed over, and the next interface is tried.
          if(a instanceof Inet4Address) return(a.getHostAddress());
        }
      }
      // Reached when no interface has an IPv4 address, or when there are no interfaces at all.
      return(InetAddress.getLocalHost().getHostAddress());
    }
    catch(Exception ex)
    {
      Cutter.setLog("    Exception:Client.getLocalIP() - "+ex.toString());
      return("127.0.0.1");
    }
  }

  // ---- the KServer side: a Cutter client window talking to a broadcaster ----
  private static final String EOL = "\n";
  private BufferedReader in = null;

  // ------------------------------------------------------------------
  /**
   * Reads the broadcaster's greeting (HI) and asks for its text; false when the other end does
   * not greet as a broadcaster.
   */
  public boolean requestData() throws IOException
  {
    in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
    // readLine() gives null when the stream ends; comparing from the constant turns that into
    // false rather than an exception.
    if(!"HI".equals(in.readLine()))
      return(false);
    send("DATA_REQUEST"+EOL);
    return(true);
  }

  // ------------------------------------------------------------------
  /** The next package from the broadcaster, skipping lines without a header; null at the end. */
  public String readPackage() throws IOException
  {
    // Lines without a valid header are skipped, so this may read many lines before it returns.
    for(String line = in.readLine(); line != null; line = in.readLine())
      if(PackageHeader.hasValidHeader(line))
        return(line);
    return(null);
  }

  // ------------------------------------------------------------------
  /** Tells the broadcaster this client leaves, then closes the connection. */
  public void sendClose()
  {
    try
    {
      send("CLOSE"+EOL);
    }
    catch(IOException ex)
    {
      Cutter.setLog("    Info:Client.sendClose() - "+ex.toString());
    }
    // Runs even when CLOSE could not be sent, so the socket is always closed.
    close();
  }
}
