package PrideNia.send;

import ClientServer.ClientServer.client.Client;

import ObteMex.Cutter;

import Preferences.Preferences_2;

import PrideNia.CutletCmd;
import PrideNia.CutletPrefsPanel;

import Utilities.DialogUtils;
import Utilities.NumberUtils;

import java.io.DataInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Vector;

/**
 * Sends the commands of a cutlet script to other sessions of Cutter. In a script, lines starting
 * with '#' are comments, a line holding only an IP address names a recipient, every other line
 * is a command (noun.verb -arg "value" ...). Recipients listen on the port of the setting
 * CUTLET_PORT (PrideNia.receive.CutletReceiver).
 */
public class CutletExecutor
{
	public void execute(String script)
	{
		final Vector<CutletCmd> cmds= new Vector<CutletCmd>();
		final Vector<String> recipients= new Vector<String>();
		// Takes Unix, Windows and old Mac line endings.
		String[] lines= script.split("\r?\n|\r");
		try
		{
			for (int n=0;n < lines.length;n++)
			{
				String line= lines[n].trim();
				if ((line.length() == 0) || line.startsWith("#"))
					continue;
				// Four dot-separated groups of one to three digits, e.g. 192.168.0.7. A host name
				// is not a recipient; it is parsed as a command.
				if (line.matches("\\d{1,3}(\\.\\d{1,3}){3}"))
				{
					recipients.addElement(line);
					continue;
				}
				CutletCmd cmd= new CutletCmd(line);
				// Data is prepared before the thread starts, so an exception here stops the whole
				// cutlet with a dialog and nothing is sent.
				cmd.prepareData();
				cmds.addElement(cmd);
			}
		}
		catch (Exception e)
		{
			Cutter.setLog("    Error:CutletExecutor.execute() - "+ e.toString());
			DialogUtils.showErrorMessage("Cutlet Error", ((e.getMessage() == null) ? e.toString() : e.getMessage()).split("\n"));
			return;
		}
		final int port= NumberUtils.strToInt(Preferences_2.get(Preferences_2.CUTLET_PORT), -1);
		// Nothing is sent without at least one command, one recipient and a port.
		if ((cmds.size() == 0) || (recipients.size() == 0) || (port < 0))
		{
			DialogUtils.showErrorMessage("Cutlet Not Sent", new String[] { "A cutlet needs a command, a recipient's IP address",
				"and the port of the setting CUTLET_PORT." });
			return;
		}
		final String author= CutletPrefsPanel.getAuthor();
		final String ip= Client.getLocalIP();
		// Sending runs off the calling thread. Recipients are tried in turn, and a failure with
		// one does not stop the rest.
		new Thread("CutletExecutor")
		{
			public void run()
			{
				for (int n=0;n < recipients.size();n++)
				{
					String to= recipients.elementAt(n);
					try
					{
						Vector<String> replies= send(to, port, author, ip, cmds);
						for (int i=0;i < replies.size();i++)
							Cutter.setLog("    Info:CutletExecutor - "+ to +": "+ replies.elementAt(i));
					}
					catch (Exception e)
					{
						Cutter.setLog("    Error:CutletExecutor - "+ to +":"+ port +" "+ e.toString());
						DialogUtils.showErrorMessage("Cutlet Not Sent", new String[] { "Cannot send the cutlet to "+ to +":"+ port, e.toString() });
					}
				}
			}
		}.start();
	}

	// ------------------------------------------------------------------
	/*	Sends the author, the sender's IP address and the commands (with their data) to one
		recipient; returns the recipient's answer for each command.
	*/
	public static Vector<String> send(String host, int port, String author, String ip, Vector<CutletCmd> cmds)
		throws Exception
	{
		Socket socket= new Socket();
		try
		{
			// Waits at most 5000 ms to connect; reading the replies has no time limit.
			socket.connect(new InetSocketAddress(host, port), 5000);
			ObjectOutputStream out= new ObjectOutputStream(socket.getOutputStream());
			// Must match the order in which CutletReceiver reads.
			out.writeUTF(author);
			out.writeUTF(ip);
			out.writeInt(cmds.size());
			for (int n=0;n < cmds.size();n++)
				out.writeObject(cmds.elementAt(n));
			out.flush();
			DataInputStream in= new DataInputStream(socket.getInputStream());
			Vector<String> replies= new Vector<String>();
			// Expects exactly one reply per command sent.
			for (int n=0;n < cmds.size();n++)
				replies.addElement(in.readUTF());
			return(replies);
		}
		finally
		{
			socket.close();
		}
	}
}
