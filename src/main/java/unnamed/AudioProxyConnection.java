/*
 * Serves one audio file to a local player over HTTP, handling one connection at a time per worker
 * thread. run sleeps on this object until setSocket hands it a socket. handleRequest then reads
 * the header lines, accepts only GET, replaces any path other than AudioProxyServer.servedPath
 * with an empty one, reads a Range start, writes the status and headers, and streams the file from
 * that offset.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.Socket;
import java.net.URLDecoder;

class AudioProxyConnection extends AudioProxyServer implements Runnable {

	private static final byte[] CRLF = new byte[] { 0x0D, 0x0A };

	/**
	 * Read buffer for sendFile; each worker has its own, so workers never share it.
	 */
	private byte[] buffer = new byte[67072];
	
	private Socket socket = null;
	
	private int rangeStart;

	public AudioProxyConnection() {
	}

	/**
	 * notify wakes this worker if run is waiting; both methods lock this object.
	 */
	public synchronized void setSocket(Socket socket) {
		this.socket = socket;
		notify();
	}

	/**
	 * Loops while the server's running flag is set. After each connection the worker either
	 * rejoins the idle pool or ends when two workers are already idle; an interrupt only rechecks
	 * the flag.
	 */
	@Override
	public synchronized void run() {
		while (AudioProxyServer.running.get()) {
			if (socket == null) {
				try {
					wait();
				} catch (InterruptedException e) {
					continue;
				}
			}
			try {
				handleRequest();
			} catch (Exception e) {
				e.printStackTrace();
			}
			socket = null;
			synchronized (AudioProxyServer.idleWorkers) {
				if (AudioProxyServer.idleWorkers.size() < 2) {
					AudioProxyServer.idleWorkers.addElement(this);
				} else {
					break; // die
				}
			}
		}
	}

	private void handleRequest() throws IOException {
		InputStream inputStream = new BufferedInputStream(socket.getInputStream(), 8192);
		PrintStream prs = new PrintStream(socket.getOutputStream());
		// The one-second read timeout limits how long a silent client can hold this worker;
		// TCP_NODELAY sends small writes at once.
		socket.setSoTimeout(1000);
		socket.setTcpNoDelay(true);
		
		try {
			String request = null;
			try {
				request = readHeaders(inputStream);
			} catch (IOException e) {
				Log.e("@ AudioStreamService2", "Error reading HTTP request header from stream:", e);
				prs.print("HTTP/1.0 405 unsupported method type: ");
				prs.write(buffer, 0, 5);
				prs.write(CRLF);
				prs.flush();
				socket.close();
				return;
			}

			Log.d("@ AudioStreamService2", "request: " + request);

			String[] reqs = request.split("\n");
			String req = reqs[0];
			if (!req.startsWith("GET ")) {
				Log.e("@ AudioStreamService2", "Only GET is supported");
				prs.print("HTTP/1.0 405 unsupported method type: ");
				prs.write(buffer, 0, 5);
				prs.write(CRLF);
				prs.flush();
				socket.close();
				return;
			}
			// Trace: "GET /a%20b.mp3 HTTP/1.1" becomes "/a%20b.mp3 HTTP/1.1", and the part after
			// the slash up to the space decodes to "a b.mp3"; with no space the whole rest is
			// decoded, slash included.
			req = req.substring(4);

			String filePath = null;
			int position = req.indexOf(' ');
			if (position != -1)
				filePath = URLDecoder.decode(req.substring(1, position));
			else
				filePath = URLDecoder.decode(req);

			// Any path but the one the player was given is answered as a missing file.
			boolean served = filePath.equals(AudioProxyServer.servedPath);
			if (!served)
				filePath = "";

			// Trace: "Range: bytes=1000-" leaves "1000", so rangeStart is 1000. A non-numeric
			// value makes parseInt throw, which run catches after the finally closes the socket;
			// the last Range line wins.
			rangeStart = 0;
			for (int i = 0; i < reqs.length; i++) {
				req = reqs[i];
				if (req.startsWith("Range: bytes=")) {
					req = req.substring(13);
					position = req.indexOf('-');
					if (position > 0) {
						req = req.substring(0, position);
					}
					rangeStart = served ? Integer.parseInt(req) : 0;
				}
			}

			File targetFile = new File(filePath);

			boolean fileExists = writeHeaders(targetFile, prs, rangeStart);
			if (fileExists) {
				sendFile(targetFile, prs);
			}
			prs.flush();
		} finally {
			socket.close();
			Logger.debug("@ AudioStreamService2", "Socket closed.");
		}
	}

	private String readHeaders(InputStream socketInput) throws IOException {
		InputStreamReader inputReader = new InputStreamReader(socketInput);
		BufferedReader reader = new BufferedReader(inputReader);

		String str = null;
		StringBuilder sb = new StringBuilder();
		while ((str = reader.readLine()) != null) {
			if (str.length() == 0) {
				// end of request header, return the result
				return sb.toString();
			}
			sb.append(str);
			sb.append("\n");
		}
		
		return sb.toString();
	}

	/**
	 * Write response header to client
	 */
	private boolean writeHeaders(File file, PrintStream prs, long requestStartTime)
			throws IOException {
		// response header
		boolean fileExist = true;

		// A nonzero start gives 206 without checking the file; a zero start gives 404 for a
		// missing path or a directory, otherwise 200.
		if (requestStartTime != 0) {
			prs.print("HTTP/1.1 206 OK");
			prs.write(CRLF);
		} else if (!file.exists() || file.isDirectory()) {
			prs.print("HTTP/1.1 404 not found");
			prs.write(CRLF);
			fileExist = false;
		} else {
			prs.print("HTTP/1.1 200 OK");
			prs.write(CRLF);
		}

		prs.print("Server: demoplayer AudioProxyServer running on localhost");
		prs.write(CRLF);
		prs.print("Connection: close");
		prs.write(CRLF);

		if (fileExist) {
			// Example: a 5000-byte file read from 1000 gives Content-Length 4000 and Content-Range
			// bytes 1000-4999/5000. The blank line that ends the headers is written by sendFile.
			prs.print("Content-Length: " + (int)(file.length() - requestStartTime));
			prs.write(CRLF);
			if (requestStartTime != 0) {
				prs.print("Content-Range: bytes " + requestStartTime + "-"
						+ (file.length() - 1) + "/" + file.length());
				prs.write(CRLF);
			}
			prs.print("Content-Type: audio/mpeg");
			prs.write(CRLF);
			prs.print("Accept-Ranges: bytes");
			prs.write(CRLF);
		}
		
		return fileExist;
	}

	/**
	 * Send the file to the client through the given stream
	 */
	private void sendFile(File file, PrintStream output) throws IOException {
		output.write(CRLF);
		FileInputStream fis = new FileInputStream(file.getAbsolutePath());
		// skip moves past the range start before buffering; the loop stops at end of file, when
		// read returns -1, and closing fbis also closes fis.
		fis.skip(rangeStart);
		BufferedInputStream fbis = new BufferedInputStream(fis, 67072);
		try {
			Log.d("@ AudioStreamService2", "Before sending file.");
			int bytes = 0;
			while ((bytes = fbis.read(buffer)) > 0) {
				output.write(buffer, 0, bytes);
			}
			Log.d("@ AudioStreamService2", "After sending file.");
		} finally {
			fbis.close();
		}
	}
	
}
