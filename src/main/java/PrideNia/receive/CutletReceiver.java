package PrideNia.receive;

import ObteMex.Cutter;

import Preferences.Preferences_2;

import PrideNia.CutletCmd;
import PrideNia.CutletPermissions;

import Utilities.NumberUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Receives the cutlets other sessions send (PrideNia.send.CutletExecutor) on the port of the
 * setting CUTLET_PORT, and runs each command with the permission CutletPermissions gives its
 * author: file.save writes its data under Cuttings/ in the working folder.
 */
public class CutletReceiver extends Thread
{
	/**
	 * At most one receiver in a session; once this is set, startListening does nothing.
	 */
	private static CutletReceiver receiver= null;
	private ServerSocket serverSocket;

	private CutletReceiver(ServerSocket serverSocket)
	{
		super("CutletReceiver");
		this.serverSocket= serverSocket;
		// A daemon, so a thread blocked in accept never keeps the program from exiting.
		setDaemon(true);
	}

	// ------------------------------------------------------------------
	/*	Without a CUTLET_PORT setting this session receives no cutlets.
	*/
	public static void startListening()
	{
		int port= NumberUtils.strToInt(Preferences_2.get(Preferences_2.CUTLET_PORT), -1);
		// A port below 0, including the fallback -1, means no listening.
		if ((port < 0) || (receiver != null))
			return;
		try
		{
			receiver= new CutletReceiver(new ServerSocket(port));
			receiver.start();
			Cutter.setLog("    Info:CutletReceiver - listening on port "+ port);
		}
		catch (Exception e)
		{
			Cutter.setLog("    Error:CutletReceiver - cannot listen on port "+ port +" "+ e.toString());
		}
	}

	// ------------------------------------------------------------------
	public void run()
	{
		while (!serverSocket.isClosed())
		{
			try
			{
				Socket socket= serverSocket.accept();
				try
				{
					// Reads in the order CutletExecutor.send writes: author, sender's IP, command
					// count, then the commands.
					ObjectInputStream in= new ObjectInputStream(socket.getInputStream());
					String author= in.readUTF();
					String ip= in.readUTF();
					int count= in.readInt();
					DataOutputStream out= new DataOutputStream(socket.getOutputStream());
					// One reply per command, in order; the sender waits for exactly count replies.
					for (int n=0;n < count;n++)
						out.writeUTF(run((CutletCmd)in.readObject(), author, ip));
					out.flush();
				}
				finally
				{
					socket.close();
				}
			}
			catch (Exception e)
			{
				// A failed connection is logged and the loop waits for the next one.
				Cutter.setLog("    Error:CutletReceiver.run() - "+ e.toString());
			}
		}
	}

	// ------------------------------------------------------------------
	/*	Returns what was done, for the sender's log.
	*/
	private String run(CutletCmd cmd, String author, String ip)
	{
		// The permission comes from the author and IP the sender gave and replaces whatever the
		// command arrived with.
		cmd.permission= CutletPermissions.getAuthorStatus(author, ip);
		String str;
		// A refused command is neither checked nor run; file.save is the only command carried out.
		if (cmd.permission == CutletPermissions.NONE)
			str= "refused from author \""+ author +"\" at "+ ip +": "+ cmd;
		else if (!cmd.noun.equals("file") || !cmd.verb.equals("save"))
			str= "unknown command "+ cmd;
		else
		{
			File f= CutletCmd.writeDataToFile(cmd);
			str= (f == null) ? "not written: "+ cmd : "written "+ f.getPath();
		}
		Cutter.setLog("    Info:CutletReceiver - "+ str);
		return(str);
	}
}
