/*
 * Checks that ApiClient.main, given a file name and a properties file, connects to the configured
 * loopback port, sends the name as a modified-UTF string, then the file's bytes, and deletes the
 * file. The client runs before accept is called, so its connection waits in the server socket's
 * one-slot backlog.
 */
package com.fenrorix.client;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ApiClientTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void sendsNameThenBytesAndDeletesFile() throws Exception {
		// 300 bytes make the cast wrap, so data[255] is -1 and data[256] is 0 again.
		byte[] data = new byte[300];
		for ( int i = 0 ; i < data.length ; i++ ) {
			data[i] = (byte) i ;
		}
		File result = tmp.newFile("result.dat");
		Files.write(result.toPath(), data);

		try ( ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()) ) {
			Properties p = new Properties();
			p.setProperty("api.port", String.valueOf(server.getLocalPort()));
			p.setProperty("server.ip", "127.0.0.1");
			// Points at the temporary folder that holds result.dat.
			p.setProperty("pts.dir", tmp.getRoot().getPath());
			p.setProperty("errorlog.type", "Y");
			p.setProperty("os.type", "LINUX");
			File props = tmp.newFile("test.properties");
			try ( FileOutputStream out = new FileOutputStream(props) ) {
				p.store(out, null);
			}

			ApiClient.main(new String[] { "result.dat", props.getPath() });

			try ( Socket s = server.accept() ) {
				DataInputStream in = new DataInputStream(s.getInputStream());
				assertEquals("result.dat", in.readUTF());
				// readAllBytes reads until the client closes its stream, so any extra or missing
				// byte fails the comparison.
				assertArrayEquals(data, in.readAllBytes());
			}
		}
		assertFalse(result.exists());
	}
}
