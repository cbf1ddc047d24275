/*
 * Sends named commands with byte payloads to the message queue "<name>.Commands" and blocks for
 * the reply on a per-request queue "<name>.<id>". The XML, string and single byte array overloads
 * wrap their input as a one-element array, call the byte[][] overload, and return element 0 of the
 * reply. Every overload returns null when no reply arrived within the timeout.
 */
package com.lanvebex.catjsystem;

import com.lanvebex.catjsystem.catjsymsg.CATCommandRequest;
import com.lanvebex.catjsystem.catjsymsg.CATCommandRespons;

import java.io.StringReader;
import java.io.StringWriter;

public class CATCommandServer {
  
  public final static String queueSuffix = ".Commands";
  
  /**
   * Request queue shared by every call on this server; its name always ends with queueSuffix.
   */
  private CATMessageQueue _commands;
  private String _name;

  public CATCommandServer(String name) {
    _name = name;
    _commands = CATMessageQueue.getQueue(_name + queueSuffix);
  }
  
  public CATCommandServer(String name, CATMessageQueue queue) {
    _name = name;
    // The supplied queue must be named exactly name+queueSuffix, so name "Billing" needs a queue
    // called "Billing.Commands".
    if (!queue.getName().equals(_name + queueSuffix)) {
      throw new IllegalArgumentException("CATMessageQueue should be named "+_name+queueSuffix+" instead of "+queue.getName());
    }
    _commands = queue;
    CATMessageQueue.registerQueue(_commands);
  }
  
  public CATXMLNode execute(String command, CATXMLNode xmlRequest, Object parameters, int timeout) {
    // write data
    byte[][] byteRequest = new byte[1][];
    StringWriter swrite = new StringWriter();
    swrite.write("<?xml version=\"1.0\"?>\n");
    xmlRequest.streamNode(swrite);
    swrite.flush();
    // String.getBytes here and new String on the reply use the platform default charset, so both
    // sides must agree on it.
    byteRequest[0] = swrite.toString().getBytes();
    // send command & get result
    byte[][] byteResponse = execute(command, byteRequest, parameters, timeout);
    if (byteResponse == null) {
      return null;
    }
    // read data
    return CATXMLNode.createNode(new StringReader(new String(byteResponse[0])));
  }

  public String execute(String command, String data, Object parameters, int timeout) {
    // initialize data
    byte[][] byteData = new byte[1][];
    byteData[0] = data.getBytes();
    // send command & get result
    byteData = execute(command, byteData, parameters, timeout);
    if (byteData == null) {
      return null;
    }
    // adapt returned data and return
    return new String(byteData[0]);
  }
  
  public byte[] execute(String command, byte[] data, Object parameters, int timeout) {
    // initialize data
    byte[][] dataArray = new byte[1][];
    dataArray[0] = data;
    // send command & get result
    dataArray = execute(command, dataArray, parameters, timeout);
    if (dataArray == null) {
      return null;
    }
    // adapt returned data and return
    return dataArray[0];
  }

  public byte[][] execute(String command, byte[][] data, Object parameters, int timeout) {
    String requestID;
    // The lock guards the counter so concurrent callers get distinct ids, and so distinct response
    // queues.
    synchronized(this) {
      requestID = Integer.toString(_id);
      ++_id;
    }
    CATCommandRequest request = new CATCommandRequest(requestID, command, _name, parameters, data);
    _commands.sendMessage(request);
    String responseQueueName = _name+"."+requestID;
    CATMessageQueue responseQueue = CATMessageQueue.getQueue(responseQueueName);
    // timeout is multiplied by 1000 before the wait; a null message, meaning nothing arrived,
    // makes this method return null.
    CATCommandRespons response = (CATCommandRespons)responseQueue.waitMessage(timeout*1000);
    responseQueue.close();
    if (response == null) {
      return null;
    }
    return response._bytes;
  }
  
  /**
   * Next request id; it starts at 1 and goes up by one per call.
   */
  private int _id = 1;
}
