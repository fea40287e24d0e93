// Stand-in for the remote server that receives ApiClient's result files; it is not part of
// the product. Run without a build: java stubs/ApiServer.java PORT DIR
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class ApiServer {

	public static void main(String args[]) throws IOException {
		
		ServerSocket server = new ServerSocket( Integer.parseInt(args[0]) ) ;
		
		while ( true ) {
			try ( Socket socket = server.accept() ) {
				// The name, then the file's bytes until the client closes the stream
				DataInputStream dis = new DataInputStream( new BufferedInputStream( socket.getInputStream() ) ) ;
				String filename = dis.readUTF() ;
				
				try ( FileOutputStream fos = new FileOutputStream( new File( args[1] , filename ) ) ) {
					System.out.println( filename + " : " + dis.transferTo(fos) + " bytes" ) ;
				}
			} catch ( IOException e ) {
				e.printStackTrace() ;
			}
		}
	}
}
