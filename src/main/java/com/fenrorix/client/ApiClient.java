/*
 * Reads connection settings from a properties file (the second argument, else ./PTS.properties)
 * and opens a TCP socket to the configured host and port. It then sends a result file named by the
 * first argument: first its name, then its bytes. The local file is deleted only when the transfer
 * raised no exception. Console tracing appears only when errorlog.type is "Y".
 */
package com.fenrorix.client;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.Socket;
import java.util.Properties;

/**
 * API 결과 파일을 원격지로 전송하는 샘플 소스
 */
public class ApiClient {

	public static void main(String args[]) throws IOException {
		
		String apiPort = "" ;
		String serverIp = "" ;
		String separator = "" ;
		String ptsDir = "" ;
		String osType = "" ;
		String errorLogType = "" ;
		String propertiesFileName = "./PTS.properties" ;
		
		Socket socket = null ;
		int port = 0 ;

		FileInputStream fis = null ;
		BufferedInputStream bis = null ;
		BufferedOutputStream bout = null ;
		String filename = null ;
		DataOutputStream dos = null ;


		if ( args.length > 1 ) {
			//properties 파일 위치 설정
			propertiesFileName = args[1] ;
		}
		
		try{
			
			Properties p = new Properties();
			FileInputStream propFile = new FileInputStream( propertiesFileName );
			p.load(new BufferedInputStream(propFile));
			propFile.close() ;
			
			//Properties 파일로 부터 값 setting
			
			apiPort = p.getProperty("api.port");
			serverIp = p.getProperty("server.ip");
			ptsDir = p.getProperty("pts.dir");
			errorLogType = p.getProperty("errorlog.type");
			osType = p.getProperty("os.type") ;
			
			//OS 정보를 설정한다.
			if( osType.equals("WIN") ){
				separator = "\\" ;
			}else{
				separator = "/" ;
			}
			
			//설정 파일로 부터 지정된 디렉토리의 "/"를 OS의 separator로 치환
			ptsDir = ptsDir.replaceAll( "\\/" , "\\" + separator ) ;
		
			if ( "Y".equals(errorLogType) ) {
				System.out.println("properties api port : " + apiPort ) ;
				System.out.println("properties server.ip : " + serverIp) ;
				System.out.println("properties pts.dir : " + ptsDir) ;
			}
		}catch ( FileNotFoundException e ){
			throw e ;
		}catch ( IOException e2 ){
			throw e2 ;
		}
		
		// A missing or non-numeric api.port throws NumberFormatException before any socket is
		// opened.
		port = Integer.parseInt(apiPort) ;
		
		socket = new Socket( serverIp , port ) ;
		
		if ( "Y".equals(errorLogType) ) {
			System.out.println("####### Socket Send Start....") ;
		}
		
		try {
			
			//전송할 결과파일명
			filename = args[0] ;
			
			if ( "Y".equals(errorLogType) ) {
				System.out.println("####### Send File name : " + ptsDir + separator + filename) ;
			}
				
			//결과물 전송
			fis = new FileInputStream( ptsDir + separator + filename ) ;
			bis = new BufferedInputStream( fis ) ;
			
			//Out put Writer 설정
			bout = new BufferedOutputStream( socket.getOutputStream() ) ;
			dos = new DataOutputStream( socket.getOutputStream() ) ;
			// writeUTF writes a two-byte length and the name unbuffered, so the name reaches the
			// socket before the buffered content bytes. The content carries no length, so its end
			// is marked only by the connection closing.
			dos.writeUTF(filename) ;
			
			int i = 0 ;
			while ( ( i = bis.read() ) != -1 ) {
				bout.write(i) ;
			}
			bout.flush() ;
			// Closing this stream also closes the socket.
			bout.close() ;
			
			fis.close() ;
			socket.close() ;
			
			//전송 완료된 파일 삭제
			try {
				File f = new File( ptsDir + separator + filename ) ;
				
			    if( f.delete() ) {
			    	if ( "Y".equals(errorLogType) ) {
			    		System.out.println(f.getName() + "is deleted") ;
			    	}
			    } else {
			    	if ( "Y".equals(errorLogType) ) {
			    		System.out.println("delete failed !!!") ;
			    	}
			    }
			} catch(Exception e) {
			    e.printStackTrace();
			}
			
		} catch (FileNotFoundException fe) {
			fe.printStackTrace() ;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if ( "Y".equals(errorLogType) ) {
				System.out.println("####### Socket Send Finally !!") ;
			}
			if ( fis != null ) {
				fis.close() ;
			}
			// This runs even after the earlier close; closing an already closed socket has no
			// effect.
			socket.close() ;
		}

	}
	

} // ApiClient - end
