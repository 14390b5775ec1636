/*
 * Serves the bundled def.png to local clients on a free port that the system picks, whatever the
 * request asks. startServer opens the shared static socket once, starts run() on a new thread and
 * waits until that thread reaches its accept loop before returning the port; later calls return
 * the same port. Connections from other addresses are closed unanswered.
 */
package raltanex.mcskinedit.offlinemode;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Calendar;
import java.util.Vector;

import raltanex.mcskinedit.Launcher;
import raltanex.mcskinedit.classes.Settings;

/**
 * An HTTP Server for localhost
 */
public class HTTPServer implements Runnable {

	/**
	 * Dummy main, not used
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		System.out.println("Developer launcher only.");
	}

	private boolean loaded = false;

	/**
	 * Start the HTTP server and return its port
	 * 
	 * @return Port the server is running on
	 */
	public int startServer() {
		// -1 means no server: either offline mode is disabled in the settings or opening the
		// socket failed.
		if (Settings.getInstance().getBoolean("disableofflinemode", false)) {
			return -1;
		}
		if (server == null) {
			System.out.println("\n********************\n********************\nSTARTING NEW SERVER\n****************\n********************");
			try {
				// Port 0 lets the system choose a free port, which is read back with getLocalPort.
				server = new ServerSocket(0);
				new Thread(this).start();
				// Spins until run() sets loaded just before its first accept, printing a star on
				// each pass.
				while (!loaded) {
					Launcher.dbg.print("*");
				}
				Launcher.dbg.println();
				return server.getLocalPort();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		} else {
			return server.getLocalPort();
		}
		return -1;
	}

	private static ServerSocket server;

	public void run() {
		try {
			boolean run = true;
			while (run) {
				System.out.println("[HTTP] HTTP server port: " + server.getLocalPort());
				Socket client;
				while (true) {
					loaded = true;
					client = server.accept();
					if (client.getInetAddress().equals(Inet4Address.getByAddress(new byte[] { 127, 0, 0, 1 })) || client.getInetAddress().equals(Inet6Address.getByName("::1")) || client.getInetAddress().isAnyLocalAddress()) {
						break;
					} else {
						client.close();
					}
				}
				// A failed delivery ends only its own connection; the server goes on to the next.
				try {
					BufferedOutputStream buf = new BufferedOutputStream(client.getOutputStream());
					Vector<Integer> data = new Vector<Integer>();
					int read;
					// The PNG is read again for each connection, and its byte count becomes the
					// Content-Length.
					BufferedInputStream pngStream = new BufferedInputStream(getClass().getResourceAsStream("def.png"));
					while ((read = pngStream.read()) != -1) {
						data.add(read);
					}
					pngStream.close();
					InputStream in = client.getInputStream();
					// Skips the request bytes already received; the request is never parsed, so
					// every client gets the same image.
					while(in.available() > 0){
						in.skip(in.available());
					}
					for (byte b : getmsg(data.size()).getBytes()) {
						buf.write(b);
					}
					for (int b : data) {
						buf.write(b);
					}
					buf.flush();
					buf.close();
					System.out.println("[HTTP] Delivery done!");
				} catch (IOException ex) {
					ex.printStackTrace();
					client.close();
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	private String getmsg(int size) {
		return "HTTP/1.1 200 OK\n" + "Date: " + Calendar.getInstance().getTime() + "\n" + "Content-Length: " + size + "\n" + "Content-Type: image/png\n" + "Connection: close\n\n";
	}
}
