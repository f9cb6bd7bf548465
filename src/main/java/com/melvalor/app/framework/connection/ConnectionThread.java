/*
 * Runs one ETConnection's execute on a new thread, then posts the connection as the obj of a
 * message to the given Handler; ConnectionBase.handleMessage receives finished requests this way.
 * References are cleared after the message is sent.
 */
package com.melvalor.app.framework.connection;

import android.os.Handler;
import android.os.Message;

public class ConnectionThread implements Runnable{
	private Handler handler;
	private ETConnection connection;
	
	public static void runConnectionInNewThread(Handler handler, ETConnection connection){
		new Thread(new ConnectionThread(handler, connection)).start();
	}

	private ConnectionThread(Handler handler, ETConnection connection) {
		super();
		this.handler = handler;
		this.connection = connection;
	}
	
	@Override
	public void run(){
		connection.execute();
		sendMessage("New Message");
	}
	
	private void sendMessage(String messageStr){
		// obtainMessage ties the message to this handler, so sendMessage delivers it on the
		// handler's thread.
		Message message = handler.obtainMessage();
		message.obj = connection;
	    handler.sendMessage(message);
		destory();
	}
	
	private void destory(){
		handler = null;
		connection = null;
	}
}
