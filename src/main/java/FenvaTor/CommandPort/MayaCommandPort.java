package FenvaTor.CommandPort;

import ClientServer.ClientServer.client.Client;

import ObteMex.Cutter;

import Preferences.Preferences_2;

import UI_Window.KWindow.KAbstractTextWindow;

import Utilities.DialogUtils;
import Utilities.NumberUtils;

import java.io.IOException;

/**
 * Sends MEL from a window to Maya's command port (in Maya: commandPort -n ":7001" -stp "mel";)
 * through the window's Client.
 */
public class MayaCommandPort
{
  private KAbstractTextWindow window;
  private Client client;

  public MayaCommandPort(KAbstractTextWindow window, Client client)
  {
    this.window = window;
    this.client = client;
  }

  // ------------------------------------------------------------------
  /**
   * Sends str as one command, ended by a line break; false when there is nothing to send or it
   * cannot be sent (the user is told, and the connection is dropped so the next send reconnects).
   */
  public boolean sendStr(String str)
  {
    if((str == null) || (str.trim().length() == 0))
      return(false);
    // The trailing line break ends the command for Maya's command port.
    if(!str.endsWith("\n"))
      str += "\n";
    try
    {
      client.send(str);
      Cutter.setLog("    Info:MayaCommandPort.sendStr() - "+window.getTitle()+" sent "+str.length()+" chars to "+client.getAddress());
      return(true);
    }
    catch(IOException ex)
    {
      // Closing makes isConnected() false, so the next send can reconnect.
      client.close();
      DialogUtils.showErrorMessage("Cannot Send to Maya", new String[] {
        "The command could not be sent to Maya at "+client.getAddress(), ex.toString()});
      return(false);
    }
  }

  // ------------------------------------------------------------------
  /**
   * A connection to the command port the setting MAYA_COMMAND_PORT names ("host:port", or a port
   * on 127.0.0.1); null when nothing answers there.
   */
  public static Client connect()
  {
    String addr = Preferences_2.get(Preferences_2.MAYA_COMMAND_PORT).trim();
    int colon = addr.lastIndexOf(':');
    String host = (colon > 0) ? addr.substring(0, colon) : "127.0.0.1";
    // 7001 is passed to strToInt as the fallback when the port part is not a number.
    int port = NumberUtils.strToInt(addr.substring(colon + 1), 7001);
    try
    {
      return(new Client(host, port));
    }
    catch(IOException ex)
    {
      Cutter.setLog("    Error:MayaCommandPort.connect() - "+host+":"+port+" "+ex.toString());
      return(null);
    }
  }
}
